package com.ralsaro.mebox_ebox.activity.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.ralsaro.mebox_ebox.Host;
import com.ralsaro.mebox_ebox.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CourseTabTest {

    @Before
    public void server() {
        Host.server();
    }

    @Test
    public void theDashboardShowsTheLearnersCoursesProgrammesAndFigures() throws Exception {
        CourseTab tab = Learner.dashboard("learner", "learner123");
        System.out.println(Host.describe(tab));
        assertEquals(List.of("Java Programming", "Data Structures", "C Programming", "Database Systems", "Digital Logic", "Python Basics"),
                Learner.cards(tab.findViewById(R.id.new_courses_recycler_view)));
    }
}
