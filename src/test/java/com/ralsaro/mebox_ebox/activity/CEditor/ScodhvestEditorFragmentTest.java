/*
 * Drives the code-editing attempt page against the stub server and checks both what the screen
 * shows and the rows the server stores. Tests open a page through CodeScreens, find the
 * highlighting editor by text it contains, and tap toolbar buttons that sit behind the "more"
 * control. Compile, execute and status each relaunch the page, so every step after one of them
 * works on the AttemptPage that relaunchWith returns, not the old reference. Dialog verdicts are
 * read from the web view inside the latest dialog, and server.state tables (workspaces,
 * submissions, answers) are queried after each action.
 */
package com.ralsaro.mebox_ebox.activity.CEditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.ralsaro.mebox_ebox.Host;
import com.ralsaro.mebox_ebox.R;
import com.ralsaro.mebox_ebox.activity.framework.AttemptPage;
import com.ralsaro.mebox_ebox.activity.framework.Learner;
import com.ralsaro.mebox_ebox.activity.framework.ScodhvestFinishedPage;
import com.ralsaro.mebox_ebox.adapter.CodeScreens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import stubserver.StubServer;
import xyz.iridiumion.enlightened.editor.IridiumHighlightingEditorJ;

/** Write-a-program problems: a contest problem (language, save, compile, execute with input, submit, the submission stack) and a scodhvest task. */
@RunWith(RobolectricTestRunner.class)
public class ScodhvestEditorFragmentTest {

    /**
     * A C program that reads two integers and prints the larger. The scodhvest test types it over
     * the task's starting code and later finds the editor again by its "a > b ? a : b" fragment,
     * so that fragment must stay in this text.
     */
    private static final String LARGER = "#include <stdio.h>\n\nint main() {\n    int a, b;\n    scanf(\"%d %d\", &a, &b);\n"
            + "    printf(\"%d\\n\", a > b ? a : b);\n    return 0;\n}\n";

    /**
     * The stub server of the running test, replaced before every test by server(); its state holds
     * what the app sent.
     */
    private StubServer server;

    @Before
    public void server() {
        // Running before each test gives every test its own server state, so rows written by one
        // test are not seen by the next.
        server = Host.server();
    }

    static IridiumHighlightingEditorJ editor(AttemptPage page, String showing) {
        // The match is a substring test on the editor's whole text, so the fragment passed must
        // occur only in the code expected. Callers also use the lookup itself as the check that
        // such code is showing.
        return CodeScreens.find(page, IridiumHighlightingEditorJ.class, e -> e.getText().toString().contains(showing));
    }

    /** What the page's web view (the terminal's, or a dialog's) was last given to show. */
    static String shown(WebView view) {
        // Robolectric records loadData and loadDataWithBaseURL separately. The plain loadData call
        // is preferred when one was made; otherwise the data from the base-URL call is returned.
        return shadowOf(view).getLastLoadData() != null ? shadowOf(view).getLastLoadData().data
                : shadowOf(view).getLastLoadDataWithBaseURL().data;
    }

