/*
 * Robolectric tests for the course manager's dashboard activity: its course cards, its drawer
 * menu, and how the chosen course is kept. Each test starts from Dashboard.home() or
 * Dashboard.course(). It fires drawer entries with performIdentifierAction and then checks which
 * fragment Dashboard.shown() reports. Entries that must do nothing are fired together and followed
 * by a single Host.idle, so any screen change they caused has time to appear. The last test
 * rebuilds the activity through its ActivityController to check that the chosen course and its
 * drawer entries survive.
 */
package com.ralsaro.mebox_ebox.activity.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.ralsaro.mebox_ebox.Host;
import com.ralsaro.mebox_ebox.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CMDashboardActivityTest {

    @Before
    public void server() {
        Host.server();
    }

    @Test
    public void managerSeesHisCoursesAndWhoIsLiveInWhichSession() throws Exception {
        CMDashboardActivity cm = Dashboard.home();
        RecyclerView cards = cm.findViewById(R.id.dashboard_courses_recycler_view);
        // The cards come in the order Java Programming, Data Structures. The live-user and
        // help-request columns below are read in that same order.
        assertEquals(List.of("Java Programming", "Data Structures"), Dashboard.rows(cards, R.id.course_name_textview));
        assertEquals(List.of("2", "1"), Dashboard.rows(cards, R.id.live_users_text_view));
        assertEquals(List.of("1", "0"), Dashboard.rows(cards, R.id.help_request_text_view));

        View live = Dashboard.open(cm, R.id.nav_course_wise, CourseWiseFragment.class).getView();
        // The total is waited for rather than read at once. Its value of 3 equals the per-course
        // counts, 2 plus 1, checked next.
        assertTrue(Host.waitFor(() -> "3".equals(Dashboard.text(live, R.id.live_user_count_text_view)), 5000));
        RecyclerView courses = live.findViewById(R.id.course_list_recycler_view);
        assertEquals(List.of("2", "1"), Dashboard.rows(courses, R.id.live_user_count_text_view));
        // No wait follows this click, so the session views must already be added when performClick
        // returns.
        Dashboard.item(courses, R.id.course_name_text_view, "Java Programming").performClick();
        LinearLayout sessions = live.findViewById(R.id.add_user_wise_session_details);
        assertEquals(2, sessions.getChildCount());
        assertEquals("Coding Contest", Dashboard.text(sessions.getChildAt(0), R.id.session_name_text_view));
        // Each session child holds its own recycler. The first lists users by name, and the second
        // lists batches.
        assertEquals(List.of("Chitra Devi"), Dashboard.rows(sessions.getChildAt(0).findViewById(R.id.session_wise_recycler_view), R.id.name_text_view));
        assertEquals(List.of("Batch 2026 B"), Dashboard.rows(sessions.getChildAt(1).findViewById(R.id.session_wise_recycler_view), R.id.batch_name_text_view));
    }

    @Test
    public void drawerEntriesWithoutAScreenStayInertAndAttendanceOpensItsScreen() throws Exception {
        CMDashboardActivity cm = Dashboard.home();
        Menu menu = ((NavigationView) cm.findViewById(R.id.navigation)).getMenu();
        // Both entries are fired before a single idle. Home must still be shown afterwards, so
        // neither entry may switch screens.
        menu.performIdentifierAction(R.id.nav_batch_wise, 0);
        menu.performIdentifierAction(R.id.nav_live_status, 0);
        Host.idle(500);
        assertTrue(Dashboard.shown(cm) instanceof DashboardHomeFragment);
        // Participant summary belongs to the course drawer and stays hidden while no course is
        // chosen.
        assertFalse(menu.findItem(R.id.nav_participant_summary).isVisible());

        // Choosing a course moves to its statistics screen and opens up the course entries in the
        // drawer.
        cm = Dashboard.course("Java Programming");
        menu = ((NavigationView) cm.findViewById(R.id.navigation)).getMenu();
        // These five course entries are fired one after another, and none of them may replace the
        // statistics screen.
        for (int entry : new int[]{R.id.nav_keys, R.id.nav_attempts, R.id.nav_effort_report, R.id.nav_performance_report, R.id.nav_user_upload}) {
            menu.performIdentifierAction(entry, 0);
        }
        Host.idle(500);
        assertTrue(Dashboard.shown(cm) instanceof CourseStatisticsFragment);
        // Dashboard.open returns the opened fragment, so the summary's view can be read directly.
        Dashboard.open(cm, R.id.nav_attendance_report, AttendanceReportFragment.class);
        View summary = Dashboard.open(cm, R.id.nav_participant_summary, ParticipantSummaryFragment.class).getView();
        // The summary counts as loaded once the top performers count shows any text.
        assertTrue(Host.waitFor(() -> !Dashboard.text(summary, R.id.top_performers_count).isEmpty(), 5000));
    }

    @Test
    public void theChosenCourseOutlivesRecreationAndANewStartBeginsAtHome() throws Exception {
        // A course is chosen here so that the new launch below can show it is ignored: a new start
        // shows home with the course entries hidden.
        Dashboard.course("Data Structures");
        // This is a new launch with its own Intent, separate from the activity that
        // Dashboard.course returned.
        ActivityController<CMDashboardActivity> controller = Robolectric.buildActivity(CMDashboardActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CMDashboardActivity.class)).setup();
        CMDashboardActivity cm = controller.get();
        Dashboard.cards(cm);
        assertFalse(((NavigationView) cm.findViewById(R.id.navigation)).getMenu().findItem(R.id.nav_participant_summary).isVisible());
        Dashboard.item(cm.findViewById(R.id.dashboard_courses_recycler_view), R.id.course_name_textview, "Data Structures").performClick();
        assertTrue(Host.waitFor(() -> Dashboard.shown(cm) instanceof CourseStatisticsFragment, 5000));
        View summary = Dashboard.open(cm, R.id.nav_participant_summary, ParticipantSummaryFragment.class).getView();
        assertTrue(Host.waitFor(() -> !Dashboard.text(summary, R.id.top_performers_count).isEmpty(), 5000));

        // recreate() tears down the activity and builds a new instance. The chosen course must
        // still be set in that new instance.
        CMDashboardActivity again = controller.recreate().get();
        Host.idle(1000);
        // The fragment shown after recreation carries the course name, which shows the selection
        // was restored instead of falling back to home.
        assertEquals("Data Structures", Dashboard.text(Dashboard.shown(again).getView(), R.id.course_name_textview));
        assertTrue(((NavigationView) again.findViewById(R.id.navigation)).getMenu().findItem(R.id.nav_participant_summary).isVisible());
    }
}
