/*
 * Drives the instruction screen shown before a testing session, in three cases. A secret-key
 * session refuses a wrong key and opens an attempt for the right one. A category session lists its
 * categories and starts an attempt holding the chosen one. A controlled session polls on a timer
 * thread that must end with the screen. Learner helpers reach the session tab and follow launches,
 * and the stub server's stored attempts confirm what was started.
 */
package com.ralsaro.mebox_ebox.activity.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ralsaro.mebox_ebox.Host;
import com.ralsaro.mebox_ebox.R;
import com.ralsaro.mebox_ebox.activity.component.IQuizCategory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import stubserver.StubServer;

/** Starting a session from its instructions, with a secret key, a category choice or a controlled poll. */
@RunWith(RobolectricTestRunner.class)
public class InstructionActivityTest {

    /**
     * Kept from Host.server() so tests can read the attempts it stored.
     */
    private StubServer server;

    @Before
    public void server() {
        server = Host.server();
    }

    /** Taps a testing session, confirms, and follows to its instruction screen. */
    private InstructionActivity instructions(String session) throws Exception {
        SessionTab sessions = Learner.module("Java Programming", "Java Basics");
        Learner.tap(Learner.tab(sessions, "Testing Session"), session);
        Learner.confirmStart();
        return Learner.next(InstructionActivity.class);
    }

    @Test
    public void aWrongKeyIsRefusedAndTheRightOneOpensTheAttempt() throws Exception {
        InstructionActivity instruction = instructions("Secured Test");
        assertEquals("Secured Test", ((TextView) instruction.findViewById(R.id.session_name)).getText().toString());
        assertEquals("quiz", ((TextView) instruction.findViewById(R.id.activity_name)).getText().toString());

        instruction.findViewById(R.id.continue_btn).performClick();
        typeKey("JAVA24");
        // The wrong key brings an Error alert, stores no attempt and starts no screen.
        assertTrue(Host.waitFor(() -> "Error".equals(title(ShadowAlertDialog.getLatestAlertDialog())), 5000));
        assertEquals("The secret key is wrong", message(ShadowAlertDialog.getLatestAlertDialog()));
        assertTrue(Learner.attempts(server, "1012").isEmpty());
        assertNull(Host.nextStarted());

        instruction.findViewById(R.id.continue_btn).performClick();
        typeKey("JAVA42");
        Intent attempt = Learner.started(AttemptPage.class);
        assertEquals(1, attempt.getIntExtra("position", -1));
        // The right key stores exactly one open attempt for this session.
        Learner.assertOneOpenAttempt(server, "1012");
        AttemptPage page = (AttemptPage) Host.follow(attempt);
        assertFalse(page.isFinishing());
    }

    @Test
    public void aCategoryQuizStartsWithTheChosenCategory() throws Exception {
        InstructionActivity instruction = instructions("Topic Challenge");
        instruction.findViewById(R.id.continue_btn).performClick();
        IQuizCategory categories = Learner.next(IQuizCategory.class);
        ListView list = categories.getListView();
        List<String> rows = new ArrayList<>();
        // The adapter's items are read rather than views, so every category is listed even if not
        // laid out.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.add(String.valueOf(list.getAdapter().getItem(i)));
        }
        assertEquals(List.of("Core Java", "Operators", "Strings", "Libraries", "Collections"), rows);
        // the Strings row's name is what a learner taps
        Host.idle(300);
        ((TextView) list.getChildAt(2 - list.getFirstVisiblePosition()).findViewById(R.id.text)).performClick();
        Learner.started(AttemptPage.class);
        // the attempt is of the tapped session (the third of its tab) and holds only the chosen category's questions
        Learner.assertOneOpenAttempt(server, "1013");
        assertEquals("32", Learner.attempts(server, "1013").get(0).get("categoryId").getAsString());
        assertTrue(Learner.attempts(server, "1011").isEmpty());
    }

    @Test
    public void theControlledSessionPollStopsWhenTheScreenGoes() throws Exception {
        SessionTab sessions = Learner.module("Java Programming", "Java Basics");
        Learner.tap(Learner.tab(sessions, "Testing Session"), "Live Quiz");
        Learner.confirmStart();
        // Built through an ActivityController so the test can drive pause, stop and destroy
        // itself.
        ActivityController<InstructionActivity> controller = Robolectric.buildActivity(InstructionActivity.class,
                Learner.started(InstructionActivity.class)).setup();
        // Live timer threads before the tap, as a baseline.
        Set<Thread> before = timers();
        controller.get().findViewById(R.id.continue_btn).performClick();
        // the poll's first round opens the attempt at the pages the instructor has opened
        Learner.started(AttemptPage.class);
        Set<Thread> polls = timers();
        polls.removeAll(before);
        // The set difference leaves the timer threads the tap started, and exactly one must be
        // new.
        assertEquals(1, polls.size());
        // Taking the screen through pause, stop and destroy must end the poll.
        controller.pause().stop().destroy();
        Thread poll = polls.iterator().next();
        // Waits up to three seconds for the thread to exit before checking it has died.
        poll.join(3000);
        assertFalse("the poll goes on after its screen went", poll.isAlive());
    }

    private static Set<Thread> timers() {
        // java.util.Timer names its threads Timer- plus a number by default, so this picks the
        // live timer threads out of all threads.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-") && t.isAlive()).collect(Collectors.toSet());
    }

    private static void typeKey(String key) {
        // Waits for the key dialog and its input field, types the key, confirms, then idles 300 ms
        // so the check can answer.
        assertTrue(Host.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.userInput) != null, 5000));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.userInput)).setText(key);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idle(300);
    }

    private static String title(AlertDialog dialog) {
        // Null-safe, so waitFor can poll before any alert exists; String.valueOf turns the title
        // into a plain string.
        return dialog == null ? null : String.valueOf(org.robolectric.Shadows.shadowOf(dialog).getTitle());
    }

    private static String message(AlertDialog dialog) {
        // No null check; it is called only after the alert is known to exist.
        return String.valueOf(org.robolectric.Shadows.shadowOf(dialog).getMessage());
    }
}
