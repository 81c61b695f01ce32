/*
 * Finishes a graded attempt and checks the result page. The first question is marked right and the
 * other two wrong. The score the stub server stored is compared with the percentage shown, and
 * each result row's mark is read. Continue then leads back to the sessions, where retaking the
 * test gives a fresh attempt with no answers.
 */
package com.ralsaro.mebox_ebox.activity.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.ralsaro.mebox_ebox.Host;
import com.ralsaro.mebox_ebox.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/** Finishing an attempt; the result page shows the score the server computed and each question's result. */
@RunWith(RobolectricTestRunner.class)
public class FinishedPageTest {

    /**
     * Kept from Host.server() so the test can read the attempts the server stored.
     */
    private StubServer server;

    @Before
    public void server() {
        server = Host.server();
    }

    @Test
    public void finishedAttemptShowsTheServersScoreAndEachQuestionsResult() throws Exception {
        AttemptPage page = AttemptPageTest.start("Practice Lab", "Graded Test");
        page.findViewById(60111).performClick();
        page = AttemptPageTest.go(page, R.id.right_button_framelayout);
        ((EditText) page.findViewById(60121)).setText("Atlantic");
        FinishedPage result = (FinishedPage) AttemptPageTest.finish(page, FinishedPage.class);

        // One right answer of three gives a stored score of 1 against a maximum of 3.
        JsonObject attempt = server.state.where("attempts", a -> "1052".equals(a.get("sessionId").getAsString())).get(0);
        assertEquals(true, attempt.get("finished").getAsBoolean());
        assertEquals(1.0, attempt.get("score").getAsDouble(), 0);
        assertEquals(3.0, attempt.get("maxScore").getAsDouble(), 0);
        // The page shows 1 of 3 as 33.33%, with two decimals.
        assertEquals("33.33%", ((TextView) result.findViewById(R.id.finishscore)).getText().toString());
        assertEquals("[What is 6 x 7? ok, The largest ocean on Earth is the ___ Ocean. wrong, Which gas do plants take in to make food? wrong]",
                rows(result.findViewById(R.id.listview)).toString());

        // Continue leads back to the sessions; the test taken again is a new attempt with no answers
        result.findViewById(R.id.button).performClick();
        SessionTab sessions = Learner.next(SessionTab.class);
        assertTrue(Host.waitFor(() -> sessions.getActionBar().getTabCount() > 0, 10000));
        Learner.settle();
        Learner.tap(Learner.tab(sessions, "Testing Session"), "Graded Test");
        AttemptPage again = AttemptPageTest.shown(Learner.next(AttemptPage.class));
        assertEquals("1/2", AttemptPageTest.counter(again));
        // The retake starts clean: the choice tapped in the first attempt is not activated.
        assertFalse(again.findViewById(60111).isActivated());
        // Two stored attempts now, the finished one and the new one.
        assertEquals(2, Learner.attempts(server, "1052").size());
    }

    /** Each row of the result list: the question and whether the right or the wrong mark shows. */
    private static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // A fresh holder is made and bound for each position instead of reading laid-out
            // children, so rows off screen are included.
            RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(i));
            list.getAdapter().bindViewHolder(holder, i);
            // getCreatedFromResId tells which drawable resource set the mark; any mark other than
            // ic_correct counts as wrong.
            int mark = shadowOf(((ImageView) holder.itemView.findViewById(R.id.imageView)).getDrawable()).getCreatedFromResId();
            rows.add(((TextView) holder.itemView.findViewById(R.id.textView3)).getText() + (mark == R.drawable.ic_correct ? " ok" : " wrong"));
        }
        return rows;
    }
}
