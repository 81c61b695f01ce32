/*
 * Checks two routes that end at the TechDef error screen. In the first, the dashboard's requests
 * fail after the server is reset, and TechDef sends the server an error report whose trace names
 * the HTTP 400. In the second, TechDef gets a failed result while the user is logged in and sends
 * the user back to the login screen. Both tests read started intents with next from
 * MyProfileFragmentTest.
 */
package com.ralsaro.mebox_ebox.activity.framework;

import static com.ralsaro.mebox_ebox.activity.component.MyProfileFragmentTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.ralsaro.mebox_ebox.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class TechDefTest {

    @Test
    public void aTimedOutSessionOpensTheErrorScreenWhichReportsTheTrace() throws Exception {
        Host.server();
        Host.login("learner", "learner123");
        // This second call comes after the login, so the session the login obtained is no longer
        // valid for the dashboard's requests.
        StubServer server = Host.server(); // the server forgets every session
        Host.follow(new Intent(RuntimeEnvironment.getApplication(), CourseTab.class));
        Intent error = next();
        assertEquals(TechDef.class.getName(), error.getComponent().getClassName());
        Host.follow(error);
        // The report is sent after TechDef starts, so the errorReports table is polled until a row
        // appears.
        assertTrue(Host.waitFor(() -> !server.state.table("errorReports").isEmpty(), 5000));
        assertTrue(server.state.table("errorReports").get(0).get("stackTrace").getAsString().contains("HTTP 400"));
    }

    @Test
    public void aFailedReplyWhileLoggedInSendsTheUserToLogInAgain() throws Exception {
        Host.server();
        Host.login("learner", "learner123");
        // Drains the intents the dashboard started, so next returns the intent that TechDef
        // starts.
        while (Host.nextStarted() != null) {
            // what the dashboard started
        }
        Host.follow(new Intent(RuntimeEnvironment.getApplication(), TechDef.class).putExtra("response", "{\"result\":\"failed\"}"));
        Intent login = next();
        assertEquals(MainActivity.class.getName(), login.getComponent().getClassName());
        // The extra is the string "true", not a boolean.
        assertEquals("true", login.getStringExtra("Inactive logout"));
    }
}
