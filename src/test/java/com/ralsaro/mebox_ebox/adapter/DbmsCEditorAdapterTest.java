package com.ralsaro.mebox_ebox.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.content.DialogInterface;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ralsaro.mebox_ebox.Host;
import com.ralsaro.mebox_ebox.R;
import com.ralsaro.mebox_ebox.activity.framework.AttemptPage;
import com.google.gson.JsonObject;
import com.ralsaro.mebox_ebox.activity.framework.Learner;
import com.ralsaro.mebox_ebox.activity.framework.ModuleTab;
import com.ralsaro.mebox_ebox.activity.framework.SessionTab;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubserver.StubServer;

/** The SQL problem: each sub-query executed, validated and submitted, the executed queries, save and auto-save, the submission stack. */
@RunWith(RobolectricTestRunner.class)
public class DbmsCEditorAdapterTest {

    private StubServer server;

    @Before
    public void server() {
        server = Host.server();
    }

    /** Logs in as the learner and starts the session from the Testing tab of the Collections module. */
    static AttemptPage open(String session) throws Exception {
        RecyclerView cards = Learner.dashboard().findViewById(R.id.new_courses_recycler_view);
        assertTrue(Host.waitFor(() -> Learner.cards(cards).contains("Java Programming"), 10000));
        ModuleTab modules = (ModuleTab) Learner.open(cards, "Java Programming");
        RecyclerView list = modules.findViewById(R.id.recyclerView);
        assertTrue(Host.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 2, 10000));
        // the third row (below the screen's fold): bound as the list binds it, then tapped
        RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(2));
        list.getAdapter().bindViewHolder(row, 2);
        assertEquals("Collections", ((TextView) row.itemView.findViewById(R.id.textView)).getText().toString());
        row.itemView.performClick();
        SessionTab sessions = Learner.next(SessionTab.class);
        assertTrue(Host.waitFor(() -> sessions.getActionBar().getTabCount() > 0, 10000));
        Learner.settle();
        Learner.tap(Learner.tab(sessions, "Testing Session"), session);
        Learner.confirmStart();
        return CodeScreens.next();
    }

    /** Taps the action card labelled so (EXECUTE, VALIDATE, SUBMIT, STATUS). */
    private static void action(AttemptPage page, String label) {
        ((View) CodeScreens.text(page, label).getParent().getParent()).performClick();
    }

    /** The page the dialog now showing was given, once it shows one. */
    private static String dialog() {
        assertTrue(Host.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 10000));
        WebView view = CodeScreens.all(ShadowDialog.getLatestDialog().getWindow().getDecorView(), WebView.class, v -> true).get(0);
        String shown = shadowOf(view).getLastLoadDataWithBaseURL().data;
        ShadowDialog.getLatestDialog().dismiss();
        return shown;
    }

    private static String toast() {
        assertTrue(Host.waitFor(() -> ShadowToast.getTextOfLatestToast() != null, 10000));
        String text = ShadowToast.getTextOfLatestToast().toString();
        ShadowToast.reset();
        return text;
    }

    private String saved(String subProblem) {
        return server.state.where("sqlAnswers", a -> subProblem.equals(a.get("subProblemId").getAsString())).get(0).get("query").getAsString();
    }

    @Test
    public void eachSubQueryRunsOnTheProblemsTablesAndIsJudgedByItsResult() throws Exception {
        AttemptPage page = open("Query Practice");
        ViewPager tabs = page.findViewById(R.id.pager);
        assertEquals("QUESTIONS", tabs.getAdapter().getPageTitle(1));
        tabs.setCurrentItem(1);
        Learner.settle();
        CodeScreens.text(page, "Books after 1960");
        EditText first = CodeScreens.find(page, EditText.class, e -> "editText0".equals(e.getTag()));

        // a misspelt table: the database's error comes back
        first.setText("SELECT title, published FROM book WHERE published > 1960");
        action(page, "EXECUTE");
        String error = dialog();
        assertTrue(error, error.contains("<h3>Error</h3>") && error.contains("Table \"BOOK\" not found"));
        // the run is in the executed queries, which the editor takes back on a tap
        RecyclerView history = CodeScreens.find(page, RecyclerView.class, r -> Integer.valueOf(0).equals(r.getTag()) && r.getAdapter() != null);
        first.setText("");
        CodeScreens.text(page, "SELECT title, published FROM book WHERE published > 1960").performClick();
        assertEquals("SELECT title, published FROM book WHERE published > 1960", first.getText().toString());
        assertEquals(1, history.getAdapter().getItemCount());

        // the right rows in the wrong order are not the expected result
        first.setText("SELECT title, published FROM books WHERE published > 1960 ORDER BY title");
        action(page, "EXECUTE");
        assertTrue(dialog().contains("<td>Hyperion</td><td>1989</td>"));
        action(page, "VALIDATE");
        assertTrue(dialog().contains("Wrong: your rows are not in the expected order"));
        first.setText("select title, published from books where published > 1960 order by published;");
        action(page, "SUBMIT");
        assertEquals("Accepted: your result matches the expected result", toast());

        // the second sub-problem: a wrong query is submitted and refused, the typed one kept by save and auto-save
        ViewPager questions = CodeScreens.find(page, ViewPager.class, p -> p.getAdapter() != null && p.getAdapter().getCount() == 2 && p != page.findViewById(R.id.pager));
        questions.setCurrentItem(1);
        Learner.settle();
        EditText second = CodeScreens.find(page, EditText.class, e -> "editText1".equals(e.getTag()));
        second.setText("SELECT name FROM members");
        action(page, "SUBMIT");
        assertEquals("Wrong Answer: your result has 1 columns, the expected result has 2", toast());
        page.findViewById(R.id.button3).performClick();
        assertEquals("Query saved", toast());
        assertEquals("SELECT name FROM members", saved("3112"));
        second.setText("SELECT m.name, COUNT(*) FROM members m JOIN loans l ON l.member_id = m.id GROUP BY m.name");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        assertTrue(Host.waitFor(() -> saved("3112").contains("GROUP BY"), 5000));
        action(page, "STATUS");
        assertTrue(dialog().contains("Wrong Answer"));

        // the stack left before its reply comes: nothing is shown for it
        tabs.setCurrentItem(0);
        tabs.setCurrentItem(2);
        tabs.setCurrentItem(0);
        Learner.settle();
        assertNull(Host.nextStarted());

        // the submission stack (built anew once the pager has let it go): one of the two sub-problems solved
        tabs.setCurrentItem(0);
        Learner.settle();
        tabs.setCurrentItem(2);
        Learner.settle();
        CodeScreens.text(page, "Total Problems - 2");
        CodeScreens.text(page, "Wrong Answer");
        CodeScreens.text(page, "Accepted");

        // finishing records the one accepted query of the two as the attempt's score
        page.findViewById(R.id.finish_button).performClick();
        Learner.answer(DialogInterface.BUTTON_POSITIVE);
        JsonObject attempt = server.state.where("attempts", a -> "1031".equals(a.get("sessionId").getAsString()) && "101".equals(a.get("userId").getAsString())).get(0);
        assertTrue(Host.waitFor(() -> attempt.get("finished").getAsBoolean(), 5000));
        assertEquals(1.0, attempt.get("score").getAsDouble(), 0);
        assertEquals(2.0, attempt.get("maxScore").getAsDouble(), 0);
    }
}
