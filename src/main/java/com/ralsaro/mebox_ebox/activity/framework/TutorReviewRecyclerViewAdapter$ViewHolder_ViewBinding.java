/*
 * Connects the three text views of one review row to a TutorReviewRecyclerViewAdapter.ViewHolder,
 * and later disconnects them. The constructor fails if any of the three ids is missing or is not a
 * TextView. unbind nulls those fields and the target.
 */
package com.ralsaro.mebox_ebox.activity.framework;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralsaro.mebox_ebox.R;

public class TutorReviewRecyclerViewAdapter$ViewHolder_ViewBinding implements Unbinder {
  private TutorReviewRecyclerViewAdapter.ViewHolder target;

  public TutorReviewRecyclerViewAdapter$ViewHolder_ViewBinding(
      TutorReviewRecyclerViewAdapter.ViewHolder target, View source) {
    this.target = target;

    target.reviewerName = Utils.findRequiredViewAsType(source, R.id.reviewer_name, "field 'reviewerName'", TextView.class);
    target.reviewerComments = Utils.findRequiredViewAsType(source, R.id.reviewer_comments, "field 'reviewerComments'", TextView.class);
    target.reviewerRating = Utils.findRequiredViewAsType(source, R.id.reviewer_rating, "field 'reviewerRating'", TextView.class);
  }

  @Override
  public void unbind() {
    TutorReviewRecyclerViewAdapter.ViewHolder target = this.target;
    // A second unbind throws, because the first one already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.reviewerName = null;
    target.reviewerComments = null;
    target.reviewerRating = null;
  }
}
