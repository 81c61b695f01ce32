/*
 * Drives a digital-logic session through the learner's screens, starting it with
 * DbmsCEditorAdapterTest.open and then working the ASSIGNMENT, TRUTH TABLE, KMAP VARIABLES, K-MAP
 * and CIRCUIT tabs in that order. Answers go in through drag (variable chips dropped into frames),
 * plain text fields and group (K-map cells). submit taps a page's button, confirms, and waits
 * until the pager holds a new adapter, which is the test's sign that the server's reply has
 * rebuilt the pages. Because of that rebuild, every page view is fetched again through tab after
 * each submission rather than reused.
 */
package com.ralsaro.mebox_ebox.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ralsaro.mebox_ebox.Host;
import com.ralsaro.mebox_ebox.R;
import com.ralsaro.mebox_ebox.activity.component.OpenCircuitActivity;
import com.ralsaro.mebox_ebox.activity.framework.AttemptPage;
import com.ralsaro.mebox_ebox.activity.framework.Learner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.DragEventBuilder;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

import stubserver.StubServer;

/** The digital-logic design: variables assigned, truth table filled, K-map variables, K-map grouped and expressed, the circuit. */
@RunWith(RobolectricTestRunner.class)
public class ElogicaAdapterTest {

    private StubServer server;

    @Before
    public void server() {
        server = Host.server();
    }

