/*
 * Tests the problem-wise analysis screen of the course manager dashboard. A module and a component
 * are picked and the submissions fetched. The test then checks per-problem counts and correct
 * percentages, the popup of learners with wrong submissions, search by name, and the details
 * dialog. That dialog's pager holds submission, test-case and JUnit pages. The problems, details
 * and page helpers are package-visible and each returns only once the wanted view exists. Dialog
 * and page fragments are found by scanning the fragment managers.
 */
package com.ralsaro.mebox_ebox.activity.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ralsaro.mebox_ebox.Host;
import com.ralsaro.mebox_ebox.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ProblemWiseAnalysisFragmentTest {

    @Before
    public void server() {
        Host.server();
    }

    /** The problem-wise screen of the Java course with a module and component picked and the submissions fetched. */
    static RecyclerView problems(CMDashboardActivity cm, String module, String component) {
        // Waits for an adapter before picking from the spinners, so the picks are made on a screen
        // that has loaded.
        View screen = Dashboard.open(cm, R.id.nav_problem_wise_analysis, ProblemWiseAnalysisFragment.class).getView();
        RecyclerView problems = screen.findViewById(R.id.recycler_view);
        assertTrue(Host.waitFor(() -> problems.getAdapter() != null, 5000));
        Dashboard.pick(screen, R.id.module_search_spinner, module);
        Dashboard.pick(screen, R.id.component_search_spinner, component);
        // Submissions load only on this button; the list must then have at least one item.
        screen.findViewById(R.id.get_submissions).performClick();
        assertTrue(Host.waitFor(() -> problems.getAdapter().getItemCount() > 0, 5000));
        return problems;
    }

    /** Taps a problem card: its details dialog. */
    static Fragment details(CMDashboardActivity cm, RecyclerView problems, String problem) {
        Dashboard.item(problems, R.id.problem_name_text, problem).performClick();
        // A one-element array lets the lambda store what it finds, since a lambda may capture only
        // effectively final locals.
        Fragment[] found = new Fragment[1];
        assertTrue(Host.waitFor(() -> {
            for (Fragment shown : cm.getSupportFragmentManager().getFragments()) {
                // Only a detail dialog that already has a view counts; if several match, the last
                // one in the manager's list wins.
                if (shown instanceof ProblemWiseAnalysisFragment.ProblemDetailDialogFragment && shown.getView() != null) {
                    found[0] = shown;
                }
            }
            return found[0] != null;
        }, 5000));
        return found[0];
    }

    /** The page of the details dialog of the given type. */
    static <T extends Fragment> T page(Fragment details, Class<T> type) {
        // The same scan over the details dialog's child fragments, matched by class and cast to
        // the wanted type.
        Fragment[] found = new Fragment[1];
        assertTrue(Host.waitFor(() -> {
            for (Fragment child : details.getChildFragmentManager().getFragments()) {
                if (type.isInstance(child) && child.getView() != null) {
                    found[0] = child;
                }
            }
            return found[0] != null;
        }, 5000));
        return type.cast(found[0]);
    }

    @Test
    public void managerComparesTheTeamsSubmissionsPerProblem() throws Exception {
        CMDashboardActivity cm = Dashboard.course("Java Programming");
        RecyclerView problems = problems(cm, "Object Orientation", "Coding Contest");
        View screen = Dashboard.shown(cm).getView();
        List<String> sessions = ActivityStackFragmentTest.entries(screen, R.id.session_search_spinner);
        // The whole list is the failure message, so a missing session shows what was listed
        // instead.
        assertTrue(sessions.toString(), sessions.containsAll(List.of("-All Session-", "Find the Output", "Coding Contest", "Mini Project")));
        assertFalse(sessions.contains("Basics Quiz"));
        // Column lists are read in row order, so each following list pairs position by position
        // with these problem names.
        assertEquals(List.of("Sum of Two Numbers", "Count the Vowels"), Dashboard.rows(problems, R.id.problem_name_text));
        assertEquals(List.of("2", "2"), Dashboard.rows(problems, R.id.total_submission_count_text));
        assertEquals(List.of("2", "0"), Dashboard.rows(problems, R.id.correct_submission_count_text));
        assertEquals(List.of("66.67%", "0%"), Dashboard.rows(problems, R.id.correct_answer_percentage));

        Dashboard.item(problems, R.id.problem_name_text, "Count the Vowels").findViewById(R.id.wrong_submission_count_text).performClick();
        // The wrong-count tap opens a PopupWindow, taken as the latest one recorded by the
        // application's shadow.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView users = popup.getContentView().findViewById(R.id.user_recycler_view);
        assertEquals(List.of("Chitra Devi", "Arun Kumar"), Dashboard.rows(users, R.id.name_text_view));
        assertEquals(List.of("66.67", "33.33"), Dashboard.rows(users, R.id.completion_percentage_text));
        popup.getContentView().findViewById(R.id.go_back).performClick();

        ((EditText) screen.findViewById(R.id.search_edit_text)).setText("sum");
        // The lowercase search term sum keeps only the one matching problem.
        assertTrue(Host.waitFor(() -> Dashboard.rows(problems, R.id.problem_name_text).equals(List.of("Sum of Two Numbers")), 5000));
        Fragment details = details(cm, problems, "Sum of Two Numbers");
        ProblemSubmissionFragment submissions = page(details, ProblemSubmissionFragment.class);
        RecyclerView list = submissions.getView().findViewById(R.id.problem_submission_recycler);
        // A name can repeat because each row is a submission, not a learner.
        assertEquals(List.of("Chitra Devi", "Arun Kumar", "Arun Kumar"), Dashboard.rows(list, R.id.name_text_view));
        assertEquals(List.of("100.0%", "100.0%", "66.67%"), Dashboard.rows(list, R.id.completion_percentage_text));
        ViewPager pager = (ViewPager) submissions.getView().getParent();
        // The pager opens on the submissions page, index 2 of its 3 pages.
        assertEquals(2, pager.getCurrentItem());
        assertEquals(3, pager.getAdapter().getCount());
        TestCaseFragment testcases = page(details, TestCaseFragment.class);
        RecyclerView cases = testcases.getView().findViewById(R.id.test_case_recycler_view);
        assertEquals(List.of("Small numbers", "A negative number", "Large numbers"), Dashboard.rows(cases, R.id.text_case_name));
        assertEquals(List.of("100.0%", "100.0%", "66.67%"), Dashboard.rows(cases, R.id.pass_percentage));
    }

    @Test
    public void aProjectsJunitSuitesGetTheirOwnPage() throws Exception {
        CMDashboardActivity cm = Dashboard.course("Java Programming");
        RecyclerView problems = problems(cm, "Object Orientation", "Mini Project");
        // The Mini Project component lists one problem, at 33.33% correct.
        assertEquals(List.of("33.33%"), Dashboard.rows(problems, R.id.correct_answer_percentage));
        JunitTestCaseFragment junit = page(details(cm, problems, "Statistics Library"), JunitTestCaseFragment.class);
        // A project's pager has four pages, one more than the three of a plain problem, for its
        // JUnit suites.
        assertEquals(4, ((ViewPager) junit.getView().getParent()).getAdapter().getCount());
        // The JUnit page's root holds a suite title TextView followed by that suite's cases list;
        // only the first suite is checked.
        android.view.ViewGroup suites = (android.view.ViewGroup) junit.getView();
        assertEquals("StatsTest", ((TextView) suites.getChildAt(0)).getText().toString());
        RecyclerView cases = (RecyclerView) suites.getChildAt(1);
        assertEquals(List.of("One value", "Five values"), Dashboard.rows(cases, R.id.junit_testcase_name));
        assertEquals(List.of("100.0%", "50.0%"), Dashboard.rows(cases, R.id.percent));
    }
}
