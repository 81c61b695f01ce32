package com.ralsaro.mebox_ebox.activity.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ralsaro.mebox_ebox.Host;
import com.ralsaro.mebox_ebox.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** A7 from a course's menu: the secret question and the password. */
@RunWith(RobolectricTestRunner.class)
public class ModuleTabTest {

    @Test
    public void theMenuChangesTheSecretQuestionAndThePassword() throws Exception {
        StubServer server = Host.server();
        ModuleTab modules = (ModuleTab) Learner.open(Learner.dashboard().findViewById(R.id.new_courses_recycler_view), "Java Programming");
        shadowOf(modules).clickMenuItem(R.id.change_secret_answer);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((Spinner) dialog.findViewById(R.id.spinner)).setSelection(0);
        Learner.settle();
        ((TextView) dialog.findViewById(R.id.retypepasswordEditText)).setText("Madurai");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(Host.waitFor(() -> "success".equals(ShadowToast.getTextOfLatestToast()), 5000));
        JsonObject learner = server.state.find("users", "id", "101");
        assertEquals("1", learner.get("secretQuestionId").getAsString());
        assertEquals("Madurai", learner.get("secretAnswer").getAsString());

        shadowOf(modules).clickMenuItem(R.id.change_password);
        AlertDialog password = ShadowAlertDialog.getLatestAlertDialog();
        ((TextView) password.findViewById(R.id.newpasswordEditText)).setText("lena2025");
        ((TextView) password.findViewById(R.id.retypepasswordEditText)).setText("lena2025");
        password.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(Host.waitFor(() -> "Password changed successfully".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertEquals("lena2025", learner.get("password").getAsString());
    }
}
