/*
 * Robolectric tests of the code editor screens, reached from the learner's Mini Project and Coding
 * Contest sessions through the CodeScreens helpers. The long test edits the project's workspace
 * through dialogs, waiting each time for the server's workspace record to change, then saves,
 * compiles, runs and submits the C program. After actions that start a new attempt page,
 * CodeScreens.next() is called and the test continues on the page it returns. Views are found by
 * type and predicate, waiting for background work.
 */
package com.ralsaro.mebox_ebox.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.ralsaro.mebox_ebox.Host;
import com.ralsaro.mebox_ebox.R;
import com.ralsaro.mebox_ebox.activity.framework.AttemptPage;
import com.ralsaro.mebox_ebox.activity.framework.Learner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;
import xyz.iridiumion.enlightened.editor.IridiumHighlightingEditorJ;

/** The project IDE: the workspace from the server, files made, renamed, deleted, edited and saved, compiled, run, submitted. */
@RunWith(RobolectricTestRunner.class)
public class CeditorAdapterTest {

    /**
     * The complete C source saved into lib/stats.c; for input 3 4 9 2 its sum and max give 15 and
     * 9, and the server's copy must equal it character for character.
     */
    private static final String STATS = "#include \"stats.h\"\n\nint sum(int a[], int n) {\n    int s = 0;\n    for (int i = 0; i < n; i++) s += a[i];\n    return s;\n}\n\n"
            + "int max(int a[], int n) {\n    int m = a[0];\n    for (int i = 1; i < n; i++) if (a[i] > m) m = a[i];\n    return m;\n}\n";

    /**
     * Kept so workspace() can read the server's record.
     */
    private StubServer server;

