// Stands in for aakira's ExpandableRelativeLayout: a RelativeLayout that folds its height away and back.
package com.github.aakira.expandablelayout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public class ExpandableRelativeLayout extends RelativeLayout {

    private boolean expanded = true;
    private ValueAnimator animator;

    public ExpandableRelativeLayout(Context context) {
        this(context, null);
    }

    public ExpandableRelativeLayout(Context context, AttributeSet attrs) {
        // Unlike the library, which reads its own layout attributes such as duration and
        // orientation, this stub ignores attrs: it always starts expanded and folds only its
        // height.
        super(context, attrs);
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void expand() {
        if (!expanded) {
            resize(true);
        }
    }

    public void collapse() {
        if (expanded) {
            resize(false);
        }
    }

    public void toggle() {
        resize(!expanded);
    }

    private void resize(final boolean open) {
        expanded = open;
        if (animator != null) {
            animator.cancel();
        }
        final ViewGroup.LayoutParams params = getLayoutParams();
        if (params == null || !isLaidOut()) {
            if (params != null) {
                params.height = open ? ViewGroup.LayoutParams.WRAP_CONTENT : 0;
                setLayoutParams(params);
            }
            return;
        }
        int width = MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY);
        measure(width, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        animator = ValueAnimator.ofInt(getHeight(), open ? getMeasuredHeight() : 0);
        animator.setDuration(300);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                params.height = (Integer) animation.getAnimatedValue();
                if (open && animation.getAnimatedFraction() == 1f) {
                    params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                }
                setLayoutParams(params);
            }
        });
        animator.start();
    }
}
