/*
 * Plays code-reading tasks of one session on the learner's screens and checks both the verdict the
 * server stores for each answer and how the reshown page marks it. Each tap on button3 (submit) or
 * the right arrow is followed by CodeScreens.next, and all views are looked up again on the page
 * it returns. Verdicts are read by task id through CodeScreens.answer from the server's state, and
 * finishing is checked on the stored attempt record.
 */
package com.ralsaro.mebox_ebox.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import androidx.viewpager.widget.ViewPager;

import com.ralsaro.mebox_ebox.Host;
import com.ralsaro.mebox_ebox.R;
import com.ralsaro.mebox_ebox.activity.framework.AttemptPage;
import com.google.gson.JsonObject;
import com.mobeta.android.dslv.DragSortListView;
import com.ralsaro.mebox_ebox.activity.framework.Learner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import stubserver.StubServer;

/** Code-reading tasks; the server judges each answer by running the task's program. */
@RunWith(RobolectricTestRunner.class)
public class Type1AdapterTest {

    /**
     * The stub server from Host, whose state holds the answers and attempts the checks read.
     */
    private StubServer server;

    @Before
    public void server() {
        server = Host.server();
    }

    @Test
    public void theLearnersAnswersAreJudgedByTheServerAndShown() throws Exception {
        AttemptPage page = CodeScreens.open("Find the Output");
        ViewPager pager = page.findViewById(R.id.pager);
        assertEquals("PROGRAM", pager.getAdapter().getPageTitle(1));
        // The options sit on the page after PROGRAM.
        pager.setCurrentItem(2);
        Learner.settle();
        // the option the program really prints (the loop sums 1..4)
        CodeScreens.find(page, RadioButton.class, b -> "10".contentEquals(b.getText())).performClick();
        page.findViewById(R.id.button3).performClick();
        page = CodeScreens.next();
        // getAsBoolean is boxed here so it compares equal to Boolean.TRUE.
        assertEquals(Boolean.TRUE, CodeScreens.answer(server, "2101").get("correct").getAsBoolean());
        pager = page.findViewById(R.id.pager);
        pager.setCurrentItem(2);
        Learner.settle();
        RadioButton chosen = CodeScreens.find(page, RadioButton.class, b -> "10".contentEquals(b.getText()));
        assertTrue(chosen.isChecked());
        // The mark is on the row holding the button, read as the colour of its parent's background
        // drawable.
        assertEquals(page.getResources().getColor(R.color.successTextColor), ((ColorDrawable) ((View) chosen.getParent()).getBackground()).getColor());

        // next task: fill in the missing line; a wrong line fails test cases, which the observation page lists
        page.findViewById(R.id.right_button_framelayout).performClick();
        page = CodeScreens.next();
        // The fill-in field is the one with this hint.
        CodeScreens.find(page, EditText.class, e -> "Fill the code here".contentEquals(e.getHint())).setText("fact = fact + i");
        page.findViewById(R.id.button3).performClick();
        page = CodeScreens.next();
        assertFalse(CodeScreens.answer(server, "2102").get("correct").getAsBoolean());
        CodeScreens.text(page, "WRONG ANSWER-CHECK OBSERVATION");
        pager = page.findViewById(R.id.pager);
        assertEquals("OBSERVATION", pager.getAdapter().getPageTitle(2));
        pager.setCurrentItem(2);
        Learner.settle();
        // n = 3 gives 1+1+2+3 = 7 where 3! = 6 was expected
        CodeScreens.text(page, "Input : 3\n");
        CodeScreens.text(page, "7\n");

        // The field still holds the earlier answer, so it is found by that text.
        CodeScreens.find(page, EditText.class, e -> "fact = fact + i".contentEquals(e.getText())).setText("fact = fact * i");
        page.findViewById(R.id.button3).performClick();
        page = CodeScreens.next();
        assertTrue(CodeScreens.answer(server, "2102").get("correct").getAsBoolean());
        CodeScreens.text(page, "CORRECT ANSWER");

        // finishing records the two right tasks of the session's eight as the attempt's score
        page.findViewById(R.id.finish_button).performClick();
        Learner.answer(DialogInterface.BUTTON_POSITIVE);
        // The attempt is picked by session and learner; tasks 2101 and 2102 are the two right ones
        // out of a maximum of eight.
        JsonObject attempt = server.state.where("attempts", a -> "1021".equals(a.get("sessionId").getAsString()) && "101".equals(a.get("userId").getAsString())).get(0);
        // The finished flag is polled for up to five seconds rather than read once.
        assertTrue(Host.waitFor(() -> attempt.get("finished").getAsBoolean(), 5000));
        assertEquals(2.0, attempt.get("score").getAsDouble(), 0);
        assertEquals(8.0, attempt.get("maxScore").getAsDouble(), 0);
    }

