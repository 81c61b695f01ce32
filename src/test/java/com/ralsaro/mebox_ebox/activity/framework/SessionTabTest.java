/*
 * Opens a module through Learner.module and checks its sessions, split into a Learning Session tab
 * and a Testing Session tab, against the sessions the stub server seeds. One test opens the score
 * dialog of a learning session and reads it with rows, which renders each adapter position and
 * joins its number, score and date. The other test starts a testing session and then opens the
 * module again to see that the tab of that session is the one selected.
 */
package com.ralsaro.mebox_ebox.activity.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ralsaro.mebox_ebox.Host;
import com.ralsaro.mebox_ebox.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

/** The sessions of a module, in a tab per session type, and the past scores of a session. */
@RunWith(RobolectricTestRunner.class)
public class SessionTabTest {

    private StubServer server;

    @Before
    public void server() {
        server = Host.server();
    }

    @Test
    public void moduleShowsItsSessionsByTypeAndAPastSessionsScores() throws Exception {
        SessionTab sessions = Learner.module("Java Programming", "Java Basics");
        // Tab order is fixed: learning sessions first, testing sessions second.
        assertEquals("Learning Session", sessions.getActionBar().getTabAt(0).getText());
        assertEquals("Testing Session", sessions.getActionBar().getTabAt(1).getText());
        assertEquals(Arrays.asList("Introduction to Java", "Java Cheat Sheet", "Installing the JDK", "Java on the Web",
                "The Story of Java", "Warm-up Quiz", "Java on the Desktop"), Learner.names(Learner.tab(sessions, "Learning Session")));
        assertEquals(Arrays.asList("Basics Quiz", "Secured Test", "Topic Challenge", "Live Quiz", "Module Feedback",
                "Mobile-only Later"), Learner.names(Learner.tab(sessions, "Testing Session")));

        // the score icon of the Warm-up Quiz: the two stored attempts with their scores and dates
        ListView learning = Learner.tab(sessions, "Learning Session");
        Learner.row(learning, "Warm-up Quiz").findViewById(R.id.get_score).performClick();
        // The dialog appears only after the scores load, so the test polls for it before reading
        // it.
        assertTrue(Host.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 5000));
        AlertDialog scores = ShadowAlertDialog.getLatestAlertDialog();
        // The header row comes first; scores show with one decimal and a percent sign, and dates
        // as dd-MM-yyyy HH:mm.
        assertEquals(Arrays.asList("S.N Score Attempted Date", "1 0.0% 01-12-2026 10:00", "2 100.0% 08-12-2026 09:30"), rows(scores));
    }

    @Test
    public void theTabOfTheSessionOpenedLastIsSelectedNextTime() throws Exception {
        SessionTab sessions = Learner.module("Java Programming", "Java Basics");
        // the stored attempts are of the Warm-up Quiz, a learning session
        assertEquals("Learning Session", sessions.getActionBar().getSelectedTab().getText());
        Learner.tap(Learner.tab(sessions, "Testing Session"), "Module Feedback");
        // Module Feedback asks for confirmation before the attempt starts.
        Learner.confirmStart();
        Learner.started(AttemptPage.class);
        Learner.assertOneOpenAttempt(server, "1015");

        // Opening the module again builds a new SessionTab, so its selected tab has to come from
        // what was stored when Module Feedback started.
        SessionTab again = Learner.module("Java Programming", "Java Basics");
        assertEquals("Testing Session", again.getActionBar().getSelectedTab().getText());
    }

    private static List<String> rows(AlertDialog dialog) {
        ListAdapter adapter = dialog.getListView().getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // With a null convertView, getView inflates a fresh row for each position, so every
            // row is read even if the list never laid it out.
            android.view.View row = adapter.getView(i, null, dialog.getListView());
            rows.add(((TextView) row.findViewById(R.id.id)).getText() + " " + ((TextView) row.findViewById(R.id.score)).getText()
                    + " " + ((TextView) row.findViewById(R.id.attempt_date)).getText());
        }
        return rows;
    }
}
