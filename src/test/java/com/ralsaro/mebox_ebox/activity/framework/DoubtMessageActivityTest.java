/*
 * Tests the message screen of one doubt thread from both sides. It covers a learner and a manager
 * replying to each other, viewing the problem, closing and rating a resolved doubt, reopening, and
 * a recycled message row restoring its text. open() taps a row of a thread list and follows to the
 * message screen. messages() reads the bubble texts through DoubtThreadActivityTest.rows, and
 * send() posts text and waits for it to show. Each test checks the screen and the stub server's
 * stored records through DiscussActivityTest.state.
 */
package com.ralsaro.mebox_ebox.activity.framework;

import static com.ralsaro.mebox_ebox.activity.framework.DiscussActivityTest.started;
import static com.ralsaro.mebox_ebox.activity.framework.DiscussActivityTest.state;
import static com.ralsaro.mebox_ebox.activity.framework.DoubtThreadActivityTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RatingBar;

import androidx.recyclerview.widget.RecyclerView;

import com.ralsaro.mebox_ebox.Host;
import com.ralsaro.mebox_ebox.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DoubtMessageActivityTest {

    @Before
    public void server() {
        Host.server();
    }

    /** Taps a row of a thread list (once the list shows) and waits for its messages. */
    static Activity open(Activity threads, int row) throws Exception {
        RecyclerView list = threads.findViewById(R.id.recycler_view);
        // Waits until the list has more rows than the index, so the row to tap exists; a row never
        // loaded makes this assertion fail after five seconds.
        assertTrue(Host.describe(threads), Host.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > row, 5000));
        list.scrollToPosition(row);
        // Scrolling alone does not lay the row out; idling the main looper for 50 ms lets
        // RecyclerView bind it, so findViewHolderForAdapterPosition does not return null.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
        Activity thread = started(DoubtMessageActivity.class);
        RecyclerView messages = thread.findViewById(R.id.recycler_view);
        // The adapter is set before its messages are all bound; the extra 300 ms idle lets the
        // first load settle before callers read rows.
        assertTrue(Host.waitFor(() -> messages.getAdapter() != null, 5000));
        Host.idle(300);
        return thread;
    }

    static List<String> messages(Activity thread) {
        return rows(thread, R.id.recycler_view, R.id.message_text_view);
    }

    static void send(Activity thread, String text) {
        ((EditText) thread.findViewById(R.id.edit_text)).setText(text);
        thread.findViewById(R.id.send_image_view).performClick();
        // Holds only once the send has gone through and the list shows the new text.
        assertTrue(Host.waitFor(() -> messages(thread).contains(text), 5000));
    }

    /** The manager's thread list, as the new-doubt push opens it. */
    static Activity managerThreads() throws Exception {
        // The login result is dropped; only its effect of signing the manager in matters before
        // the thread list is launched with an intent carrying no extras.
        Host.login("manager", "manager123");
        return Host.launch(DoubtThreadActivity.class, new Intent(RuntimeEnvironment.getApplication(), DoubtThreadActivity.class));
    }

    @Test
    public void learnerAndManagerAnswerEachOther() throws Exception {
        Activity learner = open(DoubtThreadActivityTest.threads(), 0);
        assertEquals(Arrays.asList("Why does my loop print the largest element twice?", "Skip elements equal to the largest one."), messages(learner));
        send(learner, "Thanks, that fixed it.");

        Activity threads = managerThreads();
        // The learner's reply reaches the manager's list as that thread's last message; polled
        // because the list loads after launch.
        assertTrue(Host.waitFor(() -> rows(threads, R.id.recycler_view, R.id.last_message_text_view).contains("Thanks, that fixed it."), 5000));
        assertEquals("Lena Learner", rows(threads, R.id.recycler_view, R.id.name_text_view).get(0));
        // One unread message: the learner's reply, which the manager has not opened yet.
        assertEquals("1", rows(threads, R.id.recycler_view, R.id.message_unread_count_text_view).get(0));
        send(open(threads, 0), "Glad it works.");
        // After the manager opens the thread and replies, the learner's message is stored as
        // read-confirmed.
        assertEquals("read-confirmed", state().find("doubtMessages", "message", "Thanks, that fixed it.").get("status").getAsString());

        Activity again = open(DoubtThreadActivityTest.threads(), 0);
        // Index 3 follows the two seeded messages and the learner's thanks, so the manager's reply
        // is the fourth bubble.
        assertEquals("Glad it works.", messages(again).get(3));
    }

    @Test
    public void learnerViewsTheProblemThenClosesAndRatesAResolvedDoubt() throws Exception {
        // Row 1 is stored thread 2, which the later status and rating checks read by id.
        Activity thread = open(DoubtThreadActivityTest.threads(), 1);
        thread.findViewById(R.id.problem_card_view).performClick();
        WebView problem = ShadowDialog.getLatestDialog().findViewById(R.id.webView);
        // The problem dialog loads HTML through loadDataWithBaseURL, and the shadow records the
        // last data passed, so its text can be searched.
        assertTrue(shadowOf(problem).getLastLoadDataWithBaseURL().data.contains("Factorial"));
        ShadowDialog.getLatestDialog().dismiss();

        // Tapping the snackbar action and confirming the alert closes the doubt.
        thread.findViewById(R.id.snackbar_action).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // A rating dialog follows the close; by the time it shows, the server holds the thread as
        // Closed.
        assertTrue(Host.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.rating_bar) != null, 5000));
        assertEquals("Closed", state().find("doubtThreads", "id", "2").get("status").getAsString());
        AlertDialog rate = (AlertDialog) ShadowDialog.getLatestDialog();
        ((RatingBar) rate.findViewById(R.id.rating_bar)).setRating(4);
        rate.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(Host.waitFor(() -> "Thank You".equals(ShadowToast.getTextOfLatestToast()), 5000));
        // The four-star rating is stored on thread 2 as 4.0.
        assertEquals(4.0, state().find("doubtThreads", "id", "2").get("rating").getAsDouble(), 0);
    }

    @Test
    public void onlyAClosedOrResolvedDoubtReopens() throws Exception {
        // Row 0 is stored thread 3, still Assigned; reopen must leave its status alone and show no
        // dialog, and the fixed 1000 ms idle gives any request time to land first.
        Activity open = open(DoubtThreadActivityTest.threads(), 0);
        open.findViewById(R.id.reopen_card_view).performClick();
        Host.idle(1000);
        assertEquals("Assigned", state().find("doubtThreads", "id", "3").get("status").getAsString());
        // Passes both when no dialog was ever made and when the last one is no longer showing.
        assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());

        // Row 2 is stored thread 1, a closed doubt: its footer is hidden, and reopen sets
        // Re-opened and brings the rating dialog.
        Activity closed = open(DoubtThreadActivityTest.threads(), 2);
        assertEquals(View.GONE, closed.findViewById(R.id.footer_linear_layout).getVisibility());
        closed.findViewById(R.id.reopen_card_view).performClick();
        assertTrue(Host.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.rating_bar) != null, 5000));
        assertEquals("Re-opened", state().find("doubtThreads", "id", "1").get("status").getAsString());
    }

    @Test
    public void aRecycledReceivedRowShowsItsMessageAgain() throws Exception {
        Activity thread = open(DoubtThreadActivityTest.threads(), 1);
        // Holders are made and bound by hand so that one holder serves two positions, as recycling
        // does.
        RecyclerView.Adapter adapter = ((RecyclerView) thread.findViewById(R.id.recycler_view)).getAdapter();
        // the mentor's "Resolved" status note (newest, last) is hidden; its row is then reused for his chat answer
        RecyclerView.ViewHolder row = adapter.createViewHolder(new FrameLayout(thread), adapter.getItemViewType(2));
        adapter.bindViewHolder(row, 2);
        assertEquals(View.GONE, row.itemView.findViewById(R.id.message_text_view).getVisibility());
        // Rebinding the holder that hid its text to position 1 must set the text visible again;
        // without that, the hidden state would carry into the reused row.
        adapter.bindViewHolder(row, 1);
        assertEquals(View.VISIBLE, row.itemView.findViewById(R.id.message_text_view).getVisibility());
    }
}
