/*
 * Connects CourseTab's view fields to views found under a root view and sends taps on the discuss
 * view to target.message(). unbind undoes both and may be called only once. The one-argument
 * constructor uses the target's window decor view as that root.
 */
package com.ralsaro.mebox_ebox.activity.framework;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralsaro.mebox_ebox.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

public class CourseTab_ViewBinding implements Unbinder {
    private CourseTab target;
    private View discussView;

    @UiThread
    public CourseTab_ViewBinding(CourseTab target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CourseTab_ViewBinding(final CourseTab target, View source) {
        this.target = target;

        // Optional lookups leave the field null when the layout lacks the id. The required lookup
        // for newDoubtMessage below makes the binding fail when that view is absent.
        target.frameLayout = Utils.findOptionalViewAsType(source, R.id.frame_layout, "field 'frameLayout'", FrameLayout.class);
        View view = source.findViewById(R.id.discuss_view);
        target.messageCardView = Utils.castView(view, R.id.discuss_view, "field 'messageCardView'", CardView.class);
        // The click handler and the saved reference are set only when the discuss view exists, and
        // unbind checks that same reference later.
        if (view != null) {
            this.discussView = view;
            // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double
            // tap does not run message() twice.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.message();
                }
            });
        }
        target.bottomNavigationView = Utils.findOptionalViewAsType(source, R.id.navigation, "field 'bottomNavigationView'", BottomNavigationView.class);
        target.cardView = Utils.findOptionalViewAsType(source, R.id.cardViewProgressBar, "field 'cardView'", CardView.class);
        target.newDoubtMessage = Utils.findRequiredViewAsType(source, R.id.new_message, "field 'newDoubtMessage'", ImageView.class);
        Context context = source.getContext();
        // The colour is resolved once from the source view's context and kept as an int.
        target.whiteColor = ContextCompat.getColor(context, R.color.white);
    }

    @Override
    @CallSuper
    public void unbind() {
        CourseTab target = this.target;
        // A second call throws, because the first call already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.frameLayout = null;
        target.messageCardView = null;
        target.bottomNavigationView = null;
        target.cardView = null;
        target.newDoubtMessage = null;

        if (this.discussView != null) {
            // Removing the listener drops the anonymous listener's hold on the target.
            this.discussView.setOnClickListener(null);
            this.discussView = null;
        }
    }
}