    @Before
    public void server() {
        server = Host.server();
        // the user allows the app to keep the workspace on the device
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** The learner's C workspace of the project as the server keeps it. */
    private JsonObject workspace() {
        // Takes the first workspace of problem 2301 with language 1; get(0) throws if none exists.
        // Its files object keys paths without a leading slash, such as lib/stats.c.
        return server.state.where("workspaces", w -> "2301".equals(w.get("problemId").getAsString()) && "1".equals(w.get("languageId").getAsString())).get(0);
    }

    private static View row(AttemptPage page, String path) {
        // Finds the file row tagged with the path, leading slash included; find waits up to 10000
        // and fails if none appears, so a call whose result is unused still asserts the row
        // exists.
        return CodeScreens.find(page, LinearLayout.class, l -> path.equals(l.getTag()));
    }

    private static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Taps the entry of the menu dialog now showing, types the name in the dialog it opens and confirms. */
    private static void menu(String entry, String name) {
        // Taps the first text of the showing dialog equal to the entry; settling lets the next
        // dialog open before it is looked up.
        CodeScreens.all(dialog().getWindow().getDecorView(), TextView.class, t -> entry.contentEquals(t.getText())).get(0).performClick();
        Learner.settle();
        // A null name, as for Delete, skips typing and only confirms; otherwise the first EditText
        // of the now latest dialog gets the name.
        if (name != null) {
            CodeScreens.all(dialog().getWindow().getDecorView(), EditText.class, e -> true).get(0).setText(name);
        }
        ((AlertDialog) dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Learner.settle();
    }

    /**
     * Opens the more menu, taps the given action and returns the attempt page that action starts.
     */
    private static AttemptPage relaunchWith(AttemptPage page, int button) throws Exception {
        page.findViewById(R.id.more).performClick();
        page.findViewById(button).performClick();
        return CodeScreens.next();
    }

    @Test
    public void theProjectOpensInItsOwnLanguageAfterAContestInAnother() throws Exception {
        // the contest starts in its first language, C
        assertEquals("C", ((TextView) CodeScreens.open("Coding Contest").findViewById(R.id.languageText)).getText().toString());
        AttemptPage project = CodeScreens.open("Mini Project");
        // The project opens in Python even though the contest before it started in C.
        assertEquals("Python", String.valueOf(((Spinner) project.findViewById(R.id.spinner)).getSelectedItem()));
        row(project, "/main.py");
    }

    @Test
    public void theWorkspaceIsKeptByTheServerAndItsProgramBuiltRunAndJudged() throws Exception {
        AttemptPage page = CodeScreens.open("Mini Project");
        row(page, "/main.py");
        // C instead of Python: the C starting files come
        ((Spinner) page.findViewById(R.id.spinner)).setSelection(1);
        Learner.settle();
        row(page, "/lib/stats.c");

        page.findViewById(R.id.parentFolder).performClick();
        menu("Create File", "notes.txt");
        // The new file appears in the server's files under notes.txt, without a slash.
        assertTrue(Host.waitFor(() -> workspace().getAsJsonObject("files").has("notes.txt"), 10000));
        page = CodeScreens.next();
        row(page, "/notes.txt").performLongClick();
        menu("Rename", "readme.txt");
        // A rename must add the new key and remove the old one.
        assertTrue(Host.waitFor(() -> workspace().getAsJsonObject("files").has("readme.txt") && !workspace().getAsJsonObject("files").has("notes.txt"), 10000));
        row(page, "/readme.txt").performLongClick();
        menu("Delete", null);
        assertTrue(Host.waitFor(() -> !workspace().getAsJsonObject("files").has("readme.txt"), 10000));
        page = CodeScreens.next();

        // open lib/stats.c (the language stays C), complete it and save
        row(page, "/lib/stats.c").performClick();
        page = CodeScreens.next();
        assertEquals("C", ((TextView) page.findViewById(R.id.languageText)).getText().toString());
        // The editor to replace is the one whose text still holds return 0; before the overwrite.
        CodeScreens.find(page, IridiumHighlightingEditorJ.class, e -> e.getText().toString().contains("return 0;")).setText(STATS);
        page.findViewById(R.id.button3).performClick();
        assertTrue(Host.waitFor(() -> "Saved lib/stats.c".equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 10000));
        // The toast alone is not enough; the server's copy must equal STATS exactly.
        assertEquals(STATS, workspace().getAsJsonObject("files").get("lib/stats.c").getAsString());

        page = relaunchWith(page, R.id.button_compile);
        WebView compiled = page.findViewById(R.id.terminal_view_compile);
        // Compile output reaches the WebView through loadData, so the wait watches for its first
        // load.
        assertTrue(Host.waitFor(() -> shadowOf(compiled).getLastLoadData() != null, 15000));
        assertTrue(shadowOf(compiled).getLastLoadData().data, shadowOf(compiled).getLastLoadData().data.contains("Compiled successfully"));

        // execute: the numbers typed in the terminal go to the program, which prints their sum and largest
        page = relaunchWith(page, R.id.button_execute);
        // The trailing newline ends the input line; 3+4+9+2 is 15 and the largest is 9, so a text
        // reading 15 and 9 on two lines is awaited.
        CodeScreens.all(page.findViewById(R.id.terminal_layout_execute), EditText.class, e -> true).get(0).setText("3 4 9 2\n");
        CodeScreens.find(page, TextView.class, t -> t.getText().toString().trim().equals("15\n9"));

        page.findViewById(R.id.more).performClick();
        page.findViewById(R.id.button_submit).performClick();
        // Submitting waits up to 20000 for the verdict toast.
        assertTrue(Host.waitFor(() -> "Accepted: 3 of 3 test cases passed".equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 20000));
        page = relaunchWith(page, R.id.button_status);
        WebView status = page.findViewById(R.id.terminal_view_compile);
        assertTrue(Host.waitFor(() -> shadowOf(status).getLastLoadData() != null && shadowOf(status).getLastLoadData().data.contains("Accepted"), 10000));
        ViewPager pager = page.findViewById(R.id.pager);
        // The fifth pager page, index 4, is the submission stack, checked for one accepted
        // problem.
        assertEquals("Submission Stack", pager.getAdapter().getPageTitle(4));
        pager.setCurrentItem(4);
        Learner.settle();
        CodeScreens.text(page, "Total Problems - 1");
        CodeScreens.text(page, "Statistics Library");
        CodeScreens.text(page, "Accepted");
    }
}
