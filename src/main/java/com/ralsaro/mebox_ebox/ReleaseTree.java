package com.ralsaro.mebox_ebox;

import android.content.Intent;
import android.util.Log;

import com.ralsaro.mebox_ebox.activity.framework.TechDef;
import com.crashlytics.android.Crashlytics;

import timber.log.Timber;

/*
 * Verbose, debug and error logs open the error screen with the stack trace;
 * all other levels are sent to Crashlytics.
 * */
public class ReleaseTree extends Timber.Tree {

    @Override
    protected void log(int priority, String tag, String message, Throwable throwable) {
        // Only these three levels reach the error screen below; the rest return here.
        if (priority != Log.VERBOSE && priority != Log.DEBUG && priority != Log.ERROR) {
            Crashlytics.log(message);
            Crashlytics.logException(throwable);
            return;
        }
        if (throwable != null) {
            throwable.printStackTrace();
        }
        Intent intent = new Intent(App.getContext(), TechDef.class);
        // With a null throwable the extra ends in the text "null".
        intent.putExtra("stackTrace", message + "\n" + throwable);
        // NEW_TASK is needed because the start comes from the application context, not from an
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        App.getContext().startActivity(intent);
    }
}
