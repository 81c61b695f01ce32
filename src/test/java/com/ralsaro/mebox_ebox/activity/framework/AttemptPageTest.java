package com.ralsaro.mebox_ebox.activity.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.mobeta.android.dslv.DragSortListView;
import com.ralsaro.mebox_ebox.Host;
import com.ralsaro.mebox_ebox.R;
import com.ralsaro.mebox_ebox.dataobject.Course;
import com.ralsaro.mebox_ebox.dataobject.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

/** C1-C8: answering the pages of a session, the section drawer, the timer, review marks and doubts. */
@RunWith(RobolectricTestRunner.class)
public class AttemptPageTest {

    private StubServer server;

    @Before
    public void server() {
        server = Host.server();
    }

    /**
     * Logs in as the learner, opens the course's modules as its dashboard card does (CourseFragment
     * sets the course, then starts ModuleTab), taps the module's row and, in its Testing tab, the
     * session: its first page.
     */
    static AttemptPage start(String courseId, String module, String session) throws Exception {
        Host.login("learner", "learner123");
        Course.getInstance().setSelectedid(courseId);
        Course.getInstance().setName("Java Programming");
        Store.getInstance().courseType = "current";
        ModuleTab modules = Host.launch(ModuleTab.class, new Intent(RuntimeEnvironment.getApplication(), ModuleTab.class));
        RecyclerView list = modules.findViewById(R.id.recyclerView);
        assertTrue(Host.describe(modules), Host.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0, 10000));
        // the module's row, bound and tapped (its click listener starts SessionTab)
        int row = 0;
        while (!module.equals(Store.getInstance().moduleList.get(row).getName())) {
            row++;
        }
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(row));
        list.getAdapter().bindViewHolder(holder, row);
        holder.itemView.performClick();
        SessionTab tab = Learner.next(SessionTab.class);
        assertTrue(Host.describe(tab), Host.waitFor(() -> tab.getActionBar().getTabCount() > 0, 10000));
        Learner.settle();
        Learner.tap(Learner.tab(tab, "Testing Session"), session);
        Learner.confirmStart();
        return shown(Learner.next(AttemptPage.class));
    }

    /** Waits until the page shows its questions (the reply's views are built). */
    static AttemptPage shown(AttemptPage page) {
        Host.idle(500);
        return page;
    }

    static String counter(AttemptPage page) {
        return ((TextView) page.findViewById(R.id.currentPage)).getText() + "" + ((TextView) page.findViewById(R.id.pagecount)).getText();
    }

    /** Taps a control of the page and opens the page the app starts next. */
    static AttemptPage go(AttemptPage page, int control) throws Exception {
        page.findViewById(control).performClick();
        return shown(Learner.next(AttemptPage.class));
    }

    private JsonObject answer(String questionId) {
        List<JsonObject> rows = server.state.where("answers", a -> questionId.equals(a.get("questionId").getAsString()));
        return rows.isEmpty() ? null : rows.get(rows.size() - 1);
    }

    @Test
    public void quizPagesSendTheirAnswersKeepThemAndShowTheServersGrade() throws Exception {
        AttemptPage page = start("1", "Practice Lab", "Practice Quiz");
        assertEquals("1/4", counter(page));
        page.findViewById(60011).performClick();
        // Save in an adaptive quiz: the server grades, the page shows the chosen answer as right
        page = go(page, R.id.button3);
        assertEquals("[\"60011\"]", answer("6001").get("answer").toString());
        assertEquals(1.0, answer("6001").get("grade").getAsDouble(), 0);
        assertEquals(R.drawable.custom_radio_button_selected_correct, shadowOf(page.findViewById(60011).getBackground()).getCreatedFromResId());

        page = go(page, R.id.right_button_framelayout);
        assertEquals("2/4", counter(page));
        page.findViewById(60021).performClick();
        page.findViewById(60024).performClick();
        page = go(page, R.id.right_button_framelayout);
        assertEquals("[\"60021\",\"60024\"]", answer("6002").get("answer").toString());
        assertEquals(0.0, answer("6002").get("grade").getAsDouble(), 0);

        assertEquals("3/4", counter(page));
        ((EditText) page.findViewById(60031)).setText("zero");
        ((EditText) page.findViewById(60041)).setText("Au");
        ((EditText) page.findViewById(60042)).setText("Fe");
        page = go(page, R.id.right_button_framelayout);
        assertEquals("[\"zero\"]", answer("6003").get("answer").toString());
        assertEquals("[\"Au\",\"Fe\"]", answer("6004").get("answer").toString());
        assertEquals(0.5, answer("6004").get("grade").getAsDouble(), 0);

        // page 4: the sounds are dragged opposite their animals, then saved
        assertEquals("4/4", counter(page));
        DragSortListView sounds = page.findViewById(R.id.answers);
        List<String> right = Arrays.asList("Barks", "Meows", "Moos");
        for (int row = 0; row < right.size(); row++) {
            int from = row;
            while (!right.get(row).equals(sounds.getAdapter().getItem(from))) {
                from++;
            }
            sounds.moveItem(from, row);
        }
        page = go(page, R.id.button3);
        assertEquals("[\"Barks\",\"Meows\",\"Moos\"]", answer("6005").get("answer").toString());
        assertTrue(Host.describe(page), Host.describe(page).contains("Correct"));

        // back on page 3 the typed answers are there again, with the server's verdict per blank
        page = go(page, R.id.left_button_framelayout);
        assertEquals("3/4", counter(page));
        assertEquals("Fe", ((EditText) page.findViewById(60042)).getText().toString());
        assertTrue(Host.describe(page), Host.describe(page).contains("Correct") && Host.describe(page).contains("Wrong"));
    }
}
