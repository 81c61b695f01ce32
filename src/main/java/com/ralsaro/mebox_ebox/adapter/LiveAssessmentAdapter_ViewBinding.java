/*
 * Binds the LiveAssessmentAdapter fields to views found in a page's root view, and resolves the
 * purple text color from that view's context. unbind clears the view fields, and it can run only
 * once for each binding.
 */
package com.ralsaro.mebox_ebox.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralsaro.mebox_ebox.R;

public class LiveAssessmentAdapter_ViewBinding implements Unbinder {
  private LiveAssessmentAdapter target;

  public LiveAssessmentAdapter_ViewBinding(LiveAssessmentAdapter target, View source) {
    this.target = target;

    // The linear layout is optional and left null when it is absent; the three text views are
    // required and fail fast when missing.
    target.liveAssessmentLinearLayout = Utils.findOptionalViewAsType(source, R.id.live_assessment_linear_layout, "field 'liveAssessmentLinearLayout'", LinearLayout.class);
    target.liveAssessmentCourseTextView = Utils.findRequiredViewAsType(source, R.id.live_assessment_course_text_view, "field 'liveAssessmentCourseTextView'", TextView.class);
    target.liveAssessmentSessionTextView = Utils.findRequiredViewAsType(source, R.id.live_assessment_session_text_view, "field 'liveAssessmentSessionTextView'", TextView.class);
    target.liveAssessmentTimeTextView = Utils.findRequiredViewAsType(source, R.id.live_assessment_time_text_view, "field 'liveAssessmentTimeTextView'", TextView.class);

    Context context = source.getContext();
    // The color is resolved from the page view's context when the binding is made.
    target.purpleTextColor = ContextCompat.getColor(context, R.color.purpleTextColor);
  }

  @Override
  public void unbind() {
    LiveAssessmentAdapter target = this.target;
    // A second unbind finds the target already cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only view references are cleared; the color field is left unchanged.
    target.liveAssessmentLinearLayout = null;
    target.liveAssessmentCourseTextView = null;
    target.liveAssessmentSessionTextView = null;
    target.liveAssessmentTimeTextView = null;
  }
}
