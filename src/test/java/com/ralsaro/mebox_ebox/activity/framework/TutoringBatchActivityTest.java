/*
 * Robolectric tests of the learner's tutoring batch list and the batch screen reached from it, run
 * against the stub server. batches() logs in and opens the list from the dashboard; item, texts
 * and card read cards of a RecyclerView one position at a time, and enrolled reads the server's
 * batch record directly. The tests check which batches are offered and that joining, enrolling,
 * paying and viewing classes lead to the expected screens, dialogs and toasts. The server's
 * enrolment is checked to change only for the free batch.
 */
package com.ralsaro.mebox_ebox.activity.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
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
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/** Tutoring batches and classes, seats and timings, free enrolment, purchase and joining a class. */
@RunWith(RobolectricTestRunner.class)
public class TutoringBatchActivityTest {

    /**
     * Kept from setup so tests can read the server's tables after the app acts.
     */
    private StubServer server;

    @Before
    public void server() {
        server = Host.server();
    }

    /** Logs in and taps "View All" of the dashboard's tutoring plan. */
    private static TutoringBatchActivity batches() throws Exception {
        CourseTab dashboard = Learner.dashboard();
        RecyclerView plan = dashboard.findViewById(R.id.tutoring_skill_recycler_view);
        // The plan list needs at least one item before View All is tapped; the wait lasts up to
        // 10000.
        assertTrue(Host.waitFor(() -> plan.getAdapter() != null && plan.getAdapter().getItemCount() > 0, 10000));
        dashboard.findViewById(R.id.allTutoringText).performClick();
        return Learner.next(TutoringBatchActivity.class);
    }

    /** The card of a list at a position, scrolled into view (read it before the next scroll). */
    private static View item(RecyclerView list, int position) {
        // A holder is found only for a position that is laid out, so the list scrolls there and
        // settles before the lookup.
        list.scrollToPosition(position);
        Learner.settle();
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        // The failure message records the list's size, layout and attachment, the facts that
        // explain a missing holder.
        assertTrue("no card " + position + " in a list " + list.getWidth() + "x" + list.getHeight() + " laid out " + list.isLaidOut()
                + " attached " + list.isAttachedToWindow() + " children " + list.getChildCount(), holder != null);
        return holder.itemView;
    }

