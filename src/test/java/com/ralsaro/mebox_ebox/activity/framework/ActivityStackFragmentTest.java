package com.ralsaro.mebox_ebox.activity.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListAdapter;

import com.ralsaro.mebox_ebox.Host;
import com.ralsaro.mebox_ebox.R;
import com.ralsaro.mebox_ebox.library.searchspinner.SearchableSpinner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ActivityStackFragmentTest {

    @Before
    public void server() {
        Host.server();
    }

    static List<String> entries(View root, int spinnerId) {
        ListAdapter adapter = ((SearchableSpinner) root.findViewById(spinnerId)).getAutoCompleteTextView().getAdapter();
        List<String> entries = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            entries.add(String.valueOf(adapter.getItem(i)));
        }
        return entries;
    }

    @Test
    public void theFilterOffersTheCoursesModulesSessionsAndTeams() throws Exception {
        CMDashboardActivity cm = Dashboard.course("Data Structures");
        ActivityStackFragment stack = Dashboard.open(cm, R.id.nav_activity_stack, ActivityStackFragment.class);
        Host.idle(1000);
        stack.getView().findViewById(R.id.filter_image_view).performClick();
        assertTrue(Host.waitFor(() -> Dashboard.shown(cm) instanceof ActivityStackFilterFragment, 5000));
        View filter = Dashboard.shown(cm).getView();
        assertEquals(List.of("Arrays and Lists", "Trees"), entries(filter, R.id.module_search_spinner));
        assertEquals(List.of("Arrays Live Assessment"), entries(filter, R.id.session_search_spinner));
        assertEquals(List.of("DS Squad", "DS Crew"), entries(filter, R.id.team_search_spinner));
        Dashboard.pick(filter, R.id.module_search_spinner, "Arrays and Lists");
        Dashboard.pick(filter, R.id.team_search_spinner, "DS Crew");
        filter.findViewById(R.id.apply_filter_text_view).performClick();
        assertTrue(Host.waitFor(() -> Dashboard.shown(cm) == stack && stack.getView() != null, 5000));
    }
}
