/*
 * Tests asking a doubt from the learner's side, and holds helpers the other doubt tests import.
 * discuss() logs the learner in and opens the discuss screen. started() follows the next activity
 * launch of a wanted type. state() exposes the stub server's stored records. The one test posts a
 * question through the ask dialog, then checks both the thread screen that opens and the thread
 * record the server saved.
 */
package com.ralsaro.mebox_ebox.activity.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.ralsaro.mebox_ebox.Host;
import com.ralsaro.mebox_ebox.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.State;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class DiscussActivityTest {

    @Before
    public void server() {
        Host.server();
    }

    /** Logs the learner in and taps the dashboard's discuss card (shown to participants with the forum on). */
    static Activity discuss() throws Exception {
        View card = Host.login("learner", "learner123").findViewById(R.id.discuss_view);
        // Fails here, before any tap, if the card is hidden for this user.
        assertEquals(View.VISIBLE, card.getVisibility());
        card.performClick();
        return started(DiscussActivity.class);
    }

    /** Waits for the app to start a screen of this type and starts it. */
    static Activity started(Class<? extends Activity> type) throws Exception {
        Intent[] next = new Intent[1];
        // The one-slot array lets the lambda keep the intent it polled; each poll overwrites it,
        // and the null check guards getComponent when nothing was launched yet.
        assertTrue("no " + type.getSimpleName(), Host.waitFor(() -> (next[0] = Host.nextStarted()) != null
                && next[0].getComponent().getClassName().equals(type.getName()), 8000));
        return Host.follow(next[0]);
    }

    static State state() throws Exception {
        return StubServer.start().state;
    }

    @Test
    public void learnerAsksADoubtAndTheNewThreadOpens() throws Exception {
        Activity discuss = discuss();
        discuss.findViewById(R.id.clarify_your_doubt_linear_layout).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        ((EditText) ask.findViewById(R.id.edit_text)).setText("How do I reverse a string?");
        ask.findViewById(R.id.send_image_view).performClick();

        Activity thread = started(DoubtMessageActivity.class);
        // The thread screen fills in after its load, so its text is polled rather than read once.
        assertTrue(Host.waitFor(() -> Host.describe(thread).contains("How do I reverse a string?"), 5000));
        assertTrue(Host.describe(thread), Host.describe(thread).contains("Manu Manager"));
        // The thread id comes from the launch intent's doubtThreadId extra, which ties the open
        // screen to the record the server created; the checks then cover the asker, the assigned
        // mentor and the Assigned status.
        JsonObject stored = state().find("doubtThreads", "id", thread.getIntent().getStringExtra("doubtThreadId"));
        assertEquals("101", stored.get("userId").getAsString());
        assertEquals("201", stored.get("mentorId").getAsString());
        assertEquals("Assigned", stored.get("status").getAsString());
    }
}
