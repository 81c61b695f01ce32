/*
 * Exercises the forgot-password flow against the stub server. The reset option is picked from the
 * login screen's dialog, and a username with a mismatched mobile number is refused. A matching
 * pair sends a new password, which lands in the server's outbox. The password is read back from
 * that outbox text. The old password must then fail, and the new one must reach the learner's
 * course screen.
 */
package com.ralsaro.mebox_ebox.activity.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.TextView;

import com.ralsaro.mebox_ebox.Host;
import com.ralsaro.mebox_ebox.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordTest {

    @Test
    public void aLearnerGetsANewPasswordOnTheMobileNumberAndLogsInWithIt() throws Exception {
        StubServer server = Host.server();
        Activity login = MainActivityTest.loginScreen(null);
        login.findViewById(R.id.resetPassword).performClick();
        // Item 0 of the reset dialog is the choice that launches the forgot-password screen.
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(0);
        Activity forgot = Host.follow(Host.nextStarted());

        ((TextView) forgot.findViewById(R.id.usernameEditText)).setText("learner");
        ((TextView) forgot.findViewById(R.id.phoneNumberEditText)).setText("9000000009");
        forgot.findViewById(R.id.resetPasswordButton).performClick();
        assertTrue(Host.waitFor(() -> "No account has this username and mobile number".equals(ShadowToast.getTextOfLatestToast()), 5000));

        ((TextView) forgot.findViewById(R.id.phoneNumberEditText)).setText("9000000001");
        forgot.findViewById(R.id.resetPasswordButton).performClick();
        assertTrue(Host.waitFor(() -> "A new password has been sent to your mobile number".equals(ShadowToast.getTextOfLatestToast()), 5000));
        // The outbox holds the texts the server sent; the first entry is the reset message.
        List<com.google.gson.JsonObject> outbox = server.state.table("outbox");
        assertEquals("9000000001", outbox.get(0).get("to").getAsString());
        // Stripping the fixed prefix leaves only the generated password.
        String password = outbox.get(0).get("text").getAsString().replace("Your new password is ", "");
        // A null result means the old password no longer opens any screen.
        assertEquals(null, MainActivityTest.login(MainActivityTest.loginScreen(null), "learner", "learner123"));
        assertEquals(CourseTab.class.getName(), MainActivityTest.login(MainActivityTest.loginScreen(null), "learner", password).getComponent().getClassName());
    }
}
