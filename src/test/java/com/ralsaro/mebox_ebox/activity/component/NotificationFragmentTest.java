/*
 * Logs in to CourseTab and checks notifications against the stub server. The badge shows the count
 * of unread ones; opening the notification item lists only this user's notifications, in the order
 * checked here, and marks all of them visited on the server. A fresh CourseTab then hides the
 * badge.
 */
package com.ralsaro.mebox_ebox.activity.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ralsaro.mebox_ebox.Host;
import com.ralsaro.mebox_ebox.R;
import com.ralsaro.mebox_ebox.activity.framework.CourseTab;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class NotificationFragmentTest {

    private StubServer server;

    @Before
    public void server() {
        server = Host.server();
    }

    /** The badge counts the unread notifications; the notification tab lists them and marks them read. */
    @Test
    public void learnerReadsNotifications() throws Exception {
        Activity tab = Host.login("learner", "learner123");
        assertEquals(CourseTab.class, tab.getClass());
        TextView badge = tab.findViewById(R.id.notifications_badge);
        // The badge stays hidden until the unread count arrives, so the test waits for it to
        // become visible before reading 3.
        assertTrue(Host.waitFor(() -> badge.getVisibility() == View.VISIBLE, 5000));
        assertEquals("3", badge.getText().toString());

        tab.findViewById(3).performClick();   // the notification item CourseTab adds
        // The list is taken as loaded once its text includes one of the expected notifications.
        assertTrue(Host.waitFor(() -> Host.describe(tab).contains("Library hours extended"), 5000));
        String shown = Host.describe(tab);
        // Comparing indexOf positions in the described screen fixes the order of the two entries.
        assertTrue(shown, shown.indexOf("Titbit of the day") < shown.indexOf("Welcome to the learning portal"));
        assertFalse(shown, shown.contains("Accept the terms to begin"));   // another user's
        // Opening the list leaves none of user 101's notifications unvisited on the server.
        assertTrue(server.state.where("notifications", (JsonObject n) -> n.get("userId").getAsString().equals("101")
                && !n.get("visited").getAsBoolean()).isEmpty());

        // A new CourseTab instance reads the count again; with zero unread, the badge is GONE
        // after idling.
        Activity again = Host.launch(CourseTab.class, new Intent(tab, CourseTab.class));
        Host.idle(1500);
        assertEquals(View.GONE, again.findViewById(R.id.notifications_badge).getVisibility());
    }
}