    @Test
    public void lineCountsMatchedOutputsAndProgramFilesAreJudgedByTheServer() throws Exception {
        AttemptPage page = CodeScreens.open("Find the Output");
        // Five moves from the first task reach the sixth, the one stored as 2106.
        for (int task = 1; task <= 5; task++) {
            page.findViewById(R.id.right_button_framelayout).performClick();
            page = CodeScreens.next();
        }
        // how often the marked lines run for the input 4: the inner loop's body 0+1+2+3 times, the print once
        CodeScreens.find(page, EditText.class, e -> "0".contentEquals(e.getHint()));
        List<EditText> counts = CodeScreens.all(page.getWindow().getDecorView(), EditText.class, e -> "0".contentEquals(e.getHint()));
        // For the input 4 the inner body runs 0+1+2+3 = 6 times, so 4 is judged wrong while 1 for
        // the print is right.
        counts.get(0).setText("4");
        counts.get(1).setText("1");
        page.findViewById(R.id.button3).performClick();
        page = CodeScreens.next();
        assertFalse(CodeScreens.answer(server, "2106").get("correct").getAsBoolean());
        EditText wrong = CodeScreens.find(page, EditText.class, e -> "4".contentEquals(e.getText()));
        // The wrong count's field is drawn from the wrong-answer drawable, the corrected one below
        // from the correct-answer drawable.
        assertEquals(R.drawable.edittext_adaptivewrong_color, shadowOf(wrong.getBackground()).getCreatedFromResId());
        wrong.setText("6");
        page.findViewById(R.id.button3).performClick();
        page = CodeScreens.next();
        assertTrue(CodeScreens.answer(server, "2106").get("correct").getAsBoolean());
        assertEquals(R.drawable.edittext_adaptivecorrect_color, shadowOf(CodeScreens.find(page, EditText.class, e -> "6".contentEquals(e.getText())).getBackground()).getCreatedFromResId());

        // the outputs come in another order than their inputs 4, 9 and 7; dragging "other" last puts each by its input
        page.findViewById(R.id.right_button_framelayout).performClick();
        page = CodeScreens.next();
        ViewPager pager = page.findViewById(R.id.pager);
        pager.setCurrentItem(2);
        Learner.settle();
        // moveItem(0, 2) takes the first of the three rows, "other", and puts it last.
        CodeScreens.find(page, DragSortListView.class, l -> l.getCount() == 3).moveItem(0, 2);
        page.findViewById(R.id.button3).performClick();
        page = CodeScreens.next();
        assertTrue(CodeScreens.answer(server, "2107").get("correct").getAsBoolean());
        pager = page.findViewById(R.id.pager);
        pager.setCurrentItem(2);
        Learner.settle();
        assertEquals(page.getResources().getColor(R.color.rightAnswer), ((ColorDrawable) CodeScreens.text(page, "other").getBackground()).getColor());

        // a program of two files: one page each, then the options
        page.findViewById(R.id.right_button_framelayout).performClick();
        page = CodeScreens.next();
        pager = page.findViewById(R.id.pager);
        // Each program file gets its own page after the first, so the options move to page 3.
        assertEquals("main.py", pager.getAdapter().getPageTitle(1));
        assertEquals("shapes.py", pager.getAdapter().getPageTitle(2));
        CodeScreens.text(page, "from shapes import area");
        pager.setCurrentItem(3);
        Learner.settle();
        CodeScreens.find(page, RadioButton.class, b -> "14".contentEquals(b.getText())).performClick();
        page.findViewById(R.id.button3).performClick();
        page = CodeScreens.next();
        assertTrue(CodeScreens.answer(server, "2108").get("correct").getAsBoolean());
    }
}
