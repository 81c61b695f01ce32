/*
 * A Robolectric test that walks the manager's batch screen from the drawer down to one learner's
 * courses, checking each level against the data the server holds after Host.server() runs. The
 * test opens the batch details fragment through Dashboard.open. It waits for each list to have an
 * adapter before reading its rows. It then clicks the action view of one named row to reach the
 * next level: batches, then the users of one batch, then a dialog listing one user's courses.
 */
package com.ralsaro.mebox_ebox.activity.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ralsaro.mebox_ebox.Host;
import com.ralsaro.mebox_ebox.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BatchDetailsFragmentTest {

    @Before
    public void server() {
        Host.server();
    }

    @Test
    public void managerOpensABatchAndALearnersCourses() throws Exception {
        View screen = Dashboard.open(Dashboard.home(), R.id.nav_batch_details, BatchDetailsFragment.class).getView();
        RecyclerView batches = screen.findViewById(R.id.batch_list_recycler_view);
        // Rows are read only after the list has an adapter. Reading them earlier could see an
        // empty list.
        assertTrue(Host.waitFor(() -> batches.getAdapter() != null, 5000));
        // The three header counts are compared as one list, in the order batches, enrolled users,
        // courses.
        assertEquals(List.of("2", "6", "5"), List.of(Dashboard.text(screen, R.id.batch_count_text_view),
                Dashboard.text(screen, R.id.enrolled_users_count_text_view), Dashboard.text(screen, R.id.course_count_text_view)));
        assertEquals(List.of("Batch 2026 A", "Batch 2026 B"), Dashboard.rows(batches, R.id.batch_name_text_view));
        // The user counts follow the batch order above, so Batch 2026 A has 4 users and Batch 2026
        // B has 2. Together they make the 6 enrolled users.
        assertEquals(List.of("4", "2"), Dashboard.rows(batches, R.id.user_count_text_view));

        // The users of a batch are opened through the action view inside the row found by its
        // name, not by clicking the row itself.
        Dashboard.item(batches, R.id.batch_name_text_view, "Batch 2026 A").findViewById(R.id.action_text_view).performClick();
        RecyclerView users = screen.findViewById(R.id.user_list_recycler_view);
        // The user list counts as loaded only when it has an adapter and the details layout is
        // visible.
        assertTrue(Host.waitFor(() -> users.getAdapter() != null && screen.findViewById(R.id.user_details_linear_layout).getVisibility() == View.VISIBLE, 5000));
        assertEquals(List.of("Lena Learner", "Arun Kumar", "Bala Murugan", "Chitra Devi"), Dashboard.rows(users, R.id.name_text_view));
        // subList(1, 4) skips the first row, Lena Learner, and checks the other three: Arun 1,
        // Bala 1, Chitra 2.
        assertEquals(List.of("1", "1", "2"), Dashboard.rows(users, R.id.course_count_text_view).subList(1, 4));

        Dashboard.item(users, R.id.name_text_view, "Chitra Devi").findViewById(R.id.action_text_view).performClick();
        // The courses appear in an AlertDialog rather than in the fragment's view, so the test
        // reaches them through ShadowDialog's latest dialog.
        assertTrue(Host.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing(), 5000));
        RecyclerView courses = ShadowDialog.getLatestDialog().findViewById(R.id.user_course_list_recycler_view);
        // Chitra Devi's two courses match the count of 2 shown in her row.
        assertEquals(List.of("Java Programming", "Data Structures"), Dashboard.rows(courses, R.id.course_name_text_view));
    }
}
