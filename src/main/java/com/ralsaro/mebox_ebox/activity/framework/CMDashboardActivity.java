/*
 * Hosts a dashboard whose navigation drawer picks which screen fills R.id.frame_layout. A drawer
 * pick sets the static MENU_ID and CURRENT_TAG. getFragment maps MENU_ID to a new fragment and
 * also sets CURRENT_TAG as a side effect. setUpMenuItem shows or hides entries based on
 * CURRENT_TAG and the user's role, and loadHomeFragment posts the fragment swap to the main
 * thread. No screen is loaded until CourseTabAction, started at the end of onCreate, returns from
 * the course-tabs request; its reply also decides whether the user group details entry is shown.
 */
package com.ralsaro.mebox_ebox.activity.framework;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.ralsaro.mebox_ebox.R;
import com.ralsaro.mebox_ebox.activity.service.Async;
import com.ralsaro.mebox_ebox.dataobject.Course;
import com.ralsaro.mebox_ebox.dataobject.ProblemDetail;
import com.ralsaro.mebox_ebox.dataobject.ProblemSubmission;
import com.ralsaro.mebox_ebox.dataobject.Store;
import com.ralsaro.mebox_ebox.util.ErrorMail;
import com.ralsaro.mebox_ebox.util.HTTPUtil;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.URISyntaxException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class CMDashboardActivity extends AppCompatActivity {

    /**
     * Every tag value here is distinct, so a fragment found under CURRENT_TAG identifies exactly
     * one screen.
     */
    private static final String TAG_HOME = "Home";
    private static final String TAG_COURSE_STATISTICS = "Course Statistics";
    private static final String TAG_PARTICIPANT_SUMMARY = "Participant Summary";
    private static final String TAG_ACTIVITY_SUMMARY = "Activity Stack";
    private static final String TAG_SCHEDULE_SESSION = "Schedule Session";
    private static final String TAG_VIEW_SCORES = "View Scores";
    private static final String TAG_PERFORMANCE_REPORT = "Performance Report";
    private static final String TAG_EFFORT_REPORT = "Effort Report";
    private static final String TAG_PROBLEM_WISE_ANALYSIS = "Problem Wise Analysis";
    private static final String TAG_ATTENDANCE_REPORT = "Attendance Report";
    private static final String TAG_KEYS = "Keys";
    private static final String TAG_ATTEMPTS = "Attempts";
    private static final String TAG_LIVE_STATUS = "Live Status";
    private static final String TAG_BATCH_DETAILS = "Batch Detail";
    private static final String TAG_BATCH_WISE = "Batch Wise";
    private static final String TAG_COURSE_WISE ="Course Wise";
    private static final String TAG_USER_MANAGEMENT = "User Management";
    private static final String TAG_USER_UPLOAD = "User Upload";
    private static final String TAG_CHANGE_PASSWORD = "Change Password";
    private static final String TAG_USER_GROUP_DETAIL = "User Group Detail";
    private static final String TAG_TOPIC_COVERAGE = "Topic Coverage";

    /**
     * Created in setUp; loadHomeFragment posts its fragment swap through it, so setUp must run
     * before any load.
     */
    private Handler mHandler;

    private TextView userNameTextView;
    private TextView roleTextView;
    public DrawerLayout drawerLayout;
    private NavigationView navigationView;
    /**
     * Static, so it keeps the last screen across recreation; a fresh start resets it to home. It is
     * also the fragment-manager tag loadHomeFragment uses to spot a screen already shown, e.g.
     * "Course Statistics".
     */
    public static String CURRENT_TAG = TAG_HOME;
    /**
     * Id of the selected drawer item. Being static, it lives as long as the process, across
     * recreation, and setUp defaults it to nav_dashboard_home. getFragment unboxes it for its
     * switch, so it must be non-null there.
     */
    public static Integer MENU_ID;
    private View headerLayout;
    /**
     * Course chosen through loadCourseStatisticsFragment; onSaveInstanceState writes it as JSON
     * and onCreate reads it back.
     */
    public Course courseIns;
    public Integer problemId;
    public ProblemDetail problemDetail;
    public ProblemSubmission problemSubmission;
    public String componentSelectedId;
    public String teamSelectedId;
    public  Integer offset = 0;
    /**
     * Stays false until the first course-tabs response arrives. Until then, menu selections only
     * update MENU_ID and CURRENT_TAG, and onPostExecute loads whatever was selected meanwhile.
     */
    public boolean courseTabsResponse = false;
    /**
     * Starts false and is only ever set to true, in CourseTabAction.onPostExecute.
     */
    private boolean showUserGroupDetails = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Installs the permit-all thread policy before anything else in onCreate runs.
        turnStrictModeOn();
        if (savedInstanceState == null) {
            CURRENT_TAG = TAG_HOME;
        } else {
            // On recreation only the course is restored here; MENU_ID and CURRENT_TAG keep their
            // static values.
            courseIns = new Gson().fromJson(savedInstanceState.getString("courseIns"), Course.class);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cmdash_board);
        getAllViews();
        setUp();
        // courseTabsResponse belongs to this new instance and nothing above sets it, so it is
        // false here and the first load happens in CourseTabAction.onPostExecute.
        if(courseTabsResponse){
            loadHomeFragment();
        }
        setUpNavigationView();
        // The request runs on Async.THREAD_POOL_EXECUTOR; onPostExecute then runs on the main
        // thread and triggers the first fragment load.
        new CourseTabAction(this).executeOnExecutor(Async.THREAD_POOL_EXECUTOR);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Gson writes a null course as the JSON text null, which onCreate reads back as null.
        outState.putString("courseIns", new Gson().toJson(courseIns));
    }

    /**
     * Must run after setContentView; the name and role views are in the drawer's first header
     * view, not in the activity layout.
     */
    public void getAllViews() {
        navigationView = findViewById(R.id.navigation);
        drawerLayout = findViewById(R.id.drawer_layout);
        headerLayout = navigationView.getHeaderView(0);
        userNameTextView = headerLayout.findViewById(R.id.user_name_text_view);
        roleTextView = headerLayout.findViewById(R.id.role_text_view);
    }

    /**
     * Resets MENU_ID to home when it is unset or CURRENT_TAG is home, so a recreated instance keeps
     * its screen; CURRENT_TAG was set in onCreate. Null name or role leaves the header text from
     * the layout.
     */
    public void setUp() {
        if (MENU_ID == null || TAG_HOME.equals(CURRENT_TAG)) {
            MENU_ID = R.id.nav_dashboard_home;
        }
        mHandler = new Handler();
        if (Store.getInstance().user.name != null) {
            userNameTextView.setText(Store.getInstance().user.name.toUpperCase());
        }
        if (Store.getInstance().user.role != null) {
            roleTextView.setText(Store.getInstance().user.role);
        }
    }

    /**
     * MENU_ID must be an id present in the navigation menu, since the result of findItem is used
     * directly.
     */
    private void selectNavMenu() {
        System.out.println("Menu Id = " + MENU_ID);
        navigationView.getMenu().findItem(MENU_ID).setChecked(true);
    }

    /**
     * The permit-all policy means StrictMode flags nothing on this thread, including disk or
     * network access on the main thread.
     */
    private void turnStrictModeOn() {
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
    }

    /**
     * Visibility depends on a non-null role and a current tag equal to Home, ignoring case.
     * nav_user_group_details follows what CourseTabAction allowed on both branches.
     */
    public void setUpMenuItem() {
        System.out.println("CURRENT_TAG-->" + CURRENT_TAG);
        if (Store.getInstance().user.role != null && CMDashboardActivity.CURRENT_TAG.equalsIgnoreCase(TAG_HOME)) {
            // On the home screen the course-specific entries are hidden and the cross-course
            // entries shown; nav_topic_coverage and nav_batch_details are set by neither branch.
            navigationView.getMenu().findItem(R.id.nav_dashboard_home).setVisible(false);
            navigationView.getMenu().findItem(R.id.nav_course_Statistics).setVisible(false);
            navigationView.getMenu().findItem(R.id.nav_participant_summary).setVisible(false);
            navigationView.getMenu().findItem(R.id.nav_activity_stack).setVisible(false);
            navigationView.getMenu().findItem(R.id.nav_schedule_session).setVisible(false);
            navigationView.getMenu().findItem(R.id.nav_view_scores).setVisible(false);
            navigationView.getMenu().findItem(R.id.nav_performance_report).setVisible(false);
            navigationView.getMenu().findItem(R.id.nav_effort_report).setVisible(false);
            navigationView.getMenu().findItem(R.id.nav_problem_wise_analysis).setVisible(false);
            navigationView.getMenu().findItem(R.id.nav_attendance_report).setVisible(false);
            navigationView.getMenu().findItem(R.id.nav_keys).setVisible(false);
            navigationView.getMenu().findItem(R.id.nav_attempts).setVisible(false);
            navigationView.getMenu().findItem(R.id.nav_live_status).setVisible(true);
            navigationView.getMenu().findItem(R.id.nav_batch_wise).setVisible(true);
            navigationView.getMenu().findItem(R.id.nav_user_management).setVisible(true);
            navigationView.getMenu().findItem(R.id.nav_user_upload).setVisible(true);
            navigationView.getMenu().findItem(R.id.nav_change_password).setVisible(true);
            navigationView.getMenu().findItem(R.id.nav_user_group_details).setVisible(showUserGroupDetails);
            navigationView.getMenu().findItem(R.id.nav_course_wise).setVisible(true);
        } else {
            // Away from home every listed entry is shown; nav_course_wise is not set here, so it
            // keeps whatever visibility it last had.
            navigationView.getMenu().findItem(R.id.nav_dashboard_home).setVisible(true);
            navigationView.getMenu().findItem(R.id.nav_course_Statistics).setVisible(true);
            navigationView.getMenu().findItem(R.id.nav_participant_summary).setVisible(true);
            navigationView.getMenu().findItem(R.id.nav_activity_stack).setVisible(true);
            navigationView.getMenu().findItem(R.id.nav_schedule_session).setVisible(true);
            navigationView.getMenu().findItem(R.id.nav_view_scores).setVisible(true);
            navigationView.getMenu().findItem(R.id.nav_performance_report).setVisible(true);
            navigationView.getMenu().findItem(R.id.nav_effort_report).setVisible(true);
            navigationView.getMenu().findItem(R.id.nav_problem_wise_analysis).setVisible(true);
            navigationView.getMenu().findItem(R.id.nav_attendance_report).setVisible(true);
            navigationView.getMenu().findItem(R.id.nav_keys).setVisible(true);
            navigationView.getMenu().findItem(R.id.nav_attempts).setVisible(true);
            navigationView.getMenu().findItem(R.id.nav_live_status).setVisible(true);
            navigationView.getMenu().findItem(R.id.nav_batch_wise).setVisible(true);
            navigationView.getMenu().findItem(R.id.nav_user_management).setVisible(true);
            navigationView.getMenu().findItem(R.id.nav_user_upload).setVisible(true);
            navigationView.getMenu().findItem(R.id.nav_change_password).setVisible(true);
            navigationView.getMenu().findItem(R.id.nav_user_group_details).setVisible(showUserGroupDetails);
        }
    }

    public void setUpNavigationView() {
        setUpMenuItem();
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {
                System.out.println("--selected--");
                // Entries with no screen (getFragment gives null) stay inert.
                Integer lastMenuId = MENU_ID;
                // Both values are saved because getFragment writes CURRENT_TAG, and in its default
                // case MENU_ID, even when it returns null.
                String lastTag = CURRENT_TAG;
                // MENU_ID must be set before getFragment, which switches on it; the fragment built
                // for this check is discarded, and loadHomeFragment builds its own.
                CMDashboardActivity.MENU_ID = menuItem.getItemId();
                // Example: picking nav_keys makes getFragment set CURRENT_TAG to "Keys" and return
                // null, so both values revert and returning false leaves the item unselected.
                if (getFragment() == null) {
                    MENU_ID = lastMenuId;
                    CURRENT_TAG = lastTag;
                    return false;
                }
                // Each id that gets past the null check has its own case here, so CURRENT_TAG ends
                // up naming the screen that will be built.
                switch (menuItem.getItemId()) {
                    case R.id.nav_dashboard_home:
                        CURRENT_TAG = TAG_HOME;
                        break;
                    case R.id.nav_course_Statistics:
                        CURRENT_TAG = TAG_COURSE_STATISTICS;
                        break;
                    case R.id.nav_participant_summary:
                        CURRENT_TAG = TAG_PARTICIPANT_SUMMARY;
                        break;
                    case R.id.nav_activity_stack:
                        CURRENT_TAG = TAG_ACTIVITY_SUMMARY;
                        break;
                    case R.id.nav_schedule_session:
                        CURRENT_TAG = TAG_SCHEDULE_SESSION;
                        break;
                    case R.id.nav_view_scores:
                        CURRENT_TAG = TAG_VIEW_SCORES;
                        break;
                    case R.id.nav_performance_report:
                        CURRENT_TAG = TAG_PERFORMANCE_REPORT;
                        break;
                    case R.id.nav_effort_report:
                        CURRENT_TAG = TAG_EFFORT_REPORT;
                        break;
                    case R.id.nav_problem_wise_analysis:
                        CURRENT_TAG = TAG_PROBLEM_WISE_ANALYSIS;
                        break;
                    case R.id.nav_attendance_report:
                        CURRENT_TAG = TAG_ATTENDANCE_REPORT;
                        break;
                    case R.id.nav_keys:
                        CURRENT_TAG = TAG_KEYS;
                        break;
                    case R.id.nav_attempts:
                        CURRENT_TAG = TAG_ATTEMPTS;
                        break;
                    case R.id.nav_topic_coverage:
                        CURRENT_TAG = TAG_TOPIC_COVERAGE;
                        break;
                    case R.id.nav_batch_details:
                        CURRENT_TAG = TAG_BATCH_DETAILS;
                        break;
                    case R.id.nav_batch_wise:
                        CURRENT_TAG = TAG_BATCH_WISE;
                        break;
                    case R.id.nav_course_wise:
                        CURRENT_TAG = TAG_COURSE_WISE;
                        break;
                    case R.id.nav_user_upload:
                        CURRENT_TAG = TAG_USER_UPLOAD;
                        break;
                    case R.id.nav_change_password:
                        CURRENT_TAG = TAG_CHANGE_PASSWORD;
                        break;
                    case R.id.nav_user_group_details:
                        CURRENT_TAG = TAG_USER_GROUP_DETAIL;
                        break;
                    default:
                        MENU_ID = R.id.nav_dashboard_home;
                }
                clearChecked();
                // Entries reset by clearChecked are always checked here; for nav_topic_coverage
                // and nav_batch_details, which it does not reset, this flips their current state.
                if (menuItem.isChecked()) {
                    menuItem.setChecked(false);
                } else {
                    menuItem.setChecked(true);
                }
                // Rebuilt after CURRENT_TAG changes, so going to Home hides the course entries and
                // leaving Home shows them again.
                setUpMenuItem();
                if(courseTabsResponse){
                    loadHomeFragment();
                }
                System.out.println("Show navigation menus = " + navigationView.getMenu().size());
                return true;
            }
        });
    }

    /**
     * Builds a new fragment for MENU_ID, and for every entry except Home and Course Statistics it
     * also sets CURRENT_TAG to match. Effort and performance reports, attempts, keys, batch wise,
     * user upload and user group details have no screen and return null. Any other id resets
     * MENU_ID to home and returns null.
     */
    private Fragment getFragment() {
        switch (MENU_ID) {
            case R.id.nav_dashboard_home:
                return new DashboardHomeFragment();
            case R.id.nav_course_Statistics:
                return new CourseStatisticsFragment();
            case R.id.nav_participant_summary:
                CURRENT_TAG = TAG_PARTICIPANT_SUMMARY;
                return new ParticipantSummaryFragment();
            case R.id.nav_activity_stack:
                CURRENT_TAG = TAG_ACTIVITY_SUMMARY;
                return new ActivityStackFragment();
            case R.id.nav_schedule_session:
                CURRENT_TAG = TAG_SCHEDULE_SESSION;
                return new ScheduleSessionFragment();
            case R.id.nav_topic_coverage:
                CURRENT_TAG = TAG_TOPIC_COVERAGE;
                return new TopicCoverageFragment();
            case R.id.nav_problem_wise_analysis:
                CURRENT_TAG = TAG_PROBLEM_WISE_ANALYSIS;
                return new ProblemWiseAnalysisFragment();
            case R.id.nav_view_scores:
                CURRENT_TAG = TAG_VIEW_SCORES;
                return new ViewScoreFragment();
            case R.id.nav_change_password:
                CURRENT_TAG = TAG_CHANGE_PASSWORD;
                return new DashboardChangePasswordFragment();
            case R.id.nav_attendance_report:
                CURRENT_TAG = TAG_ATTENDANCE_REPORT;
                return new AttendanceReportFragment();
            case R.id.nav_effort_report:
                CURRENT_TAG = TAG_EFFORT_REPORT;
                return null;
            case R.id.nav_performance_report:
                CURRENT_TAG = TAG_PERFORMANCE_REPORT;
                return null;
            case R.id.nav_attempts:
                CURRENT_TAG = TAG_ATTEMPTS;
                return null;
            case R.id.nav_keys:
                CURRENT_TAG = TAG_KEYS;
                return null;
            case R.id.nav_batch_details:
                CURRENT_TAG = TAG_BATCH_DETAILS;
                return new BatchDetailsFragment();
            case R.id.nav_batch_wise:
                CURRENT_TAG = TAG_BATCH_WISE;
                return null;
            case R.id.nav_course_wise:
                CURRENT_TAG = TAG_COURSE_WISE;
                return new CourseWiseFragment();
            case R.id.nav_user_upload:
                CURRENT_TAG = TAG_USER_UPLOAD;
                return null;
            case R.id.nav_user_group_details:
                    CURRENT_TAG = TAG_USER_GROUP_DETAIL;
                    return null;
            default:
                    MENU_ID = R.id.nav_dashboard_home;
        }
        return null;
    }

    /**
     * Unchecks the listed entries; nav_topic_coverage and nav_batch_details are not among them.
     */
    private void clearChecked() {
            navigationView.getMenu().findItem(R.id.nav_dashboard_home).setChecked(false);
            navigationView.getMenu().findItem(R.id.nav_course_Statistics).setChecked(false);
            navigationView.getMenu().findItem(R.id.nav_participant_summary).setChecked(false);
            navigationView.getMenu().findItem(R.id.nav_activity_stack).setChecked(false);
            navigationView.getMenu().findItem(R.id.nav_schedule_session).setChecked(false);
            navigationView.getMenu().findItem(R.id.nav_view_scores).setChecked(false);
            navigationView.getMenu().findItem(R.id.nav_performance_report).setChecked(false);
            navigationView.getMenu().findItem(R.id.nav_effort_report).setChecked(false);
            navigationView.getMenu().findItem(R.id.nav_problem_wise_analysis).setChecked(false);
            navigationView.getMenu().findItem(R.id.nav_attendance_report).setChecked(false);
            navigationView.getMenu().findItem(R.id.nav_keys).setChecked(false);
            navigationView.getMenu().findItem(R.id.nav_attempts).setChecked(false);
            navigationView.getMenu().findItem(R.id.nav_live_status).setChecked(false);
            navigationView.getMenu().findItem(R.id.nav_batch_wise).setChecked(false);
            navigationView.getMenu().findItem(R.id.nav_user_management).setChecked(false);
            navigationView.getMenu().findItem(R.id.nav_user_upload).setChecked(false);
            navigationView.getMenu().findItem(R.id.nav_change_password).setChecked(false);
            navigationView.getMenu().findItem(R.id.nav_user_group_details).setChecked(false);
            navigationView.getMenu().findItem(R.id.nav_course_wise).setChecked(false);
    }

    /**
     * Checks the MENU_ID entry, then swaps in its fragment unless one tagged CURRENT_TAG is
     * already in the fragment manager; in that case it only closes the drawer. Example: a
     * recreated instance with CURRENT_TAG "View Scores" finds the fragment the manager restored
     * under that tag and adds nothing.
     */
    private void loadHomeFragment() {
        selectNavMenu();
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(CURRENT_TAG);
        if (fragment != null) {
            drawerLayout.closeDrawers();
            return;
        }
        Runnable mRunnable = new Runnable() {
            @Override
            public void run() {
                // MENU_ID and CURRENT_TAG are read when the runnable runs, not when it is posted.
                // The fragment must be non-null, which the listener checks before it stores a
                // drawer pick.
                Fragment fragment = getFragment();
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.frame_layout, fragment, CURRENT_TAG);
                // Allowing state loss lets the swap go through even after state is saved, but such
                // a swap is not kept if the activity is then recreated.
                fragmentTransaction.commitAllowingStateLoss();
            }
        };
        // The drawer starts closing before the posted transaction runs.
        mHandler.post(mRunnable);
        drawerLayout.closeDrawers();
    }

    /**
     * Opens Course Statistics for the given course, which is also kept for saved state. With
     * CURRENT_TAG no longer Home, setUpMenuItem shows the course entries again.
     */
    public void loadCourseStatisticsFragment(Course courseIns){
        clearChecked();
        this.courseIns = courseIns;
        MENU_ID = R.id.nav_course_Statistics;
        CURRENT_TAG = TAG_COURSE_STATISTICS;
        setUpMenuItem();
        if(courseTabsResponse){
            loadHomeFragment();
        }
    }

    /**
     * Started once from each onCreate. The body goes into the response field rather than the task
     * result, and onPostExecute reads it from there on the main thread; only its
     * showUserGroupDetails value is used.
     */
    public class CourseTabAction extends AsyncTask<String, String, String> {
        String response = null;
        Boolean result;
        Context context;
        HashMap<String, String> param = new HashMap<>();

        public CourseTabAction(Context context) {
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... args) {
            // Asks for JSON and marks the caller as a mobile user; the same map is quoted in the
            // error mail.
            param.put("contentFormat", "json");
            param.put("isMobileUser", "true");
            try {
                String urlString = "/course/coursetabs";
                // On either exception response stays null, so onPostExecute skips parsing.
                response = HTTPUtil.get(urlString, param, Store.getInstance().sessionId);
            } catch (IOException e) {
                e.printStackTrace();
                // The stack trace is captured as text so it can go into the error-mail body along
                // with the server name, request method and params.
                StringWriter sw = new StringWriter();
                PrintWriter pw = new PrintWriter(sw);
                e.printStackTrace(pw);
                final String stackTrace = sw.toString();
                final String requestMethod = "get";
                new ErrorMail(context, Store.getInstance().user.name, "MEbox - " + Store.getInstance().serverName + " " + Store.getInstance().user.name, "Server name : " + Store.getInstance().serverName + '\n' + "Request method : " + requestMethod + '\n' + "Params : " + param.toString() + '\n' + stackTrace).executeOnExecutor(Async.THREAD_POOL_EXECUTOR);
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Only the first response loads a fragment, even when the request failed or the reply
            // does not parse. The flag is set after loadHomeFragment, but before its posted
            // transaction runs.
            if(!courseTabsResponse){
                loadHomeFragment();
                courseTabsResponse = true;
            }
            // The request failed, so there is no response to parse
            if (response == null) {
                return;
            }
            try {
                System.out.println("response--->" + response);
                // A body that is not a JSON object throws JSONException, which is printed, and the
                // entry stays as setUpMenuItem left it.
                JSONObject responseJson = new JSONObject(response);
                // A missing key throws JSONException. A non-boolean value throws
                // ClassCastException, which is not caught.
                result = (Boolean) responseJson.get("showUserGroupDetails");
                System.out.println("result----->" + result);
                // The entry is shown here, and setUpMenuItem keeps it shown.
                if (result) {
                    showUserGroupDetails = true;
                    navigationView.getMenu().findItem(R.id.nav_user_group_details).setVisible(true);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
