/*
 * Drives the module screen with Robolectric against the stub server. It opens a course card from
 * the dashboard, reads the course's modules, closes the course and checks the catalogue's notice
 * afterwards. It also uses the account menu to change the secret question and the password. Each
 * test takes the server in the @Before method and checks each action twice: once on screen, and
 * once in the rows held in server.state. The static modules helper is package-visible and returns
 * only after the module list has items.
 */
package com.ralsaro.mebox_ebox.activity.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.ralsaro.mebox_ebox.Host;
import com.ralsaro.mebox_ebox.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.List;

import stubserver.StubServer;

/** A course's modules, and closing the course; the account menu of the module screen. */
@RunWith(RobolectricTestRunner.class)
public class ModuleTabTest {

    /**
     * Stub server for the current test, set before each test and read afterwards to check the
     * stored user and enrollment rows.
     */
    private StubServer server;

    @Before
    public void server() {
        server = Host.server();
    }

    /** Opens the course's card on the dashboard and waits for its modules. */
    static ModuleTab modules(CourseTab dashboard, String course) throws Exception {
        // The cast fails with ClassCastException if the card named by course opens anything but
        // the module screen.
        ModuleTab modules = (ModuleTab) Learner.open(dashboard.findViewById(R.id.new_courses_recycler_view), course);
        RecyclerView list = modules.findViewById(R.id.recyclerView);
        // The null check comes first so the item count is never read from a missing adapter;
        // Host.describe(modules) supplies the failure message if 8000 ms pass.
        assertTrue(Host.describe(modules), Host.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0, 8000));
        Learner.settle();
        return modules;
    }

    @Test
    public void theMenuChangesTheSecretQuestionAndThePassword() throws Exception {
        ModuleTab modules = (ModuleTab) Learner.open(Learner.dashboard().findViewById(R.id.new_courses_recycler_view), "Java Programming");
        // The menu item is clicked through the activity's shadow without opening a visible menu,
        // and the dialog it opens is then fetched as the latest AlertDialog.
        shadowOf(modules).clickMenuItem(R.id.change_secret_answer);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((Spinner) dialog.findViewById(R.id.spinner)).setSelection(0);
        // Settling after the selection lets the spinner's selection be handled before the answer
        // is typed and the dialog is submitted.
        Learner.settle();
        ((TextView) dialog.findViewById(R.id.retypepasswordEditText)).setText("Madurai");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The stored row is read only after the success toast appears, so the server has handled
        // the request by the time it is checked.
        assertTrue(Host.waitFor(() -> "success".equals(ShadowToast.getTextOfLatestToast()), 5000));
        // The same JsonObject is read again after the password change, so the later assertion
        // relies on the stored row being updated in place.
        JsonObject learner = server.state.find("users", "id", "101");
        // Spinner position 0 is expected to be saved as secretQuestionId "1".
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

    @Test
    public void aCourseShowsItsModulesAndAClosedCourseWaitsOutItsInterval() throws Exception {
        CourseTab dashboard = Learner.dashboard();
        ModuleTab modules = modules(dashboard, "Data Structures");
        assertEquals("Data Structures", String.valueOf(modules.getActionBar().getTitle()));
        // Learner.cards gives the card titles in list order, so the two modules must appear in
        // exactly this order.
        assertEquals(List.of("Arrays and Lists", "Trees"), Learner.cards(modules.findViewById(R.id.recyclerView)));

        modules.findViewById(R.id.close_course_button).performClick();
        // Confirms the close prompt with its positive button; the dashboard activity must be
        // started next.
        Learner.answer(DialogInterface.BUTTON_POSITIVE);
        Learner.started(CourseTab.class);
        // The enrollment of user 101 in course 2 must now be Closed; get(0) throws if the filter
        // matches no row.
        assertEquals("Closed", server.state.where("enrollments", e -> "101".equals(e.get("userId").getAsString())
                && "2".equals(e.get("courseId").getAsString())).get(0).get("status").getAsString());

        // the catalogue now tells when the closed course opens again instead of opening it
        dashboard.findViewById(R.id.allCoursesText).performClick();
        ShowCatalogs catalogue = (ShowCatalogs) Host.follow(Learner.next());
        LinearLayout groups = catalogue.findViewById(R.id.linear_layout);
        assertTrue(Host.waitFor(() -> groups.getChildCount() > 0, 8000));
        Learner.settle();
        // The second group's list is taken and its second card tapped, the one expected to be the
        // closed course.
        Learner.card((RecyclerView) groups.getChildAt(1), 1).performClick();
        // The message carries today's date in dd-MM-yyyy form, the day the course was closed by
        // this test, and a wait of 7 days.
        assertEquals("You have closed this course on " + LocalDate.now().format(DateTimeFormatter.ofPattern("dd-MM-yyyy"))
                + ".\n\nThis course will be available in 7 day(s).", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        Learner.settle();
        // Nothing may be started: the closed course shows only the notice and is not opened.
        assertNull(Host.nextStarted());
    }
}
