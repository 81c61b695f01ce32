/*
 * Robolectric tests for the learner's CourseTab activity, run against the StubServer that
 * Host.server() returns before each test. Some tests change the server's state tables before
 * logging in, to steer what the screen receives. Others read those tables afterwards to confirm
 * what the app saved. The screen is read through card lists, header texts and toasts, and tabs are
 * switched through the bottom navigation. The two private text helpers read a TextView's text,
 * either under a given view or under the activity's decor view.
 */
package com.ralsaro.mebox_ebox.activity.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonObject;
import com.ralsaro.mebox_ebox.Host;
import com.ralsaro.mebox_ebox.R;
import com.ralsaro.mebox_ebox.activity.component.CourseFragment;
import com.ralsaro.mebox_ebox.activity.component.MyProfileFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubserver.StubServer;

/** The learner's dashboard. */
@RunWith(RobolectricTestRunner.class)
public class CourseTabTest {

    /**
     * Kept as a field so a test can edit the seeded state before the app requests it, and check
     * stored rows after a save.
     */
    private StubServer server;

    @Before
    public void server() {
        server = Host.server();
    }

    /**
     * An id that is missing or not a TextView ends in an exception rather than a failed assert.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(CourseTab tab, int id) {
        // Searching from the decor view covers the whole window, not only the activity's content
        // layout.
        return text(tab.getWindow().getDecorView(), id);
    }

    @Test
    public void theDashboardShowsTheLearnersCatalogueProgressAndLastSession() throws Exception {
        CourseTab tab = Learner.dashboard();
        // her own courses first, then the ones she can take; degrees and tracks with her enrolment
        assertEquals(List.of("Java Programming", "Data Structures", "C Programming", "Database Systems", "Digital Logic", "Python Basics"),
                Learner.cards(tab.findViewById(R.id.new_courses_recycler_view)));
        assertEquals(List.of("B.Sc Computer Science", "Diploma in Data Science"), Learner.cards(tab.findViewById(R.id.my_courses_recycler_view)));
        assertEquals(List.of("Backend Developer", "Embedded Developer"), Learner.cards(tab.findViewById(R.id.role_based_recycler_view)));
        // Trending lists three of the six catalogue courses, mixing courses she has with courses
        // she can take.
        assertEquals(List.of("Java Programming", "Database Systems", "Python Basics"), Learner.cards(tab.findViewById(R.id.trending_courses_recycler_view)));
        // the session of her latest attempt, the open live assessment of her courses, her credits (none finished yet)
        assertEquals("Java Programming", text(tab, R.id.courseNameTextView));
        assertEquals("Learning Session - Warm-up Quiz", text(tab, R.id.sessionNameTextView));
        assertEquals("Live Assessment (1)", text(tab, R.id.live_assessment_head_text_view));
        // Credits, completed courses and the two problem tallies are each shown as earned/total.
        // Only the knowledge-based tally is above zero, at 1 of 11.
        assertEquals("0/10", text(tab, R.id.creditsEarnedText));
        assertEquals("0/3", text(tab, R.id.courseCompletedText));
        assertEquals("1/11", text(tab, R.id.knowledgeBasedProblemText));
        assertEquals("0/6", text(tab, R.id.skillBasedProblemText));

        BottomNavigationView navigation = tab.findViewById(R.id.navigation);
        // Selecting a bottom-navigation item swaps the fragment in frame_layout. Each switch is
        // waited for before the next one.
        navigation.setSelectedItemId(R.id.item_profile);
        assertTrue(Host.waitFor(() -> tab.getSupportFragmentManager().findFragmentById(R.id.frame_layout) instanceof MyProfileFragment, 5000));
        navigation.setSelectedItemId(R.id.item_courses);
        assertTrue(Host.waitFor(() -> tab.getSupportFragmentManager().findFragmentById(R.id.frame_layout) instanceof CourseFragment, 5000));
    }

    @Test
    public void aMissingMobileNumberIsAskedForAndSaved() throws Exception {
        // the seeded learner Arun has given no mobile number
        CourseTab tab = Learner.dashboard("arun", "arun123");
        ViewPager pager = tab.findViewById(R.id.missingDetailsPager);
        assertTrue(tab.findViewById(R.id.missingDetailLinearLayout).isShown());
        // The first pager child is the mobile number card. It holds the question, the input field
        // and the save view.
        View card = pager.getChildAt(0);
        assertEquals("Would you like to update your mobile number?", text(card, R.id.queryTextView));
        ((EditText) card.findViewById(R.id.edit_text)).setText("12345");
        card.findViewById(R.id.saveTextView).performClick();
        // A five-digit number is refused with this toast. The ten-digit number entered next passes
        // the check.
        assertEquals("Please, Enter a valid phone number", ShadowToast.getTextOfLatestToast());
        ((EditText) card.findViewById(R.id.edit_text)).setText("9876543210");
        card.findViewById(R.id.saveTextView).performClick();
        // Once the save goes through, the missing-details strip hides, and the server's users row
        // 131, Arun's, then holds the number.
        assertTrue(Host.waitFor(() -> !tab.findViewById(R.id.missingDetailLinearLayout).isShown(), 5000));
        assertEquals("9876543210", server.state.find("users", "id", "131").get("mobilenumber").getAsString());
    }

    @Test
    public void withoutTheLearnerDashboardTheCourseTabsListHerCoursesOnceEachTime() throws Exception {
        // the plain course tabs read the list form of the same reply
        JsonObject config = server.state.table("settings").get(0).getAsJsonObject("amphiConfigProperties");
        // Turning learnerDashboard off in the settings before login makes the app show the plain
        // course tabs instead.
        config.addProperty("learnerDashboard", false);
        CourseTab tab = (CourseTab) Host.login("learner", "learner123");
        RecyclerView current = tab.findViewById(R.id.my_courses_recycler_view);
        assertTrue(Host.waitFor(() -> current.getAdapter() != null, 8000));
        // Settling before the cards are read gives any repeated load time to show up as extra
        // cards.
        Learner.settle();
        assertEquals(List.of("Java Programming", "Data Structures", "C Programming"), Learner.cards(current));

        // every way back to the dashboard starts it again: its lists must not grow
        CourseTab again = (CourseTab) Host.launch(CourseTab.class, new Intent(RuntimeEnvironment.getApplication(), CourseTab.class));
        RecyclerView shown = again.findViewById(R.id.my_courses_recycler_view);
        assertTrue(Host.waitFor(() -> shown.getAdapter() != null, 8000));
        Learner.settle();
        assertEquals(List.of("Java Programming", "Data Structures", "C Programming"), Learner.cards(shown));
    }

    @Test
    public void aLiveAssessmentOpensOnlyInItsWindow() throws Exception {
        // Giving session 1041 a later start time puts its live assessment outside the window in
        // which it can be opened.
        server.state.find("sessions", "id", "1041").addProperty("startTime", "2030-06-01T10:00:00");
        CourseTab tab = Learner.dashboard();
        ViewPager live = tab.findViewById(R.id.live_assessment_view_pager);
        assertTrue(Host.waitFor(() -> live.getChildCount() > 0, 5000));
        live.getChildAt(0).findViewById(R.id.live_assessment_linear_layout).performClick();
        // The toast shows the changed startTime as day-month-year with hours and minutes.
        assertTrue(Host.waitFor(() -> "This assessment opens on 01-06-2030 10:00".equals(ShadowToast.getTextOfLatestToast()), 5000));
    }
}
