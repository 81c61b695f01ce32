/*
 * Keeps the app's chosen theme in a "Themes" shared-preferences file and applies it to activities.
 * The constructor syncs that file with the static themepass and copies the stored value into the
 * statics store and sTheme. onActivityCreateSetTheme builds a Utils for that refresh and then
 * picks a style. Per Android's setTheme rules, it must run before the activity inflates its views.
 * changeToTheme sets sTheme, closes the given activity and starts CourseTab, and CopyStream is an
 * unrelated stream helper.
 */
package com.ralsaro.mebox_ebox.activity.framework;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.ralsaro.mebox_ebox.R;
import com.ralsaro.mebox_ebox.dataobject.Store;

import java.io.InputStream;
import java.io.OutputStream;

public class Utils extends Activity {
	int PRIVATE_MODE = 0;
	private static final String PREF_NAME = "Themes";
	public static final String MY_THEME_PREFERENCES = "MY_THEME_PREFERENCES";
	Context _context;
	SharedPreferences pref;
	SharedPreferences.Editor editor;
	public static int store = 0;
	/**
	 * This class only reads it: while it is non-zero, each construction overwrites the stored
	 * theme with it.
	 */
	public static int themepass = 0;
	/**
	 * The theme onActivityCreateSetTheme switches on; written by the constructor and by
	 * changeToTheme.
	 */
	private static int sTheme;
	public final static int THEME_DEFAULT = 1;
	public final static int THEME_WHITE = 2;
	public final static int THEME_BLUE = 3;
	public final static int THEME_IXEL = 4;
	public final static int THEME_PINK = 5;

	/**
	 * Utility Class
	 */

	private static final String TAG = "PRINT STS";
	private static String ACTION;

	public Utils(Context context) {

		new AmphiConfig(context);

			_context = context;
			pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
			editor = pref.edit();
			if (themepass == 0) {
				// A missing entry reads as 0 too, so a fresh install and an explicit 0 are both
				// seeded with THEME_DEFAULT.
				if (pref.getInt(MY_THEME_PREFERENCES, Integer.parseInt("" + 0)) == 0) {
					// clear() removes every key in the Themes file, so after commit it holds only
					// the theme entry.
					editor.clear();
					editor.putInt(MY_THEME_PREFERENCES, THEME_DEFAULT);
					editor.commit();
				}

			}

			else {
				editor.clear();
				editor.putInt(MY_THEME_PREFERENCES, themepass);
				editor.commit();
			}
			// Read back after the commit, so for example themepass 3 makes store and sTheme 3, and
			// a stored 4 with themepass 0 makes them 4.
			store = pref.getInt(MY_THEME_PREFERENCES, Integer.parseInt(""
					+ 0));

			sTheme = store;

	}

	/**
	 * Copies the contents from a Input Stream to a Output Stream provided by
	 * the caller; errors are ignored.
	 */
	public static void CopyStream(InputStream is, OutputStream os) {
		try {
			// Copies in 1024-byte chunks and writes only count bytes, since a read may return
			// fewer; -1 marks end of stream. Neither stream is closed here.
			byte[] bytes = new byte[1024];
			while (true) {
				int count = is.read(bytes, 0, 1024);
				if (count == -1) {
					return;
				}
				os.write(bytes, 0, count);
			}
		} catch (Exception ex) {

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		System.out.println("Shared Preferences");

	}
	public static void changeToTheme(Activity activity, int theme)
	{
		sTheme = theme;
		activity.finish();

		Intent intent = new Intent(activity, CourseTab.class);
		// NEW_TASK lets a non-activity context start it, CLEAR_TOP closes activities above an
		// existing CourseTab, and NO_ANIMATION skips the transition.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_NO_ANIMATION);
		activity.startActivity(intent);
	}

	/** Set the theme of the activity, according to the configuration. */
	public static void onActivityCreateSetTheme(Activity activity)
	{
		// Built only for its side effect of reloading sTheme from preferences.
		new Utils(activity);
		// Only THEME_DEFAULT sets a style here; any other value keeps the activity's declared
		// theme.
		switch (sTheme)
		{
			case THEME_DEFAULT:
				if(Store.getInstance().amphiProperties.getServerName().equals("wiley")){
					if(Store.getInstance().amphiProperties.getDomain().equals(activity.getString(R.string.domain_server)))
				{
					activity.setTheme(R.style.Theme_Style_wiley);
				}else{
					activity.setTheme(R.style.Theme_Style_wiley);

				}
				}else{
					if(Store.getInstance().amphiProperties.getDomain().equals(activity.getString(R.string.domain_server)))
					{
						activity.setTheme(R.style.Theme_Style_ixel);
					}else{
						activity.setTheme(R.style.Theme_Style_ixel);

					}
				}

				break;
		}

	}
}
