/*
 * Binds Intializer's seven view fields by id from a source view and resolves its white colour from
 * that view's context; unbind() clears the view fields once. Each field is filled with
 * Utils.findRequiredViewAsType, whose label string names the field in the error raised when a view
 * is absent or of another type.
 */
package com.ralsaro.mebox_ebox.activity.framework;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralsaro.mebox_ebox.R;

/**
 * Fills Intializer's view fields and its white colour from a source view. Every view is required,
 * so a layout missing one fails here. unbind() clears the fields.
 */
public class Intializer_ViewBinding implements Unbinder {
    private Intializer target;

    @UiThread
    public Intializer_ViewBinding(Intializer target) {
        // Uses the window's decor view as the source, so it must run after the activity's content
        // view is set, or the lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public Intializer_ViewBinding(Intializer target, View source) {
        this.target = target;

        target.intializerImageRelativeLayout = Utils.findRequiredViewAsType(source, R.id.initializer_imgae_relative_layout, "field 'intializerImageRelativeLayout'", RelativeLayout.class);
        target.initializerLogoRelativeLayout = Utils.findRequiredViewAsType(source, R.id.initializer_logo_relative_layout, "field 'initializerLogoRelativeLayout'", RelativeLayout.class);
        target.intializerText = Utils.findRequiredViewAsType(source, R.id.intializerText, "field 'intializerText'", TextView.class);
        target.caption = Utils.findRequiredViewAsType(source, R.id.caption, "field 'caption'", TextView.class);
        target.button = Utils.findRequiredViewAsType(source, R.id.getStarted, "field 'button'", Button.class);
        target.intializerRelativeLayout = Utils.findRequiredViewAsType(source, R.id.intialier_relative_layout, "field 'intializerRelativeLayout'", RelativeLayout.class);
        target.spinner = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'spinner'", ProgressBar.class);

        Context context = source.getContext();
        // The colour is an int copied at bind time, so later theme changes do not reach it, and
        // unbind() leaves it as it is.
        target.white = ContextCompat.getColor(context, R.color.white);
    }

    @Override
    @CallSuper
    public void unbind() {
        Intializer target = this.target;
        // A second call finds target null and throws, so the fields are cleared exactly once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.intializerImageRelativeLayout = null;
        target.initializerLogoRelativeLayout = null;
        target.intializerText = null;
        target.caption = null;
        target.button = null;
        target.intializerRelativeLayout = null;
        target.spinner = null;
    }
}
