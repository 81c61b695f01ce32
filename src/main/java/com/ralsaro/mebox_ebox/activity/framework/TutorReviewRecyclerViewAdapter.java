/*
 * Lists a tutor's reviews, one row per entry of the tutor's tutorReviews list, showing reviewer
 * name, comment and rating. onCreateViewHolder inflates a row, whose ViewHolder binds its three
 * annotated text views through ButterKnife. onBindViewHolder copies the review at that position
 * into them, and getItemCount reads the same list.
 */
package com.ralsaro.mebox_ebox.activity.framework;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralsaro.mebox_ebox.R;
import com.ralsaro.mebox_ebox.dataobject.Tutor;
import com.ralsaro.mebox_ebox.dataobject.TutorReviews;

public class TutorReviewRecyclerViewAdapter extends RecyclerView.Adapter<TutorReviewRecyclerViewAdapter.ViewHolder>  {

    private static final String TAG = "RecyclerViewAdapter";


    private Tutor tutorIns;
    private Context context;

    public TutorReviewRecyclerViewAdapter(Context context, Tutor tutorIns) {
        this.tutorIns = tutorIns;
        this.context = context;
    }

    @NonNull
    @Override
    public TutorReviewRecyclerViewAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.tutor_review_recycler_view, parent, false);
        return new TutorReviewRecyclerViewAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final TutorReviewRecyclerViewAdapter.ViewHolder holder, final int position) {
        // position runs from 0 to one less than the size getItemCount reports, so tutorReviews
        // must not change without the adapter being notified.
        final TutorReviews reviews = tutorIns.tutorReviews.get(position);

        holder.reviewerName.setText(reviews.reviewer.name);
        holder.reviewerComments.setText(reviews.comments);
        // The rating object is turned into text with toString, so a review must carry a rating.
        holder.reviewerRating.setText(reviews.rating.toString());
    }

    @Override
    public int getItemCount() {
        return tutorIns.tutorReviews.size();
    }

    public class ViewHolder  extends RecyclerView.ViewHolder {

        @BindView(R.id.reviewer_name) TextView reviewerName;
        @BindView(R.id.reviewer_comments) TextView reviewerComments;
        @BindView(R.id.reviewer_rating) TextView reviewerRating;

        public ViewHolder(@NonNull final View itemView) {

            super(itemView);

            // Fills the three @BindView fields from this row's view; they are null until this
            // call.
            ButterKnife.bind(this, itemView);


        }

    }
}
