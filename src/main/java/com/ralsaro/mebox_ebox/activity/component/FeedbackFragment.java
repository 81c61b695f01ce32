/*
 * Builds a swipeable questionnaire screen in code: a ViewPager with one question per page, above a
 * row of three page-indicator dots. The question list comes from the shared Store's secret-code
 * response. The nested adapter turns each question into radio buttons, checkboxes, a free-text
 * field or a 0–10 slider according to its type string, and pre-fills any saved answer. For each
 * page it builds, the adapter stores the question id, the input view or views and a 1-based
 * question number in Store's questionnaireProcessList, so the live answer widgets can be reached
 * through Store. A page-change listener repaints the dot row whenever a page is selected.
 */
package com.ralsaro.mebox_ebox.activity.component;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ralsaro.mebox_ebox.R;
import com.ralsaro.mebox_ebox.dataobject.Questionnaire;
import com.ralsaro.mebox_ebox.dataobject.QuestionnaireProcess;
import com.ralsaro.mebox_ebox.dataobject.Store;

import java.util.ArrayList;
import java.util.List;

public class FeedbackFragment extends Fragment {

    FeedbackSlideAdapter feedbackSlideAdapter;
    LinearLayout linearLayout;
    ViewPager viewPager;
    TextView pageNumberTextView;
    LinearLayout dotLinearLayout;
    /**
     * Replaced with a new three-element array on every addDotsIndicator call and holds the dots
     * currently shown.
     */
    TextView[] dotsTextView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {

        linearLayout = new LinearLayout(getContext());
        viewPager = new ViewPager(getContext());
        pageNumberTextView = new TextView(getContext());
        dotLinearLayout = new LinearLayout(getContext());

        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setBackgroundColor(this.getResources().getColor(R.color.lightGreyBgColor));
        // The children below use zero height with weights 10 and 1, so the pager gets ten
        // elevenths of the height and the dot row one eleventh.
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 11);
        linearLayout.setLayoutParams(linearParams);

