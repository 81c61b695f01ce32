package com.ralsaro.mebox_ebox.adapter;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.ralsaro.mebox_ebox.Host;
import com.ralsaro.mebox_ebox.R;
import com.ralsaro.mebox_ebox.activity.framework.AttemptPage;
import com.ralsaro.mebox_ebox.activity.framework.Learner;
import com.ralsaro.mebox_ebox.activity.framework.ModuleTab;
import com.ralsaro.mebox_ebox.activity.framework.SessionTab;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import stubserver.StubServer;

/** The steps the code-screen tests share: open a session of the Object Orientation module, find views, follow relaunches. */
public final class CodeScreens {

    private CodeScreens() {
    }

    /** Logs in as the learner and starts the session from the module's Testing tab. */
    public static AttemptPage open(String session) throws Exception {
        // the dashboard's course cards settle once its replies are in
        RecyclerView cards = Learner.dashboard().findViewById(R.id.new_courses_recycler_view);
        assertTrue(Host.waitFor(() -> Learner.cards(cards).contains("Java Programming"), 10000));
        ModuleTab modules = (ModuleTab) Learner.open(cards, "Java Programming");
        RecyclerView list = modules.findViewById(R.id.recyclerView);
        assertTrue(Host.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0, 10000));
        Learner.settle();
        SessionTab sessions = (SessionTab) Learner.open(list, "Object Orientation");
        assertTrue(Host.waitFor(() -> sessions.getActionBar().getTabCount() > 0, 10000));
        Learner.settle();
        Learner.tap(Learner.tab(sessions, "Testing Session"), session);
        Learner.confirmStart();
        return next();
    }

    /** The attempt page the app starts next (a relaunch or the next page), once built. */
    public static AttemptPage next() throws Exception {
        AttemptPage page = Learner.next(AttemptPage.class);
        Learner.settle();
        return page;
    }

    /** Every view under root that is of the type and passes the test, in tree order. */
    public static <T extends View> List<T> all(View root, Class<T> type, Predicate<T> test) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root) && test.test(type.cast(root))) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(all(((ViewGroup) root).getChildAt(i), type, test));
            }
        }
        return found;
    }

    /** The one view of the screen of that type passing the test, waiting for background work to build it. */
    public static <T extends View> T find(Activity screen, Class<T> type, Predicate<T> test) {
        View root = screen.getWindow().getDecorView();
        assertTrue(Host.describe(screen), Host.waitFor(() -> !all(root, type, test).isEmpty(), 10000));
        return all(root, type, test).get(0);
    }

    /** The text view of the screen showing exactly this text. */
    public static TextView text(Activity screen, String text) {
        return find(screen, TextView.class, v -> text.contentEquals(v.getText()));
    }

    /** The learner's last answer record of a task (the answers table). */
    public static JsonObject answer(StubServer server, String taskId) {
        List<JsonObject> rows = server.state.where("answers", a -> taskId.equals(a.get("questionId").getAsString()));
        return rows.isEmpty() ? null : rows.get(rows.size() - 1);
    }
}
