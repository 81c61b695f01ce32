package com.ralsaro.mebox_ebox.activity.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralsaro.mebox_ebox.Host;
import com.ralsaro.mebox_ebox.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** A degree's page (its semesters) and a track's page (its courses), with the learner's figures. */
@RunWith(RobolectricTestRunner.class)
public class ProgramPageActivityTest {

    @Before
    public void server() {
        Host.server();
    }

    /** The rows of the page: each label with the course names of the list under it. */
    private static List<String> rows(ProgramPageActivity page) {
        LinearLayout rows = page.findViewById(R.id.program_page_recycler);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i + 1 < rows.getChildCount(); i += 2) {
            shown.add(((TextView) rows.getChildAt(i)).getText() + " " + Learner.cards((RecyclerView) rows.getChildAt(i + 1)));
        }
        return shown;
    }

    private static ProgramPageActivity open(RecyclerView list, String name) throws Exception {
        return (ProgramPageActivity) Learner.open(list, name);
    }

    private static String text(ProgramPageActivity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void aDegreeShowsItsSemestersAndATrackItsCourses() throws Exception {
        CourseTab dashboard = Learner.dashboard();
        ProgramPageActivity degree = open(dashboard.findViewById(R.id.my_courses_recycler_view), "B.Sc Computer Science");
        assertTrue(Host.waitFor(() -> ((LinearLayout) degree.findViewById(R.id.program_page_recycler)).getChildCount() == 4, 8000));
        Learner.settle();
        assertEquals("B.Sc Computer Science", text(degree, R.id.program_title_text));
        assertEquals(List.of("Semester 1 [Java Programming, Data Structures]", "Semester 2 [Database Systems, Digital Logic]"), rows(degree));
        // none of its four courses is finished; of its quizzes the learner has done the Warm-up Quiz
        assertEquals("0 /4", text(degree, R.id.completedCourseTextWiley) + " " + text(degree, R.id.totalCourseTextWiley));
        assertEquals("1", text(degree, R.id.completedKnowledgeBasedProblemTextWiley));
        assertEquals("0", text(degree, R.id.completedSkillBasedProblemTextWiley));

        // an enrolled course of the degree opens its modules, telling the programme it came from
        LinearLayout rows = degree.findViewById(R.id.program_page_recycler);
        Learner.card((RecyclerView) rows.getChildAt(1), 0).performClick();
        Intent modules = Learner.started(ModuleTab.class);
        assertEquals("11 ProgramPageActivity", modules.getStringExtra("progId") + " " + modules.getStringExtra("calledFrom"));
        // one it is not enrolled in opens its preview
        Learner.card((RecyclerView) rows.getChildAt(3), 0).performClick();
        assertEquals("Database Systems", Learner.started(CoursePreview.class).getStringExtra("courseName"));

        ProgramPageActivity track = open(dashboard.findViewById(R.id.role_based_recycler_view), "Backend Developer");
        assertTrue(Host.waitFor(() -> ((LinearLayout) track.findViewById(R.id.program_page_recycler)).getChildCount() == 2, 8000));
        Learner.settle();
        assertEquals(List.of("Courses [Java Programming, Database Systems]"), rows(track));
        assertEquals("0 /2", text(track, R.id.completedCourseTextWiley) + " " + text(track, R.id.totalCourseTextWiley));
    }
}
