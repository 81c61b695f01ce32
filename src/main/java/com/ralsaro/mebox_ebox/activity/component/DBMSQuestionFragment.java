/*
 * Shows a set of SQL query sub-problems as swipeable pages and lets the user edit, save, execute,
 * validate, submit and check the status of the query on the page being shown. DBMSSliderAdapter
 * builds each page and mirrors each editor's text into programArray, and addDotsIndicator keeps
 * sliderPosition on the shown page. Every action reads programArray through that position and
 * hands it to one of the Async subclasses, which posts it to a server endpoint. While a request
 * runs, the progress card is shown and the window ignores touches; the response then appears in a
 * WebView dialog or a toast. A Handler chain started from onCreateView and onResume re-saves the
 * current query every codeAutoSaveInterval minutes until onStop sets stopThread.
 */
package com.ralsaro.mebox_ebox.activity.component;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ralsaro.mebox_ebox.R;
import com.ralsaro.mebox_ebox.activity.service.Async;
import com.ralsaro.mebox_ebox.activity.service.CustomProgressBar;
import com.ralsaro.mebox_ebox.dataobject.DbmsQuerySubProblem;
import com.ralsaro.mebox_ebox.dataobject.Store;
import com.ralsaro.mebox_ebox.dataobject.UIStore;
import com.ralsaro.mebox_ebox.util.HTTPUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A simple {@link Fragment} subclass.
 */
public class DBMSQuestionFragment extends Fragment {
    Animation slideRight;
    /**
     * Set once per onCreateView and used only as the start of the base URL for each page's
     * description WebView.
     */
    String protocol;
    FrameLayout frameLayout;
    ViewPager viewPager;
    DBMSSliderAdapter sliderAdapter;
    int primaryColor;
    /**
     * linearLayout is the vertical column of action cards that the round toggle card shows and
     * hides; linearLayout1 stacks the page counter above the ViewPager.
     */
    LinearLayout linearLayout, linearLayout1;
    RelativeLayout relativeLayout;
    /**
     * Rebuilt from scratch by each addDotsIndicator call, so it only ever holds the four counter
     * views for the current page.
     */
    LinearLayout dotLinearLayout;
    TextView[] dotsTextView;
    /**
     * Index of the page on screen. Every request class and getProgramContent read this field, so
     * it decides which sub-problem id and which editor text a request carries.
     */
    Integer sliderPosition = 0;
    CardView cardView;
    CardView executeCardView, submitCardView, stausCardView, validateCardView, progressCardView;
    String test = "";
    /**
     * Filled by ExecutedQuery.postExecute with the parsed list of executed queries.
     */
    HashMap<Integer, ArrayList<String>> map = new HashMap<>();
    /**
     * Sized from Store's sub-problem list when the fragment is constructed, so Store must already
     * hold the response by then. instantiateItem puts each page's root view at its index, and
     * SaveAndExecuteQuery reads it to reload the executed-queries list after an execute.
     */
    View viewArray[] = new View[Store.getInstance().secretCodeResponse.getDbmsComponent().getDbmsProblem().getDbmsQuerySubProblemList().size()];
    Integer codeAutoSaveInterval = 2;
    /**
     * Built without an explicit Looper, so it posts to the Looper of the thread that constructs
     * the fragment. autoSave clears and reuses it, so one pending save at most is queued at a
     * time.
     */
    Handler handler = new Handler();
    /**
     * True after a manual save or execute and false after an auto-save starts.
     * SaveAndExecuteQuery.postExecute reads the value at the time the response arrives to decide
     * whether a save result is shown as a toast.
     */
    boolean flag = false;
    /**
     * Set by onStop and cleared by onResume. The autoSave runnable checks it each time it fires,
     * before saving.
     */
    boolean stopThread = false;
    /**
     * Provides both the overlay layout added last to the frame and the card whose visibility the
     * requests toggle as a busy indicator.
     */
    CustomProgressBar customProgressBar;
    /**
     * One entry per sub-problem, holding the latest editor text of that page. It is written by
     * each page's TextWatcher and by instantiateItem, and read by getProgramContent. An entry
     * stays null until its page has been instantiated once.
     */
    public String[] programArray = new String[Store.getInstance().secretCodeResponse.getDbmsComponent().getDbmsProblem().getDbmsQuerySubProblemList().size()];

