/*
 * Binds ModuleFragment's views from a source view and wires a debounced close-button click to
 * closeCourseButtonClick. The recycler view, progress bar and card view are optional lookups.
 * unbind() may run only once: it nulls the target, each bound field and the click listener.
 */
package com.ralsaro.mebox_ebox.activity.component;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralsaro.mebox_ebox.R;

public class ModuleFragment_ViewBinding implements Unbinder {
  private ModuleFragment target;

  /**
   * Kept so that unbind() can remove the listener attached to the close button.
   */
  private View view7f0902a7;

  public ModuleFragment_ViewBinding(final ModuleFragment target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findOptionalViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.progressBar = Utils.findOptionalViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.cardView = Utils.findOptionalViewAsType(source, R.id.cardViewProgressBar, "field 'cardView'", CardView.class);
    // findRequiredView throws if the layout lacks the close button, while the optional lookups
    // above leave their fields null.
    view = Utils.findRequiredView(source, R.id.close_course_button, "method 'closeCourseButtonClick'");
    target.closeCourseButton = Utils.castView(view, R.id.close_course_button, "field 'closeCourseButton'", Button.class);
    view7f0902a7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.closeCourseButtonClick();
      }
    });
  }

  @Override
  public void unbind() {
    ModuleFragment target = this.target;
    // A second call throws because the first call nulled the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.progressBar = null;
    target.cardView = null;
    target.closeCourseButton = null;

    view7f0902a7.setOnClickListener(null);
    view7f0902a7 = null;
  }
}
