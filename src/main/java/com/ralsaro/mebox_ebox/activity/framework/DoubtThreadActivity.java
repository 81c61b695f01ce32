/*
 * Shows a paged, filterable list of discussion threads for the signed-in participant and opens a
 * thread's messages when its row is tapped. Startup runs two background requests in order:
 * DoubtThreadPanelForParticipant fetches the filter options into doubtFilter, and only then starts
 * ObtainDoubtThreadsAsync, which turns the current doubtFilter into request parameters through
 * obtainDoubtFilters and fills doubtKeyArrayList. The bottom menu's status, sort and course/skill
 * actions edit doubtFilter and start a full reload, which resets the offset to zero and replaces
 * the list and adapter, while scrolling to the last row appends the next page through loadMore.
 * doubtKeyArrayList is shared by the adapter, the scroll listener and both tasks, and a null entry
 * in it stands for the loading row. A broadcast received while the screen is in the foreground
 * reveals a refresh button that starts the same full reload.
 */
package com.ralsaro.mebox_ebox.activity.framework;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralsaro.mebox_ebox.R;
import com.ralsaro.mebox_ebox.dataobject.AmphiSearch;
import com.ralsaro.mebox_ebox.dataobject.DoubtFilter;
import com.ralsaro.mebox_ebox.dataobject.DoubtKey;
import com.ralsaro.mebox_ebox.dataobject.Store;
import com.ralsaro.mebox_ebox.util.HTTPUtil;
import com.ralsaro.mebox_ebox.util.NotificationAcknowledgement;
import com.google.android.material.bottomnavigation.BottomNavigationItemView;
import com.google.android.material.bottomnavigation.BottomNavigationMenuView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hootsuite.nachos.NachoTextView;
import com.hootsuite.nachos.chip.Chip;
import com.tooltip.Tooltip;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The fields below are read and written on the main thread; the tasks' doInBackground methods only
 * read doubtFilter to build a request and hand their results back in onPostExecute, which runs on
 * the main thread.
 */
public class DoubtThreadActivity extends Activity {

    private BottomNavigationView bottomNavigationView;
    private RecyclerView recyclerView;
    /**
     * Backing list that DoubtRecyclerViewAdapter reads directly; a full reload replaces its
     * contents, a page load appends to it, and a null entry marks the temporary loading row added
     * by loadMore.
     */
    private ArrayList<DoubtKey> doubtKeyArrayList;
    /**
     * Chip texts chosen for courses on the last Apply; rebuilt from scratch on each Apply and
     * emptied by clearDoubtFilters.
     */
    private List<String> courseSelectedList;
    /**
     * Course ids matched from courseSelectedList; doubtFilter receives a copy of this list, so
     * clearing this field later does not empty the filter's selection.
     */
    private List<Long> courseSelectedIdList;
    private CardView progressCardView;
    /**
     * Stays null unless the launching intent carries both a notification id and a delivered time.
     */
    String deliveredTime;
    private ImageView backImageView;
    private CheckBox openedStatusCheckBox;
    private CheckBox closedStatusCheckBox;
    /**
     * Filter state fetched by DoubtThreadPanelForParticipant; null until that task finishes or
     * when its response could not be parsed, so each menu action and the scroll listener check it
     * for null first.
     */
    private DoubtFilter doubtFilter;
    /**
     * Read by the Apply handler of the filter dialog to map chosen skill names back to their ids.
     */
    private List<Long> skillIdList;
    private List<String> skillStringList;
    private FloatingActionButton updateButton;
    /**
     * Created only by RefreshReceiver and dismissed by the refresh button's click handler; the
     * button is visible only after the receiver has shown it.
     */
    public Tooltip tooltip;
    /**
     * Colour resolved from the theme in onCreate and applied to both buttons of each filter
     * dialog.
     */
    private int doubtThreadColor;

    /**
     * Registered in onResume and unregistered in onPause, so it only receives broadcasts while
     * this screen is in the foreground.
     */
    private DoubtThreadActivity.RefreshReceiver mReceiver;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Relaxes the StrictMode thread policy of the main thread before anything else in this
        // method runs.
        turnStrictModeOn();
        super.onCreate(savedInstanceState);
        Utils.onActivityCreateSetTheme(this);
        setContentView(R.layout.doubt_thread_activity);
        recyclerView = (RecyclerView)findViewById(R.id.recycler_view);
        progressCardView = (CardView)findViewById(R.id.card_view_progress_bar);
        bottomNavigationView = (BottomNavigationView)findViewById(R.id.bottom_navigation_menu);
        backImageView = (ImageView)findViewById(R.id.back_image_view);
        updateButton=(FloatingActionButton)findViewById(R.id.refresh_chat_list);

