/*
 * Starts a drag of the touched view on finger down, passing the view itself as local state so the
 * drop listener can swap its text and id.
 */
package com.ralsaro.mebox_ebox.activity.component;

import android.content.ClipData;
import android.view.MotionEvent;
import android.view.View;

public class ChoiceTouchListener implements View.OnTouchListener,Runnable {

    @Override
    public void run() {
        ChoiceTouchListener choiceTouchListener = new ChoiceTouchListener();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // The clip is empty; the dropped data travels only through the local state.
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(v);
            v.startDrag(data, shadowBuilder, v, 0);
            return true;
        } else {
            // Other touch actions are not consumed.
            return false;
        }
    }
}
