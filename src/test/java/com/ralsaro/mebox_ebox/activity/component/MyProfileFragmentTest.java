/*
 * Opens the dashboard's profile tab for a logged-in user and checks it: the shown name, email and
 * register number, the share card's chooser, and the change-password dialog. A password change
 * updates the stub server's user row, shows a toast and starts LogOut. openProfile and next are
 * public static so other tests can reuse them.
 */
package com.ralsaro.mebox_ebox.activity.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.ralsaro.mebox_ebox.Host;
import com.ralsaro.mebox_ebox.R;
import com.ralsaro.mebox_ebox.activity.framework.LogOut;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MyProfileFragmentTest {

    /** Logs in and opens the dashboard's profile tab; gives the dashboard. */
    public static Activity openProfile(String username, String password) throws Exception {
        Activity dashboard = Host.login(username, password);
        ((BottomNavigationView) dashboard.findViewById(R.id.navigation)).setSelectedItemId(R.id.item_profile);
        // The result of the wait is not asserted; it only gives the profile views up to 3 seconds
        // to appear.
        Host.waitFor(() -> dashboard.findViewById(R.id.nameTextView) != null, 3000);
        // Draining every intent the dashboard started while opening means next() later sees only
        // what the profile's own taps start.
        while (Host.nextStarted() != null) {
            // what the dashboard started meanwhile
        }
        return dashboard;
    }

    /** The next screen the app asks for, waiting for it. */
    public static Intent next() {
        // A one-element array lets the polled lambda keep the intent it takes, since each
        // nextStarted call hands over a further started intent.
        Intent[] next = new Intent[1];
        // Fails with "nothing was started" if no intent arrives within 5 seconds.
        assertTrue("nothing was started", Host.waitFor(() -> (next[0] = Host.nextStarted()) != null, 5000));
        return next[0];
    }

    @Test
    public void theProfileShowsTheLoggedInUserAndSharesTheStoreLink() throws Exception {
        Host.server();
        Activity dashboard = openProfile("learner", "learner123");
        assertEquals("Lena Learner", ((TextView) dashboard.findViewById(R.id.nameTextView)).getText().toString());
        assertEquals("lena@example.com", ((TextView) dashboard.findViewById(R.id.emailTextView)).getText().toString());
        assertEquals("CSE1001", ((TextView) dashboard.findViewById(R.id.registerNumberTextview)).getText().toString());

        dashboard.findViewById(R.id.shareCardView).performClick();
        // The share card starts a chooser; the app's store link travels in the wrapped intent's
        // EXTRA_TEXT, not in the chooser itself.
        Intent chooser = next();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.ralsaro.mebox_ebox",
                ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void theChangePasswordDialogChangesItOnTheServerAndLogsOut() throws Exception {
        StubServer server = Host.server();
        Activity dashboard = openProfile("learner", "learner123");
        dashboard.findViewById(R.id.passwordCardView).performClick();
        // Both password fields are given the same value, so the dialog accepts the change.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.newpasswordEditText)).setText("lena2024");
        ((TextView) dialog.findViewById(R.id.retypepasswordEditText)).setText("lena2024");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The first intent started after the change must open LogOut, then the toast text and the
        // server's stored password are checked.
        assertEquals(LogOut.class.getName(), next().getComponent().getClassName());
        assertEquals("Password changed successfully, Kindly login again", ShadowToast.getTextOfLatestToast());
        assertEquals("lena2024", server.state.find("users", "username", "learner").get("password").getAsString());
    }
}
