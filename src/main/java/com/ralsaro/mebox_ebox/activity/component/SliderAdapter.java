/*
 * Builds the pages of a ViewPager that shows one quiz question per page, taken from the list given
 * to the constructor. instantiateItem inflates a page, sets the question number and text, then
 * builds answer widgets by question type: radio buttons for "MC" with one correct answer, check
 * boxes for "MC" with several, and text fields for "SA". Answers already in the question's
 * selected list are restored into those widgets. When the shared Store is in adaptive mode, the
 * stored selection is also graded and a correct or wrong image is shown. Every built page appends
 * a QuizProcess to the shared Store list, linking the question id to its widgets.
 */
package com.ralsaro.mebox_ebox.activity.component;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.PagerAdapter;

import com.ralsaro.mebox_ebox.R;
import com.ralsaro.mebox_ebox.dataobject.DescriptiveQuestionList;
import com.ralsaro.mebox_ebox.dataobject.QuizProcess;
import com.ralsaro.mebox_ebox.dataobject.QuizQuestionAnswer;
import com.ralsaro.mebox_ebox.dataobject.Store;
import com.ralsaro.mebox_ebox.dataobject.UIStore;

import java.util.List;

/**
 * PagerAdapter whose page count is the size of the question list; instantiateItem builds pages on
 * demand and destroyItem removes them from the container.
 */
class SliderAdapter extends PagerAdapter {
    private Context context;
    /**
     * Indexed by pager position, so page n shows element n.
     */
    private List<DescriptiveQuestionList> questionList;
    private LayoutInflater layoutInflater;
    /**
     * Question of the page built most recently; instantiateItem overwrites it on every call, so it
     * does not belong to any one page.
     */
    private DescriptiveQuestionList quizDescriptiveQuestion;
    public SliderAdapter(Context context, List<DescriptiveQuestionList> questionList) {
        this.context = context;
        this.questionList = questionList;
    }

    @Override
    public int getCount() {
        // One page per question; an empty list gives a pager with no pages.
        return questionList.size();
    }

    @Override
    public boolean isViewFromObject( View view, Object o) {
        // The object is the page root returned by instantiateItem. The cast requires that root to
        // be a LinearLayout, so the slide layout's root view has to stay one, or this throws
        // ClassCastException.
        return view==(LinearLayout)o;
    }

