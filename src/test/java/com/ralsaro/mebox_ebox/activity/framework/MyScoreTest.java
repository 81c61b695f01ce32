/*
 * Checks the score screen shown at login to a learner on a roadmap. A finished attempt is first
 * inserted into the stub state. The test then reads her personal, team and overall figures and the
 * pie chart, and checks that the button leads to the course dashboard.
 */
package com.ralsaro.mebox_ebox.activity.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ralsaro.mebox_ebox.Host;
import com.ralsaro.mebox_ebox.R;

import org.eazegraph.lib.charts.PieChart;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** A learner with an unfinished roadmap sees her, her team's and everyone's completion of it. */
@RunWith(RobolectricTestRunner.class)
public class MyScoreTest {

    private StubServer server;

    @Before
    public void server() {
        server = Host.server();
    }

    /**
     * Reads a view's text by id; fails with ClassCastException if the view is not a TextView.
     */
    private static String text(MyScore score, int id) {
        return ((TextView) score.findViewById(id)).getText().toString();
    }

    @Test
    public void theRoadmapScoresFollowTheStoredAttempts() throws Exception {
        // she has finished the one session of Data Structures, the second of her roadmap's two courses
        JsonObject attempt = new JsonObject();
        // A finished attempt with full marks, 1 of 1, for user 110 on session 1041 of course 2.
        attempt.addProperty("userId", "110");
        attempt.addProperty("sessionId", "1041");
        attempt.addProperty("courseId", "2");
        attempt.addProperty("score", 1);
        attempt.addProperty("maxScore", 1);
        attempt.addProperty("finished", true);
        attempt.addProperty("startTime", "2026-12-16T09:00:00");
        server.state.insert("attempts", attempt);

        MyScore score = (MyScore) Host.login("pathlearner", "pathlearner123");
        // An empty personal score means the figures have not loaded yet, so the test waits until
        // it has text.
        assertTrue(Host.waitFor(() -> !text(score, R.id.personalScore).isEmpty(), 8000));
        assertEquals("pathlearner", text(score, R.id.userName));
        // One of the roadmap's two courses done gives 1 / 2 × 100 = 50.0.
        assertEquals("50.0", text(score, R.id.personalScore));
        assertTrue(Float.parseFloat(text(score, R.id.teamScore)) > 0);
        assertTrue(Float.parseFloat(text(score, R.id.overallScore)) > 0);
        // The chart must hold exactly three entries.
        assertEquals(3, ((PieChart) score.findViewById(R.id.piechart)).getData().size());

        score.findViewById(R.id.gotocourse).performClick();
        Learner.started(CourseTab.class);
    }
}
