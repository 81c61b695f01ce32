/*
 * Robolectric test of the manager's score screen for the Java Programming course. shows() waits
 * for the rows to match, after which the test changes the team and the session through the two
 * search spinners. It then taps the refresh icon of two rows: one is answered with a No changes
 * toast and leaves the list as it was, the other raises a score from 1/2 to 2/2 in the list and in
 * the server's attempt record.
 */
package com.ralsaro.mebox_ebox.activity.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ralsaro.mebox_ebox.Host;
import com.ralsaro.mebox_ebox.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ViewScoreFragmentTest {

    @Before
    public void server() {
        Host.server();
    }

    /**
     * Polls until the list has an adapter and both the name and score columns equal the given
     * lists, order included; returns false if that does not happen within 5000.
     */
    private static boolean shows(RecyclerView rows, List<String> names, List<String> scores) {
        return Host.waitFor(() -> rows.getAdapter() != null && Dashboard.rows(rows, R.id.name_text_view).equals(names)
                && Dashboard.rows(rows, R.id.score_value_text_view).equals(scores), 5000);
    }

    @Test
    public void managerReadsATeamsScoresAndRecomputesAnAttempt() throws Exception {
        View screen = Dashboard.open(Dashboard.course("Java Programming"), R.id.nav_view_scores, ViewScoreFragment.class).getView();
        RecyclerView rows = screen.findViewById(R.id.recycler_view);
        // Before a team is chosen, two learners are listed, one completed and one in progress.
        assertTrue(shows(rows, List.of("Divya Raj", "Eshan Iyer"), List.of("1/1", "0/1")));
        assertEquals(List.of("Completed", "In-progress"), Dashboard.rows(rows, R.id.status_text_view));

        Dashboard.pick(screen, R.id.team_search_spinner, "Team Alpha");
        assertTrue(shows(rows, List.of("Arun Kumar", "Bala Murugan", "Chitra Devi"), List.of("Not Attempted", "1/1", "Not Attempted")));
        Dashboard.pick(screen, R.id.session_search_spinner, "Basics Quiz");
        // Choosing the session switches every score to that quiz's marks out of 2.
        assertTrue(shows(rows, List.of("Arun Kumar", "Bala Murugan", "Chitra Devi"), List.of("1/2", "0/2", "2/2")));

        Dashboard.item(rows, R.id.name_text_view, "Bala Murugan").findViewById(R.id.refresh_image_view).performClick();
        assertTrue(Host.waitFor(() -> "No changes".equals(ShadowToast.getTextOfLatestToast()), 5000));
        Dashboard.item(rows, R.id.name_text_view, "Arun Kumar").findViewById(R.id.refresh_image_view).performClick();
        assertTrue(shows(rows, List.of("Arun Kumar", "Bala Murugan", "Chitra Devi"), List.of("2/2", "0/2", "2/2")));
        // Attempt 11 on the server now holds the recomputed score 2, compared with no tolerance.
        assertEquals(2.0, StubServer.start().state.find("attempts", "id", "11").get("score").getAsDouble(), 0);
    }
}
