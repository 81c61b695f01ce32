package com.ralsaro.mebox_ebox.activity.component;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.HashSet;
import java.util.Set;

/**
 * A vertical LinearLayout whose draggable children can be reordered: a long press on a child's
 * handle picks the child up, moving the finger moves it over the other draggable children, and
 * lifting the finger drops it. The order of the children is the result.
 */
public class DragLinearLayout extends LinearLayout {

    private final Set<View> draggableChildren = new HashSet<>();
    private ScrollView containerScrollView;
    private View draggedChild;

    public DragLinearLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    /**
     * The scroll view holding this layout: it must not scroll while a child is dragged, and it
     * scrolls when the dragged child nears its top or bottom edge.
     */
    public void setContainerScrollView(ScrollView scrollView) {
        containerScrollView = scrollView;
    }

    public void setViewDraggable(final View child, View dragHandle) {
        draggableChildren.add(child);
        dragHandle.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                draggedChild = child;
                child.setAlpha(0.5f);
                if (containerScrollView != null) {
                    containerScrollView.requestDisallowInterceptTouchEvent(true);
                }
                return true;
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return draggedChild != null || super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (draggedChild == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                moveDraggedChildTo((int) event.getY());
                scrollNearEdge((int) event.getY());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                draggedChild.setAlpha(1f);
                draggedChild = null;
                if (containerScrollView != null) {
                    containerScrollView.requestDisallowInterceptTouchEvent(false);
                }
                break;
        }
        return true;
    }

    private void moveDraggedChildTo(int y) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != draggedChild && draggableChildren.contains(child) && y >= child.getTop() && y < child.getBottom()) {
                removeView(draggedChild);
                addView(draggedChild, i);
                return;
            }
        }
    }

    private void scrollNearEdge(int y) {
        if (containerScrollView == null) {
            return;
        }
        int yInScrollView = y + getTop() - containerScrollView.getScrollY();
        int edge = containerScrollView.getHeight() / 8;
        if (yInScrollView < edge) {
            containerScrollView.scrollBy(0, -edge / 4);
        } else if (yInScrollView > containerScrollView.getHeight() - edge) {
            containerScrollView.scrollBy(0, edge / 4);
        }
    }
}
