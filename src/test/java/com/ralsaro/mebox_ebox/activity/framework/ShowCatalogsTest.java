/*
 * Follows the "View all" link from the dashboard to the catalogue, checks its course groups,
 * filters them through the search field, and buys a course from its preview. groups reads the
 * catalogue layout as pairs of children, a header text followed by that group's course list, and
 * reports only the groups whose header is visible. After Buy, the test checks the checkout URL the
 * web view loads and the HTML the server returns for that path. It then checks that the newest
 * order is unpaid and that no enrolment for that course exists.
 */
package com.ralsaro.mebox_ebox.activity.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.ralsaro.mebox_ebox.Host;
import com.ralsaro.mebox_ebox.R;
import com.ralsaro.mebox_ebox.dataobject.Store;
import com.ralsaro.mebox_ebox.util.HTTPUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

/** The catalogue behind "View all", its search, a course's preview and the billing stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ShowCatalogsTest {

    private StubServer server;

    @Before
    public void server() {
        server = Host.server();
    }

    /** The group headers shown and the course names of each shown group. */
    private static List<String> groups(ShowCatalogs catalogue) {
        LinearLayout groups = catalogue.findViewById(R.id.linear_layout);
        List<String> shown = new ArrayList<>();
        // Children come in header and list pairs, so i steps by two, and i + 1 < count keeps a
        // trailing unpaired child from being read.
        for (int i = 0; i + 1 < groups.getChildCount(); i += 2) {
            // A group with no matching course hides its header, so the header's visibility decides
            // which groups are reported.
            if (groups.getChildAt(i).getVisibility() == View.VISIBLE) {
                shown.add(((TextView) groups.getChildAt(i)).getText() + " " + Learner.cards((RecyclerView) groups.getChildAt(i + 1)));
            }
        }
        return shown;
    }

    @Test
    public void theCatalogueListsCoursesByTypeFindsThemAndABuyStaysUnpaid() throws Exception {
        CourseTab dashboard = Learner.dashboard();
        dashboard.findViewById(R.id.allCoursesText).performClick();
        ShowCatalogs catalogue = (ShowCatalogs) Host.follow(Learner.next());
        // The groups are built only after the catalogue loads, so the test waits up to 8000 ms for
        // the first child.
        assertTrue(Host.waitFor(() -> ((LinearLayout) catalogue.findViewById(R.id.linear_layout)).getChildCount() > 0, 8000));
        Learner.settle();
        assertEquals(List.of("Programming [Java Programming, Data Structures, Python Basics, C Programming]",
                "Databases [Database Systems]", "Electronics [Digital Logic]"), groups(catalogue));

        // the search icon opens the field; the typed words filter every group, and empty groups lose their header
        catalogue.getActionBar().getCustomView().findViewById(R.id.imageView_search).performClick();
        ((EditText) catalogue.findViewById(R.id.user_search_show_catalog)).setText("DATA");
        // The search ignores case: "DATA" matches "Data Structures" and "Database Systems", which
        // leaves two groups.
        assertTrue(Host.waitFor(() -> groups(catalogue).size() == 2, 5000));
        assertEquals(List.of("Programming [Data Structures]", "Databases [Database Systems]"), groups(catalogue));

        // a course not yet bought opens its preview, whose Buy goes to the payment page
        CoursePreview preview = (CoursePreview) Learner.open((RecyclerView) ((LinearLayout) catalogue.findViewById(R.id.linear_layout)).getChildAt(3), "Database Systems");
        // Buy is enabled only once the preview's details have loaded, so the price and date are
        // read after that.
        assertTrue(Host.waitFor(() -> preview.findViewById(R.id.buy_button).isEnabled(), 8000));
        assertEquals("Price: 1499.0", ((TextView) preview.findViewById(R.id.amount_text_view)).getText().toString());
        assertEquals("Starts on 01-01-2027", ((TextView) preview.findViewById(R.id.start_date_text_view)).getText().toString());
        preview.findViewById(R.id.buy_button).performClick();
        PurchaseActivity purchase = Learner.next(PurchaseActivity.class);
        String page = "/tutoring/checkout?id=3&levelName=course";
        // The web view loads the checkout path over plain http on localhost port 443, with item id
        // 3 and levelName course.
        assertEquals("http://localhost:443" + page, shadowOf((android.webkit.WebView) purchase.findViewById(R.id.purchaseView)).getLastLoadedUrl());

        // the page the web view shows: an order that stays unpaid, and no enrolment
        String shown = HTTPUtil.get(page, Map.of(), Store.getInstance().sessionId);
        assertTrue(shown, shown.contains("Database Systems") && shown.contains("Payment status: unpaid"));
        // The newest order is the last row of the orders table.
        JsonObject order = server.state.table("orders").get(server.state.table("orders").size() - 1);
        assertEquals("101 3 unpaid", order.get("userId").getAsString() + " " + order.get("itemId").getAsString() + " " + order.get("status").getAsString());
        // No enrollments row pairs user 101 with course 3.
        assertNull(server.state.where("enrollments", e -> "101".equals(e.get("userId").getAsString())
                && "3".equals(e.get("courseId").getAsString())).stream().findFirst().orElse(null));
    }
}
