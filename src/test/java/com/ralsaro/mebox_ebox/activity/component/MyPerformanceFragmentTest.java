/*
 * Checks a course's performance panel on ModuleTab against the stub server's seed data. course()
 * opens a course from a dashboard list and waits until the rank text and the EOC exam control are
 * shown. exam() taps that control and returns the dialog it opens. One test reads the rank and
 * progress, books the first of two future slots and then sees a countdown message; the other logs
 * in a user below the course's completion threshold and reads how much remains.
 */
package com.ralsaro.mebox_ebox.activity.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.ralsaro.mebox_ebox.Host;
import com.ralsaro.mebox_ebox.R;
import com.ralsaro.mebox_ebox.activity.framework.CourseTab;
import com.ralsaro.mebox_ebox.activity.framework.Learner;
import com.ralsaro.mebox_ebox.activity.framework.ModuleTab;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.StubServer;

/** The performance panel of a course: rank, progress, problems, and the end-of-course exam's slots. */
@RunWith(RobolectricTestRunner.class)
public class MyPerformanceFragmentTest {

    private StubServer server;

    @Before
    public void server() {
        server = Host.server();
    }

    private static ModuleTab course(RecyclerView courses, String name) throws Exception {
        ModuleTab modules = (ModuleTab) Learner.open(courses, name);
        // The rank text has no "/" until the panel is filled in, so the wait requires it along
        // with a shown exam control, allowing up to 8 seconds.
        assertTrue(Host.waitFor(() -> text(modules, R.id.rankText).contains("/")
                && modules.findViewById(R.id.eoc_exam_text_view).isShown(), 8000));
        return modules;
    }

    private static String text(ModuleTab modules, int id) {
        return ((TextView) modules.findViewById(id)).getText().toString();
    }

    /** Taps the EOC button and gives the dialog it opens. */
    private static AlertDialog exam(ModuleTab modules) {
        modules.findViewById(R.id.eoc_exam_text_view).performClick();
        // Settling after the tap lets the click's work run, so the dialog it opens is the latest
        // one when read.
        Learner.settle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void thePanelRanksTheLearnerAndBooksAnExamSlot() throws Exception {
        ModuleTab modules = course(Learner.dashboard().findViewById(R.id.new_courses_recycler_view), "Java Programming");
        // eight learners take the course; four have better marks than her one full quiz
        assertEquals("5/8", text(modules, R.id.rankText));
        // The denominator must equal the number of module rows the server holds for course 1, with
        // none completed.
        assertEquals("0/" + server.state.where("modules", m -> "1".equals(m.get("courseId").getAsString())).size(),
                text(modules, R.id.topicCompletedText));
        // Passing the text as the message shows the actual value when the prefix check fails.
        assertTrue(text(modules, R.id.knowledgeBasedProblemText), text(modules, R.id.knowledgeBasedProblemText).startsWith("1/"));
        assertTrue(text(modules, R.id.skillBasedProblemText), text(modules, R.id.skillBasedProblemText).startsWith("0/"));

        // past the course's 1% threshold: the future slots to choose from
        AlertDialog slots = exam(modules);
        assertEquals("Slots-Java Programming", String.valueOf(shadowOf(slots).getTitle()));
        ListView list = slots.findViewById(R.id.eoc_slot_list_view);
        // Only the future slots are offered, and there are two of them.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("15-01-2030 10:00", ((TextView) list.getChildAt(0).findViewById(R.id.slot_start_time_view)).getText().toString());
        // The item click selects the first slot; the positive button then books the selected slot.
        list.performItemClick(list.getChildAt(0), 0, 0);
        slots.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Booking replaces the slot dialog with another dialog, whose title must be Success.
        assertTrue(Host.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != slots, 5000));
        assertEquals("Success", String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));
        JsonObject slot = server.state.find("slots", "id", "1");
        // The booked slot's userIds now lists only the learner's id.
        assertEquals("[\"101\"]", slot.get("userIds").toString());

        // with a booked slot the exam counts down to it
        ModuleTab again = course(Learner.dashboard().findViewById(R.id.new_courses_recycler_view), "Java Programming");
        // Reopening the course after booking turns the exam control into a wait message in place
        // of the slot list.
        AlertDialog countdown = exam(again);
        assertEquals("Your assessment slot will be open soon, kindly wait till the time.",
                ((TextView) countdown.findViewById(R.id.eoc_timer_message_text)).getText().toString());
    }

    @Test
    public void belowTheThresholdTheExamSaysWhatIsLeft() throws Exception {
        // the learner with a roadmap lands on her scores; their button leads to her courses
        Host.login("pathlearner", "pathlearner123").findViewById(R.id.gotocourse).performClick();
        // This user lands on a scores screen whose button starts CourseTab; Host.follow launches
        // the intent that button started.
        CourseTab dashboard = (CourseTab) Host.follow(Learner.next());
        // The list adapter is set only after the dashboard's data arrives, so the test waits for
        // it and then settles.
        assertTrue(Host.waitFor(() -> ((RecyclerView) dashboard.findViewById(R.id.holder_recycler_view)).getAdapter() != null, 8000));
        Learner.settle();
        // with no programme or track of her own, her courses head the dashboard
        assertEquals("Courses", ((TextView) dashboard.findViewById(R.id.holderCourseText)).getText().toString());
        // 0.0% completed against the course's 1% threshold leaves 1.0% still to complete.
        AlertDialog exam = exam(course(dashboard.findViewById(R.id.holder_recycler_view), "Java Programming"));
        assertEquals("You have completed 0.0% in Java Programming course",
                ((TextView) exam.findViewById(R.id.eoc_progress_completed_text_view)).getText().toString());
        assertEquals("You still need to complete 1.0% of the course to get eligible for the EOC exam.",
                ((TextView) exam.findViewById(R.id.eoc_progress_threshold_text_view)).getText().toString());
    }
}
