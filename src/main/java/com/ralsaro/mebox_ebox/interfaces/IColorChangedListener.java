/*
 * Receives a color as an int, together with the view that changed it or picked it.
 */
package com.ralsaro.mebox_ebox.interfaces;

import android.view.View;

public interface IColorChangedListener {
    void onColorChanged(View source, int color);
    void onColorPicked(View caller, int color);
}
