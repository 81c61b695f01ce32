/*
 * Builds a vertical screen entirely in code, with a submission message, a row of page indicators
 * and a swipeable pager of K-map pages, all read from the current design in the shared Store
 * singleton's secretCodeResponse. onCreateView picks the message text and colour from the design's
 * submission result, connects the pager to a KMapSliderAdapter over the design's kMapList, and
 * draws the indicator row for page 0. After that, the page-change listener calls addDotsIndicator
 * again on each page selection. Store.secretCodeResponse and its design must be populated before
 * the view is created, because every step dereferences that chain.
 */
package com.ralsaro.mebox_ebox.activity.component;

import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.ralsaro.mebox_ebox.R;
import com.ralsaro.mebox_ebox.dataobject.Store;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class KMapFragment extends Fragment {
    /**
     * One indicator TextView per truth-table output. addDotsIndicator replaces this with a freshly
     * allocated array on every call.
     */
    TextView[] dotsTextView;
    /**
     * linearLayout is the root view returned from onCreateView, and dotLinearLayout is the
     * horizontal indicator row inside it.
     */
    LinearLayout linearLayout, dotLinearLayout;
    TextView pageNumberTextView;
    ViewPager viewPager;
    KMapSliderAdapter pageSliderAdapter;
    FloatingActionButton button;


    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        // Views are created rather than inflated, so getContext() must return a context here,
        // which holds while the fragment is attached.
        linearLayout = new LinearLayout(getContext());
        viewPager = new ViewPager(getContext());
        pageNumberTextView = new TextView(getContext());
        dotLinearLayout = new LinearLayout(getContext());

        LinearLayout.LayoutParams paramsOne = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView messageTextView = new TextView(getContext());
        messageTextView.setVisibility(View.GONE);
        paramsOne.setMargins(5, 2, 5, 0);
        messageTextView.setLayoutParams(paramsOne);
        // Three cases are chosen by substring of the submission result. The two rejection texts
        // get the incorrect drawable and colour, and the acceptance text gets the correct ones. A
        // null result or any other text leaves the message view GONE, so it takes up no space.
        if (Store.getInstance().secretCodeResponse.digitalComponent.design.getSubmissionResult() !=null && Store.getInstance().secretCodeResponse.digitalComponent.design.getSubmissionResult().contains("K Map not accepted")) {
            System.out.println("<------------------Inside Errors------------->");
            messageTextView.setText(Store.getInstance().secretCodeResponse.digitalComponent.design.getSubmissionResult());
            messageTextView.setBackground(getResources().getDrawable(R.drawable.purchase));
            messageTextView.setTextColor(getResources().getColor(R.color.adaptive_incorrect));
            messageTextView.setVisibility(View.VISIBLE);
        }else if (Store.getInstance().secretCodeResponse.digitalComponent.design.getSubmissionResult()!=null && Store.getInstance().secretCodeResponse.digitalComponent.design.getSubmissionResult().contains("Enter expressions for kmaps.")) {
            System.out.println("<------------------Inside Errors------------->");
            messageTextView.setText(Store.getInstance().secretCodeResponse.digitalComponent.design.getSubmissionResult());
            messageTextView.setBackground(getResources().getDrawable(R.drawable.purchase));
            messageTextView.setTextColor(getResources().getColor(R.color.adaptive_incorrect));
            messageTextView.setVisibility(View.VISIBLE);
        }else if (Store.getInstance().secretCodeResponse.digitalComponent.design.getSubmissionResult() !=null && Store.getInstance().secretCodeResponse.digitalComponent.design.getSubmissionResult().contains("K Map accepted")) {
            System.out.println("<------------------Inside Errors------------->");
            messageTextView.setText(Store.getInstance().secretCodeResponse.digitalComponent.design.getSubmissionResult());
            messageTextView.setBackground(getResources().getDrawable(R.drawable.adaptive_correct));
            messageTextView.setTextColor(getResources().getColor(R.color.adaptive_correct));
            messageTextView.setVisibility(View.VISIBLE);
        }
        linearLayout.addView(messageTextView);
        // Height 0 with weight 1 here, and weight 10 on the pager, splits the space left under the
        // message 1:10 between the row and the pager. The row sits above the pager because it is
        // added first.
        LinearLayout.LayoutParams dotsLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1);
        dotsLayoutParams.gravity = Gravity.CENTER;
        dotLinearLayout.setGravity(Gravity.CENTER);
        dotLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
        dotLinearLayout.setLayoutParams(dotsLayoutParams);
        dotLinearLayout.setBackgroundResource(R.color.lightGreyBgColor);

        linearLayout.addView(dotLinearLayout);

        // Orientation can be set after the children are added, since it only matters when the
        // layout is measured.
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setBackgroundColor(getResources().getColor(R.color.lightGreyBgColor));


        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 11);
        linearLayout.setLayoutParams(linearLayoutParams);

        LinearLayout.LayoutParams viewPagerLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 10);
        viewPager.setLayoutParams(viewPagerLayoutParams);
        linearLayout.addView(viewPager);


        LinearLayout.LayoutParams pageNumberLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 0, 0);
        pageNumberLayoutParams.gravity = Gravity.CENTER;
        pageNumberTextView.setLayoutParams(pageNumberLayoutParams);
        pageNumberTextView.setGravity(Gravity.BOTTOM);
        // Shows the count of kMapList entries, not a current page index.
        pageNumberTextView.setText(String.valueOf(Store.getInstance().secretCodeResponse.digitalComponent.design.getkMaps().kMapList.size()));

        pageSliderAdapter = new KMapSliderAdapter(getContext(), Store.getInstance().secretCodeResponse.digitalComponent.design.getkMaps().kMapList);
        // With clipToPadding off, the 25px left and 55px right padding let neighbouring pages show
        // at the edges, with the next page showing more than the previous one.
        viewPager.setClipToPadding(false);
        viewPager.setPadding(25, 0, 55, 0);
        // From here on, onPageSelected drives every indicator redraw.
        viewPager.addOnPageChangeListener(viewListener);
        viewPager.setBackgroundResource(R.color.lightGreyBgColor);
        viewPager.setAdapter(pageSliderAdapter);
        // Draws the indicators once for the first page, because ViewPager does not report the
        // initial page through onPageSelected.
        addDotsIndicator(0);

        return linearLayout;
    }

    ViewPager.OnPageChangeListener viewListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int i, float v, int i1) {

        }

        @Override
        public void onPageSelected(int page) {

            // Rebuilds the whole indicator row with the newly selected index highlighted.
            addDotsIndicator(page);
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    };

    /**
     * Clears the row, then adds one grey indicator per entry of the truth table's output list,
     * then recolours the one whose index equals page. The count comes from that output list, not
     * from kMapList, so it sets how many indicators appear. For example, with 4 outputs and page
     * 2, indices 0, 1 and 3 stay grey and index 2 turns purple; a page of 4 or more leaves them
     * all grey.
     */
    public void addDotsIndicator(int page) {
        dotLinearLayout.removeAllViews();
        dotsTextView = new TextView[Store.getInstance().secretCodeResponse.digitalComponent.design.getTruthTable().getOutputList().size()];

        for (int i = 0; i < Store.getInstance().secretCodeResponse.digitalComponent.design.getTruthTable().getOutputList().size(); i++) {
            // The array was just allocated, so every slot is null here and a new view is made for
            // each one.
            if (dotsTextView[i] == null) {
                dotsTextView[i] = new TextView(getContext());
            }
            // The two-argument Html.fromHtml exists from API 24; older devices use the
            // one-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                dotsTextView[i].setText(Html.fromHtml("&#8226;", Html.FROM_HTML_MODE_LEGACY));
            } else {
                dotsTextView[i].setText(Html.fromHtml("&#8226;"));
            }
            dotsTextView[i].setTextColor(getResources().getColor(R.color.midGreyBgColor));
            // Text size 30 is in scaled pixels, the TextView default unit.
            dotsTextView[i].setTextSize(30);
            dotLinearLayout.addView(dotsTextView[i]);
        }

        // This second pass only recolours, and at most one index can equal page.
        for (int i = 0; i < Store.getInstance().secretCodeResponse.digitalComponent.design.getTruthTable().getOutputList().size(); i++) {
            if (page == i) {
                dotsTextView[i].setTextColor(getResources().getColor(R.color.purpleTextColor));
            }
        }
    }

}