    /**
     * Overwritten by every instantiateItem call, so it points at the list of the page built most
     * recently, which may be an off-screen neighbour and not the page being shown.
     */
    RecyclerView dbms_recyclerView;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A domain containing the private-network prefix "192.168" selects the local protocol
        // string resource. Any other domain takes the protocol from the stored properties.
        if (Store.getInstance().amphiProperties.getDomain().contains("192.168")) {
            protocol = getString(R.string.protocol_local);
        } else {
            protocol = Store.getInstance().amphiProperties.getProtocol();
        }
        linearLayout = new LinearLayout(getActivity());
        frameLayout = new FrameLayout(getActivity());
        linearLayout1 = new LinearLayout(getActivity());
        dotLinearLayout = new LinearLayout(getContext());
        // The progress card starts invisible. Each request makes it visible in its constructor and
        // hides it again in postExecute.
        customProgressBar = new CustomProgressBar(getActivity());
        relativeLayout = customProgressBar.getProgressBarLayout();
        customProgressBar.getCardView().setVisibility(View.INVISIBLE);
        TypedValue typedValue = new TypedValue();
        // Resolves the theme's primaryColor attribute, following references (third argument true),
        // so typedValue.data holds the colour value used for the counter bullets and the status
        // dialog button.
        getActivity().getTheme().resolveAttribute(R.attr.primaryColor, typedValue, true);
        primaryColor = typedValue.data;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // The 150-pixel top margin places the action column below the round toggle card, which is
        // laid out at the top right of the same FrameLayout.
        layoutParams.setMargins(0, 150, 15, 0);
        linearLayout.setLayoutParams(layoutParams);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setGravity(Gravity.END);
        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        linearLayout1.setLayoutParams(layoutParams1);
        linearLayout1.setOrientation(LinearLayout.VERTICAL);
        // With weight 1 here and weight 10 on the ViewPager, the counter takes 1/11 of
        // linearLayout1's height; on a 1100-pixel-tall area that is 100 pixels, and the pager gets
        // 1000.
        LinearLayout.LayoutParams layoutParamsDotLinearLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1);
        layoutParamsDotLinearLayout.gravity = Gravity.CENTER;
        dotLinearLayout.setGravity(Gravity.CENTER);
        dotLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
        dotLinearLayout.setLayoutParams(layoutParamsDotLinearLayout);
        linearLayout1.addView(dotLinearLayout);
        viewPager = new ViewPager(getActivity());
        sliderAdapter = new DBMSSliderAdapter(getActivity());
        LinearLayout.LayoutParams layoutParamsViewPager = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 10);
        viewPager.setLayoutParams(layoutParamsViewPager);
        linearLayout1.addView(viewPager);
        // Side padding of 75 pixels with clipToPadding off lets the edges of the neighbouring
        // pages show beside the current one.
        viewPager.setClipToPadding(false);
        viewPager.setPadding(75, 0, 75, 0);
        // The listener is attached before the adapter. addDotsIndicator(0) then draws "1/N" and
        // sets sliderPosition to 0, because onPageSelected is not called for the first page.
        viewPager.addOnPageChangeListener(viewListener);
        viewPager.setAdapter(sliderAdapter);
        addDotsIndicator(0);

        LinearLayout linearLayoutButtonSave = new LinearLayout(getActivity());
        linearLayoutButtonSave.setGravity(Gravity.RIGHT);

        // cardview that toggles the action buttons
        cardView = new CardView(getActivity());
        // A 100x100 card with radius 50 (half its side) is drawn as a circle; the 140x140 action
        // cards below use radius 70 for the same reason.
        LinearLayout.LayoutParams cardParams = new LinearLayout.LayoutParams(100, 100);
        cardParams.setMargins(0, 15, 25, 10);
        cardView.setLayoutParams(cardParams);
        cardView.setRadius(50);
        cardView.setCardBackgroundColor(getActivity().getResources().getColor(R.color.white));

        LinearLayout linearLayoutImageButton = new LinearLayout(getActivity());
        linearLayoutImageButton.setOrientation(LinearLayout.VERTICAL);
        linearLayoutImageButton.setGravity(Gravity.CENTER);

        ImageView imageView = new ImageView(getActivity());
        LinearLayout.LayoutParams layoutParamsimageView = new LinearLayout.LayoutParams(50, 50);
        layoutParamsimageView.gravity = Gravity.CENTER;

        imageView.setLayoutParams(layoutParamsimageView);
        imageView.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_ceditor_more));
        linearLayoutImageButton.addView(imageView);
        cardView.addView(linearLayoutImageButton);
        linearLayoutButtonSave.addView(cardView);

        // CardView for validate
        validateCardView = new CardView(getActivity());
        LinearLayout.LayoutParams cardParamsValidate = new LinearLayout.LayoutParams(140, 140);
        validateCardView.setLayoutParams(cardParamsValidate);
        validateCardView.setRadius(70);
        // These margins are set after setLayoutParams, but they still apply because the card keeps
        // a reference to this same params object.
        cardParamsValidate.setMargins(0, 0, 0, 10);
        validateCardView.setCardBackgroundColor(getActivity().getResources().getColor(R.color.white));
        TextView textViewValidate = new TextView(getActivity());
        textViewValidate.setText("VALIDATE");
        textViewValidate.setTextSize(10);
        textViewValidate.setGravity(Gravity.CENTER);
        textViewValidate.setTextColor(getActivity().getResources().getColor(R.color.activeColor));
        LinearLayout linearLayoutValidate = new LinearLayout(getActivity());
        linearLayoutValidate.setOrientation(LinearLayout.VERTICAL);
        linearLayoutValidate.setGravity(Gravity.CENTER);
        // This 50x50 params object is shared by the validate, execute, submit and status icons.
        LinearLayout.LayoutParams layoutParamsValidate = new LinearLayout.LayoutParams(50, 50);
        layoutParamsimageView.gravity = Gravity.CENTER;
        ImageView imageViewValidate = new ImageView(getActivity());
        imageViewValidate.setLayoutParams(layoutParamsValidate);
        imageViewValidate.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_ceditor_validate));
        linearLayoutValidate.addView(imageViewValidate);
        linearLayoutValidate.addView(textViewValidate);
        validateCardView.addView(linearLayoutValidate);

        validateCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The constructor runs here on the click thread. It shows the progress card and
                // makes the window ignore touches before the request starts, so the user can't
                // swipe to another page while it runs.
                ValidateQuery validateQuery = new ValidateQuery(getActivity(), sliderAdapter.getProgramContent(sliderPosition));
                validateQuery.executeOnExecutor(Async.THREAD_POOL_EXECUTOR);
            }
        });

        // attemptPageSave is a view held in UIStore outside this fragment. setOnClickListener
        // replaces any earlier listener, so the button always acts on the fragment whose view was
        // created last.
        UIStore.getInstance().attemptPageSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flag = true;
                // saveType "1" is the plain save, the same type the auto-save sends. flag is set
                // first so that postExecute shows the server's reply as a toast.
                SaveAndExecuteQuery saveAndExecuteQuery = new SaveAndExecuteQuery(getActivity(), sliderAdapter.getProgramContent(sliderPosition), "1");
                saveAndExecuteQuery.executeOnExecutor(Async.THREAD_POOL_EXECUTOR);
            }
        });

        // The value is in minutes, and autoSave multiplies it by 60000. onResume reads it again
        // after onStop has set it to 0.
        codeAutoSaveInterval = Store.getInstance().secretCodeResponse.dbmsComponent.codeAutoSaveInterval;


