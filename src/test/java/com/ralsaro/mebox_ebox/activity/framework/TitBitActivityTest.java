/*
 * Sends a titbit push for a stored session, opens TitBitActivity from the notification's content
 * intent, and follows it through the instructions screen into the attempt. The push data carries
 * the whole session row as JSON, the user id and a notification id. Continuing must start
 * AttemptPage and mark that notification as taken on the server.
 */
package com.ralsaro.mebox_ebox.activity.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.ralsaro.mebox_ebox.Host;
import com.ralsaro.mebox_ebox.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class TitBitActivityTest {

    private StubServer server;

    @Before
    public void server() {
        server = Host.server();
    }

    /** A titbit push opens its session's instructions, and continuing opens the attempt. */
    @Test
    public void titbitPushOpensTheSession() throws Exception {
        Host.login("learner", "learner123");
        // Drains the intents started after login, so the polls below see only what the push
        // starts.
        while (Host.nextStarted() != null) {
            // screens the dashboard started; the push comes later
        }
        // The session row travels as its JSON text in the push data.
        JsonObject session = server.state.find("sessions", "id", "1006");
        Host.push(Map.of("title", "Titbit of the day", "body", "A two-minute check", "status", "Titbit",
                "currentSession", session.toString(), "userId", "101", "notifyId", "4"));
        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        // Takes the first posted notification's PendingIntent and the Intent saved in it, then
        // starts that as a tap would.
        Activity titbit = Host.follow(shadowOf(shadowOf(manager).getAllNotifications().get(0).contentIntent).getSavedIntent());
        assertEquals(TitBitActivity.class, titbit.getClass());

        Intent[] next = new Intent[1];
        // TitBitActivity starts the instructions with no click, so the test waits for the next
        // started intent.
        assertTrue(Host.waitFor(() -> (next[0] = Host.nextStarted()) != null, 5000));
        Activity instructions = Host.follow(next[0]);
        assertEquals(InstructionActivity.class, instructions.getClass());
        String shown = Host.describe(instructions);
        assertTrue(shown, shown.contains("Warm-up Quiz"));

        instructions.findViewById(R.id.continue_btn).performClick();
        assertTrue(Host.waitFor(() -> (next[0] = Host.nextStarted()) != null, 5000));
        assertEquals(AttemptPage.class.getName(), next[0].getComponent().getClassName());
        // notifyId "4" in the push matches notification row 4, which is flagged taken once
        // Continue is pressed.
        assertTrue(server.state.find("notifications", "id", "4").get("taken").getAsBoolean());
        Activity attempt = Host.follow(next[0]);
        // The attempt's content loads asynchronously, so the test polls until the session name
        // shows.
        assertTrue(Host.waitFor(() -> Host.describe(attempt).contains("Warm-up Quiz"), 5000));
    }
}