        // Created before any task starts because the adapter, the scroll listener and both tasks
        // read these lists.
        doubtKeyArrayList = new ArrayList<>();
        courseSelectedList = new ArrayList<>();
        courseSelectedIdList = new ArrayList<>();
        skillIdList = new ArrayList<>();
        skillStringList = new ArrayList<>();
        // The acknowledgement is sent only when the "calledFrom" extra matches "notfication"
        // ignoring case; a missing or different value skips it.
        if(getIntent() != null && getIntent().getStringExtra("calledFrom") != null && getIntent().getStringExtra("calledFrom").equalsIgnoreCase("notfication")) {
            // The delivered time is copied only when both extras are present; with just one of
            // them the acknowledgement is still sent, with a null delivered time.
            if(getIntent().getStringExtra("notificationId") != null && getIntent().getStringExtra("notificationDeliveredTime") != null) {
                deliveredTime = getIntent().getStringExtra("notificationDeliveredTime");
            }
            NotificationAcknowledgement notificationAcknowledgement =
                    new NotificationAcknowledgement("true", "true", getIntent().getStringExtra("notificationId"), deliveredTime);
            // Runs on SERIAL_EXECUTOR, one at a time with other serially executed tasks, apart
            // from the thread pool used for the list requests.
            notificationAcknowledgement.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
        }
        TypedValue typedValue = new TypedValue();
        // With resolveRefs true the attribute's references are followed, so typedValue.data holds
        // the final value used later as the dialog button colour.
        getTheme().resolveAttribute(R.attr.doubtThreadColor, typedValue, true);
        doubtThreadColor = typedValue.data;
        // Only created here; registration waits for onResume.
        mReceiver = new DoubtThreadActivity.RefreshReceiver();

        if (getActionBar() != null)
            getActionBar().hide();

        // Start of the data flow: this task fetches the filter options and, in its onPostExecute,
        // starts the first full list load, so no list request is made before it completes.
        DoubtThreadPanelForParticipant doubtThreadPanelForParticipant = new DoubtThreadPanelForParticipant(getApplicationContext(), new HashMap<String, String>());
        doubtThreadPanelForParticipant.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        // Added before any adapter exists; it does nothing until doubtFilter is set and the list
        // holds more than 10 rows.
        initScrollListener();

        // Turns off the menu's shifting mode through reflection before the icons are resized
        // below.
        BottomNavigationViewHelper.removeShiftMode(bottomNavigationView);
        // Called before the item listener is attached further down, so selecting item_courses here
        // starts no filter action.
        bottomNavigationView.setSelectedItemId(R.id.item_courses);

