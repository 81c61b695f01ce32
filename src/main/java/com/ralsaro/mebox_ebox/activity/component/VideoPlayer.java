/*
 * An Activity subclass with no members; all its behaviour comes from Activity.
 */
package com.ralsaro.mebox_ebox.activity.component;

import android.app.Activity;

public class VideoPlayer extends Activity {
}