    /**
     * Returns "" when the latest dialog has no web view. Callers that poll with contains() then
     * keep waiting rather than failing on a dialog that is still being built.
     */
    static String dialogPage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The first web view found in the dialog window's view tree is taken as the dialog's page.
        List<WebView> views = CodeScreens.all(dialog.getWindow().getDecorView(), WebView.class, v -> true);
        return views.isEmpty() ? "" : shown(views.get(0));
    }

    /** Taps "more", then the button, and follows the relaunch it makes. */
    static AttemptPage relaunchWith(AttemptPage page, int button) throws Exception {
        // The compile, execute, status and submit buttons are reached only after "more" is tapped,
        // so the order of these two clicks matters.
        page.findViewById(R.id.more).performClick();
        page.findViewById(button).performClick();
        // The button restarts the page. CodeScreens.next() gives the new AttemptPage, and callers
        // must carry on with that instance.
        return CodeScreens.next();
    }

    @Test
    public void aProgramIsWrittenInTheChosenLanguageCompiledRunWithInputAndSubmitted() throws Exception {
        // The contest problem opens in C, with the C starting program in the editor.
        AttemptPage page = CodeScreens.open("Coding Contest");
        editor(page, "/* your code */");
        assertEquals("C", ((TextView) page.findViewById(R.id.languageText)).getText().toString());
        // choose Python: its starting program loads
        page.findViewById(R.id.more).performClick();
        page.findViewById(R.id.language).performClick();
        // The language chooser is an AlertDialog holding a spinner; item 1 is Python, as the
        // languageText check after the compile confirms.
        AlertDialog chooser = (AlertDialog) ShadowDialog.getLatestDialog();
        ((Spinner) chooser.findViewById(R.id.spinner)).setSelection(1);
        // Settling lets the spinner's selection take effect before the dialog closes, so the
        // Python starting program "# your code" is in the editor for the next lookup.
        Learner.settle();
        chooser.dismiss();
        // The first line is missing its closing parenthesis on purpose, so the compile below
        // reports a SyntaxError.
        editor(page, "# your code").setText("a, b = map(int, input().split()\nprint(a + b)\n");

        // compile: the terminal shows the compiler's message, in the language chosen
        page = relaunchWith(page, R.id.button_compile);
        // After the relaunch the compiler's reply is loaded into this web view; the wait allows up
        // to 10 seconds for the first loadData.
        WebView terminal = page.findViewById(R.id.terminal_view_compile);
        assertTrue(Host.waitFor(() -> shadowOf(terminal).getLastLoadData() != null, 10000));
        assertTrue(shown(terminal), shown(terminal).contains("Compilation Errors") && shown(terminal).contains("SyntaxError"));
        // The chosen language survives the relaunch instead of falling back to C.
        assertEquals("Python", ((TextView) page.findViewById(R.id.languageText)).getText().toString());

        // mend and save: the server keeps the program
        editor(page, "input().split()\n").setText("a, b = map(int, input().split())\nprint(a + b)\n");
        // button3 saves the editor's program; a dialog whose page says "Program saved" confirms
        // it.
        page.findViewById(R.id.button3).performClick();
        assertTrue(Host.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && dialogPage().contains("Program saved"), 10000));
        // The workspace row is picked by problem 2201 and language id 3, and its files field maps
        // each file name to its source text.
        JsonObject saved = server.state.where("workspaces", w -> "2201".equals(w.get("problemId").getAsString()) && "3".equals(w.get("languageId").getAsString())).get(0);
        assertEquals("{\"main.py\":\"a, b = map(int, input().split())\\nprint(a + b)\\n\"}", saved.get("files").toString());

        // execute: the program waits for the line typed in the terminal, then prints the sum
        page = relaunchWith(page, R.id.button_execute);
        // A separate effectively final copy is needed because page is reassigned, and the lambdas
        // below must capture a fixed reference.
        AttemptPage running = page;
        // The first EditText inside the execute terminal is the input line; the trailing newline
        // sends the typed line to the running program.
        EditText input = CodeScreens.all(running.findViewById(R.id.terminal_layout_execute), EditText.class, e -> true).get(0);
        input.setText("2 3\n");
        // the typed line is echoed as it was sent, apart from the output the terminal polls for
        CodeScreens.find(running, TextView.class, t -> !(t instanceof EditText) && t.getText().toString().trim().equals("2 3"));
        // 2 + 3 gives 5; the output line shows up as its own TextView.
        CodeScreens.find(running, TextView.class, t -> t.getText().toString().trim().equals("5"));
        // contentEquals compares the status CharSequence directly, so no toString is needed inside
        // the polled lambda.
        assertTrue(Host.waitFor(() -> "Program terminated".contentEquals(((TextView) running.findViewById(R.id.terminal_processStatusText)).getText()), 10000));

        // submit: every stored test case passes
        page.findViewById(R.id.more).performClick();
        // Submit does not relaunch the page. The verdict dialog appears on the same page, with up
        // to 20 seconds allowed for judging.
        page.findViewById(R.id.button_submit).performClick();
        assertTrue(Host.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && dialogPage().contains("Accepted"), 20000));
        assertTrue(dialogPage(), dialogPage().contains("3 of 3 test cases passed"));
        // Exactly one accepted submission by user 101 for this problem must be stored, so a double
        // submit would fail here.
        assertEquals(1, server.state.where("submissions", s -> "101".equals(s.get("userId").getAsString())
                && "Accepted".equals(s.get("status").getAsString()) && "2201".equals(s.get("problemId").getAsString())).size());

        // status: the submissions of the problem, and a fresh submission stack: one of the contest's two problems solved
        page = relaunchWith(page, R.id.button_status);
        // The status view reuses the compile web view to list the problem's submissions.
        WebView status = page.findViewById(R.id.terminal_view_compile);
        assertTrue(Host.waitFor(() -> shadowOf(status).getLastLoadData() != null && shown(status).contains("Accepted"), 10000));
        ViewPager pager = page.findViewById(R.id.pager);
        // Pager item 3 holds the submission stack; settling lets the pager build that page before
        // the text lookups run.
        pager.setCurrentItem(3);
        Learner.settle();
        // The contest has two problems, and only the one just accepted is listed as solved.
        CodeScreens.text(page, "Total Problems - 2");
        CodeScreens.text(page, "Sum of Two Numbers");
        CodeScreens.text(page, "Accepted");
    }

    @Test
    public void theLanguageChooserOpenedAgainAndCancelledKeepsTheLanguageAndTheCodeTyped() throws Exception {
        AttemptPage page = CodeScreens.open("Coding Contest");
        editor(page, "/* your code */");
        page.findViewById(R.id.more).performClick();
        page.findViewById(R.id.language).performClick();
        AlertDialog chooser = (AlertDialog) ShadowDialog.getLatestDialog();
        ((Spinner) chooser.findViewById(R.id.spinner)).setSelection(1);
        Learner.settle();
        chooser.dismiss();
        // This code replaces the Python starting program, so the checks below can tell typed code
        // from a reload.
        editor(page, "# your code").setText("print(sum(map(int, input().split())))\n");

        // the chooser again, cancelled: still Python, and the code typed stays
        page.findViewById(R.id.language).performClick();
        Learner.settle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Learner.settle();
        // After the chooser is opened again and closed through its positive button with the
        // spinner untouched, the language must still read Python, and the typed code must not be
        // replaced by a starting program.
        assertEquals("Python", ((TextView) page.findViewById(R.id.languageText)).getText().toString());
        assertEquals("print(sum(map(int, input().split())))\n", editor(page, "print(sum").getText().toString());
    }

    @Test
    public void aScodhvestProgramKeepsItsEditsAcrossACompileAndIsJudgedWhenSaved() throws Exception {
        AttemptPage page = CodeScreens.open("Write a Program");
        // The task's editor is found by its starting comment and its text is replaced with LARGER.
        editor(page, "/* print the larger of a and b */").setText(LARGER);
        page = relaunchWith(page, R.id.button_compile);
        // the terminal tab compiles once it is opened
        ((ViewPager) page.findViewById(R.id.pager)).setCurrentItem(2);
        // The compile output is produced only once the terminal tab (pager item 2) is shown, so
        // the test selects that tab and settles before waiting.
        Learner.settle();
        WebView terminal = page.findViewById(R.id.terminal_view_compile);
        assertTrue(Host.waitFor(() -> shadowOf(terminal).getLastLoadData() != null, 10000));
        assertTrue(shown(terminal), shown(terminal).contains("Compiled successfully"));
        // the editor still holds the program just compiled; a manual save judges it on the task's test cases
        editor(page, "a > b ? a : b");
        // On a scodhvest task, save judges the program on the task's test cases, whereas the
        // contest's save above only stored it.
        page.findViewById(R.id.button3).performClick();
        assertTrue(Host.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && dialogPage().contains("Accepted"), 20000));
        assertTrue(dialogPage(), dialogPage().contains("3 of 3 test cases passed"));
        // The answer row for question 2401 is marked correct once all three cases pass.
        assertTrue(CodeScreens.answer(server, "2401").get("correct").getAsBoolean());

        // the session shows its results once finished: its one task solved
        ShadowDialog.getLatestDialog().dismiss();
        // Finishing asks for confirmation; the positive answer opens ScodhvestFinishedPage.
        page.findViewById(R.id.finish_button).performClick();
        Learner.answer(DialogInterface.BUTTON_POSITIVE);
        ScodhvestFinishedPage result = Learner.next(ScodhvestFinishedPage.class);
        // One task out of one solved gives 100%.
        assertEquals("100%", ((TextView) result.findViewById(R.id.finishscore)).getText().toString());
        ListView tasks = result.findViewById(R.id.listview);
        // Building the first row through the adapter reads its bound texts without depending on
        // the list having laid out its children.
        View row = tasks.getAdapter().getView(0, null, tasks);
        assertEquals("The Larger Number", ((TextView) row.findViewById(R.id.textView3)).getText().toString());
        assertEquals("Grade : 1.0", ((TextView) row.findViewById(R.id.textView2)).getText().toString());
    }
}
