/*
 * Builds one list row per quiz question and stores each row's input views in the shared Store
 * singleton. getView inflates the row layout once per position and puts the question's HTML in a
 * WebView card. It then adds answer widgets chosen by the question's short name and by the quiz's
 * first question type: tappable check-box or radio layouts, text editors, or a pair of match
 * fragments. Each built row appends a QuizProcess holding those views to Store.quizProcessesList,
 * which the constructor resets to an empty list. In adaptive mode, saved answers are redrawn with
 * correct and incorrect backgrounds instead of plain ones.
 */
package com.ralsaro.mebox_ebox.activity.component;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.Html;
import android.text.InputType;
import android.util.SparseArray;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.ralsaro.mebox_ebox.R;
import com.ralsaro.mebox_ebox.activity.framework.TechDef;
import com.ralsaro.mebox_ebox.dataobject.Quiz;
import com.ralsaro.mebox_ebox.dataobject.QuizProcess;
import com.ralsaro.mebox_ebox.dataobject.QuizQuestion;
import com.ralsaro.mebox_ebox.dataobject.QuizQuestionAnswer;
import com.ralsaro.mebox_ebox.dataobject.ShortAnswer;
import com.ralsaro.mebox_ebox.dataobject.Store;
import com.ralsaro.mebox_ebox.dataobject.UIStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import timber.log.Timber;

/**
 * Adapter whose count comes from Store.questionList while row content comes from the data list
 * given to the constructor, so both are expected to hold the same questions in the same order.
 * Rows are never recycled. Each row's interactive state lives in final local arrays captured by
 * its click listeners. Fields such as quizQuestion, radioOrCheckBoxSize, editTextSize and
 * answerIndex therefore only describe the row built most recently, and nothing outside a build
 * should rely on them.
 */
public class QuizAdapter extends BaseAdapter {
    /**
     * Quiz taken from the Store's secret-code response at construction. Its first question type
     * selects the SA, LA or M widgets for every row, and its own adaptiveMode flag, not the
     * Store's, drives the match review.
     */
    public Quiz quiz;
    Context context;
    int layoutResourceId;
    /**
     * Questions indexed by getView position; getCount and getItem do not read this list.
     */
    public List<QuizQuestion> data = null;
    /**
     * Question of the row being built; reassigned at the start of every first build and read
     * throughout it.
     */
    public QuizQuestion quizQuestion;
    /**
     * Scheme prefix placed in front of every WebView base URL built in getView; set once in the
     * constructor and never changed.
     */
    String protocol;
    /**
     * Length of the check-box, radio, indicator and RadioButton arrays for the row being built:
     * the answer count, or 0 when answerList is null.
     */
    public int radioOrCheckBoxSize;
    public static List<String> lastFilled = new ArrayList<String>();
    /**
     * Length of the editor array for the row being built; recomputed on every first build from the
     * question type and the short-answer list.
     */
    public int editTextSize = 0;
    /**
     * Container inside the inflated row that receives the question card and all answer widgets.
     * The layout passed as layoutResourceId must contain a LinearLayout with id lineraMain, or the
     * first addView throws and the catch block in getView runs.
     */
    LinearLayout linearMain;
    public static List<Integer> ids = new ArrayList<Integer>();
    /**
     * Starts true in the constructor and is cleared after the first match row adds its fragments
     * and container, so later match rows built by the same adapter add neither. Inside the
     * check-box loops a local boolean[] named flag hides this field.
     */
    Boolean flag = false;
    /**
     * Shared loop counters for every answer and editor loop in getView. Click listeners never read
     * them and use their own index instead, because these fields keep moving as later loops and
     * later rows run.
     */
    int answerIndex = 0, selectedIndex = 0;
    /**
     * Rows built so far, by position. Each row is built once for its own question and returned
     * again for that position, never recycled for another one.
     */
    SparseArray<View> rows = new SparseArray<View>();

    /**
     * Picks the URL scheme, stores the inputs and resets Store.quizProcessesList to a new empty
     * list, so processes recorded by any earlier adapter are dropped. It reads
     * Store.amphiProperties and Store.secretCodeResponse, which must already be populated, or a
     * NullPointerException escapes the constructor.
     */
    public QuizAdapter(Context context, int layoutResourceId, List<QuizQuestion> data) {
        System.out.println("<-----------QuizAdapter--------->");
        if (Store.getInstance().amphiProperties.getDomain().contains("192.168")) {
            protocol = "http://";
        } else {
            protocol = Store.getInstance().amphiProperties.getProtocol();
        }
        flag = true;
        this.layoutResourceId = layoutResourceId;
        this.context = context;
        this.data = data;
        // Each first build of a row appends to this list, so its entries follow the order in which
        // rows are first shown, which is scroll order rather than question order.
        Store.getInstance().quizProcessesList = new ArrayList<QuizProcess>();
        this.quiz = Store.getInstance().secretCodeResponse.getQuiz();
    }

    @Override
    public int getCount() {
        // Counts Store.questionList, not data. A null list, or any Throwable while reading it, is
        // logged and yields 0, so the list shows empty instead of failing.
        int questionCount = 0;
        try {
            if (Store.getInstance().questionList != null) {
                questionCount = Store.getInstance().questionList.size();
            }
        } catch (Throwable throwable) {
            Timber.e(throwable);
        }

        return questionCount;
    }

    @Override
    public Object getItem(int position) {
        // Reads Store.questionList without the null guard used in getCount; a null list or an
        // out-of-range position throws here.
        return Store.getInstance().questionList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the item id, so ids only stay stable while the question list
        // keeps its order.
        return position;
    }

    /**
     * No row is handed back as convertView for another position; see rows.
     */
    @Override
    public int getItemViewType(int position) {
        return IGNORE_ITEM_VIEW_TYPE;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Cached row for this position, or null on its first request; convertView is never used,
        // because every position keeps its own row.
        View row = rows.get(position);
        try {
            // The whole row is built only the first time its position is shown, so the content
            // for a position always comes from the question at that position.
            if (row == null) {
                // The adapter's context must be an Activity. The cast throws ClassCastException
                // for any other context, and the catch block turns that into the TechDef screen.
                LayoutInflater inflater = ((Activity) context).getLayoutInflater();
                // Inflates with attachToRoot false so the ListView attaches the row itself. The
                // row is cached before it is filled, so if a later step throws, the partly built
                // row stays in rows and is returned unchanged on every later call for this
                // position.
                row = inflater.inflate(layoutResourceId, parent, false);
                rows.put(position, row);
                // Sets the background of the list itself, not the row, and repeats on each first
                // build.
                parent.setBackgroundResource(R.color.white);
                System.out.println("layout id-->" + layoutResourceId);
                Store.getInstance().layoutResourceId = layoutResourceId;
                linearMain = (LinearLayout) row.findViewById(R.id.lineraMain);
                // quizQuestion is a field and is overwritten on every row build. The delayed
                // runnable below uses the description taken when it is posted, not this field.
                quizQuestion = data.get(position);

                // Question card: full width, 30 px gap below, no elevation and no corner overlap
                // padding; the WebView inside wraps its content height.
                CardView cardView = new CardView(context);
                FrameLayout.LayoutParams cardViewparams = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                cardViewparams.setMargins(0, 0, 0, 30);
                cardView.setContentPadding(10, 10, 0, 10);
                cardView.setLayoutParams(cardViewparams);
                cardView.setCardElevation(0);
                cardView.setPreventCornerOverlap(false);
                final WebView webView = new WebView(context);
                // JavaScript is on so scripts in the question HTML can run. The vertical scroll
                // bar is off while the horizontal one stays on for wide content.
                webView.getSettings().setJavaScriptEnabled(true);
                webView.setVerticalScrollBarEnabled(false);
                webView.setHorizontalScrollBarEnabled(true);
                System.out.println("<------1" + quizQuestion.description + "1------>");
                ViewGroup.LayoutParams layoutParmsforWebview = new ViewGroup.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                webView.setLayoutParams(layoutParmsforWebview);
                // Loading starts 200 ms after posting, on the UI thread, and uses the question
                // description taken when the runnable is posted.
                final String questionDescription = quizQuestion.description;
                webView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        System.out.println("Quiz question webview loading thread");
                        // With domain host, port 8080 and context path /app, the base URL reads
                        // protocol + "host:8080/app". Relative src and href values in the question
                        // HTML resolve against it, so server-hosted images load.
                        webView.loadDataWithBaseURL(protocol + Store.getInstance().amphiProperties.getDomain() + ":" + Store.getInstance().serverPort + Store.getInstance().contextPath, questionDescription,
                                "text/html", "UTF-8", null);
                    }
                }, 200);
                // The question card is the first child added to linearMain; answer cards, editors
                // or match views follow it in build order.
                cardView.setBackgroundResource(R.color.white);
                cardView.addView(webView);
                linearMain.addView(cardView);

