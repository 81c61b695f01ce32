/*
 * Follows password reset from the login screen by the secret-question route. The flow loads the
 * questions and the captcha image, makes one attempt with a wrong answer and one with the right
 * answer. After each attempt it checks the stored password, and after the success it also checks
 * the mail written to the outbox.
 */
package com.ralsaro.mebox_ebox.activity.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.ralsaro.mebox_ebox.Host;
import com.ralsaro.mebox_ebox.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ResetPasswordTest {

    @Test
    public void theSecretQuestionResetShowsTheServersCaptchaAndSetsANewPassword() throws Exception {
        StubServer server = Host.server();
        Activity login = MainActivityTest.loginScreen(null);
        login.findViewById(R.id.resetPassword).performClick();
        // Item 1 of the reset choice dialog is the secret-question route followed here.
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(1);
        Activity reset = Host.follow(Host.nextStarted());
        Spinner questions = reset.findViewById(R.id.spinner);
        ImageView captcha = reset.findViewById(R.id.capacheimage);
        // Both questions and the captcha image must have arrived before the form is used.
        assertTrue(Host.waitFor(() -> questions.getCount() == 2 && captcha.getDrawable() != null, 5000));
        assertEquals(132, ((BitmapDrawable) captcha.getDrawable()).getBitmap().getWidth());

        questions.setSelection(1);
        // Idling the main looper 100 ms lets the spinner's selection be handled before the form is
        // filled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        ((TextView) reset.findViewById(R.id.editusername)).setText("learner");
        ((TextView) reset.findViewById(R.id.editemail)).setText("lena@example.com");
        // a wrong answer is refused with the server's message and changes nothing
        AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
        ((TextView) reset.findViewById(R.id.editsecret)).setText("Madurai");
        reset.findViewById(R.id.button2).performClick();
        assertTrue(Host.waitFor(() -> "The details do not match any account".equals(ShadowToast.getTextOfLatestToast()), 5000));
        // assertSame shows that no new AlertDialog opened on refusal, only a toast.
        assertSame(shown, ShadowAlertDialog.getLatestAlertDialog());
        // The stored password keeps its old value after the refusal.
        assertEquals("learner123", server.state.find("users", "username", "learner").get("password").getAsString());

        ((TextView) reset.findViewById(R.id.editsecret)).setText("Chennai");
        reset.findViewById(R.id.button2).performClick();
        // Success is an AlertDialog with the message Password Updated; the null check avoids
        // reading a message before any dialog exists.
        assertTrue(Host.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "Password Updated".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()), 5000));
        // The new password is only required to differ from the old one, not to equal a given
        // value.
        assertNotEquals("learner123", server.state.find("users", "username", "learner").get("password").getAsString());
        // The first outbox row must be addressed to the email entered on the form.
        assertEquals("lena@example.com", server.state.table("outbox").get(0).get("to").getAsString());
    }
}
