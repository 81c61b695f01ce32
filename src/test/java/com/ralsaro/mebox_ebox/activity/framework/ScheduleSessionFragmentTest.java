/*
 * Drives the manager's session scheduling screen under a Korean locale. It opens the screen from
 * the dashboard, narrows it by module, session and team through multi-select dialogs, and checks
 * the resulting blocks of team rows against the stub server's teamTimings table. choose clicks a
 * picker, ticks entries in the latest AlertDialog and confirms it. endOn opens a schedule dialog
 * and then a date picker above it, and it must confirm the picker before the outer dialog. timing
 * reads the saved row from the server, so every change made on screen is checked against what the
 * server stored.
 */
package com.ralsaro.mebox_ebox.activity.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.ralsaro.mebox_ebox.Host;
import com.ralsaro.mebox_ebox.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ScheduleSessionFragmentTest {

    @Before
    public void server() {
        // The returned server is not kept; timing reaches its state through StubServer.start.
        Host.server();
    }

    /** Opens a multi-select picker, ticks (or unticks) the named entries and presses Done. */
    private static void choose(View screen, int picker, String... names) {
        screen.findViewById(picker).performClick();
        // The 300 ms idle lets the dialog open before ShadowDialog.getLatestDialog reads it.
        Host.idle(300);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        for (String name : names) {
            for (int i = 0; i < dialog.getListView().getAdapter().getCount(); i++) {
                // Entries are matched by their string form; a name with no match is skipped with
                // no error.
                if (name.equals(String.valueOf(dialog.getListView().getAdapter().getItem(i)))) {
                    // performItemClick toggles the tick as a tap would, so a name that is already
                    // ticked becomes unticked.
                    dialog.getListView().performItemClick(null, i, i);
                }
            }
        }
        // Done applies the selection, and the idle after it lets the filtered blocks reload.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.idle(300);
    }

    private static JsonObject timing(String sessionId, String teamId) throws Exception {
        // get(0) throws when no row matches both ids, which is why the polling callers catch
        // exceptions and return false.
        return StubServer.start().state.where("teamTimings", t -> sessionId.equals(t.get("sessionId").getAsString())
                && teamId.equals(t.get("teamId").getAsString())).get(0);
    }

    private static RecyclerView block(LinearLayout blocks, int index) {
        // Each child of session_linear_layout is one session's block, and its RecyclerView holds
        // one row per team.
        return blocks.getChildAt(index).findViewById(R.id.session_team_time_recycler_view);
    }

    /** Opens the schedule dialog with the control, picks the end date and saves. */
    private static void endOn(View opener, int year, int month, int day) {
        opener.performClick();
        AlertDialog schedule = (AlertDialog) ShadowDialog.getLatestDialog();
        schedule.findViewById(R.id.end_date_edit_text).performClick();
        // The date picker opens above the schedule dialog, so the latest dialog is now the picker;
        // the outer dialog had to be taken first.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The month is zero-based as in DatePicker, so (2027, 0, 15) is 15 January 2027.
        picker.updateDate(year, month, day);
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        // The idle lets the picked date reach the end date field before Save reads it.
        Host.idle(200);
        schedule.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    // on a device in Korean, whose AM/PM markers are not the server's
    @Test
    @Config(qualifiers = "ko-rKR")
    public void managerReschedulesHidesAndBulkSchedulesTeamTimings() throws Exception {
        View screen = Dashboard.open(Dashboard.course("Java Programming"), R.id.nav_schedule_session, ScheduleSessionFragment.class).getView();
        Spinner entries = screen.findViewById(R.id.entries_spinner);
        // The spinner gets an adapter only after a load, so the test waits for it before reading
        // items.
        assertTrue(Host.waitFor(() -> entries.getAdapter() != null, 5000));
        // Position 1 of the entries spinner reads "4"; selecting it later raises the number of
        // blocks shown from one to two.
        assertEquals("4", entries.getAdapter().getItem(1));
        choose(screen, R.id.module_search_spinner, "Object Orientation");
        choose(screen, R.id.session_search_spinner, "Coding Contest", "Mini Project");
        assertEquals("2 Sessions Selected", Dashboard.text(screen, R.id.session_search_spinner));
        choose(screen, R.id.team_search_spinner, "Team Alpha", "Team Beta");
        // Ticking every team makes the label read "All Teams Selected" instead of a count.
        assertEquals("All Teams Selected", Dashboard.text(screen, R.id.team_search_spinner));
        LinearLayout blocks = screen.findViewById(R.id.session_linear_layout);
        // With the first entries choice only one block shows, with a row for each of the two
        // teams.
        assertTrue(Host.waitFor(() -> blocks.getChildCount() == 1 && block(blocks, 0).getAdapter().getItemCount() == 2, 5000));
        assertEquals("Object Orientation/Coding Contest", Dashboard.text(blocks.getChildAt(0), R.id.session_name_text_view));
        assertEquals(List.of("2 / 3", "0 / 2"), Dashboard.rows(block(blocks, 0), R.id.attempts_text_view));
        // The time keeps the marker "AM" even under ko-rKR, so the end dates are not written with
        // the device's own markers.
        assertEquals(List.of("31-05-2027 12:00 AM", "31-05-2027 12:00 AM"), Dashboard.rows(block(blocks, 0), R.id.end_date_text_view));
        entries.setSelection(1);
        assertTrue(Host.waitFor(() -> blocks.getChildCount() == 2, 5000));

        // Team Beta's end date in the first block opens a schedule dialog for that one row.
        endOn(Dashboard.item(block(blocks, 0), R.id.team_name_text_view, "Team Beta").findViewById(R.id.end_date_text_view), 2027, 0, 15);
        assertTrue(Host.waitFor(() -> Dashboard.rows(block(blocks, 0), R.id.end_date_text_view)
                .equals(List.of("31-05-2027 12:00 AM", "15-01-2027 12:00 AM")), 5000));
        // The server stores the end as an ISO local date-time: midnight of 15 January 2027 becomes
        // "2027-01-15T00:00" in the row for session 1022 and team 2.
        assertEquals("2027-01-15T00:00", timing("1022", "2").get("endTime").getAsString());

        // The eye icon switches that row's visible flag on the server.
        Dashboard.item(block(blocks, 0), R.id.team_name_text_view, "Team Beta").findViewById(R.id.visibility_image_view).performClick();
        assertTrue(Host.waitFor(() -> {
            try {
                // The catch turns a failed read into false, so the poll keeps trying until its
                // timeout.
                return !timing("1022", "2").get("visible").getAsBoolean();
            } catch (Exception e) {
                return false;
            }
        }, 5000));

        // Ticks Team Alpha in the second block for the bulk scheduling below.
        Dashboard.item(block(blocks, 1), R.id.team_name_text_view, "Team Alpha").findViewById(R.id.select_schedule_session_check_box).performClick();
        // a ticked row keeps its tick when its view is bound again, and a view given another row shows that row's
        RecyclerView.Adapter<RecyclerView.ViewHolder> rows = block(blocks, 1).getAdapter();
        List<String> teams = Dashboard.rows(block(blocks, 1), R.id.team_name_text_view);
        // One holder bound first to Alpha and then to Beta shows that each bind sets the tick from
        // that row's state, not from what the view showed before.
        RecyclerView.ViewHolder holder = rows.createViewHolder(block(blocks, 1), 0);
        rows.bindViewHolder(holder, teams.indexOf("Team Alpha"));
        assertTrue(((CheckBox) holder.itemView.findViewById(R.id.select_schedule_session_check_box)).isChecked());
        rows.bindViewHolder(holder, teams.indexOf("Team Beta"));
        assertFalse(((CheckBox) holder.itemView.findViewById(R.id.select_schedule_session_check_box)).isChecked());

        // an end before the start is refused by the server: the rows and the ticks stay
        List<String> ends = Dashboard.rows(block(blocks, 1), R.id.end_date_text_view);
        // schedule_session_button opens the schedule dialog for the ticked rows; an end in January
        // 2020 comes before the start.
        endOn(screen.findViewById(R.id.schedule_session_button), 2020, 0, 15);
        // A refusal changes nothing, so there is nothing to poll for; a fixed 1000 ms idle lets
        // the reply arrive before the rows are compared.
        Host.idle(1000);
        assertEquals(ends, Dashboard.rows(block(blocks, 1), R.id.end_date_text_view));

        // The tick is still in place, so the same dialog with a 2027 end saves the end for Alpha's
        // row of session 1023.
        endOn(screen.findViewById(R.id.schedule_session_button), 2027, 0, 15);
        assertTrue(Host.waitFor(() -> {
            try {
                return "2027-01-15T00:00".equals(timing("1023", "1").get("endTime").getAsString());
            } catch (Exception e) {
                return false;
            }
        }, 5000));
        // Saving keeps both blocks on screen.
        assertEquals(2, blocks.getChildCount());

        // Choosing Team Beta again unticks it, leaving Team Alpha as the only team in the filter.
        choose(screen, R.id.team_search_spinner, "Team Beta");
        assertTrue(Host.waitFor(() -> Dashboard.rows(block(blocks, 0), R.id.team_name_text_view).equals(List.of("Team Alpha")), 5000));
        // Beta's hidden flag stays stored after its row leaves the screen.
        assertFalse(timing("1022", "2").get("visible").getAsBoolean());
    }
}
