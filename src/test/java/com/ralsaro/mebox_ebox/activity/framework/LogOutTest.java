/*
 * A single test that logs a learner in, opens the profile, taps the logout card and confirms. It
 * then checks that the app heads back to the login screen, that the server no longer maps the old
 * session id to a user and that Store holds no user. Finally a new login through that screen must
 * still reach the dashboard.
 */
package com.ralsaro.mebox_ebox.activity.framework;

import static com.ralsaro.mebox_ebox.activity.component.MyProfileFragmentTest.next;
import static com.ralsaro.mebox_ebox.activity.component.MyProfileFragmentTest.openProfile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.ralsaro.mebox_ebox.Host;
import com.ralsaro.mebox_ebox.R;
import com.ralsaro.mebox_ebox.dataobject.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class LogOutTest {

    @Test
    public void logoutEndsTheSessionAndTheLoginScreenWorksAgain() throws Exception {
        StubServer server = Host.server();
        Activity dashboard = openProfile("learner", "learner123");
        // Read before logging out, so the server can be asked about this id afterwards.
        String session = Store.getInstance().sessionId;
        dashboard.findViewById(R.id.logoutCardView).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.follow(next());

        // This is the screen asked for after the one launched above; it must be the login screen.
        Intent toLogin = next();
        assertEquals(MainActivity.class.getName(), toLogin.getComponent().getClassName());
        assertNull(server.state.sessionUser(session));
        assertNull(Store.getInstance().user);
        Activity login = Host.follow(toLogin);
        // The server name in Store survives the logout.
        assertEquals("localhost", Store.getInstance().serverName);
        // Reuses MainActivityTest.login and compares only the class of the screen the login asks
        // for.
        assertEquals(CourseTab.class.getName(), MainActivityTest.login(login, "learner", "learner123").getComponent().getClassName());
    }
}
