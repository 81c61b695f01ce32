package com.ralsaro.mebox_ebox.activity.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActionBar;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.ralsaro.mebox_ebox.Host;
import com.ralsaro.mebox_ebox.R;
import com.ralsaro.mebox_ebox.activity.component.CourseFragment;

import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import stubserver.StubServer;

/**
 * The learner's steps the learner-screen tests share: log in to the dashboard, read and tap course
 * cards, open a module's sessions, answer dialogs, follow started screens, read the stored attempts.
 */
public final class Learner {

    private Learner() {
    }

    /** Logs in as the seeded learner; the dashboard shows its course cards. */
    public static CourseTab dashboard() throws Exception {
        return dashboard("learner", "learner123");
    }

    /** Logs in and waits until the dashboard shows its course cards. */
    public static CourseTab dashboard(String username, String password) throws Exception {
        CourseTab tab = (CourseTab) Host.login(username, password);
        assertTrue(Host.describe(tab), Host.waitFor(() -> tab.getSupportFragmentManager().findFragmentById(R.id.frame_layout) instanceof CourseFragment
                && ((RecyclerView) tab.findViewById(R.id.new_courses_recycler_view)).getAdapter() != null, 10000));
        settle();
        return tab;
    }

    /** Logs in, opens the course's card and the module's row: the module's sessions. */
    public static SessionTab module(String course, String module) throws Exception {
        ModuleTab modules = (ModuleTab) open(dashboard().findViewById(R.id.new_courses_recycler_view), course);
        RecyclerView list = modules.findViewById(R.id.recyclerView);
        assertTrue(Host.describe(modules), Host.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0, 10000));
        settle();
        SessionTab sessions = (SessionTab) open(list, module);
        assertTrue(Host.describe(sessions), Host.waitFor(() -> sessions.getActionBar().getTabCount() > 0, 10000));
        settle();
        return sessions;
    }

    /** Selects the session tab of that name and gives its list. */
    public static ListView tab(SessionTab sessions, String name) {
        ActionBar bar = sessions.getActionBar();
        for (int i = 0; i < bar.getTabCount(); i++) {
            if (name.contentEquals(bar.getTabAt(i).getText())) {
                bar.selectTab(bar.getTabAt(i));
                settle();
                Class<?> type = name.startsWith("Learning") ? LearningFragment.class : TestingFragment.class;
                for (Fragment fragment : sessions.getSupportFragmentManager().getFragments()) {
                    if (type.isInstance(fragment) && fragment.getView() != null) {
                        return fragment.getView().findViewById(R.id.listView);
                    }
                }
            }
        }
        throw new AssertionError("no tab " + name);
    }

    /** The names the rows of a session list show. */
    public static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(((TextView) view(list, i).findViewById(R.id.textView)).getText().toString());
        }
        return names;
    }

    /** The row of a session list showing the name. */
    public static View row(ListView list, String name) {
        int position = names(list).indexOf(name);
        assertTrue("no row " + name + " in " + names(list), position >= 0);
        return view(list, position);
    }

    /** Taps the row of a session list showing the name. */
    public static void tap(ListView list, String name) {
        int position = names(list).indexOf(name);
        assertTrue("no row " + name + " in " + names(list), position >= 0);
        list.performItemClick(view(list, position), position, list.getAdapter().getItemId(position));
        settle();
    }

    private static View view(ListView list, int position) {
        View shown = list.getChildAt(position - list.getFirstVisiblePosition());
        return shown != null ? shown : list.getAdapter().getView(position, null, list);
    }

    /** Confirms the "are you sure" question before a session starts. */
    public static void confirmStart() {
        answer(android.content.DialogInterface.BUTTON_POSITIVE);
    }

    /** Taps a button of the dialog now showing. */
    public static void answer(int which) {
        assertTrue("no dialog", Host.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 8000));
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog instanceof android.app.AlertDialog) {
            ((android.app.AlertDialog) dialog).getButton(which).performClick();
        } else {
            ((androidx.appcompat.app.AlertDialog) dialog).getButton(which).performClick();
        }
        settle();
    }

    /** Waits until the app asks for a screen of that type (others asked for meanwhile are passed over). */
    public static Intent started(Class<? extends Activity> type) {
        Intent[] next = new Intent[1];
        assertTrue(type.getSimpleName() + " was not started", Host.waitFor(() -> {
            for (Intent intent = Host.nextStarted(); intent != null; intent = Host.nextStarted()) {
                if (intent.getComponent() != null && type.getName().equals(intent.getComponent().getClassName())) {
                    next[0] = intent;
                    return true;
                }
            }
            return false;
        }, 8000));
        return next[0];
    }

    /** Starts the next screen of that type the app asks for. */
    public static <T extends Activity> T next(Class<T> type) throws Exception {
        return type.cast(Host.follow(started(type)));
    }

    /** The next screen the app asks for, waiting for it. */
    public static Intent next() {
        Intent[] next = new Intent[1];
        assertTrue("nothing was started", Host.waitFor(() -> (next[0] = Host.nextStarted()) != null, 8000));
        return next[0];
    }

    /** The seeded learner's stored attempts of a session. */
    public static List<JsonObject> attempts(StubServer server, String sessionId) {
        return server.state.table("attempts").stream().filter(a -> "101".equals(a.get("userId").getAsString())
                && sessionId.equals(a.get("sessionId").getAsString())).collect(Collectors.toList());
    }

    /** The learner has exactly one attempt of the session, still open. */
    public static void assertOneOpenAttempt(StubServer server, String sessionId) {
        assertTrue(Host.waitFor(() -> !attempts(server, sessionId).isEmpty(), 5000));
        List<JsonObject> attempts = attempts(server, sessionId);
        assertEquals(attempts.toString(), 1, attempts.size());
        assertTrue(attempts.toString(), !attempts.get(0).has("finished") || !attempts.get(0).get("finished").getAsBoolean());
    }

    /** Lets the main thread lay out and draw what changed, and background calls post back. */
    public static void settle() {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Host.idle(30);
        }
    }

    /** The row of a list at a position, scrolled into view (read it before the next scroll). */
    public static View card(RecyclerView list, int position) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The names the cards (or module rows) of a list show. */
    public static List<String> cards(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
            names.add(((TextView) card(list, i).findViewById(R.id.textView)).getText().toString());
        }
        return names;
    }

    /** Taps the card showing the name and starts the screen it asks for. */
    public static Activity open(RecyclerView list, String name) throws Exception {
        int position = cards(list).indexOf(name);
        assertTrue("no card " + name + " in " + cards(list), position >= 0);
        card(list, position).performClick();
        return Host.follow(next());
    }
}
