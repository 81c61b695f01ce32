/*
 * Tests the activity-stack filter on the course manager dashboard. The filter icon replaces
 * ActivityStackFragment with ActivityStackFilterFragment, whose searchable spinners are filled
 * from the stub server. Picking a module narrows the session list, and getParams turns the picks
 * and the comma-separated chip fields into request parameters. Applying returns to the stack, and
 * the second test checks that a filter left open survives a saved-state recreation of the
 * activity.
 */
package com.ralsaro.mebox_ebox.activity.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;

import com.ralsaro.mebox_ebox.Host;
import com.ralsaro.mebox_ebox.R;
import com.ralsaro.mebox_ebox.library.searchspinner.SearchableSpinner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ActivityStackFragmentTest {

    @Before
    public void server() {
        Host.server();
    }

    static List<String> entries(View root, int spinnerId) {
        // Entries come from the spinner's inner AutoCompleteTextView adapter, as String.valueOf of
        // each item in adapter order.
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
        // Idling lets the stack fragment finish loading before its filter icon is tapped.
        Host.idle(1000);
        stack.getView().findViewById(R.id.filter_image_view).performClick();
        assertTrue(Host.waitFor(() -> Dashboard.shown(cm) instanceof ActivityStackFilterFragment, 5000));
        View filter = Dashboard.shown(cm).getView();
        // Each spinner must list the course's modules, sessions and teams in this order.
        assertEquals(List.of("Arrays and Lists", "Trees"), entries(filter, R.id.module_search_spinner));
        assertEquals(List.of("Arrays Live Assessment"), entries(filter, R.id.session_search_spinner));
        assertEquals(List.of("DS Squad", "DS Crew"), entries(filter, R.id.team_search_spinner));
        Dashboard.pick(filter, R.id.module_search_spinner, "Trees");
        // Picking "Trees" reloads the session spinner, and that module has no sessions.
        assertEquals(List.of(), entries(filter, R.id.session_search_spinner));
        Dashboard.pick(filter, R.id.module_search_spinner, "Arrays and Lists");
        Dashboard.pick(filter, R.id.session_search_spinner, "Arrays Live Assessment");
        // The component spinner is also picked by the session's name.
        Dashboard.pick(filter, R.id.component_search_spinner, "Arrays Live Assessment");
        Dashboard.pick(filter, R.id.team_search_spinner, "DS Crew");
        ((EditText) filter.findViewById(R.id.user_nacho_text_view)).setText("learner, learner2,");
        ((EditText) filter.findViewById(R.id.problem_nacho_text_view)).setText("Reverse an Array,");
        ((EditText) filter.findViewById(R.id.submission_status_nacho_text_view)).setText("Accepted,");
        // Each spinner pick becomes its id. Each chip field becomes a bracketed list of its
        // entries, with a comma ending every entry, so "learner, learner2," gives [learner,
        // learner2].
        assertEquals(Map.of("moduleId", "201", "sessionId", "1041", "componentId", "1041", "teamId", "4",
                        "userIdList", "[learner, learner2]", "problemIdList", "[Reverse an Array]", "submissionStatusIdList", "[Accepted]"),
                ((ActivityStackFilterFragment) Dashboard.shown(cm)).getParams());
        filter.findViewById(R.id.apply_filter_text_view).performClick();
        // Applying the filter must show the same stack fragment again, with its view rebuilt.
        assertTrue(Host.waitFor(() -> Dashboard.shown(cm) == stack && stack.getView() != null, 5000));
    }

    @Test
    public void anOpenFilterOutlivesRecreationAndStillReportsBack() throws Exception {
        // The activity returned here is not used. The test builds its own CMDashboardActivity
        // through an ActivityController, because recreate() needs one.
        Dashboard.course("Data Structures");
        ActivityController<CMDashboardActivity> controller = Robolectric.buildActivity(CMDashboardActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CMDashboardActivity.class)).setup();
        CMDashboardActivity cm = Dashboard.cards(controller.get());
        Dashboard.item(cm.findViewById(R.id.dashboard_courses_recycler_view), R.id.course_name_textview, "Data Structures").performClick();
        // Tapping the course's name shows its statistics fragment first, the state from which the
        // stack is opened.
        assertTrue(Host.waitFor(() -> Dashboard.shown(cm) instanceof CourseStatisticsFragment, 5000));
        Dashboard.open(cm, R.id.nav_activity_stack, ActivityStackFragment.class).getView().findViewById(R.id.filter_image_view).performClick();
        assertTrue(Host.waitFor(() -> Dashboard.shown(cm) instanceof ActivityStackFilterFragment, 5000));

        Bundle saved = new Bundle();
        // Saving the state and then writing the bundle to a Parcel makes anything that cannot be
        // parcelled fail here, as it would on a real device.
        controller.saveInstanceState(saved);
        saved.writeToParcel(Parcel.obtain(), 0);
        // recreate() tears down the activity and builds a new one from the saved state.
        CMDashboardActivity again = controller.recreate().get();
        Host.idle(1000);
        View filter = Dashboard.shown(again).getView();
        // The restored filter fragment has its team spinner filled again.
        assertEquals(List.of("DS Squad", "DS Crew"), entries(filter, R.id.team_search_spinner));
        filter.findViewById(R.id.apply_filter_text_view).performClick();
        // Applying from the restored filter must still reach the stack fragment in the new
        // activity instance.
        assertTrue(Host.waitFor(() -> Dashboard.shown(again) instanceof ActivityStackFragment, 5000));
    }
}