        // Child 0 of the bottom navigation view is taken as its menu view, and each of that view's
        // children is one menu item whose icon is resized.
        BottomNavigationMenuView mBottomNavigationMenuView = (BottomNavigationMenuView) bottomNavigationView.getChildAt(0);
        for (int i = 0; i < mBottomNavigationMenuView.getChildCount(); i++) {
            final View iconView = mBottomNavigationMenuView.getChildAt(i).findViewById(R.id.navigation_bar_item_icon_view);
             final ViewGroup.LayoutParams layoutParams = iconView.getLayoutParams();
             DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
            // Each icon is set to 20 dp converted to pixels for both height and width; at a
            // display density of 3.0 that is 60 pixels.
            layoutParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, displayMetrics);
            layoutParams.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, displayMetrics);
            iconView.setLayoutParams(layoutParams);
        }
        // The cast throws ClassCastException when the parent layout is not a CoordinatorLayout;
        // the catch then leaves the bar without the hide-on-scroll behaviour.
        try {
            CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) bottomNavigationView.getLayoutParams();
            layoutParams.setBehavior(new BottomNavigationViewBehavior());
        } catch( Exception e) {
            e.printStackTrace();
        }

        // Bottom navigation menu listener
        bottomNavigationView.setOnNavigationItemSelectedListener(
                new BottomNavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {
                        // Item ids without a case do nothing, and returning true still marks the
                        // tapped item as selected.
                        switch (menuItem.getItemId()) {
                            case R.id.course_skill_filter:
                                filterByCourseAndSkill();
                                break;
                            case R.id.sort_by:
                                filterBySort();
                                break;
                            case R.id.status:
                                filterByStatus();
                                break;

                        }

                        return true;
                    }
                });

        backImageView.setOnClickListener(
                new View.OnClickListener(){
                    @Override
                    public void onClick(View view){
                        // Opens DiscussActivity without finishing this activity, unlike
                        // onBackPressed, which finishes it.
                        Intent intent = new Intent(DoubtThreadActivity.this, DiscussActivity.class);
                        startActivity(intent);
                    }
                }
        );

        updateButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A full reload (second argument false) that resets the offset and
                        // replaces the list; the button is then hidden until the next refresh
                        // broadcast shows it again.
                        ObtainDoubtThreadsAsync obtainDoubtThreadsAsync=new ObtainDoubtThreadsAsync(DoubtThreadActivity.this,false);
                        obtainDoubtThreadsAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        updateButton.setVisibility(View.GONE);
                        // tooltip was created by RefreshReceiver at the moment it revealed this
                        // button.
                        tooltip.dismiss();


                    }
                            }

        );


    }

    /**
     * Hides the bottom menu while the list scrolls down and shows it again while it scrolls up, by
     * translating the bar by its own measured height.
     */
    private class BottomNavigationViewBehavior extends CoordinatorLayout.Behavior<BottomNavigationView> {

        /**
         * Measured on every layout pass so that slideDown always moves the bar by its current
         * height.
         */
        private int height;
        @Override
        public boolean onLayoutChild(CoordinatorLayout parent, BottomNavigationView child, int layoutDirection) {

            // get the height of the BottomNavigationView
            height = child.getHeight();

            // let the CoordinatorLayout do its work
            return super.onLayoutChild(parent, child, layoutDirection);
        }

        /**
         * dyConsumed is the vertical distance the scrolling child actually used; a value of zero
         * leaves the bar where it is.
         */
        @Override
        public void onNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull BottomNavigationView child, @NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {

            // child == BottomNavigationView
            // target == RecyclerView

            if (dyConsumed > 0) {
                // dy > 0: scrolling down
                slideDown(child);
            } else if (dyConsumed < 0) {
                // dy < 0: scrolling up
                slideUp(child);
            }
        }

        private void slideUp(BottomNavigationView child) {
            // clearAnimation stops any running view animation before the 200 ms translation back
            // to the resting position at 0.
            child.clearAnimation();
            child.animate().translationY(0).setDuration(200);
        }

        private void slideDown(BottomNavigationView child) {
            child.clearAnimation();
            // Translating by the full height moves the bar just below its resting place; a bar 56
            // pixels high ends at translationY 56.
            child.animate().translationY(height).setDuration(200);
        }

        /**
         * Returning true only for vertical scrolls is what makes CoordinatorLayout deliver
         * onNestedScroll for them; horizontal scrolls are ignored.
         */
        @Override
        public boolean onStartNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull BottomNavigationView child, @NonNull View directTargetChild, @NonNull View target, int axes, int type) {
            // Ensure we react to vertical scrolling
            return axes == ViewGroup.SCROLL_AXIS_VERTICAL;
        }
    }

    /**
     * Switches off shifting mode by writing false into the menu view's private "mShiftingMode"
     * field; when the field is missing or inaccessible the exception is swallowed and the menu
     * keeps its default mode.
     */
    private static class BottomNavigationViewHelper{
        @SuppressLint("RestrictedApi")
        static void removeShiftMode(BottomNavigationView view){
            BottomNavigationMenuView menuView = (BottomNavigationMenuView) view.getChildAt(0);
            try {
                Field shiftingMode = menuView.getClass().getDeclaredField("mShiftingMode");
                shiftingMode.setAccessible(true);
                shiftingMode.setBoolean(menuView, false);
                shiftingMode.setAccessible(false);
                // Re-applying each item's own checked state makes every item refresh after the
                // field has changed.
                for (int i = 0; i < menuView.getChildCount(); i++) {
                    BottomNavigationItemView itemView = (BottomNavigationItemView) menuView.getChildAt(i);
                    itemView.setChecked(itemView.getItemData().isChecked());
                }
            } catch (NoSuchFieldException | IllegalAccessException e){
            }
        }
    }

    /**
     * permitAll disables every thread-policy check for the calling thread, here the main thread,
     * so StrictMode reports nothing for disk or network access on it.
     */
    private void turnStrictModeOn(){
        StrictMode.ThreadPolicy threadPolicy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(threadPolicy);
    }

    /**
     * Does nothing until doubtFilter has been loaded; the check boxes start from its selectOpened
     * and selectClosed flags, where null counts as unchecked.
     */
    private void filterByStatus(){
        if(this.doubtFilter != null){
            View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.doubt_filter_status_pop_up_view,null);
            openedStatusCheckBox = (CheckBox)view.findViewById(R.id.opened_check_box);
            closedStatusCheckBox = (CheckBox)view.findViewById(R.id.closed_check_box);

            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this,R.style.AlertDialogStyle);
            alertDialogBuilder.setView(view);
            alertDialogBuilder.setTitle("Status");
            if(doubtFilter != null) {
                if (doubtFilter.getSelectOpened() != null && doubtFilter.getSelectOpened()) {
                    openedStatusCheckBox.setChecked(true);
                } else {
                    openedStatusCheckBox.setChecked(false);
                }

                if (doubtFilter.getSelectClosed() != null && doubtFilter.getSelectClosed()) {
                    closedStatusCheckBox.setChecked(true);
                } else {
                    closedStatusCheckBox.setChecked(false);
                }
            }
            // Both listeners write each change into doubtFilter at once, before Done or Cancel is
            // pressed, so pressing Cancel leaves those changes in the filter.
            openedStatusCheckBox.setOnCheckedChangeListener(
                    new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            if(isChecked)
                                doubtFilter.setSelectOpened(true);
                            else
                                doubtFilter.setSelectOpened(false);
                        }
                    }
            );
            closedStatusCheckBox.setOnCheckedChangeListener(
                    new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            if(isChecked)
                                doubtFilter.setSelectClosed(true);
                            else
                                doubtFilter.setSelectClosed(false);
                        }
                    }
            );
            alertDialogBuilder.setPositiveButton("Done",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            // With both boxes unchecked, the course and skill selections and the
                            // offset are also cleared before the reload; otherwise only the status
                            // flags set by the listeners differ.
                            if(!closedStatusCheckBox.isChecked() && !openedStatusCheckBox.isChecked()){
                                clearDoubtFilters();
                            }
                            // Full reload that sends the updated status flags.
                            ObtainDoubtThreadsAsync obtainDoubtThreadsAsync = new ObtainDoubtThreadsAsync(getApplicationContext(),false);
                            obtainDoubtThreadsAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        }
                    }
            );
            alertDialogBuilder.setNegativeButton("Cancel",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    }
            );

            AlertDialog alertDialog = alertDialogBuilder.create();
            // show() comes before the sizing and colouring below because the dialog's window
            // attributes and buttons are only ready once it is shown.
            alertDialog.show();

            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            layoutParams.copyFrom(alertDialog.getWindow().getAttributes());
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            // Landscape uses 60% of the screen width and portrait 70%; integer division comes
            // first, so a 1080-pixel-wide portrait screen gives 1080 / 100 = 10, times 70 = 700
            // pixels rather than 756.
            if (displayMetrics.heightPixels < displayMetrics.widthPixels) {
                layoutParams.width = displayMetrics.widthPixels / 100 * 60;
            }
            else {
                layoutParams.width = displayMetrics.widthPixels / 100 * 70;
            }

            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

            alertDialog.getWindow().setAttributes(layoutParams);

            alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(doubtThreadColor);
            alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(doubtThreadColor);
        }
    }

    /**
     * Decides the order the next tap sends: true means "asc". It starts true, so the first tap
     * sorts ascending and taps alternate after that.
     */
    private boolean sortBoolean = true;

    /**
     * Flips between "asc" and "desc" regardless of the sorting order already held in doubtFilter,
     * then runs a full reload with the offset reset.
     */
    private void filterBySort(){

        if(doubtFilter != null) {
            if(sortBoolean) {
                doubtFilter.setSortingOrder("asc");
                sortBoolean = false;
            }
            else {
                doubtFilter.setSortingOrder("desc");
                sortBoolean = true;
            }
            ObtainDoubtThreadsAsync obtainDoubtThreadsAsync = new ObtainDoubtThreadsAsync(getApplicationContext(),false);
            obtainDoubtThreadsAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Opens the dialog only once doubtFilter exists, because the dialog reads its course and skill
     * lists.
     */
    private void filterByCourseAndSkill(){
        if(doubtFilter != null) {
            showFilterDialog();
        }
    }

    /**
     * Builds one chip field for courses and one for skills, offers the names from doubtFilter as
     * suggestions, and on Apply turns the chosen chip texts back into ids. Names and ids are kept
     * in parallel lists so that index i in the name list and in the id list describe the same
     * entry.
     */
    private void showFilterDialog(){
        View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.doubt_thread_filter_layout,null);
        final NachoTextView courseNachoTextView = (NachoTextView)view.findViewById(R.id.course_nacho_text_view);
        final NachoTextView skillNachoTextView = (NachoTextView)view.findViewById(R.id.skill_nacho_text_view);
        final List<Long> courseIdList = new ArrayList<>();
        final List<String> courseStringList = new ArrayList<>();
        final List<AmphiSearch> courseList = doubtFilter.getCourseList();
        if(courseList != null && courseList.size() > 0) {
            for (int i = 0; i < doubtFilter.getCourseList().size(); i++) {
                AmphiSearch amphiSearch = doubtFilter.getCourseList().get(i);
                // Entries that are null or have no id are left out of both lists together, which
                // keeps the two lists aligned.
                if(amphiSearch != null && amphiSearch.getId() != null) {
                    courseIdList.add(amphiSearch.getId());
                    courseStringList.add(amphiSearch.getText());
                }
            }
        }
        // Without any named course no suggestion adapter is attached to the course field.
        if(courseStringList != null && courseStringList.size() > 0) {
            String[] arr = courseStringList.toArray(new String[courseStringList.size()]);
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, arr);
            courseNachoTextView.setAdapter(adapter);
        }
        // skillIdList and skillStringList are fields, not locals. They are emptied and refilled
        // on each opening. They are filled as a parallel pair so that
        // index i refers to the same skill in both.
        skillIdList.clear();
        skillStringList.clear();
        if(doubtFilter.getSkillList() != null && doubtFilter.getSkillList().size() > 0){
            for(int i = 0; i < doubtFilter.getSkillList().size(); i++){
                AmphiSearch skill = doubtFilter.getSkillList().get(i);
                System.out.println("Skill list = " + doubtFilter.getSkillList().size());
                if(skill != null && skill.getId() != null) {
                    skillIdList.add(skill.getId());
                    skillStringList.add(skill.getText());
                }
            }
        }
        if(skillStringList != null && skillStringList.size() > 0) {
            String[] arr = skillStringList.toArray(new String[skillStringList.size()]);
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, arr);
            skillNachoTextView.setAdapter(adapter);
        }
        // Created afresh for each dialog, so skill selections from an earlier dialog do not carry
        // over.
        final List<String> skillSelectedList = new ArrayList<>();
        final List<Long> skillSelectedIdList = new ArrayList<>();
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this,R.style.AlertDialogStyle);
        alertDialogBuilder.setView(view);
        alertDialogBuilder.setTitle("Filter");
        alertDialogBuilder.setPositiveButton("Apply",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // With no chip in either field every selection and the offset are cleared,
                        // then the list reloads.
                        if(courseNachoTextView.getAllChips().size() <= 0 && skillNachoTextView.getAllChips().size() <= 0){
                            clearDoubtFilters();
                            ObtainDoubtThreadsAsync obtainDoubtThreadsAsync = new ObtainDoubtThreadsAsync(getApplicationContext(),false);
                            obtainDoubtThreadsAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        } else {
                            courseSelectedList.clear();
                            courseSelectedIdList.clear();
                            if (courseNachoTextView.getAllChips().size() > 0) {
                                for (Chip chip : courseNachoTextView.getAllChips()) {
                                    CharSequence courseText = chip.getText();
                                    courseSelectedList.add(courseText.toString());
                                }
                            }
                            // Ids are found by matching chip text against the offered names: with
                            // courses Math (id 3) and Art (id 7) and a single chip "Art", index 1
                            // matches and courseSelectedIdList becomes [7]. Chip text matching no
                            // offered name adds no id, and two offered entries with the same name
                            // both match.
                            if (courseSelectedList.size() > 0 && courseStringList.size() > 0) {
                                for (int i = 0; i < courseStringList.size(); i++) {
                                    if (courseSelectedList.contains(courseStringList.get(i))) {
                                        courseSelectedIdList.add(courseIdList.get(i));
                                    }
                                }
                            }
                            // When no chip matched an offered course, the earlier course selection
                            // in doubtFilter stays as it was.
                            if (courseSelectedIdList.size() > 0) {
                                if (doubtFilter != null) {
                                    // A copy is stored because courseSelectedIdList is a field
                                    // that the next Apply or clearDoubtFilters empties.
                                    doubtFilter.setSelectedCourseList(new ArrayList<>(courseSelectedIdList));
                                }
                            }
                            if (skillNachoTextView.getAllChips().size() > 0) {
                                for (Chip chip : skillNachoTextView.getAllChips()) {
                                    CharSequence skillText = chip.getText();
                                    skillSelectedList.add(skillText.toString());
                                }
                            }
                            if (skillSelectedList.size() > 0 && skillStringList.size() > 0) {
                                for (int i = 0; i < skillStringList.size(); i++) {
                                    if (skillSelectedList.contains(skillStringList.get(i))) {
                                        skillSelectedIdList.add(skillIdList.get(i));
                                    }
                                }
                            }
                            // As with courses, when no skill chip matched, the earlier skill
                            // selection stays in place.
                            if (skillSelectedIdList.size() > 0) {
                                if (doubtFilter != null) {
                                    // skillSelectedIdList is local to this dialog and never
                                    // cleared afterwards, so it is handed over without copying.
                                    doubtFilter.setSelectedSkillList(skillSelectedIdList);
                                }
                            }
                            // Full reload that sends the new course and skill selections.
                            ObtainDoubtThreadsAsync obtainDoubtThreadsAsync = new ObtainDoubtThreadsAsync(getApplicationContext(), false);
                            obtainDoubtThreadsAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        }
                    }
                });
        alertDialogBuilder.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                }
        );

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();

        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(alertDialog.getWindow().getAttributes());
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(displayMetrics);
        // Landscape uses 80% of the width and portrait 95%, again dividing first: a 720-pixel-wide
        // portrait screen gives 7 * 95 = 665 pixels.
        if (displayMetrics.heightPixels < displayMetrics.widthPixels) {
            layoutParams.width = displayMetrics.widthPixels / 100 * 80;
        }
        else {
            layoutParams.width = displayMetrics.widthPixels / 100 * 95;
        }

        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        alertDialog.getWindow().setAttributes(layoutParams);
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(doubtThreadColor);
        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(doubtThreadColor);
    }

    /**
     * Resets the course fields, the skill option lists (rebuilt the next time the filter dialog
     * opens), both selections in doubtFilter and the offset, leaving the status flags and sorting
     * order untouched. Its only callers run inside dialogs that open only when doubtFilter is
     * non-null.
     */
    private void clearDoubtFilters(){
        courseSelectedList.clear();
        courseSelectedIdList.clear();
        skillStringList.clear();
        skillIdList.clear();
        doubtFilter.setSelectedCourseList(null);
        doubtFilter.setSelectedSkillList(null);
        doubtFilter.setOffset(0);
    }
    /**
     * Null until the first full load finishes with a response; each full load replaces it, and
     * loadMore notifies it directly.
     */
    private DoubtThreadActivity.DoubtRecyclerViewAdapter doubtRecyclerViewAdapter = null;
    /**
     * Set true once loadMore starts and back to false when the appended page's task finishes, so
     * scrolling meanwhile cannot start a second page load.
     */
    private Boolean isLoading = false;
    private void initScrollListener(){
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                System.out.println("doubtKeyArrayList " + doubtKeyArrayList.size());
                // Paging needs all three: no page load running, filters loaded, and more than 10
                // rows; a list of 10 or fewer rows never asks for another page.
                if (!isLoading && doubtFilter != null && doubtKeyArrayList.size() > 10) {
                    // Fires only when the last row, at index size - 1, is fully visible; with 15
                    // rows that is position 14.
                    if (linearLayoutManager != null && linearLayoutManager.findLastCompletelyVisibleItemPosition() == doubtKeyArrayList.size() - 1) {
                        loadMore();
                        // Set right after loadMore on the main thread, so no other scroll callback
                        // can run between the two.
                        isLoading = true;
                    }
                }
            }
        });
    }


    /**
     * Starts the next page. A null entry is appended first because getItemViewType shows null
     * entries as the loading row. The offset is read before that placeholder is added, so with 15
     * threads shown the next page starts at 15.
     */
    private void loadMore() {
        doubtFilter.setOffset(doubtKeyArrayList.size());
        doubtKeyArrayList.add(null);
        doubtRecyclerViewAdapter.notifyItemInserted(doubtKeyArrayList.size() - 1);

        // The Handler is created on the main thread, so the delayed runnable also runs there;
        // after 2000 ms it removes the placeholder and starts a page load with first true, which
        // keeps the offset set above and appends the result.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                //remove loading view
                if(doubtKeyArrayList.size() >= 1) {
                    // Removes the last entry, where the placeholder was appended;
                    // notifyItemRemoved then gets the removed position, which equals the new size.
                    doubtKeyArrayList.remove(doubtKeyArrayList.size() - 1);
                    int scrollPosition = doubtKeyArrayList.size();
                    doubtRecyclerViewAdapter.notifyItemRemoved(scrollPosition);
                    ObtainDoubtThreadsAsync obtainDoubtThreadsAsync = new ObtainDoubtThreadsAsync(getApplicationContext(),true);
                    obtainDoubtThreadsAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }

            }
        }, 2000);
    }


    /**
     * Reads doubtKeyArrayList directly; a null entry is drawn as a loading row and every other
     * entry as a thread row.
     */
    class DoubtRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

        Context context;
        /**
         * Returned by getItemViewType and checked in onCreateViewHolder; any value other than
         * VIEW_TYPE_ITEM inflates the loading row.
         */
        private final int VIEW_TYPE_ITEM = 0, VIEW_TYPE_LOADING = 1;

        public DoubtRecyclerViewAdapter(Context context){
            this.context = context;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view;
            if(viewType == VIEW_TYPE_ITEM) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.doubt_single_row, parent, false);
                return new DoubtViewHolder(view);
            }
            else {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.doubt_item_loading, parent, false);
                return new LoadingViewHolder(view);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // Rows are recycled, so every branch below sets each view's colour, visibility or
            // image explicitly and no state from an earlier thread shows through.
            if (holder instanceof DoubtViewHolder){
                if(doubtKeyArrayList != null && doubtKeyArrayList.size() > 0) {
                    final DoubtKey doubtKey = doubtKeyArrayList.get(position);
                    if(doubtKey != null) {
                        ((DoubtViewHolder) holder).nameTextView.setText(doubtKey.getDisplayUserName());

                        // Unread threads show their last message in black, read ones in the
                        // primary text colour.
                        if(doubtKey.getNotRead()){
                            ((DoubtViewHolder) holder).lastMessageTextView.setTextColor(Color.BLACK);
                        }
                        else {
                            ((DoubtViewHolder) holder).lastMessageTextView.setTextColor(context.getResources().getColor(R.color.primaryTextColor));
                        }

                        ((DoubtViewHolder) holder).lastMessageTextView.setText(doubtKey.getMessage());
                        ((DoubtViewHolder) holder).timeRemainingTextView.setText(doubtKey.getTimeLeft());
                        // A count of zero hides the unread badge; any other count shows it with
                        // the number.
                        if(doubtKey.getUnReadMessageCount() == 0){
                            ((DoubtViewHolder) holder).unreadMessageCardView.setVisibility(View.GONE);
                        } else {
                            ((DoubtViewHolder) holder).unreadMessageCardView.setVisibility(View.VISIBLE);
                            ((DoubtViewHolder) holder).unReadMessageCountTextView.setText(String.valueOf(doubtKey.getUnReadMessageCount()));
                        }
                        ((DoubtViewHolder) holder).statusTextView.setText(doubtKey.getHelpStatus());
                        // The status badge colour uses exact, case-sensitive matches: "Re-opened"
                        // gets one colour, "Closed" or "Resolved" another, and every other text
                        // the open/assigned colour.
                        if(doubtKey.getHelpStatus().equals("Re-opened")){
                            ((DoubtViewHolder) holder).statusTextView.setBackgroundColor(context.getResources().getColor(R.color.reopenedColor));
                        } else if(doubtKey.getHelpStatus().equals("Closed") || doubtKey.getHelpStatus().equals("Resolved")){
                            ((DoubtViewHolder) holder).statusTextView.setBackgroundColor(context.getResources().getColor(R.color.closedOrResolvedColor));
                        } else {
                            ((DoubtViewHolder) holder).statusTextView.setBackgroundColor(context.getResources().getColor(R.color.openOrAssignedColor));
                        }

                        // The skill label is hidden when the skill name is null or empty.
                        if(doubtKey.getSkillName() != null && doubtKey.getSkillName().length() > 0) {
                            ((DoubtViewHolder)holder).skillTextView.setVisibility(View.VISIBLE);
                            ((DoubtViewHolder) holder).skillTextView.setBackgroundColor(context.getResources().getColor(R.color.skillColor));
                            ((DoubtViewHolder) holder).skillTextView.setText(doubtKey.getSkillName());
                        } else {
                            ((DoubtViewHolder)holder).skillTextView.setVisibility(View.GONE);
                        }

                        // A picture is decoded only when getHasPic is true and the bytes are
                        // non-empty; otherwise the bitmap is cleared and the default person
                        // drawable is set as the background.
                        if(doubtKey.getHasPic()) {
                            if (doubtKey.getDisplayProfilePicture() != null && doubtKey.getDisplayProfilePicture().length > 0) {
                                byte[] imageAsBytes = doubtKey.getDisplayProfilePicture();
                                // decodeByteArray returns null for bytes it cannot decode, which
                                // leaves the view without a bitmap.
                                Bitmap bitmap = BitmapFactory.decodeByteArray(imageAsBytes, 0, imageAsBytes.length);
                                ((DoubtViewHolder) holder).profilePictureImageView.setImageBitmap(bitmap);
                            } else {
                                ((DoubtViewHolder) holder).profilePictureImageView.setImageBitmap(null);
                                ((DoubtViewHolder) holder).profilePictureImageView.setBackground(context.getResources().getDrawable(R.drawable.ic_man_user));
                            }
                        } else {
                            ((DoubtViewHolder) holder).profilePictureImageView.setImageBitmap(null);
                            ((DoubtViewHolder) holder).profilePictureImageView.setBackground(context.getResources().getDrawable(R.drawable.ic_man_user));
                        }


                        (holder).itemView.setOnClickListener(
                                new View.OnClickListener(){
                                    @Override
                                    public void onClick(View view) {
                                        // Extras are added only when the thread has a key, with
                                        // "max" passed as the string "20"; this activity finishes
                                        // after starting the message screen.
                                        Intent intent = new Intent(view.getContext(), DoubtMessageActivity.class);
                                        if (doubtKey.getKey() != null) {

                                            intent.putExtra("doubtThreadId", doubtKey.getKey());
                                            intent.putExtra("max", String.valueOf(20));
                                            intent.putExtra("doubtName", doubtKey.getDisplayUserName());
                                            intent.putExtra("helpStatus", doubtKey.getHelpStatus());
                                            intent.putExtra("profilePicture", doubtKey.getDisplayProfilePicture());
                                        }

                                        startActivity(intent);
                                        finish();
                                    }
                                }
                        );
                    }
                }
            } else if (holder instanceof LoadingViewHolder){
            }
        }

        @Override
        public int getItemViewType(int position) {
            // A null entry is the placeholder row that loadMore appends while the next page is
            // pending.
            return doubtKeyArrayList.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
        }

        @Override
        public int getItemCount() {
            return doubtKeyArrayList.size();
        }

        /**
         * Holds the progress bar of the loading row; onBindViewHolder leaves it unchanged.
         */
        private class LoadingViewHolder extends RecyclerView.ViewHolder {
            ProgressBar progressBar;
            public LoadingViewHolder(View itemView) {
                super(itemView);
                progressBar = (ProgressBar) itemView.findViewById(R.id.progress_bar);
            }
        }

        /**
         * Looks up each view of one thread row once, when the row is created, so binding can reuse
         * them.
         */
        class DoubtViewHolder extends RecyclerView.ViewHolder{
            TextView lastMessageTextView;
            TextView nameTextView;
            TextView timeRemainingTextView;
            TextView unReadMessageCountTextView;
            CardView unreadMessageCardView;
            TextView statusTextView;
            TextView skillTextView;
            ImageView profilePictureImageView;

            public DoubtViewHolder(View itemView) {
                super(itemView);
                profilePictureImageView = (ImageView)itemView.findViewById(R.id.profile_picture_image_view);
                lastMessageTextView = (TextView) itemView.findViewById(R.id.last_message_text_view);
                nameTextView = (TextView) itemView.findViewById(R.id.name_text_view);
                timeRemainingTextView = (TextView)itemView.findViewById(R.id.time_remaining_text_view);
                unReadMessageCountTextView = (TextView)itemView.findViewById(R.id.message_unread_count_text_view);
                statusTextView = (TextView)itemView.findViewById(R.id.status_text_view);
                skillTextView = (TextView)itemView.findViewById(R.id.skill_text_view);
                unreadMessageCardView = (CardView)itemView.findViewById(R.id.unread_message_card_view);
            }
        }
    }



    /**
     * Fetches the filter options once at startup; the constructor runs on the calling main thread,
     * which is why it can show the progress card before the request starts.
     */
    class DoubtThreadPanelForParticipant extends AsyncTask<String, String, String> {
        HashMap<String, String> params;
        Context context;
        String response;

        public DoubtThreadPanelForParticipant(Context context, HashMap<String, String> params) {
            this.context = context;
            this.params = params;
            progressCardView.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(final String... args) {
            try {
                params.put("contentFormat", "json");
                // An IOException is printed and leaves response null.
                response = HTTPUtil.post("/doubtThread/DoubtThreadPanelForParticipant", params, Store.getInstance().sessionId);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                progressCardView.setVisibility(View.GONE);
                Gson gson = new Gson();
                // Gson returns null for a null input string, so a failed request leaves
                // doubtFilter null; menu actions and paging then stay inactive while the list load
                // below still runs with only contentFormat as a parameter.
                doubtFilter = gson.fromJson(response, DoubtFilter.class);
                // The first list load is started only here, after doubtFilter has been set.
                ObtainDoubtThreadsAsync obtainDoubtThreadsAsync = new ObtainDoubtThreadsAsync(context,false);
                obtainDoubtThreadsAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Turns doubtFilter into string form parameters, and a null filter gives an empty map. Null
     * fields fall back to "off" for selectClosed and selectOpened, "on" for sortById, "desc" for
     * sortingOrder and "0" for offset.
     */
    private HashMap<String, String> obtainDoubtFilters(DoubtFilter doubtFilter){
        HashMap<String, String> params = new HashMap<>();
        if(doubtFilter != null) {
            params.put("selectClosed", (doubtFilter.getSelectClosed() != null && (boolean)doubtFilter.getSelectClosed()) ? "on" : "off");
            // sortById is sent as "off" only when it is explicitly false; null counts as on.
            params.put("sortById", (doubtFilter.getSortById() != null && !(boolean)doubtFilter.getSortById()) ? "off" : "on");
            params.put("sortingOrder", doubtFilter.getSortingOrder() != null ? doubtFilter.getSortingOrder() : "desc");
            params.put("offset", doubtFilter.getOffset() != null ? String.valueOf(doubtFilter.getOffset()) : "0");
            params.put("selectOpened", (doubtFilter.getSelectOpened() != null && (boolean)doubtFilter.getSelectOpened()) ? "on" : "off");
            StringBuffer selectedCoursesStringBuffer = new StringBuffer();
            // Course ids are joined with commas, so [3, 7] becomes "3,7"; a null list leaves the
            // key out, while an empty list sends an empty string.
            if(doubtFilter.getSelectedCourseList() != null) {
                for (int i = 0; i < doubtFilter.getSelectedCourseList().size(); i++) {
                    selectedCoursesStringBuffer.append(doubtFilter.getSelectedCourseList().get(i));
                    if (i != doubtFilter.getSelectedCourseList().size() - 1)
                        selectedCoursesStringBuffer.append(",");
                }
                params.put("selectedCourse[]", selectedCoursesStringBuffer.toString());
            }
            StringBuffer selectedSkillsStringBuffer = new StringBuffer();

            // Skill ids follow the same rule: comma-joined, key absent for a null list, empty
            // string for an empty one.
            if(doubtFilter.getSelectedSkillList() != null) {
                for(int i = 0; i < doubtFilter.getSelectedSkillList().size(); i++){
                    selectedSkillsStringBuffer.append(doubtFilter.getSelectedSkillList().get(i));
                    if(i != doubtFilter.getSelectedSkillList().size() - 1)
                        selectedSkillsStringBuffer.append(",");
                }
                params.put("selectedSkill[]", selectedSkillsStringBuffer.toString());
            }
        }
        return params;
    }

    /**
     * Loads one list of threads. With first false it is a full reload: the constructor resets the
     * offset, shows the progress card and blocks touches on the window until onPostExecute, and
     * the result replaces the list. With first true it is a page load that appends and clears
     * isLoading.
     */
    class ObtainDoubtThreadsAsync extends AsyncTask<String, String, String>{
        HashMap<String, String> params;
        Context context;
        String response;
        ArrayList<DoubtKey> responseDoubtKeyArrayList;
        Boolean first;

        /**
         * Runs on the main thread where the task is created, which allows the UI changes made
         * here.
         */
        public ObtainDoubtThreadsAsync(Context context, Boolean first) {
            this.context = context;
            this.params = new HashMap<>();
            this.responseDoubtKeyArrayList = new ArrayList<>();
            this.first = first;
            if (!first) {
                // A full reload starts again at the first page.
                if (doubtFilter != null) doubtFilter.setOffset(0);
                progressCardView.setVisibility(View.VISIBLE);
                getWindow().setFlags(
                        WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                        WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            }
        }

        @Override
        protected String doInBackground(String... params) {
            // Parameters are built when the task runs, from doubtFilter as it is at that moment,
            // not when the task was constructed.
            this.params = obtainDoubtFilters(doubtFilter);
            this.params.put("contentFormat","json");
            try {
                // On IOException response stays null, and onPostExecute then restores touch or
                // isLoading but leaves the list as it was.
                response = HTTPUtil.post("/doubtThread/obtainDoubtThreads", this.params, Store.getInstance().sessionId);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            try {
                // Progress and touch blocking are undone before parsing, so a parse failure caught
                // below still leaves the screen usable.
                if (!first) {
                    progressCardView.setVisibility(View.GONE);
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                } else {
                    isLoading = false;
                }
                if (response != null) {
                    System.out.print("response obtain doubt threads = " + response);
                    Gson gson = new Gson();
                    Type type = new TypeToken<ArrayList<DoubtKey>>() {
                    }.getType();
                    responseDoubtKeyArrayList = gson.fromJson(response, type);
                    if(!first){
                        // A full reload replaces the contents and attaches a fresh layout manager
                        // and adapter.
                        doubtKeyArrayList.clear();
                        doubtKeyArrayList.addAll(responseDoubtKeyArrayList);
                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);

                        recyclerView.setLayoutManager(linearLayoutManager);
                        doubtRecyclerViewAdapter = new DoubtThreadActivity.DoubtRecyclerViewAdapter(context);
                        recyclerView.setAdapter(doubtRecyclerViewAdapter);
                    } else {
                        doubtKeyArrayList.addAll(responseDoubtKeyArrayList);
                        recyclerView.getAdapter().notifyDataSetChanged();
                        // Scrolls to four rows before the first new one: with 15 old rows and 10
                        // new ones the size is 25 and the target is 25 - 10 - 4 = 11.
                        recyclerView.scrollToPosition(doubtKeyArrayList.size() - responseDoubtKeyArrayList.size()-4);
                        isLoading = false;
                        // The offset becomes size - 1, 24 in the example above; loadMore sets it
                        // to the current size again before the next page request.
                        doubtFilter.setOffset(doubtKeyArrayList.size()-1);
                    }
                }
            } catch (Exception e){
                e.printStackTrace();
            }
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Broadcasts with the action "chat_list_refresh" that arrive while this screen is paused
        // are not received.
        registerReceiver(mReceiver, new IntentFilter("chat_list_refresh"));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Must stay paired with onResume, since unregistering a receiver that is not registered
        // throws IllegalArgumentException.
        unregisterReceiver(mReceiver);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes this activity, and DiscussActivity is then started
        // explicitly.
        super.onBackPressed();
        Intent intent =new Intent(DoubtThreadActivity.this, DiscussActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Reacts only when the "calledFrom" extra equals "Notification" exactly. It does not reload by
     * itself; it shows the refresh button and a "New Message" tooltip anchored to it, leaving the
     * reload to the user.
     */
    public class RefreshReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent.getStringExtra("calledFrom").equals("Notification")) {
                System.out.print("Inside RefreshReceiver DoubtThread");
                updateButton.setVisibility(View.VISIBLE);
                tooltip = new Tooltip.Builder(updateButton)
                        .setText("New Message")
                        .setTextSize(R.dimen.new_message_text)
                        .setBackgroundColor(getResources().getColor(R.color.tool_tip_bgColor))
                        .setGravity(Gravity.START)
                        .setCornerRadius(R.dimen.new_message_text)
                        .setTextColor(getResources().getColor(R.color.white))
                        .show();
            }
        }
    }
}
