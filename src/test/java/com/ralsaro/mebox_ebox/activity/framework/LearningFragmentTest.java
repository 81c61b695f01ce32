/*
 * Tests of the learning tab of the "Java Basics" module in "Java Programming". Each test reaches
 * the tab through Learner.module, which logs in, opens the course card and the module row, then
 * picks "Learning Session" with Learner.tab. Tapping a session and confirming leads to a screen
 * whose type depends on the kind of session. The tests check that screen's address or intent
 * extras, and that the stub server serves the file behind it. For checkpoints and sessions not
 * offered on mobile, they also read the attempts the server stored.
 */
package com.ralsaro.mebox_ebox.activity.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralsaro.mebox_ebox.Host;
import com.ralsaro.mebox_ebox.R;
import com.ralsaro.mebox_ebox.activity.component.LessonComponentPpt;
import com.ralsaro.mebox_ebox.activity.component.PdfViewerActivity;
import com.ralsaro.mebox_ebox.activity.component.VideoResourcePlayer;
import com.ralsaro.mebox_ebox.activity.component.WebResourceActivity;
import com.ralsaro.mebox_ebox.activity.component.YouTubePlayerActivity;
import com.ralsaro.mebox_ebox.dataobject.Store;
import com.ralsaro.mebox_ebox.util.HTTPUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import stubserver.StubServer;

/** The lessons and resources of a module's learning tab. */
@RunWith(RobolectricTestRunner.class)
public class LearningFragmentTest {

    /**
     * Kept from setup so tests can read the server's attempts table through Learner.attempts.
     */
    private StubServer server;

    @Before
    public void server() {
        server = Host.server();
    }

    /** Taps a learning session for the first time and confirms. */
    private static void open(ListView learning, String session) {
        // Learner.tap settles the looper after the click, so the confirmation dialog is expected
        // next; confirmStart waits up to 8 s for it and presses the positive button.
        Learner.tap(learning, session);
        Learner.confirmStart();
    }

    @Test
    public void lessonPdfAndWebPageOpenFromTheLearningTab() throws Exception {
        SessionTab sessions = Learner.module("Java Programming", "Java Basics");
        ListView learning = Learner.tab(sessions, "Learning Session");

        open(learning, "Introduction to Java");
        // Learner.next passes over any other screens started meanwhile and launches the first one
        // of this type.
        LessonComponentPpt lesson = Learner.next(LessonComponentPpt.class);
        String page = shadowOf((WebView) lesson.findViewById(R.id.amphiWebView)).getLastLoadedUrl();
        // The lesson page is loaded over plain http from the stored server name with port 443.
        assertEquals("http://localhost:443/lessonComponent/show/1001", page);
        // Fetches the same page through HTTPUtil with the logged-in session id and no parameters,
        // so the slide text is checked on what the server returns.
        String slides = HTTPUtil.get("/lessonComponent/show/1001", Map.of(), Store.getInstance().sessionId);
        assertTrue(slides, slides.contains("Slide 2") && slides.contains("Write once, run anywhere"));

        open(learning, "Java Cheat Sheet");
        PdfViewerActivity pdf = Learner.next(PdfViewerActivity.class);
        // The document is shown through a viewer address that carries the file's own address,
        // Uri-encoded, as its url parameter. That file address has no port and an /ebox prefix,
        // unlike the lesson page.
        assertEquals("https://docs.google.com/gview?embedded=true&url=" + Uri.encode("http://localhost/ebox/amphiResource/file/java-cheatsheet.pdf"),
                shadowOf((WebView) pdf.findViewById(R.id.pdf_web)).getLastLoadedUrl());
        // the address the screen was given (protocol, domain and link, no port) serves the document
        try (java.io.InputStream in = new URL(pdf.getIntent().getStringExtra("value")).openStream()) {
            // "%PDF" is the header every PDF file starts with.
            assertTrue(new String(in.readAllBytes()).startsWith("%PDF"));
        }
        // leaving the document returns to the module's sessions
        pdf.onBackPressed();
        Learner.answer(DialogInterface.BUTTON_POSITIVE);
        // started only waits for the intent and does not launch it, so the learning list from the
        // first SessionTab stays in use below.
        Learner.started(SessionTab.class);

        open(learning, "Java on the Web");
        WebResourceActivity web = Learner.next(WebResourceActivity.class);
        assertEquals("http://localhost:443/amphiResource/file/java-on-the-web.html", loadedUrl(web));

        open(learning, "Installing the JDK");
        // The video screen is not launched; only its intent extras are checked. The link is a
        // relative path and the title is the session name.
        Intent video = Learner.started(VideoResourcePlayer.class);
        assertEquals("/amphiResource/file/install-jdk.mp4", video.getStringExtra("link"));
        assertEquals("Installing the JDK", video.getStringExtra("title"));
        // Prefixing the server and port 443 to the relative link gives the file address, which
        // must answer 200.
        HttpURLConnection file = (HttpURLConnection) new URL("http://localhost:443" + video.getStringExtra("link")).openConnection();
        assertEquals(200, file.getResponseCode());
        // Unknown file names get 404, so the 200 above is not a catch-all answer.
        HttpURLConnection missing = (HttpURLConnection) new URL("http://localhost:443/amphiResource/file/no-such.mp4").openConnection();
        assertEquals(404, missing.getResponseCode());
    }

