/*
 * Tests of the login screen against the stub server. loginScreen launches a fresh screen, with an
 * optional extra set to the string "true". login fills in both fields, taps the button and returns
 * the first intent queued within 5 s, or null. The tests cover where each role lands, the error
 * toasts for an empty field and a wrong password, and the encrypted credentials a saved login
 * leaves in "loginPrefs". They also cover the session-expired card for both spellings of its
 * extra, and where each link on the screen leads. LogOutTest reuses login.
 */
package com.ralsaro.mebox_ebox.activity.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ralsaro.mebox_ebox.Host;
import com.ralsaro.mebox_ebox.R;
import com.ralsaro.mebox_ebox.util.DesEncryptor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private StubServer server;

    @Before
    public void server() {
        server = Host.server();
    }

    /** A new login screen (with the given extra set to "true", if any). */
    static Activity loginScreen(String extra) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        // The extra is put as the string "true", not as a boolean.
        return Host.launch(MainActivity.class, extra == null ? intent : intent.putExtra(extra, "true"));
    }

    /** Types the name and password, taps login and gives the screen the app then starts (or null). */
    static Intent login(Activity screen, String username, String password) {
        ((TextView) screen.findViewById(R.id.username)).setText(username);
        ((TextView) screen.findViewById(R.id.password)).setText(password);
        screen.findViewById(R.id.login).performClick();
        Intent[] next = new Intent[1];
        // The wait's own result is ignored: next[0] holds the last intent polled, which stays null
        // if nothing starts within 5 s. That is how a failed login returns null.
        Host.waitFor(() -> (next[0] = Host.nextStarted()) != null, 5000);
        return next[0];
    }

    @Test
    public void learnerLogsInToTheDashboard() throws Exception {
        Activity next = Host.login("learner", "learner123");
        // Host.login launches the screen it reaches, so the exact activity class is compared.
        assertEquals(CourseTab.class, next.getClass());
    }

    @Test
    public void theManagerGoesToTheDashboardAndANewLearnerToTheTerms() {
        // Only the target class of each intent is compared; neither screen is launched. The
        // manager goes to CMDashboardActivity, and newlearner goes to TermsAndCondition.
        assertEquals(CMDashboardActivity.class.getName(), login(loginScreen(null), "manager", "manager123").getComponent().getClassName());
        assertEquals(TermsAndCondition.class.getName(), login(loginScreen(null), "newlearner", "newlearner123").getComponent().getClassName());
    }

    @Test
    public void aWrongPasswordOrAnEmptyFieldKeepsTheUserOnTheLoginScreen() {
        Activity screen = loginScreen(null);
        // An empty password starts no screen within the 5 s wait and shows the toast asking for
        // both fields.
        assertNull(login(screen, "learner", ""));
        assertEquals("Enter your username and password", ShadowToast.getTextOfLatestToast());
        // The same screen is reused, so the wrong password is typed over the earlier input.
        assertNull(login(screen, "learner", "learner321"));
        assertEquals("Username and password didn't match", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void saveLoginKeepsTheCredentialsTheSplashReads() {
        Activity screen = loginScreen(null);
        ((CheckBox) screen.findViewById(R.id.saveLoginCheckBox)).setChecked(true);
        // The box is ticked before the login, so the credentials are stored on this tap.
        login(screen, "learner", "learner123");
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("loginPrefs", Context.MODE_PRIVATE);
        assertEquals("learner", prefs.getString("username", null));
        // The stored password differs from the typed one, yet decrypting it with DesEncryptor
        // gives it back.
        assertTrue(!"learner123".equals(prefs.getString("password", "")));
        assertEquals("learner123", new DesEncryptor().decrypt(prefs.getString("password", "")));
    }

    @Test
    public void theSessionExpiredCardShowsForBothSpellingsOfTheInactiveLogoutExtra() {
        // With no extra the card is gone, and either casing of the extra shows it.
        assertEquals(View.GONE, loginScreen(null).findViewById(R.id.session_expired_card_view).getVisibility());
        assertEquals(View.VISIBLE, loginScreen("Inactive logout").findViewById(R.id.session_expired_card_view).getVisibility());
        assertEquals(View.VISIBLE, loginScreen("Inactive Logout").findViewById(R.id.session_expired_card_view).getVisibility());
    }

    @Test
    public void theLinksOpenTheResetScreensTheMailAppAndTheSignInStandIns() {
        // (each tap is followed by a turn of the main looper: the binding ignores taps until then)
        Activity screen = loginScreen(null);
        // way is the item index in the reset dialog's list: 0 leads to ForgotPassword and 1 to
        // ResetPassword.
        for (int way = 0; way < 2; way++) {
            screen.findViewById(R.id.resetPassword).performClick();
            shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(way);
            Host.idle(0);
            Intent reset = Host.nextStarted();
            assertEquals(way == 0 ? ForgotPassword.class.getName() : ResetPassword.class.getName(), reset.getComponent().getClassName());
        }
        screen.findViewById(R.id.support_mail_text_view).performClick();
        Host.idle(0);
        // The support link asks for ACTION_SENDTO, the intent a mail app answers.
        assertEquals(Intent.ACTION_SENDTO, Host.nextStarted().getAction());
        screen.findViewById(R.id.google_signup_button).performClick();
        Host.idle(0);
        assertEquals("Google sign-in is not available", ShadowToast.getTextOfLatestToast());
        screen.findViewById(R.id.facebook_signup_button).performClick();
        // The second toast is read right after the tap; it replaces the Google one as the latest.
        assertEquals("Facebook sign-in is not available", ShadowToast.getTextOfLatestToast());
    }
}
