/*
 * Drives the course manager's change-password screen against the stub server. The screen is opened
 * from the drawer, and a search for an unknown name is refused with a toast. A known learner is
 * then added, and a second search in other case is refused as a duplicate. The new password is
 * saved for that one user, and a real login with it proves the server stored it.
 */
package com.ralsaro.mebox_ebox.activity.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.ralsaro.mebox_ebox.Host;
import com.ralsaro.mebox_ebox.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DashboardChangePasswordFragmentTest {

    @Before
    public void server() {
        Host.server();
    }

    /**
     * Polls up to five seconds until the newest toast carries exactly this text; an earlier toast
     * with the same text does not count.
     */
    private static boolean toast(String text) {
        return Host.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()), 5000);
    }

    /**
     * Types the name and taps search; the result arrives later, so callers wait on a toast or on
     * the user row.
     */
    private static void search(View screen, String username) {
        ((EditText) screen.findViewById(R.id.user_search_edit_text)).setText(username);
        screen.findViewById(R.id.search_image_view).performClick();
    }

    @Test
    public void managerSetsALearnersPasswordAndTheLearnerLogsInWithIt() throws Exception {
        View screen = Dashboard.open(Dashboard.home(), R.id.nav_change_password, DashboardChangePasswordFragment.class).getView();
        search(screen, "nobody");
        assertTrue(toast("nobody not found"));
        search(screen, "arun");
        assertTrue(Host.waitFor(() -> screen.findViewById(R.id.user_relative_layout).getVisibility() == View.VISIBLE, 5000));
        // The test expects the duplicate check to ignore case, since the upper-case name hits the
        // already-added toast.
        search(screen, "ARUN");
        assertTrue(toast("ARUN has been already added!"));
        ((EditText) screen.findViewById(R.id.password_edit_text)).setText("fresh-start");
        ((EditText) screen.findViewById(R.id.confirm_password_edit_text)).setText("fresh-start");
        screen.findViewById(R.id.update_text_view).performClick();
        assertTrue(toast("Password updated for 1 user(s)"));

        Activity learner = Host.login("arun", "fresh-start");
        assertEquals(CourseTab.class, learner.getClass());
    }
}