// cardview for execute

        executeCardView = new CardView(getActivity());
        LinearLayout.LayoutParams cardParamsExecute = new LinearLayout.LayoutParams(140, 140);
        cardParamsExecute.setMargins(0, 0, 0, 10);
        executeCardView.setLayoutParams(cardParamsExecute);
        executeCardView.setRadius(70);
        executeCardView.setCardBackgroundColor(getActivity().getResources().getColor(R.color.white));
        LinearLayout linearLayoutExecute = new LinearLayout(getActivity());
        linearLayoutExecute.setGravity(Gravity.CENTER);
        linearLayoutExecute.setOrientation(LinearLayout.VERTICAL);
        ImageView imageViewExecute = new ImageView(getActivity());
        imageViewExecute.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_ceditor_execute));
        imageViewExecute.setLayoutParams(layoutParamsValidate);
        linearLayoutExecute.addView(imageViewExecute);
        executeCardView.addView(linearLayoutExecute);
        TextView textViewExecute = new TextView(getActivity());
        textViewExecute.setText("EXECUTE");
        textViewExecute.setTextSize(10);
        textViewExecute.setGravity(Gravity.CENTER);
        textViewExecute.setTextColor(getActivity().getResources().getColor(R.color.activeColor));
        linearLayoutExecute.addView(textViewExecute);

        executeCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flag = true;
                // saveType "4" asks the same endpoint to execute. postExecute treats it apart from
                // a save: it shows the result in a dialog and reloads the executed-queries list.
                SaveAndExecuteQuery saveAndExecuteQuery = new SaveAndExecuteQuery(getActivity(), sliderAdapter.getProgramContent(sliderPosition), "4");
                saveAndExecuteQuery.executeOnExecutor(Async.THREAD_POOL_EXECUTOR);
            }
        });
// cardview for submit
        submitCardView = new CardView(getActivity());
        LinearLayout.LayoutParams cardParamsSubmit = new LinearLayout.LayoutParams(140, 140);
        cardParamsSubmit.setMargins(0, 0, 0, 10);
        submitCardView.setLayoutParams(cardParamsSubmit);
        submitCardView.setRadius(70);
        submitCardView.setCardBackgroundColor(getActivity().getResources().getColor(R.color.white));
        LinearLayout linearLayoutSubmit = new LinearLayout(getActivity());
        linearLayoutSubmit.setOrientation(LinearLayout.VERTICAL);
        linearLayoutSubmit.setGravity(Gravity.CENTER);
        ImageView imageViewSubmit = new ImageView(getActivity());
        imageViewSubmit.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_ceditor_submit));
        imageViewSubmit.setLayoutParams(layoutParamsValidate);
        linearLayoutSubmit.addView(imageViewSubmit);
        submitCardView.addView(linearLayoutSubmit);
        TextView textViewSubmit = new TextView(getActivity());
        textViewSubmit.setText("SUBMIT");
        textViewSubmit.setTextSize(10);
        textViewSubmit.setGravity(Gravity.CENTER);
        textViewSubmit.setTextColor(getActivity().getResources().getColor(R.color.activeColor));
        linearLayoutSubmit.addView(textViewSubmit);

        submitCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SubmitQuery submitQuery = new SubmitQuery(getActivity(), sliderAdapter.getProgramContent(sliderPosition));
                // Submissions go through SERIAL_EXECUTOR, which runs them one at a time in the
                // order given, while the other actions use Async's thread pool.
                submitQuery.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
            }
        });

