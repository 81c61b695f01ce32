package com.ralsaro.mebox_ebox.activity.framework;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.ralsaro.mebox_ebox.Host;
import com.ralsaro.mebox_ebox.R;
import com.ralsaro.mebox_ebox.library.searchspinner.SearchableSpinner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The course manager's steps the CM tests share: log in, pick a course, open a drawer entry, read lists. */
final class Dashboard {

    private Dashboard() {
    }

    /** Logs in as the seeded course manager; the dashboard home shows his course cards. */
    static CMDashboardActivity home() throws Exception {
        return cards((CMDashboardActivity) Host.login("manager", "manager123"));
    }

    /** Waits for the dashboard home's course cards. */
    static CMDashboardActivity cards(CMDashboardActivity cm) {
        assertTrue(Host.describe(cm), Host.waitFor(() -> {
            RecyclerView cards = cm.findViewById(R.id.dashboard_courses_recycler_view);
            return cards != null && cards.getAdapter() != null && cards.getAdapter().getItemCount() > 0;
        }, 10000));
        return cm;
    }

    /** Logs in and taps the card of the named course: the per-course drawer and Course Statistics. */
    static CMDashboardActivity course(String name) throws Exception {
        CMDashboardActivity cm = home();
        item(cm.findViewById(R.id.dashboard_courses_recycler_view), R.id.course_name_textview, name).performClick();
        assertTrue(Host.waitFor(() -> shown(cm) instanceof CourseStatisticsFragment, 5000));
        return cm;
    }

    /** Taps a drawer entry and waits for the fragment it opens. */
    static <T extends Fragment> T open(CMDashboardActivity cm, int entry, Class<T> type) {
        NavigationView drawer = cm.findViewById(R.id.navigation);
        drawer.getMenu().performIdentifierAction(entry, 0);
        assertTrue(Host.describe(cm), Host.waitFor(() -> type.isInstance(shown(cm)), 5000));
        Host.idle(300);
        return type.cast(shown(cm));
    }

    static Fragment shown(CMDashboardActivity cm) {
        return cm.getSupportFragmentManager().findFragmentById(R.id.frame_layout);
    }

    /** The row views of a list, top to bottom (each scrolled into view in turn). */
    static List<View> items(RecyclerView list) {
        List<View> items = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            items.add(list.findViewHolderForAdapterPosition(i).itemView);
        }
        return items;
    }

    /** The text one view of each row shows. */
    static List<String> rows(RecyclerView list, int viewId) {
        List<String> texts = new ArrayList<>();
        for (View item : items(list)) {
            texts.add(text(item, viewId));
        }
        return texts;
    }

    /** The row whose view shows the text. */
    static View item(RecyclerView list, int viewId, String text) {
        for (View item : items(list)) {
            if (text.equals(text(item, viewId))) {
                return item;
            }
        }
        throw new AssertionError("no row " + text + " in " + rows(list, viewId));
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Picks an entry of a searchable spinner's drop-down (all entries shown) as a tap on it does: the text is set without filtering again. */
    static void pick(View root, int spinnerId, String entry) {
        AutoCompleteTextView box = ((SearchableSpinner) root.findViewById(spinnerId)).getAutoCompleteTextView();
        ((Filterable) box.getAdapter()).getFilter().filter(null);
        Host.idle(200);
        for (int i = 0; i < box.getAdapter().getCount(); i++) {
            if (entry.equals(box.getAdapter().getItem(i))) {
                box.setText(entry, false);
                AdapterView.OnItemClickListener tap = box.getOnItemClickListener();
                tap.onItemClick(null, null, i, i);
                Host.idle(200);
                return;
            }
        }
        throw new AssertionError("no entry " + entry);
    }
}
