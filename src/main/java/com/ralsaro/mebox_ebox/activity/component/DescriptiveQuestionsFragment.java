/*
 * Pages through the descriptive questions of the first entry in Store's questionList with a
 * ViewPager fed by SliderAdapter, above which sits a row of the form dot, page, "/total", dot.
 * onCreateView builds the views, resolves the theme's primaryColor and draws that row for page 0.
 * After that, viewListener redraws it through addDotsIndicator each time a page is selected.
 * addDotsIndicator reads dotLinearLayout and primaryColor, so it relies on onCreateView having set
 * them first.
 */
package com.ralsaro.mebox_ebox.activity.component;

import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.TypedValue;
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

public class DescriptiveQuestionsFragment extends Fragment {
    LinearLayout dotLinearLayout;
    LinearLayout linearLayout;
    TextView pageNumberTextView;
    SliderAdapter pageSliderAdapter;
    int primaryColor;
    ViewPager viewPager;
    /**
     * Only page selection matters here; the scroll callbacks are left empty.
     */
    ViewPager.OnPageChangeListener viewListener = new ViewPager.OnPageChangeListener() {
        public void onPageScrollStateChanged(int i) {
        }

        public void onPageScrolled(int i, float f, int i2) {
        }

        public void onPageSelected(int i) {
            DescriptiveQuestionsFragment.this.addDotsIndicator(i);
        }
    };

    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        this.linearLayout = new LinearLayout(getContext());
        this.viewPager = new ViewPager(getContext());
        this.pageNumberTextView = new TextView(getContext());
        this.dotLinearLayout = new LinearLayout(getContext());
        // Height 0 with weight 1 for the indicator row and weight 10 for the pager splits the
        // vertical layout's height, giving the pager about ten elevenths. The row is added first,
        // so it sits above the pager.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.0f);
        layoutParams.gravity = Gravity.CENTER;
        this.dotLinearLayout.setGravity(Gravity.CENTER);
        this.dotLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
        this.dotLinearLayout.setLayoutParams(layoutParams);
        this.linearLayout.addView(this.dotLinearLayout);
        this.linearLayout.setOrientation(LinearLayout.VERTICAL);
        this.linearLayout.setBackgroundColor(getResources().getColor(R.color.lightGreyBgColor));
        this.linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 11.0f));
        this.viewPager.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 10.0f));
        this.linearLayout.addView(this.viewPager);
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 0, 0.0f);
        layoutParams2.gravity = Gravity.CENTER;
        this.pageNumberTextView.setLayoutParams(layoutParams2);
        this.pageNumberTextView.setGravity(Gravity.BOTTOM);
        this.pageSliderAdapter = new SliderAdapter(getContext(), Store.getInstance().questionList.get(0).descriptiveQuestions);
        // Turning off padding clipping with 65-pixel side padding lets neighbouring pages show at
        // the edges of the current one.
        this.viewPager.setClipToPadding(false);
        this.viewPager.setPadding(65, 0, 65, 0);
        this.viewPager.addOnPageChangeListener(this.viewListener);
        // The offscreen limit equals the number of questions, so every page is kept once created
        // rather than rebuilt when swiped back to.
        this.viewPager.setOffscreenPageLimit(Store.getInstance().questionList.get(0).descriptiveQuestions.size());
        this.viewPager.setAdapter(this.pageSliderAdapter);
        TypedValue typedValue = new TypedValue();
        // Resolved into a color int here, before the first addDotsIndicator call reads it.
        getActivity().getTheme().resolveAttribute(R.attr.primaryColor, typedValue, true);
        this.primaryColor = typedValue.data;
        addDotsIndicator(0);
        return this.linearLayout;
    }

    /**
     * Rebuilds the row from scratch for zero-based page i: old children are removed, then a dot,
     * the one-based page number, a slash with the question count and a second dot are added. For i
     * = 2 with five questions the row reads dot, "3", "/5", dot.
     */
    public void addDotsIndicator(int i) {
        this.dotLinearLayout.removeAllViews();
        TextView textView = new TextView(getContext());
        TextView textView2 = new TextView(getContext());
        TextView textView4 = new TextView(getContext());
        TextView textView3 = new TextView(getContext());
        // The flag-taking fromHtml overload exists only from API 24; older releases use the
        // single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            textView.setText(Html.fromHtml("&#8226;", Html.FROM_HTML_MODE_LEGACY));
        } else {
            textView.setText(Html.fromHtml("&#8226;"));
        }
        textView.setTextColor(this.primaryColor);
        textView.setTextSize(20.0f);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Ten pixels of margin on the inner side of each dot keep it apart from the number text.
        layoutParams.setMargins(0, 0, 10, 0);
        textView.setLayoutParams(layoutParams);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            textView3.setText(Html.fromHtml("&#8226;", Html.FROM_HTML_MODE_LEGACY));
        } else {
            textView3.setText(Html.fromHtml("&#8226;"));
        }
        textView3.setTextColor(this.primaryColor);
        textView3.setTextSize(20.0f);
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams2.setMargins(10, 0, 0, 0);
        textView3.setLayoutParams(layoutParams2);
        textView2.setText(String.valueOf(i + 1));
        // Only the current page number uses activeColor; the dots and total use primaryColor.
        textView2.setTextColor(getResources().getColor(R.color.activeColor));
        textView2.setTextSize(15.0f);
        StringBuilder sb = new StringBuilder();
        sb.append("/");
        sb.append(Store.getInstance().questionList.get(0).descriptiveQuestions.size());
        textView4.setText(sb.toString());
        textView4.setTextColor(this.primaryColor);
        textView4.setTextSize(15.0f);
        this.dotLinearLayout.addView(textView);
        this.dotLinearLayout.addView(textView2);
        this.dotLinearLayout.addView(textView4);
        this.dotLinearLayout.addView(textView3);
    }
}
