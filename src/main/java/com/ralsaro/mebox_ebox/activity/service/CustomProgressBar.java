/*
 * Builds a centered loading indicator entirely in code: a large indeterminate spinner tinted with
 * activeColor, inside a rounded white card, inside a RelativeLayout. The constructor only creates
 * the three views. getProgressBarLayout configures and nests them, returns the outer layout and
 * creates full-size, centered layout params that the caller gets from getRelativeLayoutParams and
 * applies when adding the layout.
 */
package com.ralsaro.mebox_ebox.activity.service;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.Gravity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;

import com.ralsaro.mebox_ebox.R;

public class CustomProgressBar {
    public RelativeLayout relativeLayout;
    public ProgressBar progressBar;
    public CardView cardView;
    public Context context;
    public RelativeLayout.LayoutParams relativeLayoutParams;

    public CustomProgressBar(Context context){
        // The views are created once here, so a second getProgressBarLayout call would add views
        // that already have parents, which Android rejects with IllegalStateException.
        relativeLayout = new RelativeLayout(context);
        progressBar = new ProgressBar(context,null, android.R.attr.progressBarStyleLarge);
        cardView = new CardView(context);
        this.context =  context;
    }

    public RelativeLayout getProgressBarLayout(){

        progressBar.setIndeterminate(true);
        progressBar.setVisibility(View.VISIBLE);
        // The tint is applied to the spinner's indeterminate drawable, replacing its color while
        // keeping its shape.
        progressBar.getIndeterminateDrawable().setColorFilter(context.getResources().getColor(R.color.activeColor),PorterDuff.Mode.SRC_IN);
        // Radius and elevation take pixels, not dp, so the card looks different across screen
        // densities.
        cardView.setRadius(50);
        cardView.setCardElevation(5);
        cardView.setMaxCardElevation(5);
        cardView.setCardBackgroundColor(Color.WHITE);

        // Not set on relativeLayout here; getRelativeLayoutParams returns null until this method
        // has run.
        relativeLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
        // A fixed 100 by 100 pixel spinner, so its on-screen size shrinks as density rises.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(100,100);
        progressBar.setLayoutParams(layoutParams);
        relativeLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        relativeLayout.setGravity(Gravity.CENTER);
        cardView.addView(progressBar);
        relativeLayout.addView(cardView);
        return relativeLayout;
    }


    public ProgressBar getProgressBar() {
        return progressBar;
    }

    public Context getContext() {
        return context;
    }

    public CardView getCardView() {
        return cardView;
    }

    public RelativeLayout.LayoutParams getRelativeLayoutParams() {
        return relativeLayoutParams;
    }


}
