/*
 * A learner who has not accepted the terms lands on TermsAndCondition after logging in. Continue
 * without the tick only shows a toast; with the tick it opens the dashboard and stores acceptedTC
 * on the user's row. A second login through MainActivityTest's helpers then goes straight to
 * CourseTab.
 */
package com.ralsaro.mebox_ebox.activity.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;

import com.ralsaro.mebox_ebox.Host;
import com.ralsaro.mebox_ebox.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class TermsAndConditionTest {

    @Test
    public void aNewLearnerAcceptsTheTermsOnceAndThenGoesStraightToTheDashboard() throws Exception {
        StubServer server = Host.server();
        Activity terms = Host.login("newlearner", "newlearner123");
        assertEquals(TermsAndCondition.class, terms.getClass());
        terms.findViewById(R.id.terms_and_condition_continue).performClick();
        // Without the tick nothing starts, and the toast is the only response.
        assertEquals("Please accept terms and condition", ShadowToast.getTextOfLatestToast());

        ((CheckBox) terms.findViewById(R.id.terms_and_condition_check_box)).setChecked(true);
        terms.findViewById(R.id.terms_and_condition_continue).performClick();
        // The one-element array lets the lambda store the intent it polls for.
        Intent[] next = new Intent[1];
        assertTrue(Host.waitFor(() -> (next[0] = Host.nextStarted()) != null, 5000));
        assertEquals(CourseTab.class.getName(), next[0].getComponent().getClassName());
        assertTrue(server.state.find("users", "username", "newlearner").get("acceptedTC").getAsBoolean());
        // The stored flag makes this login skip the terms screen.
        assertEquals(CourseTab.class.getName(), MainActivityTest.login(MainActivityTest.loginScreen(null), "newlearner", "newlearner123").getComponent().getClassName());
    }
}