    /** The text one view of each card of a list shows. */
    private static List<String> texts(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        // Every adapter position is visited in turn, scrolling to each, so cards off screen are
        // read too.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            texts.add(((TextView) item(list, i).findViewById(id)).getText().toString());
        }
        return texts;
    }

    private static View card(RecyclerView list, int id, String text) {
        // indexOf gives the first card with that text, so among duplicates the earlier card is
        // used; -1 fails the assertion.
        int position = texts(list, id).indexOf(text);
        assertTrue("no card " + text + " in " + texts(list, id), position >= 0);
        // texts left the list scrolled to its last card, so the chosen card is scrolled back into
        // view here.
        return item(list, position);
    }

    private static boolean enrolled(StubServer server, String batchId) {
        // Searches the JSON text of userIds for the quoted "101", so a string element 101 matches
        // but "1010" or an unquoted number does not.
        return server.state.find("tutoringBatches", "id", batchId).getAsJsonArray("userIds").toString().contains("\"101\"");
    }

    @Test
    public void learnerJoinsHerClassAndEnrolsInAFreeBatch() throws Exception {
        TutoringBatchActivity batches = batches();
        RecyclerView mine = batches.findViewById(R.id.my_batches);
        RecyclerView available = batches.findViewById(R.id.re1);
        assertEquals(List.of("Java Weekend Batch"), texts(mine, R.id.batch_text_view));
        assertEquals(List.of("Inheritance"), texts(mine, R.id.class_name_text_view));
        // a batch without seats left is not offered
        assertEquals(List.of("Python Evening Batch", "SQL Masterclass"), texts(available, R.id.batch_text_view));

        // the class runs today: joining opens the meeting stand-in, which cannot run meetings here
        TextView join = item(mine, 0).findViewById(R.id.join_now);
        // The meeting activity is expected to show its toast and finish, so the test checks
        // isFinishing rather than any meeting view.
        assertEquals("JOIN NOW", join.getText().toString());
        join.performClick();
        InitAuthSDKActivity meeting = Learner.next(InitAuthSDKActivity.class);
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("The class cannot be joined"));
        assertTrue(meeting.isFinishing());

        card(available, R.id.batch_text_view, "Python Evening Batch").performClick();
        TutoringSessionActivity batch = Learner.next(TutoringSessionActivity.class);
        // The class total is the signal that the batch reply has loaded; the idle then lets the
        // class list lay out before it is read.
        assertTrue(Host.waitFor(() -> "2 classes".contentEquals(((TextView) batch.findViewById(R.id.total_class)).getText()), 5000));
        Host.idle(300);
        assertEquals(List.of("Python Values", "Python Loops"), texts(batch.findViewById(R.id.recycler_view_date_event), R.id.class_name_text_view));
        assertEquals("9", ((TextView) batch.findViewById(R.id.available_slots)).getText().toString());

        // its hours clash with the learner's batch: the app asks first, then enrols her
        batch.findViewById(R.id.buy_now).performClick();
        // Buying a free batch whose hours clash first raises a dialog, whose text is read from the
        // screen description.
        assertTrue(Host.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 5000));
        assertTrue(Host.describe(batch).contains("Its hours clash with your batch Java Weekend Batch"));
        // Only after the positive answer is she enrolled, shown by the toast and by batch 2's
        // record listing user 101.
        Learner.answer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(Host.waitFor(() -> "You are enrolled in Python Evening Batch".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertTrue(enrolled(server, "2"));
    }

    @Test
    public void aPaidBatchGoesToTheBillingStandInAndStaysUnpaid() throws Exception {
        TutoringBatchActivity batches = batches();
        card(batches.findViewById(R.id.re1), R.id.batch_text_view, "SQL Masterclass").performClick();
        TutoringSessionActivity batch = Learner.next(TutoringSessionActivity.class);
        // The '1 classes' total marks the loaded screen of this one-class batch.
        assertTrue(Host.waitFor(() -> "1 classes".contentEquals(((TextView) batch.findViewById(R.id.total_class)).getText()), 5000));
        batch.findViewById(R.id.buy_now).performClick();
        // The paid batch starts the purchase activity with a checkout path carrying the order id.
        Intent purchase = Learner.started(PurchaseActivity.class);
        assertTrue(purchase.getStringExtra("purchaseResponse"), purchase.getStringExtra("purchaseResponse").startsWith("/tutoring/checkout?orderId="));
        // The newest order is the last row of the orders table; it stays unpaid and batch 3 gains
        // no learner.
        JsonObject order = server.state.table("orders").get(server.state.table("orders").size() - 1);
        assertEquals("unpaid", order.get("status").getAsString());
        assertFalse(enrolled(server, "3"));
    }

    @Test
    public void tappingHerBatchShowsItsClasses() throws Exception {
        TutoringBatchActivity batches = batches();
        item(batches.findViewById(R.id.my_batches), 0).performClick();
        // Tapping her own batch opens a details dialog rather than a new activity.
        assertTrue(Host.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 5000));
        Dialog details = ShadowDialog.getLatestDialog();
        RecyclerView classes = details.findViewById(R.id.tutoring_session_detail_recycler_view);
        Host.idle(300);
        assertEquals(List.of("Classes and Objects", "Inheritance", "Interfaces"), texts(classes, R.id.class_name_text_view));
        // only today's class, which runs now, offers joining
        List<Integer> joins = new ArrayList<>();
        // All three classes' join controls are read; only the middle one, Inheritance, is visible,
        // matching the single class in her list.
        for (int i = 0; i < 3; i++) {
            joins.add(item(classes, i).findViewById(R.id.join_now_text_view).getVisibility());
        }
        assertEquals(List.of(View.GONE, View.VISIBLE, View.GONE), joins);
        // The close icon dismisses the dialog.
        details.findViewById(R.id.close_image_view).performClick();
        assertFalse(details.isShowing());
    }
}