    @Test
    public void aLessonCheckpointOpensTheSessionItMapsOnce() throws Exception {
        SessionTab sessions = Learner.module("Java Programming", "Java Basics");
        open(Learner.tab(sessions, "Learning Session"), "Introduction to Java");
        LessonComponentPpt lesson = Learner.next(LessonComponentPpt.class);
        // the page's Next button after slide 2 calls the app with its checkpoint
        Object app = shadowOf((WebView) lesson.findViewById(R.id.amphiWebView)).getJavascriptInterface("app");
        ((LessonComponentPpt.WebAppInterface) app).checkPoint("{\"checkpoint\":\"1\",\"slide\":\"2\",\"mapSession\":\"1021\",\"lesComponentSessionId\":\"1001\"}");
        // The checkpoint call shows a question; the positive answer starts the attempt screen.
        Learner.answer(DialogInterface.BUTTON_POSITIVE);
        Learner.started(AttemptPage.class);
        Host.idle(1000);
        // After a further second nothing else is queued, so the checkpoint started the mapped
        // session only once.
        assertNull(Host.nextStarted());
        // The mapped session is 1021, the mapSession value in the checkpoint JSON; exactly one
        // unfinished attempt must exist for it.
        Learner.assertOneOpenAttempt(server, "1021");
    }

    @Test
    public void aVideoTalkOpensInTheYouTubePlayerAfterItsInstructions() throws Exception {
        SessionTab sessions = Learner.module("Java Programming", "Java Basics");
        open(Learner.tab(sessions, "Learning Session"), "The Story of Java");
        InstructionActivity instruction = Learner.next(InstructionActivity.class);
        // This talk opens an instruction screen first; its continue button leads on to the player.
        instruction.findViewById(R.id.continue_btn).performClick();
        YouTubePlayerActivity player = Learner.next(YouTubePlayerActivity.class);
        assertEquals("The Story of Java", String.valueOf(player.getActionBar().getTitle()));
        assertTrue(Host.describe(player), Host.describe(player).contains("YouTube video Mk3qkQROb_k"));
    }

    @Test
    public void aSessionNotForMobileIsNotStarted() throws Exception {
        SessionTab sessions = Learner.module("Java Programming", "Java Basics");
        // No confirmStart here: instead of the start question, the screen answers the tap with a
        // refusal.
        Learner.tap(Learner.tab(sessions, "Learning Session"), "Java on the Desktop");
        assertTrue(Host.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 3000));
        assertEquals("Currently unavailable for mobile application",
                String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
        Host.idle(500);
        // The extra 500 ms gives any background call time to finish; still no attempt may be
        // stored for session 1007.
        assertTrue(Learner.attempts(server, "1007").isEmpty());
    }

    /** The address the resource screen's web view loaded. */
    private static String loadedUrl(WebResourceActivity web) {
        // The web view is read as the first child of the activity's content root.
        WebView view = (WebView) ((android.view.ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
        return shadowOf(view).getLastLoadedUrl();
    }
}
