/*
 * Exercises the participant summary of the course manager dashboard. It reads the four category
 * counts and the participant list with its performance figures. It then switches category,
 * searches by name and narrows the view to one team through the team dialog. Checks on values that
 * change after an action wait with Host.waitFor and do not read them at once.
 */
package com.ralsaro.mebox_ebox.activity.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.ralsaro.mebox_ebox.Host;
import com.ralsaro.mebox_ebox.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ParticipantSummaryFragmentTest {

    @Before
    public void server() {
        // The returned server is not kept, as this test checks only what is shown.
        Host.server();
    }

    /**
     * Counts in card order: top performers, average performers, not visited, no assessment taken.
     */
    private static List<String> counts(View screen) {
        return List.of(Dashboard.text(screen, R.id.top_performers_count), Dashboard.text(screen, R.id.avg_performers_count),
                Dashboard.text(screen, R.id.not_visited_count), Dashboard.text(screen, R.id.assesments_not_taken_count));
    }

    /** Taps a category card; its list comes with its title. */
    private static List<String> tap(View screen, int card, String title) {
        screen.findViewById(card).performClick();
        // Waiting for the tapped category's title before reading rows keeps the list from still
        // holding the previous category.
        assertTrue(Host.waitFor(() -> title.equals(Dashboard.text(screen, R.id.selected_title_text)), 5000));
        return Dashboard.rows(screen.findViewById(R.id.participant_summary_recycler), R.id.name_text_view);
    }

    @Test
    public void managerReadsPerformersAndIdleLearnersThenNarrowsToATeam() throws Exception {
        View screen = Dashboard.open(Dashboard.course("Java Programming"), R.id.nav_participant_summary, ParticipantSummaryFragment.class).getView();
        // Whole course: 4 top, 2 average, 2 not visited, 3 without an assessment.
        assertTrue(Host.waitFor(() -> counts(screen).equals(List.of("4", "2", "2", "3")), 5000));
        assertEquals("Java Programming", Dashboard.text(screen, R.id.course_name_textview));
        RecyclerView list = screen.findViewById(R.id.participant_summary_recycler);
        // Four rows, matching the top count, with performance descending from 71.43 to 28.57.
        assertEquals(List.of("Chitra Devi", "Divya Raj", "Arun Kumar", "Bala Murugan"), Dashboard.rows(list, R.id.name_text_view));
        assertEquals(List.of("71.43", "66.67", "54.55", "28.57"), Dashboard.rows(list, R.id.performance_text));

        assertEquals(List.of("Divya Raj", "Arun Kumar"), tap(screen, R.id.avg_performers_layout, "Average Performers"));
        ((EditText) screen.findViewById(R.id.user_search)).setText("ARU");
        // ARU in upper case still finds one name, so the search ignores case.
        assertTrue(Host.waitFor(() -> Dashboard.rows(list, R.id.name_text_view).equals(List.of("Arun Kumar")), 5000));
        ((EditText) screen.findViewById(R.id.user_search)).setText("");

        assertEquals(List.of("Bala Murugan", "Divya Raj"), tap(screen, R.id.not_visited_performers_layout, "Not Visited in 2 Days"));
        // Not-visited rows also carry the last visit time and how long ago it was.
        assertEquals(List.of("14-12-2026 09:20 AM", "13-12-2026 08:02 AM"), Dashboard.rows(list, R.id.date_text_view));
        assertEquals(List.of("3 days 2 hours", "4 days 3 hours"), Dashboard.rows(list, R.id.duration_text_view));
        assertEquals(List.of("Bala Murugan", "Divya Raj", "Eshan Iyer"), tap(screen, R.id.assesment_performers_layout, "No Assessment in 2 Days"));

        screen.findViewById(R.id.search_spinner).performClick();
        // Idling 300 ms lets the team dialog show before it is fetched as the latest dialog.
        Host.idle(300);
        AlertDialog teams = (AlertDialog) ShadowDialog.getLatestDialog();
        // Selects the list entry at position 2, the third one, before OK confirms the choice.
        teams.getListView().performItemClick(null, 2, 2);
        teams.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // For the chosen team the counts drop to 1, 1, 1 and 2.
        assertTrue(Host.waitFor(() -> counts(screen).equals(List.of("1", "1", "1", "2")), 5000));
        assertEquals(List.of("Divya Raj"), tap(screen, R.id.top_performers_layout, "Top Performers"));
        assertEquals(List.of("Divya Raj", "Eshan Iyer"), tap(screen, R.id.assesment_performers_layout, "No Assessment in 2 Days"));
    }
}
