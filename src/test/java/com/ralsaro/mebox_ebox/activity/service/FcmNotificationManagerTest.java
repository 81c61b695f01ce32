/*
 * Robolectric test of where a tapped push notification leads, one push per status. The tap helper
 * builds the message data, clears earlier notifications, pushes, and returns the intent the new
 * notification would start. onTop sets what the platform reports as the app's top activity. The
 * test pushes first with no login, then logs in and walks the statuses, checking each target class
 * and its extras, so the order of pushes, login and onTop calls is part of what is tested.
 */
package com.ralsaro.mebox_ebox.activity.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;

import com.ralsaro.mebox_ebox.App;
import com.ralsaro.mebox_ebox.Host;
import com.ralsaro.mebox_ebox.activity.framework.CourseTab;
import com.ralsaro.mebox_ebox.activity.framework.DoubtMessageActivity;
import com.ralsaro.mebox_ebox.activity.framework.DoubtThreadActivity;
import com.ralsaro.mebox_ebox.activity.framework.Intializer;
import com.ralsaro.mebox_ebox.activity.framework.MessageBox;
import com.ralsaro.mebox_ebox.activity.framework.TitBitActivity;
import com.ralsaro.mebox_ebox.activity.framework.TutoringSessionActivity;
import com.ralsaro.mebox_ebox.dataobject.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class FcmNotificationManagerTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void server() {
        Host.server();
    }

    /** Each status of a push opens its screen when the notification is tapped. */
    @Test
    public void statusesOpenTheirScreens() throws Exception {
        // With no stored login and settings applied as at process start, a tap must go to the
        // initializer, which receives the whole data map as a serializable extra.
        Store.setInstance(null);   // a process with no login yet
        App.applySettings(app);
        Intent cold = tap("status", "newDoubt");
        assertEquals(Intializer.class.getName(), cold.getComponent().getClassName());
        assertEquals("newDoubt", ((Map<?, ?>) cold.getSerializableExtra("data")).get("status"));

        Host.login("learner", "learner123");
        // From here the platform reports the course screen on top while the later pushes are
        // tapped.
        onTop(CourseTab.class);
        // The Titbit push carries its session as a JSON string and an id under notifyId; it opens
        // the titbit screen with notificationType titbit.
        Intent titbit = tap("status", "Titbit", "currentSession", "{\"id\":\"1006\"}", "notifyId", "4");
        assertEquals(TitBitActivity.class.getName(), titbit.getComponent().getClassName());
        assertEquals("titbit", titbit.getStringExtra("notificationType"));
        Intent latest = tap("status", "UserLatestSession", "currentSession", "1006", "notificationId", "4");
        assertEquals("latestSession", latest.getStringExtra("notificationType"));
        assertEquals("4", latest.getStringExtra("notificationId"));
        // A push keyed by activity rather than status opens the batch screen with its batch id
        // passed through.
        Intent batch = tap("activity", "tutoringBatch", "tutoringBatchId", "7");
        assertEquals(TutoringSessionActivity.class.getName(), batch.getComponent().getClassName());
        assertEquals("7", batch.getStringExtra("tutoringBatchId"));
        // A push with only a notificationId opens the course screen marked as coming from a
        // notification.
        Intent courses = tap("notificationId", "2");
        assertEquals(CourseTab.class.getName(), courses.getComponent().getClassName());
        assertEquals("notification", courses.getStringExtra("from"));
        assertEquals("2", courses.getStringExtra("notificationId"));   // the screen acknowledges the read
        Intent message = tap("status", "newMessage", "doubtThreadId", "12", "doubtUserName", "Tutor");
        assertEquals(DoubtMessageActivity.class.getName(), message.getComponent().getClassName());
        assertEquals("12", message.getStringExtra("doubtThreadId"));
        // Once logged in, newDoubt and Resolved both open the doubt thread list, unlike the cold
        // start above.
        assertEquals(DoubtThreadActivity.class.getName(), tap("status", "newDoubt").getComponent().getClassName());
        assertEquals(DoubtThreadActivity.class.getName(), tap("status", "Resolved", "doubtThreadId", "12").getComponent().getClassName());
        Intent forum = tap("status", "newForumMessage");
        assertEquals(MessageBox.class.getName(), forum.getComponent().getClassName());
        assertEquals("notification", forum.getStringExtra("from"));
        // With the doubt thread list on top, a forumMessage push still opens the message box.
        onTop(DoubtThreadActivity.class);
        assertEquals(MessageBox.class.getName(), tap("status", "forumMessage").getComponent().getClassName());
        // the pushes with a notificationId showed the user no toast of the app's workings
        assertNull(ShadowToast.getLatestToast());
    }

    /** Pushes a message with these data keys and returns what tapping its notification starts. */
    private Intent tap(String... keys) throws Exception {
        // Map.of is immutable, so the defaults are copied into a HashMap before the name, value
        // pairs are added; an odd count throws at keys[i + 1]. For example tap("status",
        // "newDoubt") pushes title, body and status newDoubt.
        Map<String, String> data = new HashMap<>(Map.of("title", "Update", "body", "Tap to open"));
        for (int i = 0; i < keys.length; i += 2) {
            data.put(keys[i], keys[i + 1]);
        }
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        // Clearing earlier notifications makes index 0 below this push's own notification.
        manager.cancelAll();
        Host.push(data);
        // The content PendingIntent's saved intent is what a tap would start.
        return shadowOf(shadowOf(manager).getAllNotifications().get(0).contentIntent).getSavedIntent();
    }

    /** The platform's view of the app's task: this screen on top. */
    private void onTop(Class<?> screen) {
        // One task with the given screen on top replaces the whole reported list, so each call
        // sets the full state.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, screen);
        shadowOf(app.getSystemService(ActivityManager.class)).setTasks(List.of(task));
    }
}