    @Override
    public Object instantiateItem( ViewGroup container, int position) {
        layoutInflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
        // Inflated with attachToRoot false, so the page is not in the container until the explicit
        // addView at the end of this method.
        View view = layoutInflater.inflate(R.layout.descriptive_slide_layout, container, false);
        // Stays false unless an adaptive-mode check below finds the stored selection right.
        Boolean isCorrect = false;
        quizDescriptiveQuestion = questionList.get(position);
        TextView textView = (TextView) view.findViewById(R.id.textView);
        CardView cardview = (CardView) view.findViewById(R.id.optionCardView);
        TextView questionNumber = (TextView) view.findViewById(R.id.questionNumberTextView);
        RelativeLayout optionLayout = (RelativeLayout) view.findViewById(R.id.optionRelativeLayout);
        ImageView imageView = (ImageView) view.findViewById(R.id.resultImageView);
        cardview.setPadding(20, 20, 20, 20);

        // Positions are zero-based, so one is added and the first page reads "Question 1".
        questionNumber.setText("Question " + (position + 1));
        System.out.println("questionList.get(position).getSubQuesDescription() = "+questionList.get(position).getSubQuesDescription());
        textView.setText(quizDescriptiveQuestion.getSubQuesDescription());
        // Question types other than "MC" and "SA" get no answer widgets and no QuizProcess, but
        // the page is still added with its number and text.
        if (quizDescriptiveQuestion.getSubQuesTypeShortName().equals("MC")) {
            if (quizDescriptiveQuestion.getMultipleCorrectAnswer() == false) {
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                RelativeLayout.LayoutParams childLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                RadioGroup radioGroup = new RadioGroup(context);

                for (int questions = 0; questions < quizDescriptiveQuestion.getAnswerList().size(); questions++) {
                    RadioButton rdbtn = new RadioButton(context);
                    // Button tinting exists only from Lollipop on. The negated state_enabled entry
                    // matches disabled buttons and paints them black, while enabled buttons take
                    // activeColor, passed through its hex string.
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                        rdbtn.setButtonTintList(new ColorStateList(new int[][]{
                                                /* disabled=*/new int[]{
                                -android.R.attr.state_enabled},
                                                /* enabled=*/new int[]{
                                android.R.attr.state_enabled}
                                        },
                                new int[]{
                                        /* disabled=*/ Color.BLACK,
                                        /* enabled=*/  Color.parseColor("#" + Integer.toHexString(context.getResources().getColor(R.color.activeColor)))
                                })
                        );
                    }
                    // The button id is the answer id parsed as an integer, so answer ids must be
                    // numeric strings, and the group's checked id then names the chosen answer.
                    // For example, answer id "42" gives button id 42, which is matched below
                    // against a selected entry "42".
                    rdbtn.setId(Integer.valueOf(quizDescriptiveQuestion.getAnswerList().get(questions).getId()));
                    if (quizDescriptiveQuestion.getSelectedAnswerList() != null) {
                        if (!quizDescriptiveQuestion.getSelectedAnswerList().isEmpty()) {
                            // Single choice, so only the first selected entry is compared.
                            if (quizDescriptiveQuestion.getSelectedAnswerList().get(0).equals(String.valueOf(rdbtn.getId()))) {
                                rdbtn.setChecked(true);
                            }
                        }
                    }
                    rdbtn.setText(quizDescriptiveQuestion.getAnswerList().get(questions).getAnswer());
                    rdbtn.setTextSize(15);
                    rdbtn.setTextColor(context.getResources().getColor(R.color.primaryTextColor));
                    radioGroup.addView(rdbtn);
                }
                layoutParams.addRule(RelativeLayout.BELOW, textView.getId());
                radioGroup.setLayoutParams(layoutParams);
                // Clears the option container so that the radio group becomes its only child.
                if (optionLayout.getChildCount() > 0) {
                    optionLayout.removeAllViews();
                }
                optionLayout.addView(radioGroup);
                // In adaptive mode the stored selection is graded at once and the result image is
                // set.
                if(Store.getInstance().adaptiveMode){

                    // Correct when the first selected entry equals the id of an answer whose
                    // fraction is exactly the string "1.0". For example, with answers 7 (fraction
                    // "0.0") and 8 ("1.0"), the selection ["8"] gives true and ["7"] leaves false.
                    for (int t = 0; t < quizDescriptiveQuestion.answerList.size(); t++) {
                        QuizQuestionAnswer ans = quizDescriptiveQuestion.answerList.get(t);
                        if(ans.getFraction().equals("1.0")){
                            if (quizDescriptiveQuestion.getSelectedAnswerList() != null && !quizDescriptiveQuestion.getSelectedAnswerList().isEmpty()) {
                                // An empty selected list is skipped, since get(0) needs an
                                // element.
                                if (quizDescriptiveQuestion.getSelectedAnswerList().get(0).equals(ans.getId())) {
                                    isCorrect =true;
                                }
                            }
                        }
                    }
                    if (isCorrect) {
                        if (imageView.getDrawable() != null) {
                            imageView.setBackgroundResource(0);

                        }
                        imageView.setBackgroundResource(R.drawable.ic_correct);

                    } else {
                        // A null selection means the question was not answered, so no mark is
                        // shown; a non-null selection that is not correct, even an empty one, gets
                        // the wrong mark.
                        if (quizDescriptiveQuestion.getSelectedAnswerList() != null) {
                            if (imageView.getDrawable() != null) {
                                imageView.setBackgroundResource(0);

                            }
                            imageView.setBackgroundResource(R.drawable.ic_wrong);

                        }
                    }
                }
                // Registers the radio group under the question id in the shared Store list. Every
                // instantiateItem call appends and destroyItem removes nothing, so a page that is
                // built again adds another entry.
                QuizProcess quizProcess = new QuizProcess(String.valueOf(quizDescriptiveQuestion.getId()), radioGroup, quizDescriptiveQuestion.getMultipleCorrectAnswer(), quizDescriptiveQuestion.getSubQuesTypeShortName());
                System.out.println("quiz process is not null");
                Store.getInstance().quizProcessesList.add(quizProcess);

            } else {
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                // One check box per answer, kept in an array because this branch's QuizProcess
                // takes the boxes rather than the group.
                CheckBox checkBox[] = new CheckBox[quizDescriptiveQuestion.getAnswerList().size()];
                RadioGroup radioGroup = new RadioGroup(context);
                for (int i = 0; i < quizDescriptiveQuestion.getAnswerList().size(); i++) {
                    checkBox[i] = new CheckBox(context);
                    // As with the radio buttons, the box id is the numeric answer id, and the box
                    // starts checked when any selected entry equals that id as a string.
                    checkBox[i].setId(Integer.parseInt(quizDescriptiveQuestion.getAnswerList().get(i).getId()));
                    if (quizDescriptiveQuestion.getSelectedAnswerList() != null) {
                        if (!quizDescriptiveQuestion.getSelectedAnswerList().isEmpty()) {
                            for (int k = 0; k < quizDescriptiveQuestion.getSelectedAnswerList().size(); k++) {
                                if (quizDescriptiveQuestion.getSelectedAnswerList().get(k).equals(String.valueOf(checkBox[i].getId()))) {
                                    checkBox[i].setChecked(true);
                                }
                            }
                        }
                    }
                    LinearLayout linearLayout = new LinearLayout(context);
                    linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                    checkBox[i].setText(quizDescriptiveQuestion.getAnswerList().get(i).getAnswer());
                    checkBox[i].setTextColor(context.getResources().getColor(R.color.primaryTextColor));
                    linearLayout.addView(checkBox[i], 0);
                    // Each box sits in its own horizontal LinearLayout inside the RadioGroup,
                    // which serves only as a vertical container; the boxes are not RadioButtons,
                    // so the group does not make them exclusive.
                    radioGroup.addView(linearLayout);
                }
                layoutParams.addRule(RelativeLayout.BELOW, textView.getId());
                radioGroup.setLayoutParams(layoutParams);
                if(Store.getInstance().adaptiveMode){

                    // Grading starts as true only for a non-null, non-empty selection, so nothing
                    // selected never counts as correct.
                    isCorrect = quizDescriptiveQuestion.getSelectedAnswerList() != null && !quizDescriptiveQuestion.getSelectedAnswerList().isEmpty();
                    // Example: answers A and B have fraction "1.0" and C has "0.0". The selection
                    // [A, B] stays true; [A] fails at B, which is correct but not selected; [A, B,
                    // C] fails at C.
                    for (int t = 0; t < quizDescriptiveQuestion.answerList.size(); t++) {
                        QuizQuestionAnswer ans = quizDescriptiveQuestion.answerList.get(t);
                        // The question counts as correct only when the selected answers are exactly
                        // the ones with fraction "1.0".
                        if (isCorrect && ans.getFraction().equals("1.0") != quizDescriptiveQuestion.getSelectedAnswerList().contains(ans.getId())) {
                            isCorrect = false;
                        }
                    }
                    if (isCorrect) {
                        if (imageView.getDrawable() != null) {
                            imageView.setBackgroundResource(0);

                        }
                        imageView.setBackgroundResource(R.drawable.ic_correct);

                    } else {
                        // As in the single-choice branch, a null selection leaves the image
                        // without a mark.
                        if (quizDescriptiveQuestion.getSelectedAnswerList() != null) {
                            if (imageView.getDrawable() != null) {
                                imageView.setBackgroundResource(0);

                            }
                            imageView.setBackgroundResource(R.drawable.ic_wrong);

                        }
                    }
                }
                optionLayout.addView(radioGroup);
                // Registers the check box array, not the group, under the question id.
                QuizProcess quizProcess = new QuizProcess(String.valueOf(quizDescriptiveQuestion.getId()), checkBox, quizDescriptiveQuestion.getMultipleCorrectAnswer(), quizDescriptiveQuestion.getSubQuesTypeShortName());
                System.out.println("quiz process is not null");
                Store.getInstance().quizProcessesList.add(quizProcess);
            }
        } else if (quizDescriptiveQuestion.getSubQuesTypeShortName().equals("SA")) {
            RelativeLayout relativeLayout = new RelativeLayout(context);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // One text field per answer, created by whichever branch below matches the mode.
            EditText editText[] = new EditText[quizDescriptiveQuestion.getAnswerList().size()];
            if(Store.getInstance().adaptiveMode){
                for (int i = 0; i < quizDescriptiveQuestion.getAnswerList().size(); i++) {

                    QuizQuestionAnswer ques = quizDescriptiveQuestion.getAnswerList().get(i);
                    editText[i] = new EditText(context);
                    editText[i].setId(Integer.parseInt(ques.getId()));
                    editText[i].setText("");
                    // A field whose answer has a null fraction stays empty. Otherwise, when a
                    // selection exists, a "1.0" answer whose text equals the selected entry at the
                    // same index shows the answer text, and any other case shows that selected
                    // entry. Both read the selection by index i, so it must have at least as many
                    // entries as there are answers.
                    if(ques.getFraction() != null){
                        if(ques.getFraction().equals("1.0")
                                && quizDescriptiveQuestion.getSelectedAnswerList() != null
                                && quizDescriptiveQuestion.getSelectedAnswerList().get(i).equals(ques.answer)){
                            editText[i].setText(ques.getAnswer());
                        }else {
                            if (quizDescriptiveQuestion.getSelectedAnswerList() != null) {
                                System.out.println("Inserting ic_wrong");
                                editText[i].setText(quizDescriptiveQuestion.getSelectedAnswerList().get(i));

                            }
                        }
                    }
                    // Width in pixels, taken from the screen width held by UIStore.
                    editText[i].setWidth(UIStore.getInstance().screenW);
                    editText[i].setTextAppearance(context, R.style.boldText);
                    editText[i].setTextColor(context.getResources().getColor(R.color.primaryTextColor));
                    Drawable drawableEditText = editText[i].getBackground();
                    // Tints the field's background drawable with activeColor; SRC_ATOP keeps the
                    // drawable's own shape and alpha.
                    drawableEditText.setColorFilter(context.getResources().getColor(R.color.activeColor), PorterDuff.Mode.SRC_ATOP);
                    RelativeLayout.LayoutParams fieldParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    if (i > 0) {
                        // The fields share one RelativeLayout, so each goes below the one before.
                        fieldParams.addRule(RelativeLayout.BELOW, editText[i - 1].getId());
                    }
                    // Index 0 puts each new field first among optionLayout's children, but the
                    // vertical placement still comes from the BELOW rule.
                    optionLayout.addView(editText[i], 0, fieldParams);
                }
                if(Store.getInstance().adaptiveMode){
                    for (int t = 0; t < quizDescriptiveQuestion.answerList.size(); t++) {
                        QuizQuestionAnswer ans = quizDescriptiveQuestion.answerList.get(t);
                        // Correct when the first selected entry equals the text of any "1.0"
                        // answer, compared case-sensitively. For example, answer "Paris" with the
                        // selection ["Paris"] is correct and ["paris"] is not. A non-null but
                        // empty selection would make get(0) throw.
                        if("1.0".equals(ans.getFraction())){
                            if (quizDescriptiveQuestion.getSelectedAnswerList() != null) {
                                if (quizDescriptiveQuestion.getSelectedAnswerList().get(0).equals(ans.getAnswer())) {
                                    isCorrect =true;
                                }
                            }
                        }
                    }
                    if (isCorrect) {
                        System.out.println("Result = "+isCorrect);
                        if (imageView.getDrawable() != null) {
                            imageView.setBackgroundResource(0);

                        }
                        imageView.setBackgroundResource(R.drawable.ic_correct);

                    } else {
                        if (quizDescriptiveQuestion.getSelectedAnswerList() != null) {
                            if (imageView.getDrawable() != null) {
                                imageView.setBackgroundResource(0);

                            }
                            imageView.setBackgroundResource(R.drawable.ic_wrong);

                        }
                    }
                }
            }else {

                // Outside adaptive mode the fields just restore the selection by index, which
                // again needs one entry per answer, and they are appended to optionLayout with
                // black text.
                for (int i = 0; i < quizDescriptiveQuestion.getAnswerList().size(); i++) {
                    editText[i] = new EditText(context);
                    editText[i].setId(Integer.valueOf(quizDescriptiveQuestion.getAnswerList().get(i).getId()));
                    if (quizDescriptiveQuestion.getSelectedAnswerList() != null) {
                        editText[i].setText(quizDescriptiveQuestion.getSelectedAnswerList().get(i));
                    }
                    editText[i].setWidth(UIStore.getInstance().screenW);
                    editText[i].setTextAppearance(context, R.style.boldText);
                    Drawable drawableEditText = editText[i].getBackground();
                    drawableEditText.setColorFilter(context.getResources().getColor(R.color.activeColor), PorterDuff.Mode.SRC_ATOP);
                    editText[i].setTextColor(context.getResources().getColor(R.color.black));
                    RelativeLayout.LayoutParams fieldParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    if (i > 0) {
                        fieldParams.addRule(RelativeLayout.BELOW, editText[i - 1].getId());
                    }
                    optionLayout.addView(editText[i], fieldParams);
                }
            }
            // Two-argument QuizProcess: only the question id and the fields, with no type or
            // multiple-answer flag.
            QuizProcess quizProcess = new QuizProcess(String.valueOf(quizDescriptiveQuestion.getId()), editText);
            System.out.println("quiz process is not null");
            Store.getInstance().quizProcessesList.add(quizProcess);

        }
        // The adapter itself must add the page to the container; the returned view is the key
        // later passed to isViewFromObject and destroyItem.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the page root, and the cast again requires a LinearLayout root. The page's
        // QuizProcess entry stays in the Store list.
        container.removeView((LinearLayout) object);
    }

}
