// Stands in for the Enlightened code editor's EnlightenedApplication: holds the editor preferences.
package xyz.iridiumion.enlightened;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

public class EnlightenedApplication extends Application {

    /** The default shared preferences; null until an EnlightenedApplication has been created. */
    public static SharedPreferences preferences;

    @Override
    public void onCreate() {
        super.onCreate();
        preferences = getSharedPreferences(getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }
}