    /** Shows the tab of that title and gives the view of its page. */
    private static View tab(AttemptPage page, String title) {
        // Titles are compared from index 0 upward; once the index reaches the adapter's count the
        // assert fails with the missing title, so with two tabs a bad title fails when i becomes
        // 2.
        ViewPager tabs = page.findViewById(R.id.pager);
        int i = 0;
        while (!title.equals(tabs.getAdapter().getPageTitle(i))) {
            assertTrue("no tab " + title, ++i < tabs.getAdapter().getCount());
        }
        tabs.setCurrentItem(i);
        Learner.settle();
        // After the switch, the fragment whose user-visible hint is set and which has a view is
        // taken as the page now shown.
        for (Fragment fragment : page.getSupportFragmentManager().getFragments()) {
            if (fragment.getUserVisibleHint() && fragment.getView() != null) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no page " + title);
    }

    /** Drags the variable's chip into a frame, as the platform delivers the drop. */
    private static void drag(View page, String name, int frame) {
        // The chip is the first TextView whose text equals the name; contentEquals compares
        // against the CharSequence directly.
        TextView chip = CodeScreens.all(page, TextView.class, t -> name.contentEquals(t.getText())).get(0);
        // A press on the chip comes first, as on a device, before any drag event.
        chip.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // The start goes to the whole page and the drop only to the target frame; every event
        // carries the chip as its local state.
        page.dispatchDragEvent(DragEventBuilder.newBuilder().setAction(DragEvent.ACTION_DRAG_STARTED).setLocalState(chip).build());
        page.findViewById(frame).dispatchDragEvent(DragEventBuilder.newBuilder().setAction(DragEvent.ACTION_DROP).setLocalState(chip).build());
        page.dispatchDragEvent(DragEventBuilder.newBuilder().setAction(DragEvent.ACTION_DRAG_ENDED).setLocalState(chip).build());
    }

    /** Taps the page's submit button, says yes, and waits for the page to be shown anew with the server's reply. */
    private static void submit(AttemptPage page, View button) {
        // The adapter is captured before the click, so the wait ends only when the pager holds a
        // different adapter object; a reply that leaves the adapter in place fails after ten
        // seconds.
        PagerAdapter before = ((ViewPager) page.findViewById(R.id.pager)).getAdapter();
        button.performClick();
        Learner.answer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(Host.waitFor(() -> ((ViewPager) page.findViewById(R.id.pager)).getAdapter() != before, 10000));
        Learner.settle();
    }

    private static String banner(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /** Selects the K-map cells (row, column of the grid as shown) and groups them. */
    private static void group(View kMap, int... cells) {
        // Cells come in pairs of row and column: group(kMap, 2, 2, 3, 2) clicks row 2 column 2,
        // then row 3 column 2. Row 0 and column 0 hold headings, as the corner check below shows.
        TableLayout grid = kMap.findViewById(R.id.kmaptablenormal);
        for (int i = 0; i < cells.length; i += 2) {
            ((TableRow) grid.getChildAt(cells[i])).getChildAt(cells[i + 1]).performClick();
        }
        kMap.findViewById(R.id.kmapSubmitButton).performClick();
    }

    @Test
    public void eachStepOfTheDesignIsJudgedAgainstTheStoredFunction() throws Exception {
        // The same login and navigation as the SQL test, with the logic session chosen instead.
        AttemptPage page = DbmsCEditorAdapterTest.open("Logic Gates");
        assertEquals(2, ((ViewPager) page.findViewById(R.id.pager)).getAdapter().getCount());

        // F dragged among the inputs: the wrong combination
        View assignment = tab(page, "ASSIGNMENT");
        drag(assignment, "A", R.id.inputFrame);
        drag(assignment, "B", R.id.inputFrame);
        drag(assignment, "F", R.id.inputFrame);
        drag(assignment, "C", R.id.outputFrame);
        submit(page, assignment.findViewById(R.id.variableSubmit));
        // The earlier view belongs to the replaced pages, so the tab is fetched again before its
        // banner is read.
        assignment = tab(page, "ASSIGNMENT");
        assertEquals("Sorry you entered wrong combination. Try again Truth Table Variable Assignment.", banner(assignment, R.id.errorText));
        drag(assignment, "F", R.id.outputFrame);
        drag(assignment, "C", R.id.inputFrame);
        submit(page, assignment.findViewById(R.id.variableSubmit));
        // Only the start is checked since the success banner goes on after this sentence.
        assertTrue(banner(tab(page, "ASSIGNMENT"), R.id.errorText).startsWith("Truth Table Variables submitted Successfully."));

        // the truth table: F = 1 when two or three inputs are 1 (rows 3, 5, 6, 7); one typo, then right
        String[] outputs = {"0", "0", "0", "1", "0", "1", "1", "1"};
        View table = tab(page, "TRUTH TABLE");
        for (int i = 0; i < 8; i++) {
            // Index i is the row whose bits are A, B, C, so rows 3, 5, 6, 7 are 011, 101, 110,
            // 111. Row 6 gets 0 here instead of 1, which makes exactly one wrong row, as the next
            // banner counts.
            CodeScreens.all(table, EditText.class, e -> true).get(i).setText(i == 6 ? "0" : outputs[i]);
        }
        submit(page, table.findViewById(R.id.tableSubmit));
        table = tab(page, "TRUTH TABLE");
        assertEquals("Sorry your truth table is wrong. Try again Truth Table. 1 of 8 rows are wrong.", banner(table, R.id.errorTextTruthTable));
        for (int i = 0; i < 8; i++) {
            CodeScreens.all(table, EditText.class, e -> true).get(i).setText(outputs[i]);
        }
        submit(page, table.findViewById(R.id.tableSubmit));
        assertEquals("Truth Table submitted Successfully.", banner(tab(page, "TRUTH TABLE"), R.id.errorTextTruthTable));

        // the K-map's variables (a wrong split gives no K-map), then its grid: BC down the side, A across the top
        View kVariables = tab(page, "KMAP VARIABLES");
        for (String input : new String[]{"A", "B", "F"}) {
            drag(kVariables, input, R.id.inputFrame);
        }
        drag(kVariables, "C", R.id.outputFrame);
        submit(page, kVariables.findViewById(R.id.variableSubmit));
        assertEquals(4, ((ViewPager) page.findViewById(R.id.pager)).getAdapter().getCount());
        kVariables = tab(page, "KMAP VARIABLES");
        assertTrue(banner(kVariables, R.id.errorText).startsWith("Sorry you entered wrong combination."));
        drag(kVariables, "F", R.id.outputFrame);
        drag(kVariables, "C", R.id.inputFrame);
        submit(page, kVariables.findViewById(R.id.variableSubmit));
        assertTrue(banner(tab(page, "KMAP VARIABLES"), R.id.errorText).startsWith("K Map Variables Submitted."));
        View kMap = tab(page, "K-MAP");
        // With BC down the side and A across, the groups below fit rows BC = 00, 01, 11, 10 and
        // columns A = 0, 1: (2,2)+(3,2) is A=1 with C=1, giving AC; (3,1)+(3,2) is BC=11, giving
        // BC; (3,2)+(4,2) is A=1 with B=1, giving AB, which takes in row 4 column 2, truth-table
        // row 110.
        assertEquals("BC\\A", ((TextView) ((TableRow) ((TableLayout) kMap.findViewById(R.id.kmaptablenormal)).getChildAt(0)).getChildAt(0)).getText().toString());
        // two groups (AC, BC) leave the 1 of row 6 out, and the expression misses AB
        group(kMap, 2, 2, 3, 2);
        group(kMap, 3, 1, 3, 2);
        ((EditText) kMap.findViewById(R.id.expressionText)).setText("AC + BC");
        submit(page, kMap.findViewById(R.id.kmapSubmission));
        kMap = tab(page, "K-MAP");
        // Both faults come back in one message, looked up anywhere on the page.
        CodeScreens.text(page, "K Map not accepted. F: the groups leave cells that are 1 out; F: the expression AC + BC does not give the function.");
        group(kMap, 2, 2, 3, 2);
        group(kMap, 3, 1, 3, 2);
        group(kMap, 3, 2, 4, 2);
        ((EditText) kMap.findViewById(R.id.expressionText)).setText("AB + BC + AC");
        submit(page, kMap.findViewById(R.id.kmapSubmission));
        tab(page, "K-MAP");
        CodeScreens.text(page, "K Map accepted: F = AB + BC + AC");

        // the circuit page, from the server in the learner's session: a gate per product; full screen too
        View circuitPage = tab(page, "CIRCUIT");
        WebView circuit = circuitPage.findViewById(R.id.circuitView);
        String url = shadowOf(circuit).getLastLoadedUrl();
        // The full-screen activity must load this very URL.
        assertEquals("http://localhost:443/digitalComponent/circuit/1032", url);
        circuitPage.findViewById(R.id.fullScreenView).performClick();
        assertEquals(url, shadowOf((WebView) Learner.next(OpenCircuitActivity.class).findViewById(R.id.createCircuit)).getLastLoadedUrl());
        // The Cookie header the WebView was given is sent again, so this fetch runs in the
        // learner's session just as the WebView's own load did.
        HttpRequest request = HttpRequest.newBuilder(URI.create(url)).header("Cookie", shadowOf(circuit).getLastAdditionalHttpHeaders().get("Cookie")).build();
        String shown = HttpClient.newHttpClient().send(request, HttpResponse.BodyHandlers.ofString()).body();
        assertTrue(shown, shown.contains("F = AB + BC + AC") && shown.contains("AND gate: AB") && shown.contains("OR gate of the 3 AND gates: F"));
    }
}
