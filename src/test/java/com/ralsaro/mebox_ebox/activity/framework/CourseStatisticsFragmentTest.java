package com.ralsaro.mebox_ebox.activity.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.Menu;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.ralsaro.mebox_ebox.Host;
import com.ralsaro.mebox_ebox.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class CourseStatisticsFragmentTest {

    @Before
    public void server() {
        Host.server();
    }

    @Test
    public void aCourseCardOpensItsStatisticsAndTheCourseDrawer() throws Exception {
        CMDashboardActivity cm = Dashboard.course("Data Structures");
        assertEquals("2", cm.courseIns.getId());
        Menu menu = ((NavigationView) cm.findViewById(R.id.navigation)).getMenu();
        for (int entry : new int[]{R.id.nav_dashboard_home, R.id.nav_participant_summary, R.id.nav_problem_wise_analysis, R.id.nav_schedule_session}) {
            assertTrue(menu.findItem(entry).isVisible());
        }
        Dashboard.shown(cm).getView().findViewById(R.id.navigation_menu_image_view).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(((DrawerLayout) cm.findViewById(R.id.drawer_layout)).isDrawerOpen(GravityCompat.START));
    }
}
