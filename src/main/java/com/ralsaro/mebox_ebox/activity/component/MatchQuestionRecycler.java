package com.ralsaro.mebox_ebox.activity.component;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.ralsaro.mebox_ebox.R;
import com.ralsaro.mebox_ebox.dataobject.Store;

import java.util.List;

/**
 * Adapter to display the questions in a match type question, each question in a card of a fixed height
 */

public class MatchQuestionRecycler extends RecyclerView.Adapter<MatchQuestionRecycler.ViewHolder>
{
    /**
     * MatchQuestionsFragment.size gives every card the same height, so rows line up with the
     * answer list.
     */
    public List<String> questions; // The list of strings that contains the questions to be added in the fragment

    /**
     * The constructor to initialise the questions list to be displayed
     * @param questions The list of questions as strings
     */
    public MatchQuestionRecycler(List<String> questions) {
        this.questions = questions;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder
    {
        public CardView cardView;

        public ViewHolder(CardView v) {
            super(v);
            cardView = v;
        }
    }

    @Override
    public MatchQuestionRecycler.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        CardView v = (CardView) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_match_questions, parent, false);
        return new MatchQuestionRecycler.ViewHolder(v);
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(MatchQuestionRecycler.ViewHolder holder, int position) {
        // - get element from your dataset at this position
        // - replace the contents of the view with that element
        final CardView cardView = holder.cardView;
        // Without a scodhvestComponent the card keeps the height from its layout file.
        if(Store.getInstance().secretCodeResponse.scodhvestComponent != null){
            // In this FrameLayout constructor the third argument is gravity, not a weight.
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, MatchQuestionsFragment.size, Gravity.CENTER_HORIZONTAL);
            // The margin is in pixels.
            lp.setMargins(0 , 12 , 0 , 0);
            cardView.setLayoutParams(lp);
        }
        TextView questionTextView = (TextView) cardView.findViewById(R.id.quesList);

        questionTextView.setPadding(10 , 10 , 0 ,0);
        // The size is in scaled pixels (sp).
        questionTextView.setTextSize(15 );
        questionTextView.setText(questions.get(position));
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return questions.size();
    }
}