                // A null answerList gives zero-length answer arrays, but the MC loops below still
                // call answerList.size(), so MC questions need a non-null list.
                if (quizQuestion.answerList == null) {
                    System.out.println("Check answerList --> null");
                    radioOrCheckBoxSize = 0;
                } else {
                    radioOrCheckBoxSize = quizQuestion.answerList.size();
                }
                // editTextSize must cover the largest index written below. The LA branch writes
                // one editor, for the row's own question, so here the size is 1. Only the SA case
                // uses this question's own short-answer count.
                if (quizQuestion.quizQuestionAnswerList == null) {
                    System.out.println("Check quizQuestionAnswerList-->null");
                    editTextSize = 1;
                } else {
                    // This SA test reads the quiz fresh from the Store. The widget branches
                    // further down use the quiz field captured in the constructor instead.
                    if (Store.getInstance().secretCodeResponse.getQuiz().getQuestionTypeList().get(0).equals("SA")) {
                        editTextSize = quizQuestion.quizQuestionAnswerList.size();
                    } else {
                        editTextSize = 1;
                    }
                }

                // The arrays are final and local so each row's click listeners keep references to
                // their own row's views. checkBoxes and radioLayouts hold the tappable layouts,
                // indicators the state icons, and radioButtons hidden RadioButtons whose checked
                // flag follows the selection.
                final LinearLayout[] checkBoxes = new LinearLayout[radioOrCheckBoxSize];
                final LinearLayout[] radioLayouts = new LinearLayout[radioOrCheckBoxSize];
                final EditText[] editText = new EditText[editTextSize];
                final ImageView[] indicators = new ImageView[radioOrCheckBoxSize];
                final RadioButton[] radioButtons = new RadioButton[radioOrCheckBoxSize];
                // MC widgets depend on the question's own short name, not the quiz type list, and
                // a null shortName skips them. These questions need non-null answerList and
                // selectedAnswerList, since both are sized without checks.
                if (quizQuestion.shortName != null && quizQuestion.shortName.equals("MC")) {

                    // Multiple correct answers get independent toggles. Otherwise the radio branch
                    // below selects the tapped answer and clears the others.
                    if (quizQuestion.multipleCorrectAnswer) {
                        // Review drawing applies only when the Store is in adaptive mode and the
                        // question already has a saved selection. With no saved selection, the
                        // plain interactive boxes are built even in adaptive mode.
                        if ((quizQuestion.selectedAnswerList.size() > 0) && Store.getInstance().adaptiveMode) {
                            for (answerIndex = 0; answerIndex < quizQuestion.answerList.size(); answerIndex++) {
                                final QuizQuestionAnswer currentQuizQuestionAnswer = quizQuestion.answerList.get(answerIndex);
                                FrameLayout.LayoutParams cardViewparams2 = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                                final CardView cardView2 = new CardView(context);
                                cardView2.setContentPadding(10, 20, 10, 10);
                                cardView2.setLayoutParams(cardViewparams2);
                                cardView2.setBackgroundResource(R.color.lightGreyBgColor);
                                LinearLayout linearLayoutMain = new LinearLayout(context);
                                linearLayoutMain.setOrientation(LinearLayout.HORIZONTAL);
                                linearLayoutMain.setPadding(2, 2, 2, 2);
                                // CustomCheckBox supplies an empty full-width layout with the
                                // unselected background; the answer content, id, listener and
                                // state backgrounds are added here.
                                checkBoxes[answerIndex] = CustomCheckBox(context);
                                // Answer ids must parse as ints because they become view ids, and
                                // the click listener finds the tapped box by comparing them. A
                                // non-numeric id throws NumberFormatException into the catch
                                // block.
                                checkBoxes[answerIndex].setId(Integer.parseInt(currentQuizQuestionAnswer.getId()));

                                LinearLayout.LayoutParams linearLayoutParamsMain1 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                                linearLayoutParamsMain1.setMargins(40, 0, 40, 0);
                                checkBoxes[answerIndex].setLayoutParams(linearLayoutParamsMain1);
                                // Answers containing an <img tag go into a WebView using the same
                                // base URL as the question, so relative image paths load from the
                                // server. All other answers are parsed with Html.fromHtml into a
                                // TextView, using FROM_HTML_MODE_LEGACY on Android N and later and
                                // the one-argument form before that.
                                if (currentQuizQuestionAnswer.answer.contains("<img")) {
                                    WebView answerWebView = new WebView(context);
                                    answerWebView.loadDataWithBaseURL(protocol +
                                            Store.getInstance().amphiProperties.getDomain() + ":" + Store.getInstance().serverPort + Store.getInstance().contextPath, currentQuizQuestionAnswer.answer, "text/html", "UTF-8", null);
                                    LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                    answerWebView.setScrollbarFadingEnabled(false);
                                    answerWebView.setVerticalScrollBarEnabled(false);
                                    answerWebView.setLayoutParams(linearLayoutParams);
                                    checkBoxes[answerIndex].addView(answerWebView);

                                } else {
                                    final TextView answerTextView = new TextView(context);
                                    answerTextView.setGravity(Gravity.CENTER_VERTICAL);
                                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                        answerTextView.setText(Html.fromHtml(currentQuizQuestionAnswer.answer, Html.FROM_HTML_MODE_LEGACY));
                                    } else {
                                        answerTextView.setText(Html.fromHtml(currentQuizQuestionAnswer.answer));
                                    }
                                    // Answer text is 16 sp with a wide left padding of 100 px,
                                    // which leaves room for the indicator icon laid over the box
                                    // in the RelativeLayout.
                                    answerTextView.setTextSize(16);
                                    answerTextView.setPadding(100, 35, 5, 35);
                                    answerTextView.setTextAppearance(context, R.style.boldText);
                                    LinearLayout.LayoutParams linearLayoutParams2 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                                    linearLayoutParams2.setMargins(5, 15, 5, 15);
                                    answerTextView.setLayoutParams(linearLayoutParams2);
                                    checkBoxes[answerIndex].addView(answerTextView);
                                }
                                // The indicator shares a RelativeLayout with its box and is
                                // vertically centred in it; it shows the checked or unchecked icon
                                // for that answer.
                                indicators[answerIndex] = new ImageView(context);
                                indicators[answerIndex].setBackgroundResource(R.drawable.custom_check_box_drawable);
                                RelativeLayout.LayoutParams imageViewrParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                                imageViewrParams.addRule(RelativeLayout.CENTER_VERTICAL);
                                indicators[answerIndex].setLayoutParams(imageViewrParams);

                                if (checkBoxes[answerIndex] != null && currentQuizQuestionAnswer.getId().equals(null)) {
                                    System.out.println("selected Answer" + null);

                                }
                                // A box is pre-activated when its answer id equals any saved
                                // selection. The ids are compared as strings, so "7" matches only
                                // "7", not "07".
                                for (selectedIndex = 0; selectedIndex < quizQuestion.selectedAnswerList.size(); selectedIndex++) {
                                    String selectedAnswer = quizQuestion.selectedAnswerList.get(selectedIndex);
                                    if (currentQuizQuestionAnswer.getId().equals(selectedAnswer)) {
                                        checkBoxes[answerIndex].setActivated(true);
                                    }
                                }

                                ColorStateList color = null;
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                    color = new ColorStateList(new int[][]{
                                            new int[]{-android.R.attr.state_enabled},
                                            new int[]{android.R.attr.state_enabled}
                                    }, new int[]{
                                            Color.BLACK,
                                            context.getResources().getColor(R.color.transparent)
                                    });
                                }
                                // Each box keeps its own one-element toggle so the anonymous
                                // listener can flip it. It starts from the box's saved state.
                                final boolean[] flag = {checkBoxes[answerIndex].isActivated()};
                                // Scans the row's boxes for the one whose id equals the tapped
                                // view's and flips it. Off to on sets activated and the selected
                                // drawables, on to off the unselected ones. Example: a box without
                                // a saved selection starts with flag false, so the first tap
                                // activates it and the second clears it.
                                checkBoxes[answerIndex].setOnClickListener(new View.OnClickListener() {
                                    public void onClick(View view) {
                                        for (int i = 0; i < checkBoxes.length; i++) {
                                            if (i <= checkBoxes.length) {
                                                if (checkBoxes[i].getId() == view.getId()) {
                                                    if (!flag[0]) {
                                                        checkBoxes[i].setActivated(true);
                                                        checkBoxes[i].setBackgroundResource(R.drawable.custom_check_box_selected);
                                                        indicators[i].setBackgroundResource(R.drawable.custom_check_selected);
                                                    } else {
                                                        checkBoxes[i].setActivated(false);
                                                        checkBoxes[i].setBackgroundResource(R.drawable.custom_check_box_unselected);
                                                        indicators[i].setBackgroundResource(R.drawable.custom_check_box_drawable);
                                                    }
                                                    flag[0] = !flag[0];
                                                }
                                            }
                                        }

                                    }
                                });
                                // Correctness comes from the fraction string, which must be
                                // non-null here. Only exactly "1.0" counts as correct, so "1" or
                                // "1.00" draws as incorrect. These backgrounds are set after the
                                // listener, so they show until the first tap replaces them with
                                // plain selected or unselected ones.
                                if (currentQuizQuestionAnswer.getFraction().equals("1.0")) {
                                    checkBoxes[answerIndex].setBackgroundResource(R.drawable.custom_check_box_adaptive_correct);
                                    indicators[answerIndex].setBackgroundResource(R.drawable.custom_check_box_drawable);
                                    // A correct answer that was also selected gets the
                                    // selected_correct background and the selected indicator.
                                    if (checkBoxes[answerIndex].isActivated()) {
                                        checkBoxes[answerIndex].setBackgroundResource(R.drawable.custom_check_box_selected_correct);
                                        indicators[answerIndex].setBackgroundResource(R.drawable.custom_check_box_selected);
                                    }
                                } else {
                                    checkBoxes[answerIndex].setBackgroundResource(R.drawable.custom_check_box_adaptive_incorrect);
                                    indicators[answerIndex].setBackgroundResource(R.drawable.custom_check_box_drawable);
                                    // An incorrect answer that was selected gets
                                    // selected_incorrect, and its indicator stays unchecked.
                                    if (checkBoxes[answerIndex].isActivated()) {
                                        checkBoxes[answerIndex].setBackgroundResource(R.drawable.custom_check_box_selected_incorrect);
                                        indicators[answerIndex].setBackgroundResource(R.drawable.custom_check_box_drawable);
                                    }
                                }
                                // Box and indicator share a RelativeLayout inside a horizontal
                                // LinearLayout inside a grey card, one card per answer, appended
                                // to linearMain in answer order.
                                FrameLayout.LayoutParams linearLayoutParamsMain5 = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                                RelativeLayout relativeLayout = new RelativeLayout(context);
                                relativeLayout.setGravity(Gravity.CENTER_VERTICAL);
                                relativeLayout.addView(checkBoxes[answerIndex]);
                                relativeLayout.setPadding(35, 0, 35, 0);
                                relativeLayout.addView(indicators[answerIndex]);

                                linearLayoutMain.addView(relativeLayout);
                                cardView2.addView(linearLayoutMain);
                                linearMain.addView(cardView2);
                            }
                        } else {
                            // Plain interactive check boxes: saved selections start selected, and
                            // each box is added straight to its own grey card.
                            GradientDrawable gd = new GradientDrawable();
                            System.out.println("gd.setColor(Color.WHITE");
                            for (answerIndex = 0; answerIndex < quizQuestion.answerList.size(); answerIndex++) {
                                FrameLayout.LayoutParams cardViewparams2 = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                final CardView cardView2 = new CardView(context);
                                cardView2.setContentPadding(10, 20, 10, 10);
                                cardView2.setLayoutParams(cardViewparams2);
                                cardView2.setBackgroundResource(R.color.lightGreyBgColor);
                                final QuizQuestionAnswer currentQuizQuestionAnswer = quizQuestion.answerList.get(answerIndex);
                                // Each box again gets its answer id, parsed as an int, as its view
                                // id. The listener below matches taps on that id.
                                checkBoxes[answerIndex] = CustomCheckBox(context);
                                checkBoxes[answerIndex].setId(Integer.parseInt(currentQuizQuestionAnswer.getId()));
                                LinearLayout.LayoutParams linearLayoutParamsMain1 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                                linearLayoutParamsMain1.setMargins(40, 0, 40, 0);
                                checkBoxes[answerIndex].setLayoutParams(linearLayoutParamsMain1);

                                // Image answers go into a WebView with the server base URL; text
                                // answers go through Html.fromHtml, as in the review branch.
                                if (currentQuizQuestionAnswer.answer.contains("<img")) {
                                    WebView answerWebView = new WebView(context);
                                    answerWebView.loadDataWithBaseURL(protocol +
                                            Store.getInstance().amphiProperties.getDomain() + ":" + Store.getInstance().serverPort + Store.getInstance().contextPath, currentQuizQuestionAnswer.answer, "text/html", "UTF-8", null);
                                    LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                    answerWebView.setScrollbarFadingEnabled(false);
                                    answerWebView.setVerticalScrollBarEnabled(false);
                                    answerWebView.setLayoutParams(linearLayoutParams);
                                    checkBoxes[answerIndex].addView(answerWebView);

                                } else {
                                    final TextView answerTextView = new TextView(context);
                                    answerTextView.setGravity(Gravity.CENTER_VERTICAL);

                                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                        answerTextView.setText(Html.fromHtml(currentQuizQuestionAnswer.answer, Html.FROM_HTML_MODE_LEGACY));
                                    } else {
                                        answerTextView.setText(Html.fromHtml(currentQuizQuestionAnswer.answer));
                                    }
                                    answerTextView.setTextSize(16);
                                    answerTextView.setPadding(100, 35, 5, 35);
                                    answerTextView.setTextAppearance(context, R.style.boldText);
                                    LinearLayout.LayoutParams linearLayoutParams2 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                                    linearLayoutParams2.setMargins(5, 15, 5, 15);
                                    answerTextView.setPadding(100, 35, 5, 35);
                                    answerTextView.setTextAppearance(context, R.style.boldText);
                                    answerTextView.setLayoutParams(linearLayoutParams2);
                                    checkBoxes[answerIndex].addView(answerTextView);
                                }
                                indicators[answerIndex] = new ImageView(context);
                                indicators[answerIndex].setBackgroundResource(R.drawable.custom_check_box_drawable);
                                RelativeLayout.LayoutParams imageViewrParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                                imageViewrParams.addRule(RelativeLayout.CENTER_VERTICAL);
                                indicators[answerIndex].setLayoutParams(imageViewrParams);

                                checkBoxes[answerIndex].setId(Integer.parseInt(currentQuizQuestionAnswer.getId()));
                                if (checkBoxes[answerIndex] != null && currentQuizQuestionAnswer.getId().equals(null)) {
                                    System.out.println("selected answer" + null);
                                    checkBoxes[answerIndex].setActivated(true);
                                    checkBoxes[answerIndex].setBackgroundResource(R.drawable.custom_check_box_selected);
                                    indicators[answerIndex].setBackgroundResource(R.drawable.custom_check_selected);
                                }
                                // Restores saved selections by answer id. Only the box background
                                // changes here; the indicator keeps its unchecked icon until a tap
                                // swaps it.
                                for (selectedIndex = 0; selectedIndex < quizQuestion.selectedAnswerList.size(); selectedIndex++) {
                                    String selectedAnswer = quizQuestion.selectedAnswerList.get(selectedIndex);
                                    if (currentQuizQuestionAnswer.getId().equals(selectedAnswer)) {
                                        checkBoxes[answerIndex].setActivated(true);
                                        checkBoxes[answerIndex].setBackgroundResource(R.drawable.custom_check_box_selected);
                                    }
                                }
                                // Same per-box toggle as in the review branch. Saved selections
                                // were activated just above, so a saved box starts on and its
                                // first tap turns it off.
                                final boolean[] flag = {checkBoxes[answerIndex].isActivated()};
                                // Finds the tapped box by id among this row's boxes and flips its
                                // activated state, box background and indicator icon together.
                                checkBoxes[answerIndex].setOnClickListener(new View.OnClickListener() {
                                    public void onClick(View view) {
                                        for (int i = 0; i < checkBoxes.length; i++) {
                                            if (i <= checkBoxes.length) {
                                                if (checkBoxes[i].getId() == view.getId()) {
                                                    if (!flag[0]) {
                                                        checkBoxes[i].setActivated(true);
                                                        checkBoxes[i].setBackgroundResource(R.drawable.custom_check_box_selected);
                                                        indicators[i].setBackgroundResource(R.drawable.custom_check_selected);
                                                    } else {
                                                        checkBoxes[i].setActivated(false);
                                                        checkBoxes[i].setBackgroundResource(R.drawable.custom_check_box_unselected);
                                                        indicators[i].setBackgroundResource(R.drawable.custom_check_box_drawable);
                                                    }
                                                    flag[0] = !flag[0];
                                                }
                                            }
                                        }

                                    }
                                });
                                // Replaces the margin layout params set earlier with plain
                                // full-width ones before the box goes into its card.
                                checkBoxes[answerIndex].setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                                cardView2.addView(checkBoxes[answerIndex]);
                                linearMain.addView(cardView2);
                            }
                        }

                        System.out.println(quizQuestion.id + "----------QuizProcess--------" + checkBoxes.length);
                        // Records this question's id, its check-box layouts, the multiple-answer
                        // flag and the short name in the shared process list. The layouts carry
                        // the selection in their activated state.
                        QuizProcess quizProcess = new QuizProcess(quizQuestion.id, checkBoxes, quizQuestion.multipleCorrectAnswer, quizQuestion.shortName, null);
                        System.out.println("quiz process is not null ");
                        Store.getInstance().quizProcessesList.add(quizProcess);
                    } else {
                        // Single-answer questions: only the first saved selection counts, and
                        // selectedAnswer stays null when none is saved, so no answer id matches
                        // it.
                        String selectedAnswer = null;
                        if ((quizQuestion.selectedAnswerList.size() > 0) && Store.getInstance().adaptiveMode) {
                            // Chooses one of two primary color resources by comparing the server
                            // name from the properties with a fixed string; getServerName must be
                            // non-null.
                            int primarycolor = (Store.getInstance().amphiProperties.getServerName().equals("wiley"))? context.getResources().getColor(R.color.primaryColorWiley):context.getResources().getColor(R.color.primaryColorEbox);
                            LinearLayout linearLayout1 = new LinearLayout(context);
                            if (quizQuestion.selectedAnswerList.size() > 0) {
                                selectedAnswer = quizQuestion.selectedAnswerList.get(0);
                            }
                            ColorStateList color = null;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                // Integer.toHexString gives the ARGB value as unsigned hex. For
                                // example, the opaque color 0xFF3F51B5 becomes "#ff3f51b5", which
                                // parseColor reads back as #AARRGGBB.
                                color = new ColorStateList(new int[][]{
                                        new int[]{-android.R.attr.state_enabled},
                                        new int[]{android.R.attr.state_enabled}
                                }, new int[]{
                                        Color.BLACK,
                                        Color.parseColor("#" + Integer.toHexString(primarycolor))
                                });
                            }
                            System.out.println("gd.setColor(Color.WHITE");
                            linearLayout1.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                            for (answerIndex = 0; answerIndex < quizQuestion.answerList.size(); answerIndex++) {
                                final QuizQuestionAnswer currentQuizQuestionAnswer = quizQuestion.answerList.get(answerIndex);
                                final CardView cardView2 = new CardView(context);
                                cardView2.setCardElevation(0);
                                cardView2.setCardBackgroundColor(Color.WHITE);
                                FrameLayout.LayoutParams cardViewparams2 = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                cardView2.setContentPadding(0, 20, 10, 10);
                                cardView2.setLayoutParams(cardViewparams2);

                                ImageView imageView = new ImageView(context);
                                LinearLayout linearLayoutMain = new LinearLayout(context);
                                linearLayoutMain.setGravity(Gravity.CENTER);
                                linearLayoutMain.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                                linearLayoutMain.setPadding(0, 0, 0, 0);
                                imageView.setPadding(0, 0, 10, 0);

                                // Each answer gets a tappable layout from CustomRadioButton and
                                // its own RadioButton, which is added to that layout but kept
                                // invisible. The button still takes up space in the layout and
                                // keeps a checked state that the listener updates.
                                radioLayouts[answerIndex] = CustomRadioButton(context);
                                radioButtons[answerIndex] = new RadioButton(context);
                                // The answer id, parsed as an int, becomes the layout's view id.
                                // The single-selection listener depends on these ids to tell the
                                // tapped answer from the rest.
                                radioLayouts[answerIndex].setId(Integer.parseInt(currentQuizQuestionAnswer.getId()));
                                // Image answers load in a WebView against the server base URL;
                                // text answers are rendered from HTML into a bold 16 sp TextView.
                                if (currentQuizQuestionAnswer.answer.contains("<img")) {
                                    WebView webView1 = new WebView(context);
                                    webView1.loadDataWithBaseURL(protocol +
                                            Store.getInstance().amphiProperties.getDomain() + ":" + Store.getInstance().serverPort + Store.getInstance().contextPath, currentQuizQuestionAnswer.answer, "text/html", "UTF-8", null);
                                    LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                    webView1.setScrollbarFadingEnabled(false);
                                    webView1.setVerticalScrollBarEnabled(false);
                                    webView1.setLayoutParams(linearLayoutParams);
                                    radioLayouts[answerIndex].addView(webView1);

                                } else {
                                    final TextView textView = new TextView(context);
                                    textView.setGravity(Gravity.CENTER_VERTICAL);
                                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                        textView.setText(Html.fromHtml(currentQuizQuestionAnswer.answer, Html.FROM_HTML_MODE_LEGACY));
                                    } else {
                                        textView.setText(Html.fromHtml(currentQuizQuestionAnswer.answer));
                                    }

                                    textView.setTextSize(16);
                                    textView.setPadding(100, 35, 5, 35);
                                    textView.setTextAppearance(context, R.style.boldText);
                                    LinearLayout.LayoutParams linearLayoutParams2 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                                    linearLayoutParams2.setMargins(5, 15, 5, 15);
                                    textView.setGravity(Gravity.CENTER_VERTICAL);

                                    textView.setLayoutParams(linearLayoutParams2);
                                    radioLayouts[answerIndex].addView(textView);

                                }
                                indicators[answerIndex] = new ImageView(context);
                                indicators[answerIndex].setBackgroundResource(R.drawable.custom_radio_button_drawable);
                                // Marks the saved answer selected as soon as its indicator exists;
                                // the block below and the fraction block repeat this styling.
                                if (radioLayouts[answerIndex] != null && currentQuizQuestionAnswer.getId().equals(selectedAnswer)) {
                                    System.out.println("$$$$$$$$%%%%%%%%%%%%%^^^^^^^^^^^^^&&&&&&&&" + selectedAnswer);
                                    radioLayouts[answerIndex].setBackgroundResource(R.drawable.custom_radio_button_selected);
                                    indicators[answerIndex].setBackgroundResource(R.drawable.custom_radio_selected);
                                }
                                radioLayouts[answerIndex].setPadding(2, 2, 2, 2);

                                RelativeLayout.LayoutParams imageViewrParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                                imageViewrParams.addRule(RelativeLayout.CENTER_VERTICAL);
                                radioLayouts[answerIndex].addView(radioButtons[answerIndex]);
                                radioButtons[answerIndex].setVisibility(View.INVISIBLE);
                                indicators[answerIndex].setLayoutParams(imageViewrParams);
                                // The saved answer starts checked and activated, and every other
                                // answer gets the unselected background and icon.
                                if (radioLayouts[answerIndex] != null && currentQuizQuestionAnswer.getId().equals(selectedAnswer)) {
                                    radioLayouts[answerIndex].setBackgroundResource(R.drawable.custom_radio_button_selected);
                                    indicators[answerIndex].setBackgroundResource(R.drawable.custom_radio_selected);
                                    radioButtons[answerIndex].setChecked(true);
                                    radioLayouts[answerIndex].setActivated(true);
                                } else {
                                    radioLayouts[answerIndex].setBackgroundResource(R.drawable.custom_radio_button_unselected);
                                    indicators[answerIndex].setBackgroundResource(R.drawable.custom_radio_button_drawable);
                                }
                                LinearLayout.LayoutParams linearLayoutParamsMain1 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                                linearLayoutParamsMain1.setMargins(35, 0, 35, 0);
                                radioLayouts[answerIndex].setLayoutParams(linearLayoutParamsMain1);
                                // Makes the tapped layout the only selection. The layout whose id
                                // equals the tapped view's is checked, activated and drawn
                                // selected, and every other layout in the row is unchecked,
                                // deactivated and drawn unselected. Example with ids 11, 12 and
                                // 13: tapping 12 selects 12 and clears 11 and 13, replacing any
                                // review backgrounds.
                                radioLayouts[answerIndex].setOnClickListener(new View.OnClickListener() {
                                    public void onClick(View view) {
                                        for (int i = 0; i < radioLayouts.length; i++) {

                                            if (i <= radioLayouts.length) {
                                                if (radioLayouts[i].getId() == view.getId()) {
                                                    radioButtons[i].setChecked(true);
                                                    radioLayouts[i].setActivated(true);
                                                    radioLayouts[i].setBackgroundResource(R.drawable.custom_radio_button_selected);
                                                    indicators[i].setBackgroundResource(R.drawable.custom_radio_selected);
                                                } else {
                                                    radioButtons[i].setChecked(false);
                                                    radioLayouts[i].setActivated(false);
                                                    radioLayouts[i].setBackgroundResource(R.drawable.custom_radio_button_unselected);
                                                    indicators[i].setBackgroundResource(R.drawable.custom_radio_button_drawable);
                                                }
                                            }
                                        }

                                    }
                                });

                                // This fraction block runs last, so its backgrounds are the ones
                                // shown until the first tap. Only exactly "1.0" marks the correct
                                // answer, and getFraction must be non-null. The saved answer gets
                                // selected_correct or selected_incorrect with the selected
                                // indicator; the others get the plain correct or incorrect
                                // background.
                                if (currentQuizQuestionAnswer.getFraction().equals("1.0")) {
                                    indicators[answerIndex].setBackgroundResource(R.drawable.custom_radio_button_drawable);
                                    radioLayouts[answerIndex].setBackgroundResource(R.drawable.custom_radio_button_adaptive_correct);
                                    if (currentQuizQuestionAnswer.getId().equals(selectedAnswer)) {
                                        radioLayouts[answerIndex].setBackgroundResource(R.drawable.custom_radio_button_selected_correct);
                                        indicators[answerIndex].setBackgroundResource(R.drawable.custom_radio_selected);
                                    }

                                } else {
                                    indicators[answerIndex].setBackgroundResource(R.drawable.custom_radio_button_drawable);
                                    radioLayouts[answerIndex].setBackgroundResource(R.drawable.custom_radio_button_adaptive_incorrect);
                                    if (currentQuizQuestionAnswer.getId().equals(selectedAnswer)) {
                                        radioLayouts[answerIndex].setBackgroundResource(R.drawable.custom_radio_button_selected_incorrect);
                                        indicators[answerIndex].setBackgroundResource(R.drawable.custom_radio_selected);
                                    }
                                }

                                // Layout and indicator share a RelativeLayout with 35 px side
                                // padding, inside a centred LinearLayout inside a white card
                                // without elevation.
                                RelativeLayout relativeLayout1 = new RelativeLayout(context);
                                relativeLayout1.setGravity(Gravity.CENTER_VERTICAL);
                                relativeLayout1.addView(radioLayouts[answerIndex]);
                                relativeLayout1.setPadding(35, 0, 35, 0);
                                relativeLayout1.addView(indicators[answerIndex]);
                                linearLayoutMain.addView(relativeLayout1);
                                cardView2.setPreventCornerOverlap(false);
                                cardView2.addView(linearLayoutMain);
                                linearMain.addView(cardView2);
                            }
                        } else {
                            // Plain interactive radio answers; the first saved selection, if there
                            // is one, starts checked and selected.
                            String selectedAnswer1 = null;
                            // Same primary-color choice as in the review branch, keyed on the
                            // server name.
                            int primarycolor = (Store.getInstance().amphiProperties.getServerName().equals("wiley"))? context.getResources().getColor(R.color.primaryColorWiley):context.getResources().getColor(R.color.primaryColorEbox);
                            if (quizQuestion.selectedAnswerList.size() > 0) {
                                selectedAnswer1 = quizQuestion.selectedAnswerList.get(0);
                            }

                            LinearLayout linearLayout = new LinearLayout(context);
                            linearLayout.setBackgroundResource(R.color.white);
                            ColorStateList color1 = null;
                            if (quizQuestion.selectedAnswerList.size() > 0) {
                                selectedAnswer1 = quizQuestion.selectedAnswerList.get(0);
                            }
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                color1 = new ColorStateList(new int[][]{
                                        new int[]{-android.R.attr.state_enabled}, //disabled
                                        new int[]{android.R.attr.state_enabled} //enabled
                                }, new int[]{
                                        Color.BLACK, //disabled
                                        Color.parseColor("#" + Integer.toHexString(primarycolor)) //enabled
                                });
                            }
                            linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                            GradientDrawable gd = new GradientDrawable();
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                gd.setColor(color1);
                            }
                            gd.setCornerRadius(5);
                            // One white card per answer, appended to linearMain in answer order;
                            // the hidden RadioButton is added to its layout before the answer
                            // content.
                            for (answerIndex = 0; answerIndex < quizQuestion.answerList.size(); answerIndex++) {
                                final QuizQuestionAnswer currentQuizQuestionAnswer = quizQuestion.answerList.get(answerIndex);
                                CardView cardView2 = new CardView(context);
                                cardView2.setPreventCornerOverlap(false);
                                cardView2.setCardElevation(0);
                                cardView2.setCardBackgroundColor(Color.WHITE);
                                FrameLayout.LayoutParams cardViewparams2 = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                cardView2.setContentPadding(0, 20, 10, 10);
                                cardView2.setLayoutParams(cardViewparams2);
                                ImageView imageView = new ImageView(context);
                                LinearLayout linearLayoutMain = new LinearLayout(context);
                                linearLayoutMain.setGravity(Gravity.CENTER);
                                linearLayoutMain.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                                linearLayoutMain.setPadding(0, 0, 0, 0);
                                imageView.setPadding(0, 0, 10, 0);

                                RelativeLayout.LayoutParams imageViewrParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                                imageViewrParams.addRule(RelativeLayout.CENTER_VERTICAL);
                                radioLayouts[answerIndex] = CustomRadioButton(context);
                                radioButtons[answerIndex] = new RadioButton(context);
                                radioLayouts[answerIndex].addView(radioButtons[answerIndex]);
                                radioLayouts[answerIndex].setId(Integer.parseInt(currentQuizQuestionAnswer.getId()));
                                radioButtons[answerIndex].setVisibility(View.INVISIBLE);
                                if (currentQuizQuestionAnswer.answer.contains("<img")) {
                                    WebView answerWebView = new WebView(context);
                                    answerWebView.loadDataWithBaseURL(protocol +
                                            Store.getInstance().amphiProperties.getDomain() + ":" + Store.getInstance().serverPort + Store.getInstance().contextPath, currentQuizQuestionAnswer.answer, "text/html", "UTF-8", null);
                                    LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                                    answerWebView.setScrollbarFadingEnabled(false);
                                    answerWebView.setVerticalScrollBarEnabled(false);
                                    answerWebView.setLayoutParams(linearLayoutParams);
                                    radioLayouts[answerIndex].addView(answerWebView);

                                } else {

                                    final TextView answerTextView = new TextView(context);
                                    answerTextView.setGravity(Gravity.CENTER_VERTICAL);
                                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                        answerTextView.setText(Html.fromHtml(currentQuizQuestionAnswer.answer, Html.FROM_HTML_MODE_LEGACY));
                                    } else {
                                        answerTextView.setText(Html.fromHtml(currentQuizQuestionAnswer.answer));
                                    }
                                    answerTextView.setTextSize(16);
                                    answerTextView.setPadding(100, 35, 5, 35);
                                    answerTextView.setTextAppearance(context, R.style.boldText);
                                    LinearLayout.LayoutParams linearLayoutParams2 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                                    linearLayoutParams2.setMargins(5, 15, 5, 15);

                                    answerTextView.setLayoutParams(linearLayoutParams2);
                                    radioLayouts[answerIndex].addView(answerTextView);
                                }
                                // The indicator starts unchecked and switches to the selected icon
                                // only when this answer matches the saved selection.
                                indicators[answerIndex] = new ImageView(context);
                                indicators[answerIndex].setBackgroundResource(R.drawable.custom_radio_button_drawable);
                                if (radioLayouts[answerIndex] != null && currentQuizQuestionAnswer.getId().equals(selectedAnswer1)) {
                                    radioLayouts[answerIndex].setBackgroundResource(R.drawable.custom_radio_button_selected);
                                    indicators[answerIndex].setBackgroundResource(R.drawable.custom_radio_selected);
                                }
                                radioLayouts[answerIndex].setPadding(2, 2, 2, 2);
                                indicators[answerIndex].setLayoutParams(imageViewrParams);

                                // The saved answer starts activated and checked; all others get
                                // the unselected background and icon.
                                if (radioLayouts[answerIndex] != null && currentQuizQuestionAnswer.getId().equals(selectedAnswer1)) {
                                    radioLayouts[answerIndex].setBackgroundResource(R.drawable.custom_radio_button_selected);
                                    radioLayouts[answerIndex].setActivated(true);
                                    indicators[answerIndex].setBackgroundResource(R.drawable.custom_radio_selected);
                                    radioButtons[answerIndex].setChecked(true);
                                } else {
                                    radioLayouts[answerIndex].setBackgroundResource(R.drawable.custom_radio_button_unselected);
                                    indicators[answerIndex].setBackgroundResource(R.drawable.custom_radio_button_drawable);
                                }
                                LinearLayout.LayoutParams linearLayoutParamsMain1 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                                linearLayoutParamsMain1.setMargins(35, 0, 35, 0);
                                radioLayouts[answerIndex].setLayoutParams(linearLayoutParamsMain1);
                                // Sets the same id as above again before the listener is attached;
                                // the listener relies on it to find the tapped layout.
                                radioLayouts[answerIndex].setId(Integer.parseInt(currentQuizQuestionAnswer.getId()));
                                // The tapped layout is activated and drawn selected. Every other
                                // layout in the row is deactivated, its RadioButton unchecked and
                                // its background reset, while the tapped layout's RadioButton
                                // keeps whatever checked state it had.
                                radioLayouts[answerIndex].setOnClickListener(new View.OnClickListener() {
                                    public void onClick(View view) {
                                        for (int i = 0; i < radioLayouts.length; i++) {
                                            if (i <= radioLayouts.length) {
                                                if (radioLayouts[i].getId() == view.getId()) {
                                                    radioLayouts[i].setActivated(true);
                                                    radioLayouts[i].setBackgroundResource(R.drawable.custom_radio_button_selected);
                                                    indicators[i].setBackgroundResource(R.drawable.custom_radio_selected);
                                                } else {
                                                    radioLayouts[i].setActivated(false);
                                                    radioButtons[i].setChecked(false);
                                                    radioLayouts[i].setBackgroundResource(R.drawable.custom_radio_button_unselected);
                                                    indicators[i].setBackgroundResource(R.drawable.custom_radio_button_drawable);
                                                }
                                            }
                                        }

                                    }
                                });
                                // Draws the saved answer as selected one final time after the
                                // listener is attached.
                                if (currentQuizQuestionAnswer.getId().equals(selectedAnswer1)) {
                                    radioLayouts[answerIndex].setBackgroundResource(R.drawable.custom_radio_button_selected);
                                    indicators[answerIndex].setBackgroundResource(R.drawable.custom_radio_selected);
                                }
                                RelativeLayout relativeMain = new RelativeLayout(context);
                                RelativeLayout.LayoutParams relativeLayoutParamsMain = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

                                relativeMain.setGravity(Gravity.CENTER_VERTICAL);
                                relativeMain.addView(radioLayouts[answerIndex]);
                                relativeMain.setPadding(35, 0, 35, 0);
                                relativeMain.addView(indicators[answerIndex]);
                                linearLayoutMain.addView(relativeMain);
                                cardView2.addView(linearLayoutMain);
                                linearMain.addView(cardView2);
                            }
                        }

                        System.out.println(quizQuestion.id + "----------QuizProcess--------" + checkBoxes.length);
                        // Records the radio layouts with the question id, the multiple-answer flag
                        // and the short name. This four-argument form is the one used for
                        // single-answer questions.
                        QuizProcess quizProcess = new QuizProcess(quizQuestion.id, radioLayouts, quizQuestion.multipleCorrectAnswer, quizQuestion.shortName);
                        System.out.println("quiz process is not null");
                        Store.getInstance().quizProcessesList.add(quizProcess);

                    }
                }

                // Short-answer widgets follow the quiz's first question type, so they apply to
                // every row of an SA quiz. One editor is built per entry in
                // quizQuestionAnswerList, which must be non-null here; a null list throws in the
                // loop and lands in the catch block.
                if (quiz.getQuestionTypeList().get(0).equals("SA")) {
                    System.out.println("Store.getInstance().adaptiveMode" + Store.getInstance().adaptiveMode);
                    // In adaptive mode each editor is followed by its own feedback line.
                    if (Store.getInstance().adaptiveMode) {
                        for (answerIndex = 0; answerIndex < quizQuestion.quizQuestionAnswerList.size(); answerIndex++) {
                            final LinearLayout linearLayout = new LinearLayout(context);
                            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                            final LinearLayout linearlayout111 = new LinearLayout(context);
                            linearlayout111.setOrientation(LinearLayout.HORIZONTAL);

                            final ImageView img1 = new ImageView(context);
                            linearlayout111.setPadding(0, 45, 0, 0);
                            linearlayout111.setHorizontalGravity(Gravity.CENTER);
                            linearlayout111.setVerticalGravity(Gravity.CENTER);

                            final TextView txfb1 = new TextView(context);
                            txfb1.setTextSize(16);
                            txfb1.setTypeface(txfb1.getTypeface(), Typeface.BOLD);
                            // The short-answer id, cast to int, becomes the editor's view id, and
                            // the editor starts with the saved answer text.
                            final ShortAnswer currentQuizQuestionAnswer = quizQuestion.quizQuestionAnswerList.get(answerIndex);
                            editText[answerIndex] = new EditText(context);
                            editText[answerIndex].setId((int) currentQuizQuestionAnswer.getId());
                            editText[answerIndex].setText(currentQuizQuestionAnswer.getAnswer());

                            if (quiz.getQuestionTypeList().get(0).equals("LA")) {
                                editText[answerIndex].setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                            }
                            // Feedback: exactly "1.0" shows the correct icon and "  Correct", and
                            // any other fraction shows the wrong icon and "  Wrong". A null
                            // fraction leaves the feedback line empty, but it is still added below
                            // the editor.
                            if (currentQuizQuestionAnswer.getFraction() != null) {
                                if (currentQuizQuestionAnswer.getFraction().equals("1.0")) {
                                    System.out.println("adding tick");
                                    img1.setImageResource(R.drawable.ic_correct);
                                    txfb1.setText("  Correct");
                                    linearlayout111.addView(img1, 0);
                                    linearlayout111.addView(txfb1);

                                } else {
                                    img1.setImageResource(R.drawable.ic_wrong);
                                    System.out.println("adding cross");
                                    txfb1.setText("  Wrong");
                                    linearlayout111.addView(img1, 0);
                                    linearlayout111.addView(txfb1);
                                }
                            } else System.out.println("fraction is null");

                            editText[answerIndex].setTextSize(16);

                            // The width is set from the screen width held in UIStore, which must
                            // be filled before rows are built.
                            editText[answerIndex].setWidth(UIStore.getInstance().screenW);
                            editText[answerIndex].setBackgroundResource(R.drawable.abc_edit_text_material);
                            editText[answerIndex].setTextAppearance(context, R.style.boldText);
                            LinearLayout.LayoutParams editTextParms1 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                            editText[answerIndex].setTextColor(context.getResources().getColor(R.color.primaryTextColor));
                            editText[answerIndex].setLayoutParams(editTextParms1);
                            // Tints the editor's background drawable with the active color; the
                            // background resource set above makes getBackground non-null.
                            editText[answerIndex].getBackground().setColorFilter(context.getResources().getColor(R.color.activeColor), PorterDuff.Mode.SRC_ATOP);
                            // Each editor goes in its own horizontal container followed by its
                            // feedback line, so editors and feedback alternate in linearMain.
                            linearLayout.addView(editText[answerIndex], 0);
                            linearMain.addView(linearLayout);
                            linearMain.addView(linearlayout111);
                        }
                    } else {
                        // Plain editors, one per short answer, prefilled only when a saved answer
                        // exists and added straight to linearMain.
                        for (answerIndex = 0; answerIndex < quizQuestion.quizQuestionAnswerList.size(); answerIndex++) {
                            final ShortAnswer currentQuizQuestionAnswer = quizQuestion.quizQuestionAnswerList.get(answerIndex);

                            editText[answerIndex] = new EditText(context);
                            editText[answerIndex].setId((int) currentQuizQuestionAnswer.getId());
                            if (currentQuizQuestionAnswer.getAnswer() != null)
                                editText[answerIndex].setText(currentQuizQuestionAnswer.getAnswer());

                            editText[answerIndex].setWidth(UIStore.getInstance().screenW);
                            editText[answerIndex].setTextSize(16);
                            linearMain.addView(editText[answerIndex]);
                        }
                    }
                    System.out.println(quizQuestion.id + "----------QuizProcess--------" + checkBoxes.length);
                    // One SA process per row, keyed by question id and holding all of that row's
                    // editors, whose ids are the short-answer ids.
                    QuizProcess quizProcess = new QuizProcess(quizQuestion.id, editText);
                    System.out.println("quiz process is not null");
                    Store.getInstance().quizProcessesList.add(quizProcess);
                }
                if (quiz.getQuestionTypeList().get(0).equals("LA")) {
                    System.out.println("quiz.getQuestionList().size()" + quiz.getQuestionList().size());
                    System.out.println("editText.length()" + editText.length);
                    // Each row adds one editor, for its own question. The editor id is the
                    // question id parsed as an int.
                    for (answerIndex = 0; answerIndex < editText.length; answerIndex++) {
                        // The question itself is the source here, so the editor's id is the
                        // question id and its text is the saved descriptive answer.
                        QuizQuestion currentQuizQuestionAnswer = quizQuestion;
                        editText[answerIndex] = new EditText(context);
                        editText[answerIndex].setId(Integer.parseInt(currentQuizQuestionAnswer.id));
                        editText[answerIndex].setText(currentQuizQuestionAnswer.getDescriptiveAnswer());
                        // Multi-line text input, top-aligned, growing from 1 to 25 lines and
                        // wrapping instead of scrolling sideways.
                        editText[answerIndex].setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                        editText[answerIndex].setGravity(Gravity.TOP);
                        editText[answerIndex].setMinLines(1);
                        editText[answerIndex].setMaxLines(25);
                        editText[answerIndex].setPadding(0, 0, 5, 0);
                        editText[answerIndex].setBackgroundResource(R.drawable.abc_edit_text_material);
                        editText[answerIndex].setHorizontallyScrolling(false);
                        editText[answerIndex].setVerticalScrollBarEnabled(true);
                        editText[answerIndex].setWidth(UIStore.getInstance().screenW);
                        editText[answerIndex].setTextSize(16);
                        editText[answerIndex].setTextAppearance(context, R.style.boldText);
                        editText[answerIndex].setTextColor(context.getResources().getColor(R.color.primaryTextColor));

                        // Tints the editor background with the active color, like the SA review
                        // editors; the background was set from a resource just above, so it is
                        // non-null.
                        editText[answerIndex].getBackground().setColorFilter(context.getResources().getColor(R.color.activeColor), PorterDuff.Mode.SRC_ATOP);
                        linearMain.addView(editText[answerIndex]);
                    }
                    // One LA process per row, holding that row's single editor.
                    QuizProcess quizProcess = new QuizProcess(quizQuestion.id, editText);
                    System.out.println("quiz process is not null");
                    Store.getInstance().quizProcessesList.add(quizProcess);
                }
                // Match questions use the quiz's own adaptiveMode, not the Store's, to decide on
                // review feedback.
                if (quiz.getQuestionTypeList().get(0).equals("M")) {
                    if (quiz.adaptiveMode) {
                        System.out.println("---------->Match Adaptive---------->");
                        final LinearLayout linearLayout2 = new LinearLayout(context);
                        // Horizontal container with weight sum 2. Its id is the question id parsed
                        // as an int, and both fragments are added into it by that id.
                        linearLayout2.setWeightSum((float) 2.0);
                        linearLayout2.setOrientation(LinearLayout.HORIZONTAL);
                        linearLayout2.setId(Integer.valueOf(quizQuestion.id));
                        linearLayout2.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                        ArrayList<String> questions = new ArrayList<>();
                        ArrayList<String> answers = new ArrayList<>();

                        // Feedback line with icon and text; it starts GONE and is only shown when
                        // a saved answer list exists.
                        final LinearLayout linearLayout112 = new LinearLayout(context);
                        linearLayout112.setOrientation(LinearLayout.HORIZONTAL);
                        linearLayout112.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                        final TextView textView = new TextView(context);
                        final ImageView img = new ImageView(context);
                        textView.setTextSize(16);
                        textView.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
                        linearLayout112.addView(img);
                        linearLayout112.addView(textView);
                        linearLayout112.setVerticalGravity(Gravity.START);
                        linearLayout112.setGravity(Gravity.CENTER);
                        linearLayout112.setVisibility(View.GONE);

                        System.out.println("Store.getInstance().questionList.get(i).id---->" + String.valueOf(Store.getInstance().questionList.get(answerIndex)));
                        linearLayout112.setPadding(0, 20, 0, 5);
                        System.out.println("Store.getInstance().questionList.get(i).id---->" + quizQuestion.matchQuestionList.get(answerIndex).id);
                        // Question texts keep list order. Answer texts come from the saved
                        // matchAnswerList when there is one, in saved order, and otherwise from
                        // the questions' own answers.
                        for (int n = 0; n < quizQuestion.matchQuestionList.size(); n++) {

                            questions.add(quizQuestion.matchQuestionList.get(n).getQuestion());
                            if (quizQuestion.matchAnswerList == null) {
                                answers.add(quizQuestion.matchQuestionList.get(n).getAnswer());
                            } else {
                                answers.add(quizQuestion.matchAnswerList.get(n).getAnswer());
                            }
                        }

                        // Pairs are compared by index: position n is right only when the saved
                        // entry and the question entry have ids equal under == and equal answer
                        // texts. Example: questions [(1,a),(2,b)] with saved [(1,a),(2,c)] fail at
                        // n=1 and show Wrong. The saved list must be at least as long as the
                        // question list.
                        Boolean allCorrect = true;
                        for (int n = 0; n < quizQuestion.matchQuestionList.size(); n++) {
                            if (quizQuestion.matchAnswerList != null) {
                                if (quizQuestion.matchAnswerList.get(n).id == quizQuestion.matchQuestionList.get(n).id) {
                                    if (!quizQuestion.matchAnswerList.get(n).answer.equals(quizQuestion.matchQuestionList.get(n).answer)) {
                                        allCorrect = false;
                                    }
                                } else {
                                    allCorrect = false;
                                }
                            }
                        }
                        // With a saved list, the line shows the correct icon and "  Correct" when
                        // every pair matched, otherwise the wrong icon and "  Wrong".
                        if (quizQuestion.matchAnswerList != null) {
                            if (allCorrect) {
                                linearLayout112.setVisibility(View.VISIBLE);
                                img.setBackgroundResource(R.drawable.ic_correct);
                                img.setVisibility(View.VISIBLE);
                                textView.setVisibility(View.VISIBLE);
                                textView.setText("  Correct");
                            } else {

                                linearLayout112.setVisibility(View.VISIBLE);
                                img.setBackgroundResource(R.drawable.ic_wrong);
                                img.setVisibility(View.VISIBLE);
                                textView.setVisibility(View.VISIBLE);
                                textView.setText("  Wrong");
                            }
                        }
                        // Shuffles only when nothing is saved, so a fresh match shows answers in
                        // random order while a saved match keeps its order.
                        if (quizQuestion.matchAnswerList == null) {
                            Collections.shuffle(answers);
                        }
                        FragmentManager fm = ((Activity) context).getFragmentManager();
                        // flag here is the Boolean field, because the local boolean[] flags from
                        // the check-box loops are out of scope at this point.
                        if (flag) {
                            FragmentTransaction ft = fm.beginTransaction();
                            // commit only schedules the transaction, so it runs after this build
                            // finishes; the container is added to linearMain later in this same
                            // call.
                            ft.add(linearLayout2.getId(), MatchQuestionsFragment.newInstance(questions, answers));
                            ft.add(linearLayout2.getId(), MatchAnswersFragment.newInstance(answers, Integer.valueOf(quizQuestion.id)));
                            int id = ft.commit();
                            // Without addToBackStack, commit returns a negative number, so this
                            // branch runs. The process list is cleared down to the single match
                            // process, dropping anything recorded by rows built earlier.
                            if (id < 0) {
                                QuizProcess quizProcess = new QuizProcess(quizQuestion.id, quizQuestion.matchQuestionList);
                                Store.getInstance().quizProcessesList.clear();
                                System.out.println("quiz process is not null");
                                Store.getInstance().quizProcessesList.add(quizProcess);
                            }
                            if (flag) {
                                // The feedback line goes above the fragment container; both are
                                // added only on the first match row, after which flag stays false.
                                linearMain.addView(linearLayout112);
                                linearMain.addView(linearLayout2);
                                flag = false;
                            }
                        }

                    } else {
                        // Same data preparation and fragment setup without feedback; this
                        // container fills the parent's height instead of wrapping it.
                        LinearLayout linearLayout2 = new LinearLayout(context);
                        linearLayout2.setWeightSum((float) 2.0);
                        linearLayout2.setOrientation(LinearLayout.HORIZONTAL);
                        linearLayout2.setId(Integer.valueOf(quizQuestion.id));
                        linearLayout2.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                        ArrayList<String> questions = new ArrayList<>();
                        ArrayList<String> answers = new ArrayList<>();

                        for (int n = 0; n < quizQuestion.matchQuestionList.size(); n++) {

                            questions.add(quizQuestion.matchQuestionList.get(n).getQuestion());
                            if (quizQuestion.matchAnswerList == null) {
                                answers.add(quizQuestion.matchQuestionList.get(n).getAnswer());
                            } else {
                                answers.add(quizQuestion.matchAnswerList.get(n).getAnswer());
                            }
                        }
                        // Answers are shuffled only when no saved list exists, as in the adaptive
                        // branch.
                        if (quizQuestion.matchAnswerList == null) {
                            Collections.shuffle(answers);
                        }
                        FragmentManager fm = ((Activity) context).getFragmentManager();
                        if (flag) {
                            FragmentTransaction ft = fm.beginTransaction();
                            ft.add(linearLayout2.getId(), MatchQuestionsFragment.newInstance(questions, answers));
                            ft.add(linearLayout2.getId(), MatchAnswersFragment.newInstance(answers, Integer.valueOf(quizQuestion.id)));
                            int id = ft.commit();
                            // The negative commit result replaces the whole process list with this
                            // match process, as above.
                            if (id < 0) {
                                QuizProcess quizProcess = new QuizProcess(quizQuestion.id, quizQuestion.matchQuestionList);
                                Store.getInstance().quizProcessesList.clear();
                                System.out.println("quiz process is not null");
                                Store.getInstance().quizProcessesList.add(quizProcess);
                            }
                            if (flag) {
                                linearMain.addView(linearLayout2);
                                flag = false;
                            }
                        }
                    }
                }

            }
            // Runs for cached and new rows alike, so the row itself never takes focus from the
            // editors and tappable layouts inside it.
            row.setFocusable(false);
        }
        catch (Exception ex) {
            // Any exception while building opens the TechDef activity and logs the error. The row
            // is returned as far as it got, and because it was cached first, later calls return
            // that same row.
            Intent i = new Intent(context.getApplicationContext(), TechDef.class);
            context.startActivity(i);
            System.out
                    .println("Technical Difficulties in " + getClass() + "DUE TO " + ex);
            ex.printStackTrace();
        }
        // Returns the cached row for known positions; it is null only if inflating the row failed.
        return row;

    }

    private int getScale() {
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        return display.getWidth();
    }

    /**
     * Creates an empty full-width LinearLayout with the unselected radio background. Callers add
     * the answer content and hidden RadioButton, set the id and listener, and swap backgrounds to
     * show state. The context parameter hides the field of the same name.
     */
    public LinearLayout CustomRadioButton(Context context) {
        LinearLayout custumRadio = new LinearLayout(context);
        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.MATCH_PARENT, android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
        custumRadio.setBackgroundResource(R.drawable.custom_radio_button_unselected);
        custumRadio.setLayoutParams(linearLayoutParams);
        return custumRadio;
    }

    /**
     * Creates an empty full-width LinearLayout with the unselected check-box background. Callers
     * fill it with the answer content, give it the answer id and toggle its activated state and
     * background on taps.
     */
    public LinearLayout CustomCheckBox(Context context) {
        LinearLayout customCheckBox = new LinearLayout(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.MATCH_PARENT, android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
        customCheckBox.setBackgroundResource(R.drawable.custom_check_box_unselected);
        customCheckBox.setLayoutParams(layoutParams);
        return customCheckBox;
    }

}
