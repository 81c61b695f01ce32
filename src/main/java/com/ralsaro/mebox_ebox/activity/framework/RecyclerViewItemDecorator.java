/*
 * ItemDecoration that puts a fixed gap on the left, right and bottom of every item, and on top of
 * the first item only, so neighbouring items are separated by one gap instead of two.
 */
package com.ralsaro.mebox_ebox.activity.framework;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

class RecyclerViewItemDecorator extends RecyclerView.ItemDecoration {
    /**
     * Gap in pixels, applied exactly as passed to the constructor with no density conversion.
     */
    private int spaceInPixels;

    public RecyclerViewItemDecorator(int spaceInPixels) {
        this.spaceInPixels = spaceInPixels;
    }


    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = spaceInPixels;
        outRect.right = spaceInPixels;
        outRect.bottom = spaceInPixels;

        // Add top margin only for the first item to avoid double space between items
        if(parent.getChildLayoutPosition(view) == 0) {
            outRect.top = spaceInPixels;
        } else {
            outRect.top = 0;
        }
    }
}
