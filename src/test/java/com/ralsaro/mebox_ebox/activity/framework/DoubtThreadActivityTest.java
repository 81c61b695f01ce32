/*
 * Tests the learner's doubt thread list: filtering by course, sorting, filtering by status,
 * replacing a course filter, and paging. threads() reaches the list from the discuss screen.
 * rows() reads one text view from each row by scrolling each into view. shows() polls until the
 * last-message column equals an expected order. The three seeded threads are told apart by their
 * last messages, held in the constants, so each expected list reads as an order of threads.
 */
package com.ralsaro.mebox_ebox.activity.framework;

import static com.ralsaro.mebox_ebox.activity.framework.DiscussActivityTest.started;
import static com.ralsaro.mebox_ebox.activity.framework.DiscussActivityTest.state;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.ralsaro.mebox_ebox.Host;
import com.ralsaro.mebox_ebox.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DoubtThreadActivityTest {

    @Before
    public void server() {
        Host.server();
    }

    /** The learner's thread list, reached from the discuss screen. */
    static Activity threads() throws Exception {
        DiscussActivityTest.discuss().findViewById(R.id.read_your_old_responses_linear_layout).performClick();
        return started(DoubtThreadActivity.class);
    }

    /** The text a view of each row shows, top to bottom (each row scrolled into view in turn; a loading row shows none). */
    static List<String> rows(Activity screen, int listId, int viewId) {
        RecyclerView list = screen.findViewById(listId);
        List<String> texts = new ArrayList<>();
        // The item count is read again on each pass, so rows a page load adds during the scroll
        // are read too.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            // A missing holder or a row without the view, such as a loading row, is skipped
            // instead of adding null, so the result can be shorter than the item count.
            TextView text = holder == null ? null : holder.itemView.findViewById(viewId);
            if (text != null) {
                texts.add(text.getText().toString());
            }
        }
        return texts;
    }

    static boolean shows(Activity screen, String... lastMessages) {
        // List equality makes order count and fails on extra rows; polled for up to five seconds
        // since each filter or sort reloads the list.
        return Host.waitFor(() -> rows(screen, R.id.recycler_view, R.id.last_message_text_view).equals(Arrays.asList(lastMessages)), 5000);
    }

    /**
     * ARRAYS_1 and ARRAYS_3 end the two Java Programming threads and RECURSION the Data Structures
     * one, as the course-filter tests show.
     */
    private static final String ARRAYS_1 = "Use the length field: numbers.length.";
    private static final String RECURSION = "Your base case tests n == 1; make it n <= 1.";
    private static final String ARRAYS_3 = "Skip elements equal to the largest one.";

    /**
     * Taps a view by id and returns the newest dialog after 100 ms; the sort tap ignores the
     * return value.
     */
    private static AlertDialog tap(Activity screen, int menuItem) {
        screen.findViewById(menuItem).performClick();
        Host.idle(100);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void learnerFiltersThreadsByCourseSortAndStatus() throws Exception {
        Activity list = threads();
        assertTrue(Host.describe(list), shows(list, ARRAYS_3, RECURSION, ARRAYS_1));

        AlertDialog filter = tap(list, R.id.course_skill_filter);
        ((TextView) filter.findViewById(R.id.course_nacho_text_view)).setText("Java Programming,");
        filter.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(shows(list, ARRAYS_3, ARRAYS_1));

        tap(list, R.id.sort_by);
        // Sort reverses the filtered pair while the course filter stays applied.
        assertTrue(shows(list, ARRAYS_1, ARRAYS_3));

        AlertDialog status = tap(list, R.id.status);
        ((CheckBox) status.findViewById(R.id.closed_check_box)).setChecked(false);
        status.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Unchecking closed drops the ARRAYS_1 thread, leaving one row with the course filter and
        // sort still in force.
        assertTrue(shows(list, ARRAYS_3));
    }

    @Test
    public void applyingTheCourseFilterAgainReplacesTheCoursesChosenBefore() throws Exception {
        Activity list = threads();
        assertTrue(Host.describe(list), shows(list, ARRAYS_3, RECURSION, ARRAYS_1));

        AlertDialog filter = tap(list, R.id.course_skill_filter);
        ((TextView) filter.findViewById(R.id.course_nacho_text_view)).setText("Java Programming,");
        filter.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(shows(list, ARRAYS_3, ARRAYS_1));

        AlertDialog again = tap(list, R.id.course_skill_filter);
        ((TextView) again.findViewById(R.id.course_nacho_text_view)).setText("Data Structures,");
        again.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Only RECURSION remains, so the second choice replaced the first; adding to it would have
        // shown all three.
        assertTrue(shows(list, RECURSION));
    }

    @Test
    public void pagingLoadsEveryThreadOnceAndAReloadStartsAtTheFirstPage() throws Exception {
        // Adds threads numbered 4 to 20, seventeen more, for twenty with the three seeded; each
        // gets one learner chat message naming its number.
        for (int i = 4; i <= 20; i++) {
            JsonObject thread = new JsonObject();
            thread.addProperty("userId", "101");
            thread.addProperty("mentorId", "201");
            thread.addProperty("status", "Assigned");
            thread.addProperty("lastUpdated", "2026-12-16T10:00:00");
            JsonObject message = new JsonObject();
            // The insert returns the stored thread with its assigned id, which links the message
            // to that thread.
            message.addProperty("threadId", state().insert("doubtThreads", thread).get("id").getAsString());
            message.addProperty("userId", "101");
            message.addProperty("message", "doubt " + i);
            message.addProperty("messageType", "chat");
            message.addProperty("status", "msg-sent");
            message.addProperty("date", "2026-12-16T10:00:00");
            state().insert("doubtMessages", message);
        }
        Activity list = threads();
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        // The first page holds 15 of the 20 threads.
        assertTrue(Host.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 15, 5000));

        rows.scrollToPosition(14);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Scrolling to the last row of the first page loads the next; a count of exactly 20 shows
        // the remaining five came once with no duplicates.
        assertTrue(Host.waitFor(() -> rows.getAdapter().getItemCount() == 20, 5000));
        List<String> all = rows(list, R.id.recycler_view, R.id.last_message_text_view);
        assertEquals("doubt 20", all.get(0));
        // Rows 0 to 15 are doubt 20 down to doubt 5, row 16 is doubt 4, and the seeded three end
        // the list.
        assertEquals(Arrays.asList("doubt 5", "doubt 4", ARRAYS_3, RECURSION, ARRAYS_1), all.subList(15, 20));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3)); // reaching the end asked for a page past it
        Host.idle(500);

        tap(list, R.id.sort_by);
        // Changing the sort starts again at the first page, so the count falls back to 15. In
        // reversed order the rows are ARRAYS_1, RECURSION, ARRAYS_3, then doubt 4 onward, so row
        // 14 is doubt 15.
        assertTrue(Host.waitFor(() -> rows.getAdapter().getItemCount() == 15, 5000));
        List<String> first = rows(list, R.id.recycler_view, R.id.last_message_text_view);
        assertEquals(Arrays.asList(ARRAYS_1, "doubt 15"), Arrays.asList(first.get(0), first.get(14)));
    }
}
