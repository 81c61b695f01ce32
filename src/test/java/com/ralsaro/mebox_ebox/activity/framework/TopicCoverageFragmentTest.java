/*
 * Robolectric tests of the topic coverage screen, opened from the dashboard menu of the Java
 * Programming course. Each test waits for the module list's adapter, taps the Collections row and
 * polls the seven figures that row fills in. The first test checks the default Team Alpha, then
 * switches teams through the spinner's pick helper. The second switches by typing into the
 * spinner's suggestion box, and must reach the same Team Beta figures.
 */
package com.ralsaro.mebox_ebox.activity.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Filterable;

import androidx.recyclerview.widget.RecyclerView;

import com.ralsaro.mebox_ebox.Host;
import com.ralsaro.mebox_ebox.R;
import com.ralsaro.mebox_ebox.library.searchspinner.SearchableSpinner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TopicCoverageFragmentTest {

    @Before
    public void server() {
        Host.server();
    }

    /**
     * Reads the seven figure fields of a module row in a fixed order, ending with the covered
     * date; tests compare the list as a whole, so their expected lists must keep this order.
     */
    private static List<String> figures(View row) {
        return List.of(Dashboard.text(row, R.id.attempted_text_view), Dashboard.text(row, R.id.idle_users_text_view),
                Dashboard.text(row, R.id.low_grade_text_view), Dashboard.text(row, R.id.mid_grade_text_view),
                Dashboard.text(row, R.id.good_level_text_view), Dashboard.text(row, R.id.high_level_text_view),
                Dashboard.text(row, R.id.covered_date_text_view));
    }

    @Test
    public void managerSeesHowFarEachTeamCoveredAModule() throws Exception {
        View screen = Dashboard.open(Dashboard.course("Java Programming"), R.id.nav_topic_coverage, TopicCoverageFragment.class).getView();
        RecyclerView modules = screen.findViewById(R.id.recycler_view);
        // Rows are read only after the list has an adapter; past 5000 the wait returns false and
        // the assertion fails.
        assertTrue(Host.waitFor(() -> modules.getAdapter() != null, 5000));
        // Only the first three names are compared, so modules after Collections do not affect the
        // test.
        assertEquals(List.of("Java Basics", "Object Orientation", "Collections"), Dashboard.rows(modules, R.id.name_text_view).subList(0, 3));
        assertEquals("2 sessions", Dashboard.rows(modules, R.id.session_text_view).get(2));
        assertEquals("Team Alpha", ((SearchableSpinner) screen.findViewById(R.id.team_list_search_spinner)).getAutoCompleteTextView().getText().toString());

        View collections = Dashboard.item(modules, R.id.name_text_view, "Collections");
        collections.performClick();
        assertTrue(Host.waitFor(() -> figures(collections).equals(List.of("2", "1", "1", "1", "0", "0", "14-12-2026")), 5000));

        Dashboard.pick(screen, R.id.team_list_search_spinner, "Team Beta");
        // Two taps follow the team change; the wait then expects Team Beta's values, with '-'
        // where the first check had a date.
        collections.performClick();
        collections.performClick();
        assertTrue(Host.waitFor(() -> figures(collections).equals(List.of("0", "2", "0", "0", "0", "0", "-")), 5000));
    }

    @Test
    public void aTeamPickedFromTheTypedSuggestionsIsTheOneUsed() throws Exception {
        View screen = Dashboard.open(Dashboard.course("Java Programming"), R.id.nav_topic_coverage, TopicCoverageFragment.class).getView();
        RecyclerView modules = screen.findViewById(R.id.recycler_view);
        assertTrue(Host.waitFor(() -> modules.getAdapter() != null, 5000));
        AutoCompleteTextView box = ((SearchableSpinner) screen.findViewById(R.id.team_list_search_spinner)).getAutoCompleteTextView();
        box.setText("Team B");
        ((Filterable) box.getAdapter()).getFilter().filter("Team B");
        Host.idle(200);
        assertEquals(1, box.getAdapter().getCount());
        assertEquals("Team Beta", box.getAdapter().getItem(0));
        box.setText("Team Beta");
        // The click listener is called directly for position 0 with null views, as a tap on the
        // first suggestion would be; the box already holds that suggestion's text.
        box.getOnItemClickListener().onItemClick(null, null, 0, 0);
        Host.idle(200);

        View collections = Dashboard.item(modules, R.id.name_text_view, "Collections");
        collections.performClick();
        // These are the Team Beta figures of the first test, so the typed choice replaced the
        // default team.
        assertTrue(Host.waitFor(() -> figures(collections).equals(List.of("0", "2", "0", "0", "0", "0", "-")), 5000));
    }
}
