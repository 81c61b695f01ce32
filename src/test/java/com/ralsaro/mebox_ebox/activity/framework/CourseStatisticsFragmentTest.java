/*
 * A Robolectric test checking that choosing the Data Structures card sets the activity's course
 * and switches the drawer to the course entries. The course's id is read straight from the
 * activity's courseIns field, and each listed menu entry must be visible.
 */
package com.ralsaro.mebox_ebox.activity.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.Menu;


import com.google.android.material.navigation.NavigationView;
import com.ralsaro.mebox_ebox.Host;
import com.ralsaro.mebox_ebox.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CourseStatisticsFragmentTest {

    @Before
    public void server() {
        Host.server();
    }

    @Test
    public void aCourseCardOpensItsStatisticsWithTheCourseDrawer() throws Exception {
        CMDashboardActivity cm = Dashboard.course("Data Structures");
        // Data Structures carries id 2, and it is the second of the manager's two course cards.
        assertEquals("2", cm.courseIns.getId());
        Menu menu = ((NavigationView) cm.findViewById(R.id.navigation)).getMenu();
        for (int entry : new int[]{R.id.nav_dashboard_home, R.id.nav_participant_summary, R.id.nav_problem_wise_analysis, R.id.nav_schedule_session}) {
            assertTrue(menu.findItem(entry).isVisible());
        }
    }
}
