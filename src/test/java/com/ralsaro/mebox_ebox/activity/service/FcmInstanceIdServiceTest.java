/*
 * Robolectric test of how a push token and a push message travel through the app. The service
 * receives a new token, the login that follows sends it to the server, and a pushed message then
 * becomes a posted system notification. Its saved tap intent is followed to the course screen, and
 * the server's notification record is checked for delivered and visited marks on the way.
 */
package com.ralsaro.mebox_ebox.activity.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;

import com.google.gson.JsonObject;
import com.ralsaro.mebox_ebox.Host;
import com.ralsaro.mebox_ebox.activity.framework.CourseTab;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class FcmInstanceIdServiceTest {

    private StubServer server;

    @Before
    public void server() {
        server = Host.server();
    }

    /** The token reaches login; a push becomes a system notification whose tap opens its screen. */
    @Test
    public void pushOpensTheNotifiedScreen() throws Exception {
        // The token arrives before any login, so it has to be held until the login below sends it.
        Robolectric.buildService(FcmInstanceIdService.class).create().get().onNewToken("fcm-token-1");
        Host.login("learner", "learner123");
        JsonObject learner = server.state.find("users", "id", "101");
        // User 101's regCode equals the token, which shows the login carried it.
        assertEquals("fcm-token-1", learner.get("regCode").getAsString());

        Host.push(Map.of("title", "New assessment scheduled", "body", "Opens on Friday at 10:00", "notificationId", "2"));
        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        // Only this push has been posted, so the first notification is its own.
        Notification posted = shadowOf(manager).getAllNotifications().get(0);
        // Where the platform has notification channels, a notification needs a registered channel,
        // so the one it names must exist.
        assertNotNull(manager.getNotificationChannel(posted.getChannelId()));
        assertEquals("New assessment scheduled", posted.extras.getString(Notification.EXTRA_TITLE));
        JsonObject stored = server.state.find("notifications", "id", "2");
        // stored is read once; these waits see the delivered and visited marks only because the
        // server sets them on this same record.
        assertTrue(Host.waitFor(() -> stored.has("delivered"), 5000));

        Activity screen = Host.follow(shadowOf(posted.contentIntent).getSavedIntent());
        assertEquals(CourseTab.class, screen.getClass());
        assertTrue(Host.waitFor(() -> Host.describe(screen).contains("New assessment scheduled"), 5000));
        assertTrue(stored.get("visited").getAsBoolean());
    }
}
