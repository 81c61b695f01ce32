package com.ralsaro.mebox_ebox.activity.framework;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.ralsaro.mebox_ebox.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void server() {
        Host.server();
    }

    @Test
    public void learnerLogsInToTheDashboard() throws Exception {
        Activity next = Host.login("learner", "learner123");
        assertEquals(CourseTab.class, next.getClass());
    }
}