// cardview for status

        stausCardView = new CardView(getActivity());
        LinearLayout.LayoutParams cardParamsStatus = new LinearLayout.LayoutParams(140, 140);
        cardParamsStatus.setMargins(0, 0, 0, 10);
        stausCardView.setLayoutParams(cardParamsStatus);
        stausCardView.setRadius(70);
        stausCardView.setCardBackgroundColor(getActivity().getResources().getColor(R.color.white));

        LinearLayout linearLayoutStausCard = new LinearLayout(getActivity());
        linearLayoutStausCard.setOrientation(LinearLayout.VERTICAL);
        linearLayoutStausCard.setGravity(Gravity.CENTER);
        ImageView imageViewStatus = new ImageView(getActivity());
        imageViewStatus.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_ceditor_status));
        imageViewStatus.setLayoutParams(layoutParamsValidate);
        linearLayoutStausCard.addView(imageViewStatus);
        TextView textViewStatus = new TextView(getActivity());
        textViewStatus.setText("STATUS");
        textViewStatus.setTextSize(10);
        textViewStatus.setGravity(Gravity.CENTER);
        textViewStatus.setTextColor(getActivity().getResources().getColor(R.color.activeColor));
        linearLayoutStausCard.addView(textViewStatus);
        stausCardView.addView(linearLayoutStausCard);

        stausCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QueryStatus queryStatus = new QueryStatus(getActivity(), sliderAdapter.getProgramContent(sliderPosition));
                queryStatus.executeOnExecutor(Async.THREAD_POOL_EXECUTOR);
            }
        });


        // Toggles the action column. The column starts VISIBLE, since nothing hides it before this
        // point, so the first tap hides it. The four action cards are disabled while hidden and
        // enabled again when shown.
        cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("program >>"+ sliderAdapter.getProgramContent(sliderPosition) );


                // Each branch loads its animation and sets it on the column, so it plays on the
                // next draw. The empty listeners do nothing.
                if (linearLayout.getVisibility() == View.INVISIBLE) {
                    linearLayout.setVisibility(View.VISIBLE);
                    slideRight = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_out);
                    slideRight.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });
                    linearLayout.setAnimation(slideRight);
                    executeCardView.setEnabled(true);
                    validateCardView.setEnabled(true);
                    submitCardView.setEnabled(true);
                    stausCardView.setEnabled(true);
                } else {
                    linearLayout.setVisibility(View.INVISIBLE);
                    slideRight = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_in);
                    slideRight.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    linearLayout.setAnimation(slideRight);
                    executeCardView.setEnabled(false);
                    validateCardView.setEnabled(false);
                    submitCardView.setEnabled(false);
                    stausCardView.setEnabled(false);
                }
            }
        });

        linearLayout.addView(executeCardView);
        linearLayout.addView(validateCardView);
        linearLayout.addView(submitCardView);
        linearLayout.addView(stausCardView);
        // Children added later are drawn on top: pager first, then the toggle card, then the
        // action column, and finally the progress overlay, so the overlay covers everything while
        // a request runs.
        frameLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        frameLayout.addView(linearLayout1);
        frameLayout.addView(linearLayoutButtonSave);
        frameLayout.addView(linearLayout);
        frameLayout.addView(relativeLayout);
        // The getters return Boolean objects. A null value leaves the card visible; only an
        // explicit false hides it.
        if(Store.getInstance().secretCodeResponse.dbmsComponent.getShowValidateButton() != null && !Store.getInstance().secretCodeResponse.dbmsComponent.getShowValidateButton())
            validateCardView.setVisibility(View.GONE);
        if(Store.getInstance().secretCodeResponse.dbmsComponent.getShowSubmitButton() != null && !Store.getInstance().secretCodeResponse.dbmsComponent.getShowSubmitButton())
            submitCardView.setVisibility(View.GONE);
        // Starts the first auto-save chain. onResume calls autoSave again, and because each call
        // clears the Handler first, only one chain runs.
        autoSave();
        return frameLayout;
    }

    /**
     * Rebuilds the page counter as four views: bullet, current number, "/total", bullet. For
     * position 2 of 5 sub-problems it shows "• 3 /5 •". The two-argument Html.fromHtml overload
     * exists only from API 24 (N), hence the version branches below.
     */
    public void addDotsIndicator(int position) {
        // This is the one place sliderPosition is changed, so every later request targets the page
        // passed here.
        sliderPosition=position;
        // Clearing first keeps the counter at four views no matter how often pages change.
        dotLinearLayout.removeAllViews();

        TextView dotsTextViewFirst = new TextView(getContext());
        TextView dotsTextViewIndicator = new TextView(getContext());
        TextView dotsTextViewTotal = new TextView(getContext());
        TextView dotsTextViewLast = new TextView(getContext());
        // setting the preceding dot
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            dotsTextViewFirst.setText(Html.fromHtml("&#8226;", Html.FROM_HTML_MODE_LEGACY));
        else
            dotsTextViewFirst.setText(Html.fromHtml("&#8226;"));
        dotsTextViewFirst.setTextColor(primaryColor);
        dotsTextViewFirst.setTextSize(20);

// width, height
        LinearLayout.LayoutParams layoutParamsTextViewPrecedingDot = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParamsTextViewPrecedingDot.setMargins(0, 0, 10, 0);
        dotsTextViewFirst.setLayoutParams(layoutParamsTextViewPrecedingDot);

        // setting the following dot
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            dotsTextViewLast.setText(Html.fromHtml("&#8226;", Html.FROM_HTML_MODE_LEGACY));
        else
            dotsTextViewLast.setText(Html.fromHtml("&#8226;"));
        dotsTextViewLast.setTextColor(primaryColor);
        dotsTextViewLast.setTextSize(20);

// width, height
        LinearLayout.LayoutParams layoutParamsTextViewFollowingDot = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParamsTextViewFollowingDot.setMargins(10, 0, 0, 0);
        dotsTextViewLast.setLayoutParams(layoutParamsTextViewFollowingDot);

// setting the indicator number
        dotsTextViewIndicator.setText(String.valueOf(position + 1));
        dotsTextViewIndicator.setTextColor(getResources().getColor(R.color.activeColor));
        dotsTextViewIndicator.setTextSize(15);

        // setting the total
        dotsTextViewTotal.setText("/" + Store.getInstance().secretCodeResponse.getDbmsComponent().getDbmsProblem().getDbmsQuerySubProblemList().size());
        dotsTextViewTotal.setTextColor(primaryColor);
        dotsTextViewTotal.setTextSize(15);

        // Order of addition is the on-screen order, left to right, in the horizontal container.
        dotLinearLayout.addView(dotsTextViewFirst);
        dotLinearLayout.addView(dotsTextViewIndicator);
        dotLinearLayout.addView(dotsTextViewTotal);
        dotLinearLayout.addView(dotsTextViewLast);
    }

    /**
     * Only page selection matters here. The scroll callbacks are empty.
     */
    ViewPager.OnPageChangeListener viewListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Updates sliderPosition through addDotsIndicator, so requests that start after this
            // point use the new page.
            addDotsIndicator(position);
            // Publishes the same index to UIStore for code outside this fragment.
            UIStore.getInstance().dbmsCurrentProblemPosition = position;
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * Implemented by DBMSSliderAdapter. The fragment uses it to read the current query text and to
     * reload a page's executed-queries list.
     */
    public interface ProgramInterface {
        String getProgramContent(int sliderPosition);
        void clickAction(View view);
    }

    /**
     * Setting the interval to 0 makes this autoSave drop the pending save and post a runnable
     * with no delay. That runnable sees stopThread already true and returns without saving.
     */
    @Override
    public void onStop() {
        super.onStop();
        System.out.println("DBMSQuestionFragment onStop");
        stopThread=true;
        codeAutoSaveInterval = 0;
        autoSave();
    }


    @Override
    public void onResume() {
        System.out.println("---onResume---");
        super.onResume();
        stopThread=false;
        // Reloads the interval from Store, undoing the 0 that onStop stored, before starting a new
        // chain.
        codeAutoSaveInterval = Store.getInstance().secretCodeResponse.dbmsComponent.codeAutoSaveInterval;
        autoSave();
    }

    @Override
    public void onPause() {
        System.out.println("---onPause---");
        super.onPause();
    }

    /**
     * Each call drops the pending save of the fragment's Handler and starts one chain on it. A
     * chain ends when it fires while stopThread is true.
     */
    public void autoSave() {
        // Passing null removes every callback and message on this Handler, including a chain
        // started by an earlier call.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            public void run() {
                if (stopThread){
                    // Removing itself and returning without reposting is what ends the chain.
                    handler.removeCallbacks(this);
                    System.out.println("thread stop dbms Component");
                    return;
                }
                // Cleared before the request, so this automatic save does not toast its reply
                // unless a manual action sets flag again before the response arrives.
                flag = false;
                System.out.println("dbms codeAutoSaveInterval  ()---->" + codeAutoSaveInterval);
                // The text comes from programArray at the current sliderPosition, so the save
                // covers whichever page is on screen when the timer fires, not the page shown when
                // the chain started.
                new SaveAndExecuteQuery(getActivity(), sliderAdapter.getProgramContent(sliderPosition), "1").executeOnExecutor(Async.THREAD_POOL_EXECUTOR);

                // The delay is recomputed from codeAutoSaveInterval on every run; an interval of 2
                // gives 2 * 60 * 1000 = 120000 ms between saves.
                handler.postDelayed(this, 1 * (codeAutoSaveInterval * 60 * 1000));

            }
        }, 1 * (codeAutoSaveInterval * 60 * 1000));
    }
    /**
     * Sends the current query to the validate endpoint and shows the server's reply as HTML in a
     * dialog.
     */
    class ValidateQuery extends Async {
        Context context;

        String response;
        String program;

        /**
         * The program text is captured at construction, while the sub-problem id is looked up
         * later in background from sliderPosition. Both refer to the same page because touches are
         * blocked in between.
         */
        public ValidateQuery(Context context, String program) {
            super(context);
            this.program = program;
            this.context = context;
            // Shows the busy card and sets FLAG_NOT_TOUCHABLE. postExecute undoes both, so any
            // path that skips postExecute leaves the window ignoring touches.
            customProgressBar.getCardView().setVisibility(View.VISIBLE);
            ((Activity) this.context).getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }

        @Override
        public String background() {
            try {
                HashMap<String, String> map = new HashMap<>();
                map.put("compid", Store.getInstance().secretCodeResponse.getDbmsComponent().getId());
                // The sub-problem id is read through sliderPosition. An index outside the list
                // throws here, and the catch below replaces the reply with the failure message.
                map.put("subprobid", Store.getInstance().secretCodeResponse.getDbmsComponent().getDbmsProblem().getDbmsQuerySubProblemList().get(sliderPosition).getId());
                map.put("contentFormat", "json");
                map.put("program", this.program);
                // Validation is sent with saveType "6" under the key "saveType".
                map.put("saveType", "6");

                // HTTPUtil.post receives the endpoint path, the form fields and the session id
                // from Store.
                response = HTTPUtil.post("/dbmsComponent/validateDbmsScript", map, Store.getInstance().sessionId);

            } catch (Exception e) {
                // Any exception, whether network or lookup, becomes this fixed text, which
                // postExecute then shows in the dialog like a normal reply.
                response = "Unable to validate the query. Please try again.";
            }
            return null;
        }

        @Override
        public void preExecute() {

        }

        @Override
        public String postExecute() {
            System.out.println(response);
            customProgressBar.getCardView().setVisibility(View.GONE);
            ((Activity) context).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            // The reply is shown as HTML in a WebView taken from the ceditor_validate_layout
            // resource.
            AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AlertDialogStyle);
            builder.setTitle("Validate");
            LayoutInflater inflaterValidate = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View viewValidate = inflaterValidate.inflate(R.layout.ceditor_validate_layout, null);


            WebView webView = viewValidate.findViewById(R.id.validate_webView);
            webView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            webView.getSettings();
            webView.loadDataWithBaseURL(null, response, "text/html", "UTF-8", null);
            // A view that still has a parent can't be given to another container, so the WebView
            // is detached from the inflated layout before setView.
            if (webView.getParent() != null) {
                ((ViewGroup) webView.getParent()).removeView(webView);
            }
            builder.setView(webView);
            builder.setPositiveButton("Cancel", null);
            AlertDialog dialog1 = builder.create();
            // The window attributes are read and changed after show(), once the dialog's window
            // has its default values to copy.
            dialog1.show();

            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(dialog1.getWindow().getAttributes());
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            if (displayMetrics.heightPixels < displayMetrics.widthPixels) {
                // Integer division happens first: a 1080-pixel-wide screen gives 1080 / 100 = 10,
                // and 10 * 110 = 1100 pixels, the same in both branches.
                lp.width = (displayMetrics.widthPixels / 100) * 110;
            } else {
                lp.width = (displayMetrics.widthPixels / 100) * 110;
            }
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialog1.getWindow().setAttributes(lp);
            return null;
        }
    }

    /**
     * One class serves both saving and executing; saveType decides the request field and how
     * postExecute reports the reply.
     */
    class SaveAndExecuteQuery extends Async {
        Context context;

        String response;
        String program, saveType;

        public SaveAndExecuteQuery(Context context, String program, String saveType) {
            super(context);
            this.program = program;
            this.context = context;
            this.saveType = saveType;
            customProgressBar.getCardView().setVisibility(View.VISIBLE);
            ((Activity) this.context).getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

        }

        @Override
        public String background() {
            try {
                HashMap<String, String> map = new HashMap<>();
                map.put("compid", Store.getInstance().secretCodeResponse.getDbmsComponent().getId());
                map.put("subprobid", Store.getInstance().secretCodeResponse.getDbmsComponent().getDbmsProblem().getDbmsQuerySubProblemList().get(sliderPosition).getId());
                map.put("contentFormat", "json");
                map.put("program", this.program);
                // This endpoint receives the type under the lowercase key "savetype".
                map.put("savetype", this.saveType);

                response = HTTPUtil.post("/dbmsComponent/executeDbmsScript", map, Store.getInstance().sessionId);

            } catch (Exception e) {
                response = "Unable to reach the server. Please try again.";
            }
            return null;
        }

        @Override
        public void preExecute() {

        }

        @Override
        public String postExecute() {
            System.out.println(response);
            customProgressBar.getCardView().setVisibility(View.GONE);
            ((Activity) context).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            // For an execute ("4"), the reply is shown in a dialog whose width is 90% of the
            // screen width, computed the same way as in ValidateQuery. For 1080 pixels that gives
            // 10 * 90 = 900.
            if (saveType.toString().equals("4")) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AlertDialogStyle);
                builder.setTitle("Execute");
                LayoutInflater inflaterValidate = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View viewValidate = inflaterValidate.inflate(R.layout.ceditor_validate_layout, null);


                WebView webView = viewValidate.findViewById(R.id.validate_webView);
                webView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                webView.getSettings();

                webView.loadDataWithBaseURL(null, response, "text/html", "UTF-8", null);
                if (webView.getParent() != null) {
                    ((ViewGroup) webView.getParent()).removeView(webView);
                }
                builder.setView(webView);
                builder.setPositiveButton("Cancel", null);
                AlertDialog dialog1 = builder.create();
                dialog1.show();

                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                lp.copyFrom(dialog1.getWindow().getAttributes());

                DisplayMetrics displayMetrics = new DisplayMetrics();
                getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                if (displayMetrics.heightPixels < displayMetrics.widthPixels) {
                    lp.width = (displayMetrics.widthPixels / 100) * 90;
                } else {
                    lp.width = (displayMetrics.widthPixels / 100) * 90;
                }
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                dialog1.getWindow().setAttributes(lp);
                // Reloads the executed-queries list of the current page so it includes the query
                // just run. It needs viewArray[sliderPosition], which instantiateItem has filled
                // for any page the user can see.
                sliderAdapter.clickAction(viewArray[sliderPosition]);

            }else{
                // save report; shown only for a manual save, not for auto save
                if(response == null || response.equals("") || !flag)
                    return null;
                Toast.makeText(context, response, Toast.LENGTH_SHORT).show();
            }
            return null;
        }
    }

    /**
     * Sends the current query to the evaluate endpoint and reports the reply as a short toast.
     */
    class SubmitQuery extends Async {
        Context context;

        String response;
        String program;

        public SubmitQuery(Context context, String program) {
            super(context);
            this.program = program;
            this.context = context;
            customProgressBar.getCardView().setVisibility(View.VISIBLE);
            ((Activity) this.context).getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

        }

        @Override
        public void preExecute() {

        }

        @Override
        public String background() {
            try {
                HashMap<String, String> map = new HashMap<>();
                map.put("compid", Store.getInstance().secretCodeResponse.getDbmsComponent().getId());
                // Unlike save and validate, this request carries no saveType field.
                map.put("subprobid", Store.getInstance().secretCodeResponse.getDbmsComponent().getDbmsProblem().getDbmsQuerySubProblemList().get(sliderPosition).getId());
                map.put("contentFormat", "json");
                map.put("program", this.program);

                // Whether the call succeeds or fails, postExecute shows response as a toast, so
                // the failure text below reaches the user the same way.
                response = HTTPUtil.post("/dbmsComponent/evaluateDbmsScript", map, Store.getInstance().sessionId);

            } catch (Exception e) {
                response = "Unable to submit the query. Please try again.";
            }
            return null;
        }


        @Override
        public String postExecute() {
            System.out.println(response);
            customProgressBar.getCardView().setVisibility(View.GONE);
            ((Activity) context).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            Toast.makeText(context, response, Toast.LENGTH_SHORT).show();
            return null;
        }
    }

    /**
     * Asks the server for the user's submissions on the current sub-problem and shows the HTML
     * reply in a dialog. The program given to the constructor is kept but not sent.
     */
    class QueryStatus extends Async {
        Context context;

        String response;
        String program;

        public QueryStatus(Context context, String program) {
            super(context);
            this.program = program;
            this.context = context;
            customProgressBar.getCardView().setVisibility(View.VISIBLE);
            ((Activity) this.context).getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

        }

        @Override
        public String background() {
            try {
                HashMap<String, String> map = new HashMap<>();
                map.put("compid", Store.getInstance().secretCodeResponse.getDbmsComponent().getId());
                // This endpoint takes the sub-problem id under the key selectedProblemId, not
                // subprobid.
                map.put("selectedProblemId", Store.getInstance().secretCodeResponse.getDbmsComponent().getDbmsProblem().getDbmsQuerySubProblemList().get(sliderPosition).getId());

                // The catch below is empty, so on failure response stays null and the dialog below
                // gets a null body.
                response = HTTPUtil.post("/dbmsComponent/userSubmissionsForProblem", map, Store.getInstance().sessionId);

            } catch (Exception e) {
            }
            return null;
        }

        @Override
        public void preExecute() {

        }

        @Override
        public String postExecute() {
            customProgressBar.getCardView().setVisibility(View.GONE);
            ((Activity) context).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            System.out.println(response);
            AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AlertDialogStyle);
            builder.setTitle("Status");
            LayoutInflater inflaterValidate = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View viewValidate = inflaterValidate.inflate(R.layout.ceditor_validate_layout, null);


            WebView webView = viewValidate.findViewById(R.id.validate_webView);
            webView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            webView.getSettings();
            webView.loadDataWithBaseURL(null, response, "text/html", "UTF-8", null);
            if (webView.getParent() != null) {
                ((ViewGroup) webView.getParent()).removeView(webView);
            }
            builder.setView(webView);
            builder.setPositiveButton("Cancel", null);
            AlertDialog dialog1 = builder.create();
            dialog1.show();

            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(dialog1.getWindow().getAttributes());
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            if (displayMetrics.heightPixels < displayMetrics.widthPixels) {
                lp.width = (displayMetrics.widthPixels / 100) * 110;
            } else {
                lp.width = (displayMetrics.widthPixels / 100) * 110;
            }
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialog1.getWindow().setAttributes(lp);

            // AlertDialog creates its buttons only when shown, so the positive button is coloured
            // after show().
            dialog1.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(primaryColor);

            return null;
        }
    }


    /**
     * Loads the queries already executed for one sub-problem and fills that page's horizontal
     * list. Each item can be tapped to copy the query back into the page's editor.
     */
    class ExecutedQuery extends Async {
        Context context;
        String response;
        String id;
        RecyclerView recyclerView;
        View view;
        Integer position;

        /**
         * The RecyclerView and page view are passed in by clickAction, so the list is filled on
         * the page that was current when the request started.
         */
        public ExecutedQuery(Context context, String id, RecyclerView recyclerView, View view) {
            super(context);
            this.context = context;
            this.id = id;
            this.recyclerView = recyclerView;
            this.view = view;
            customProgressBar.getCardView().setVisibility(View.VISIBLE);
            ((Activity) this.context).getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

        }

        @Override
        public String background() {
            try {
                HashMap<String, String> map = new HashMap<>();
                // Only the sub-problem id and format are sent; no component id is included in this
                // request.
                map.put("subprobid", this.id);
                map.put("contentFormat", "json");

                response = HTTPUtil.post("/dbmsComponent/showExecutedQueries", map, Store.getInstance().sessionId);

            } catch (Exception e) {
            }
            return null;
        }

        @Override
        public void preExecute() {

        }

        @Override
        public String postExecute() {
            System.out.println("ExecutedQueries  -->" + response + sliderPosition);

            Gson gson = new Gson();
            ArrayList<String> queries;
            // The reply is read as a JSON array of strings. Gson returns null for a null or empty
            // input, and that case becomes an empty list just below.
            queries = gson.fromJson(response, new TypeToken<ArrayList<String>>() {
            }.getType());
            if (queries == null)
                queries = new ArrayList<>();

            // position is never assigned in this class, so the list is stored under a null key.
            map.put(position, queries);

            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
            if (this.recyclerView == null)
                System.out.println("recyclerView --> null");
            // Clearing the adapter before setting a fresh layout manager and animator means each
            // reload replaces the list from scratch.
            this.recyclerView.setAdapter(null);
            this.recyclerView.setLayoutManager(linearLayoutManager);
            this.recyclerView.setItemAnimator(new DefaultItemAnimator());

            // The page view goes to the adapter so that a tap on an item can find that page's
            // query editor.
            this.recyclerView.setAdapter(new ExecutedQueryAdapter(queries, this.view));
            customProgressBar.getCardView().setVisibility(View.GONE);
            ((Activity) context).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            return null;
        }
    }

    /**
     * Binds each executed query string to a row from executed_query_view. A tap on a row copies
     * its text into the editor of the page view it was given.
     */
    class ExecutedQueryAdapter extends RecyclerView.Adapter<ExecutedQueryAdapter.MyViewHolder> {
        ArrayList<String> arrayList;
        View view;

        public ExecutedQueryAdapter(ArrayList<String> arrayList, View view) {
            this.arrayList = arrayList;
            this.view = view;
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            TextView textView;
            View view;

            /**
             * The row keeps the page view handed down from the adapter, apart from its own
             * itemView.
             */
            public MyViewHolder(View itemView, View view) {
                super(itemView);
                textView = itemView.findViewById(R.id.execute_text_view);
                this.view = view;
            }
        }

        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.executed_query_view, parent, false);
            return new ExecutedQueryAdapter.MyViewHolder(view, this.view);
        }

        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
            // Position maps straight into arrayList, whose size getItemCount reports, so every
            // bound index is in range.
            holder.textView.setText(arrayList.get(position));
            holder.textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Looks up the editor inside the page view, not through the adapter's own
                    // editText field, so the text lands on the page this list belongs to.
                    EditText editText = ExecutedQueryAdapter.this.view.findViewById(R.id.queryEditor);
                    // setText fires that editor's TextWatcher, which copies the new text into
                    // programArray, so the next save, execute or submit uses the copied query.
                    editText.setText(holder.textView.getText());
                }
            });
        }

        @Override
        public int getItemCount() {
            return arrayList.size();
        }
    }

    /**
     * Builds one page per sub-problem from dbms_question_layout and keeps programArray in step
     * with each page's editor. It also supplies getProgramContent and clickAction to the fragment.
     */
    class DBMSSliderAdapter extends PagerAdapter implements ProgramInterface {
        LayoutInflater layoutInflater;
        Context context;
        /**
         * Overwritten by every instantiateItem, so it holds the editor of the last page built; the
         * code reads editors by tag or from a page view instead.
         */
        EditText editText;
        int positionListener;

        DBMSSliderAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            // Read from Store on each call, so the page count follows the same list that sizes
            // viewArray and programArray.
            return Store.getInstance().secretCodeResponse.getDbmsComponent().getDbmsProblem().getDbmsQuerySubProblemList().size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page object returned by instantiateItem is its root view, so identity
            // comparison is enough.
            return view == (View) object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Builds page position. ViewPager can call this again for a page it destroyed earlier,
            // which is why the saved text is restored from programArray below.
            layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            View view = layoutInflater.inflate(R.layout.dbms_question_layout, container, false);
            // The String tag "<position>view" identifies the page root, for example "2view" for
            // the third page. clickAction callers look pages up by it.
            view.setTag(position + "view");

            dbms_recyclerView = view.findViewById(R.id.dbms_recyclerView);
            // The list is tagged with the Integer position, not a String. findViewWithTag matches
            // by equals, so the lookup in clickAction must pass an Integer.
            dbms_recyclerView.setTag(position);

            // The placeholder View is replaced on the next line. findViewWithTag checks the view
            // itself first, so this stores the page root.
            viewArray[position] = new View(getActivity());
            viewArray[position] = view.findViewWithTag(position + "view");


            // clicking on the executed queries label
            TextView textView1 = view.findViewById(R.id.executedQuery);
            // The first tap loads the executed queries for the page on screen. The label is then
            // disabled, so this page instance loads them only once from here; a rebuilt page gets
            // a fresh, enabled label.
            textView1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Looks the page up through sliderPosition in the container. That equals this
                    // page's index when the tapped label is on the shown page.
                    clickAction(container.findViewWithTag(sliderPosition + "view"));
                    textView1.setText("Executed Queries");
                    textView1.setEnabled(false);
                }
            });

            TextView textView = view.findViewById(R.id.questionHead);
            textView.setText((Store.getInstance().secretCodeResponse.getDbmsComponent().getDbmsProblem().getDbmsQuerySubProblemList().get(position)).getName());

            final WebView descriptionWeb = view.findViewById(R.id.descriptionWeb);
            // The description HTML loads with a base URL built as protocol + server name + ":" +
            // port + context path, so relative links and images in it resolve against that server.
            descriptionWeb.loadDataWithBaseURL(protocol + Store.getInstance().serverName + ":" + Store.getInstance().serverPort + Store.getInstance().contextPath, Store.getInstance().secretCodeResponse.getDbmsComponent().getDbmsProblem().getDbmsQuerySubProblemList().get(position).getDescription(), "text/html", "UTF-8", null);

            final LinearLayout lineNumLinearLayout = view.findViewById(R.id.dbmsLineNumber);
            final Integer[] lineCount = {1};
            positionListener = position;
            System.out.println("position1" + positionListener);

            // Kept before the entry is reset so that text typed before this page was destroyed can
            // be put back.
            String savedProgram = programArray[position];
            // Reset to empty so that a page with neither saved text nor an answered query gives
            // getProgramContent an empty string instead of null.
            programArray[position] = new String();
            editText = view.findViewById(R.id.queryEditor);
            editText.setTag("editText" + position);
            positionListener = position;
            TextWatcher textWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                    System.out.println("position4" + positionListener);
                    // Both callbacks copy the whole editor text into programArray, so the array
                    // always matches what is on screen for this page.
                    programArray[position] = ((EditText) view.findViewWithTag("editText" + position)).getText().toString();
                    System.out.println("count  >>" + ((EditText) view.findViewWithTag("editText" + position)).getLineCount() + " TEXT" + ((EditText) view.findViewWithTag("editText" + position)).getText());
                }

                @Override
                public void afterTextChanged(Editable s) {

                    System.out.println("position5" + positionListener + " lENGTH");
                    programArray[position] = ((EditText) view.findViewWithTag("editText" + position)).getText().toString();

                }
            };
            ((EditText) view.findViewWithTag("editText" + position)).addTextChangedListener(textWatcher);


            // Text typed earlier in this session wins over the server's answered query. setText
            // fires the watcher, which already stores the text; the explicit assignment repeats
            // it.
            if (savedProgram != null) {
                ((EditText) view.findViewWithTag("editText" + position)).setText(savedProgram);
                // Same value the watcher stored a moment earlier.
                programArray[position] = savedProgram;
            } else if ((Store.getInstance().secretCodeResponse.getDbmsComponent().getDbmsProblem().getDbmsQuerySubProblemList().get(position)).getAnsweredQuery() != null) {
                ((EditText) view.findViewWithTag("editText" + position)).setText((Store.getInstance().secretCodeResponse.getDbmsComponent().getDbmsProblem().getDbmsQuerySubProblemList().get(position)).getAnsweredQuery().toString());
                System.out.println("position >>" + position + " " + sliderPosition);
                // The page starts from the answer stored on the server for this sub-problem when
                // nothing has been typed in this session.
                programArray[position] = (Store.getInstance().secretCodeResponse.getDbmsComponent().getDbmsProblem().getDbmsQuerySubProblemList().get(position)).getAnsweredQuery().toString();
            }

            // ViewPager requires the page to be added to the container here; destroyItem removes
            // the same view.
            container.addView(view);
            return view;
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
            // Logs the editor text of the page ViewPager now treats as primary and changes
            // nothing.
            EditText editText = (EditText) ((View) object).findViewById(R.id.queryEditor);

            System.out.println("ans -->" + editText.getText());
        }


        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The cast requires dbms_question_layout's root to be a NestedScrollView; any other
            // root type throws here.
            container.removeView((NestedScrollView) object);
        }


        @Override
        public String getProgramContent(int sliderPosition) {
            // Reads the entry for the fragment's sliderPosition field, not for the argument, which
            // has the same name. For a page never instantiated the entry is null and toString
            // throws.
            return programArray[DBMSQuestionFragment.this.sliderPosition].toString();
        }

        @Override
        public void clickAction(View view) {
            // The sub-problem id and the Integer-tagged list are both found through
            // sliderPosition. The view passed in must therefore be the current page, or
            // findViewWithTag returns null and ExecutedQuery fails in postExecute.
            ExecutedQuery executedQuery = new ExecutedQuery(DBMSQuestionFragment.this.getActivity(), Store.getInstance().secretCodeResponse.getDbmsComponent().getDbmsProblem().getDbmsQuerySubProblemList().get(sliderPosition).getId(), view.findViewWithTag(sliderPosition), view);
            executedQuery.executeOnExecutor(Async.THREAD_POOL_EXECUTOR);
        }
    }
}