        LinearLayout.LayoutParams viewPagerParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 10);
        viewPager.setLayoutParams(viewPagerParam);
        // Set again below to the question count once the question list is at hand.
        viewPager.setOffscreenPageLimit(1);
        linearLayout.addView(viewPager);

        LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 0, 0);
        textViewParams.gravity = Gravity.CENTER;
        pageNumberTextView.setLayoutParams(textViewParams);
        pageNumberTextView.setGravity(Gravity.BOTTOM);

        LinearLayout.LayoutParams dotParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1);
        dotParams.gravity = Gravity.CENTER;
        dotLinearLayout.setGravity(Gravity.CENTER);
        dotLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
        dotLinearLayout.setLayoutParams(dotParams);
        linearLayout.addView(dotLinearLayout);

        // Constructing the adapter also resets Store's questionnaireProcessList, so entries from
        // an earlier view of this fragment are dropped before any page is built.
        feedbackSlideAdapter = new FeedbackSlideAdapter(getContext(), Store.getInstance().secretCodeResponse.getQuestionnaireComponent().getQuestionList());
        viewPager.setClipToPadding(false);
        // With clip-to-padding turned off, the 75-pixel side padding lets the edges of the
        // neighbouring pages show beside the current one.
        viewPager.setPadding(75, 0, 75, 0);
        viewPager.addOnPageChangeListener(viewListener);
        // The off-screen limit equals the number of questions, so every page is built and kept
        // while the user swipes. Each question's input views and its questionnaireProcessList
        // entry therefore stay alive.
        viewPager.setOffscreenPageLimit(Store.getInstance().secretCodeResponse.getQuestionnaireComponent().questionList.size());
        viewPager.setAdapter(feedbackSlideAdapter);

        // The listener fires only on later page changes, so the first page's dot is lit here.
        addDotsIndicator(0);
        return linearLayout;
    }

    ViewPager.OnPageChangeListener viewListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Repaints the dots for the page that is now shown.
            addDotsIndicator(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * The page key returned for each position is the inflated slide view itself. The questionnaire
     * field is overwritten by every instantiateItem call, so it holds only the question built
     * last.
     */
    class FeedbackSlideAdapter extends PagerAdapter {

        public Context context;
        public List<Questionnaire> questionnaireChoiceList; // Multiple Choice Descriptions ( header, Question, options)
        private Questionnaire questionnaire;
        private LayoutInflater layoutInflater;

        public FeedbackSlideAdapter(Context context, List<Questionnaire> questionnaireChoiceList) {
            this.context = context;
            this.questionnaireChoiceList = questionnaireChoiceList;
            Store.getInstance().questionnaireProcessList = new ArrayList<QuestionnaireProcess>();
        }

        @Override
        public int getCount() {
            // There is one page per question, and an empty list gives no pages.
            return questionnaireChoiceList.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // instantiateItem returns the view it added as the key, so an identity comparison
            // matches a page to its view.
            return view == (LinearLayout) object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = layoutInflater.inflate(R.layout.descriptive_slide_layout, container, false);
            questionnaire = questionnaireChoiceList.get(position);
            TextView questionTextView = view.findViewById(R.id.textView);
            CardView optionCardView = view.findViewById(R.id.optionCardView);
            RelativeLayout innerRelativeLayout = view.findViewById(R.id.optionRelativeLayout);
            optionCardView.setPadding(20, 20, 20, 20);
            // The question text is rendered as HTML, and a required question has " *" appended
            // before rendering.
            questionTextView.setText(Html.fromHtml(questionnaire.getName()));
            if (questionnaire.getRequired()) {
                questionTextView.setText(Html.fromHtml(questionnaire.getName() + " *"));
            }
            System.out.println("SlideAdapter Feedback");
            // The type string picks one of four input kinds. Any other type leaves the option area
            // as inflated and records no entry.
            if (questionnaire.getType().equals("questionnaireRadioButtonQuestion") == true) {
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                RadioGroup radioGroup = new RadioGroup(context);
                for(int i = 0; i < questionnaire.getChoiceList().size(); i++) {
                    RadioButton radioButton = new RadioButton(context);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        // Disabled buttons are tinted black and enabled ones the active colour,
                        // which is turned into a hex string and parsed back. Tint lists need API
                        // 21, so older devices keep the default look.
                        radioButton.setButtonTintList(new ColorStateList(new int[][]{new int[]{-android.R.attr.state_enabled}, new int[]{android.R.attr.state_enabled}}, new int[]{Color.BLACK, Color.parseColor("#" + Integer.toHexString(context.getResources().getColor(R.color.activeColor)))}));
                    }
                    System.out.println(" Radio Button ID = " + questionnaire.getChoiceList().get(i).getId());
                    // The choice id string becomes the button's view id, so a non-numeric id
                    // throws NumberFormatException. A saved answer matches when its text equals
                    // that id: a saved "42" checks the button whose id is 42.
                    radioButton.setId(Integer.valueOf(questionnaire.getChoiceList().get(i).getId()));
                    if(questionnaire.getSelectedAnswer() != null && !questionnaire.getSelectedAnswer().isEmpty()){
                        if(questionnaire.getSelectedAnswer().equals(String.valueOf(radioButton.getId()))){
                            System.out.println("Selected Answer = " + questionnaire.getSelectedAnswer());
                            radioButton.setChecked(true);
                        }
                    }
                    radioButton.setText(Html.fromHtml(questionnaire.getChoiceList().get(i).getContent()));
                    radioButton.setTextSize(15);

                    radioGroup.addView(radioButton);
                }
                // Anchors the group beneath the question text's id.
                layoutParams.addRule(RelativeLayout.BELOW, questionTextView.getId());
                radioGroup.setLayoutParams(layoutParams);

                // Clears earlier option views so that the new group is the only child.
                if (innerRelativeLayout.getChildCount() > 0) {
                    innerRelativeLayout.removeAllViews();
                }
                innerRelativeLayout.addView(radioGroup);

                // position + 1 gives a 1-based question number, so the first page records 1.
                QuestionnaireProcess questionnaireProcess = new QuestionnaireProcess(questionnaire.getId(), radioGroup, position+1);
                int j = 0;
                // The loop scans for an entry with the same question id and stops at its index, or
                // at the list size when there is none. Only in that second case is the new entry
                // added, so a rebuilt page does not add a second entry for its question.
                for(; j < Store.getInstance().questionnaireProcessList.size(); j++){
                    QuestionnaireProcess clickedQuestionnaireProcess = Store.getInstance().questionnaireProcessList.get(j);
                    System.out.println("for questionID = " + clickedQuestionnaireProcess.getQuestionId());
                    if(clickedQuestionnaireProcess.getQuestionId().equals(questionnaireProcess.getQuestionId())){
                        break;
                    }
                }
                if(j == Store.getInstance().questionnaireProcessList.size()){
                    Store.getInstance().questionnaireProcessList.add(questionnaireProcess);
                }
            }  else if (questionnaire.getType().equals("questionnaireCheckBoxQuestion") == true) {
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                // All checkboxes are kept in one array so that the whole set goes into the process
                // entry.
                CheckBox[] checkBox = new CheckBox[questionnaire.getChoiceList().size()];
                // The RadioGroup serves only as a vertical container. Its single selection acts on
                // RadioButton children, so these checkboxes, each wrapped in its own horizontal
                // LinearLayout, can be checked independently.
                RadioGroup radioGroup = new RadioGroup(context);
                for(int i = 0; i < questionnaire.getChoiceList().size(); i++) {
                    checkBox[i] = new CheckBox(context);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        ColorStateList colorStateList = new ColorStateList(new int[][]{new int[]{-android.R.attr.state_enabled}, new int[]{android.R.attr.state_enabled}}, new int[]{Color.BLACK, Color.parseColor("#" + Integer.toHexString(context.getResources().getColor(R.color.activeColor)))});
                        checkBox[i].setButtonTintList(colorStateList);
                    }
                    checkBox[i].setId(Integer.valueOf(questionnaire.getChoiceList().get(i).getId()));
                    // A checkbox starts checked when any saved answer string equals its id. With
                    // saved answers ["3","5"], the boxes with ids 3 and 5 start checked.
                    if(questionnaire.getSelectedAnswerList() != null && questionnaire.getSelectedAnswerList().size() > 0){
                        for(int j = 0; j < questionnaire.getSelectedAnswerList().size(); j++) {
                            if (questionnaire.getSelectedAnswerList().get(j).equals(String.valueOf(checkBox[i].getId()))) {
                                checkBox[i].setChecked(true);
                            }
                        }
                    }
                    checkBox[i].setText(Html.fromHtml(questionnaire.getChoiceList().get(i).getContent()));
                    checkBox[i].setTextSize(15);
                    LinearLayout linearLayout = new LinearLayout(context);
                    linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                    linearLayout.addView(checkBox[i],0);
                    radioGroup.addView(linearLayout);
                }
                layoutParams.addRule(RelativeLayout.BELOW, questionTextView.getId());
                radioGroup.setLayoutParams(layoutParams);
                if (innerRelativeLayout.getChildCount() > 0) {
                    innerRelativeLayout.removeAllViews();
                }
                innerRelativeLayout.addView(radioGroup);
                QuestionnaireProcess questionnaireProcess = new QuestionnaireProcess(questionnaire.getId(), checkBox, position + 1);
                // This is the same lookup as for radio questions: the entry is added only when no
                // entry with this question id exists yet.
                int j = 0;
                for(; j < Store.getInstance().questionnaireProcessList.size(); j++){
                    QuestionnaireProcess clickedQuestionnaireProcess = Store.getInstance().questionnaireProcessList.get(j);
                    System.out.println("for questionID = " + clickedQuestionnaireProcess.getQuestionId());
                    if(clickedQuestionnaireProcess.getQuestionId().equals(questionnaireProcess.getQuestionId())){
                        break;
                    }
                }
                if(j == Store.getInstance().questionnaireProcessList.size()){
                    Store.getInstance().questionnaireProcessList.add(questionnaireProcess);
                }
            } else if (questionnaire.getType().equals("questionnaireNonScoreQuestion") == true) {
                EditText freeTextResponseEditText = new EditText(context);
                freeTextResponseEditText.setText("");
                freeTextResponseEditText.setHint("Enter your comments");
                freeTextResponseEditText.setTextSize(15);
                freeTextResponseEditText.setTextAppearance(context, R.style.boldText);
                freeTextResponseEditText.setTextColor(context.getResources().getColor(R.color.midGreyTextColor));
                freeTextResponseEditText.getBackground().setColorFilter(context.getResources().getColor(R.color.activeColor), PorterDuff.Mode.SRC_ATOP);
                // The saved text is passed through Html.fromHtml, so any markup in it is rendered
                // rather than shown as typed.
                if(questionnaire.getSelectedAnswer() != null && !questionnaire.getSelectedAnswer().isEmpty()){
                    freeTextResponseEditText.setText(Html.fromHtml(questionnaire.getSelectedAnswer()));
                }
                // The field is inserted at index 0 without first clearing any existing children of
                // the option layout.
                innerRelativeLayout.addView(freeTextResponseEditText,0);

                QuestionnaireProcess questionnaireProcess = new QuestionnaireProcess(questionnaire.getId(), freeTextResponseEditText, position+1);
                // The entry is added without the question-id lookup, so each time this page is
                // built another entry is appended.
                Store.getInstance().questionnaireProcessList.add(questionnaireProcess);
            } else if (questionnaire.getType().equals("questionnaireRangeQuestion") == true) {
                SeekBar rangeBar = new SeekBar(context);
                // The slider has a fixed size of 600 by 50 pixels, runs from 0 to 10 and starts at
                // 2.
                rangeBar.setLayoutParams(new ViewGroup.LayoutParams(600, 50));
                rangeBar.setMax(10);
                rangeBar.setProgress(2);
                rangeBar.getProgressDrawable().setColorFilter(context.getResources().getColor(R.color.activeColor), PorterDuff.Mode.SRC_IN);
                rangeBar.getThumb().setColorFilter(context.getResources().getColor(R.color.activeColor), PorterDuff.Mode.SRC_IN);
                rangeBar.setVisibility(View.VISIBLE);
                // A null answer keeps the starting 2. A parsed value outside 0–10 is clamped by
                // the SeekBar, so a saved "15" shows as 10.
                if(questionnaire.getSelectedAnswer() != null){
                    // The saved answer is parsed as a float and truncated, e.g. "7.5" gives 7; an
                    // empty or non-numeric string leaves the starting value.
                    try {
                        rangeBar.setProgress((int) Float.parseFloat(questionnaire.getSelectedAnswer()));
                    } catch (NumberFormatException e) {
                        System.out.println("Range answer not numeric = " + questionnaire.getSelectedAnswer());
                    }
                }
                innerRelativeLayout.addView(rangeBar,0);
                QuestionnaireProcess questionnaireProcess = new QuestionnaireProcess(questionnaire.getId(), rangeBar, position+1);
                Store.getInstance().questionnaireProcessList.add(questionnaireProcess);
            }
            // The page has to be attached to the container before it is returned as its own key.
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // The cast requires the page's root view to be a LinearLayout.
            container.removeView((LinearLayout) object);
        }
    }

    /**
     * Rebuilds the dot row from scratch: three white bullets, one of them coloured to mark whether
     * the page is the first, the last or one in between, whatever the number of questions.
     */
    public void addDotsIndicator(int position) {
        dotLinearLayout.removeAllViews();

        int lastPosition = Store.getInstance().secretCodeResponse.getQuestionnaireComponent().questionList.size() - 1;

        // A fresh array is made on each call, so the null check below always creates new
        // TextViews.
        dotsTextView = new TextView[3];
        for(int i = 0; i < 3; i++) {
            if (dotsTextView[i] == null) {
                dotsTextView[i] = new TextView(getContext());
            }
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                dotsTextView[i].setText(Html.fromHtml("&#8226;", Html.FROM_HTML_MODE_LEGACY));
            } else {
                dotsTextView[i].setText(Html.fromHtml("&#8226;"));
            }
            dotsTextView[i].setTextColor(Color.WHITE);
            dotsTextView[i].setTextSize(30);
            dotLinearLayout.addView(dotsTextView[i]);
        }

        // The first-page test comes first, so with a single question, where lastPosition is 0, the
        // first dot is lit. With five questions lastPosition is 4: position 4 lights the third
        // dot, and positions 1 to 3 light the middle one.
        if(position == 0) {
            dotsTextView[0].setTextColor(getResources().getColor(R.color.purpleTextColor));
        } else if(position == lastPosition) {
            dotsTextView[2].setTextColor(getResources().getColor(R.color.purpleTextColor));
        } else {
            dotsTextView[1].setTextColor(getResources().getColor(R.color.purpleTextColor));
        }


    }

}
