/*
 * Walks a learner's session attempts on AttemptPage against the stub server. module() logs in,
 * sets the selected course in the Course and Store singletons, launches ModuleTab and taps the
 * named module's row to reach SessionTab; start() then opens a session from the Testing tab and
 * confirms it. Each page move starts a new AttemptPage, so go() taps a control and returns the
 * next page, and the tests carry on with the page returned. answer() reads the last stored answer
 * row for a question, so checks see the newest submission after repeated saves, and rows() and
 * colour() read the section drawer.
 */
package com.ralsaro.mebox_ebox.activity.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.util.TypedValue;
import android.widget.CheckBox;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.mobeta.android.dslv.DragSortListView;
import com.ralsaro.mebox_ebox.Host;
import com.ralsaro.mebox_ebox.R;
import com.ralsaro.mebox_ebox.adapter.CodeScreens;
import com.ralsaro.mebox_ebox.dataobject.Course;
import com.ralsaro.mebox_ebox.dataobject.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import stubserver.StubServer;

/** Answering the pages of a session, the section drawer, the timer, review marks and doubts. */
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
     * session, confirming the start: the session's first page.
     */
    static AttemptPage start(String module, String session) throws Exception {
        // Learner.tab selects SessionTab's "Testing Session" tab, tap opens the named session, and
        // confirmStart accepts the start prompt.
        Learner.tap(Learner.tab(module(module), "Testing Session"), session);
        Learner.confirmStart();
        // The next started AttemptPage is opened and given time to build its question views.
        return shown(Learner.next(AttemptPage.class));
    }

    /** Logs in, opens the Java Programming course's modules and taps the module's row: its session tabs. */
    static SessionTab module(String module) throws Exception {
        Host.login("learner", "learner123");
        // The selected course must be set in these singletons before ModuleTab starts, in the same
        // way the dashboard card sets it.
        Course.getInstance().setSelectedid("1");
        Course.getInstance().setName("Java Programming");
        Store.getInstance().courseType = "current";
        ModuleTab modules = Host.launch(ModuleTab.class, new Intent(RuntimeEnvironment.getApplication(), ModuleTab.class));
        // the module's row, bound by its adapter; its click listener starts SessionTab
        RecyclerView list = modules.findViewById(R.id.recyclerView);
        // Rows arrive from the server, so the test waits up to 10 seconds; on failure the screen's
        // description is the message.
        assertTrue(Host.describe(modules), Host.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0, 10000));
        int row = 0;
        // The row index is found by name in Store.moduleList; a name that is not there runs past
        // the list's end and throws.
        while (!module.equals(Store.getInstance().moduleList.get(row).getName())) {
            row++;
        }
        // Creating and binding a holder by hand gives a row with its click listener attached,
        // without depending on the RecyclerView laying rows out.
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(row));
        list.getAdapter().bindViewHolder(holder, row);
        holder.itemView.performClick();
        SessionTab tab = Learner.next(SessionTab.class);
        // The action bar has tabs only after the module's sessions load; settling then lets the
        // tab content build.
        assertTrue(Host.describe(tab), Host.waitFor(() -> tab.getActionBar().getTabCount() > 0, 10000));
        Learner.settle();
        return tab;
    }

    /** Waits until the page shows its questions (the reply's views are built). */
    static AttemptPage shown(AttemptPage page) {
        // This is a fixed 500 ms idle, not a check on any condition.
        Host.idle(500);
        return page;
    }

    static String counter(AttemptPage page) {
        // The current-page text and the count text are concatenated; the count view already holds
        // the slash, so page 1 of 4 reads "1/4".
        return ((TextView) page.findViewById(R.id.currentPage)).getText() + "" + ((TextView) page.findViewById(R.id.pagecount)).getText();
    }

    /** Taps a control of the page and opens the page the app starts next. */
    static AttemptPage go(AttemptPage page, int control) throws Exception {
        // The control starts a new AttemptPage, which the caller must use from then on.
        page.findViewById(control).performClick();
        return shown(Learner.next(AttemptPage.class));
    }

    private JsonObject answer(String questionId) {
        List<JsonObject> rows = server.state.where("answers", a -> questionId.equals(a.get("questionId").getAsString()));
        // Returns the newest matching row, or null when none exists yet, so polling callers can
        // wait for the first one.
        return rows.isEmpty() ? null : rows.get(rows.size() - 1);
    }

    @Test
    public void quizPagesSendTheirAnswersKeepThemAndShowTheServersGrade() throws Exception {
        // The practice quiz has four pages.
        AttemptPage page = start("Practice Lab", "Practice Quiz");
        assertEquals("1/4", counter(page));
        // Option views use the ids that the server stores as answer values: tapping view 60011
        // records ["60011"] for question 6001.
        page.findViewById(60011).performClick();
        // Save in an adaptive quiz: the server grades, the page shows the chosen answer as right
        page = go(page, R.id.button3);
        assertEquals("[\"60011\"]", answer("6001").get("answer").toString());
        assertEquals(1.0, answer("6001").get("grade").getAsDouble(), 0);
        assertEquals(R.drawable.custom_radio_button_selected_correct, shadowOf(page.findViewById(60011).getBackground()).getCreatedFromResId());

        // Moving to the next page also sends the current page's answers.
        page = go(page, R.id.right_button_framelayout);
        assertEquals("2/4", counter(page));
        page.findViewById(60021).performClick();
        page.findViewById(60024).performClick();
        page = go(page, R.id.right_button_framelayout);
        // Both ticks are stored in the order tapped, and this combination is graded 0.
        assertEquals("[\"60021\",\"60024\"]", answer("6002").get("answer").toString());
        assertEquals(0.0, answer("6002").get("grade").getAsDouble(), 0);

        assertEquals("3/4", counter(page));
        ((EditText) page.findViewById(60031)).setText("zero");
        ((EditText) page.findViewById(60041)).setText("Au");
        ((EditText) page.findViewById(60042)).setText("Fe");
        page = go(page, R.id.right_button_framelayout);
        assertEquals("[\"zero\"]", answer("6003").get("answer").toString());
        assertEquals("[\"Au\",\"Fe\"]", answer("6004").get("answer").toString());
        // One of two blanks right gives 0.5.
        assertEquals(0.5, answer("6004").get("grade").getAsDouble(), 0);

        // page 4: the sounds are dragged opposite their animals, then saved
        assertEquals("4/4", counter(page));
        DragSortListView sounds = page.findViewById(R.id.answers);
        List<String> right = Arrays.asList("Barks", "Meows", "Moos");
        // For each target row, search from that row onward for the wanted sound and move it up
        // into place; rows above are already set. For example, Moos, Barks, Meows: row 0 finds
        // Barks at 1 and moves it up, giving Barks, Moos, Meows; row 1 then finds Meows at 2.
        for (int row = 0; row < right.size(); row++) {
            int from = row;
            while (!right.get(row).equals(sounds.getAdapter().getItem(from))) {
                from++;
            }
            sounds.moveItem(from, row);
        }
        // The last page has no next page, so button3 sends its order.
        page = go(page, R.id.button3);
        assertEquals("[\"Barks\",\"Meows\",\"Moos\"]", answer("6005").get("answer").toString());
        assertTrue(Host.describe(page), Host.describe(page).contains("Correct"));

        // back on page 3 the typed answers are there again, with the server's verdict per blank
        page = go(page, R.id.left_button_framelayout);
        assertEquals("3/4", counter(page));
        assertEquals("Fe", ((EditText) page.findViewById(60042)).getText().toString());
        // Revisiting the page restores the typed text and shows one verdict per blank, one right
        // and one wrong.
        assertTrue(Host.describe(page), Host.describe(page).contains("Correct") && Host.describe(page).contains("Wrong"));

        // and page 2 still has both boxes ticked: leaving it again sends them again
        page = go(page, R.id.left_button_framelayout);
        // Selection is shown as the activated state, so both chosen boxes are active and an
        // unchosen one is not.
        assertTrue(page.findViewById(60021).isActivated() && page.findViewById(60024).isActivated() && !page.findViewById(60022).isActivated());
        go(page, R.id.right_button_framelayout);
        // Leaving the page resends the kept picks, and the newest row holds the same two ids.
        assertEquals("[\"60021\",\"60024\"]", answer("6002").get("answer").toString());
    }

    /** Taps the drawer's Finish button and confirms: the result screen the app opens. */
    static Activity finish(AttemptPage page, Class<? extends Activity> result) throws Exception {
        // The result screen opens only after the confirmation dialog's positive answer.
        page.findViewById(R.id.finish_button).performClick();
        Learner.answer(DialogInterface.BUTTON_POSITIVE);
        return Learner.next(result);
    }

    @Test
    public void caseStudyPartsAreSentAndGradedWhenTheAttemptFinishes() throws Exception {
        AttemptPage page = start("Practice Lab", "Case Study");
        // the case's three parts are numbered from 1, as the indicator above them counts
        String shown = Host.describe(page);
        // The part labels start at 1; a "Question 0" label must not appear.
        assertTrue(shown, shown.contains("Question 1") && shown.contains("Question 3") && !shown.contains("Question 0"));
        // the indicator's count of parts is drawn in the theme's colour from the start
        TypedValue primary = new TypedValue();
        // The theme's primary colour is resolved to a colour value to compare with the indicator
        // text's colour.
        page.getTheme().resolveAttribute(R.attr.primaryColor, primary, true);
        assertEquals(primary.data, CodeScreens.text(page, "/3").getCurrentTextColor());
        page.findViewById(602111).performClick();
        ((CheckBox) page.findViewById(602122)).setChecked(true);
        ((EditText) page.findViewById(602131)).setText("60");
        // The parts' answers are sent when the attempt finishes, one row per part question.
        FinishedPage result = (FinishedPage) finish(page, FinishedPage.class);
        assertEquals("[\"602111\"]", answer("60211").get("answer").toString());
        assertEquals("[\"602122\"]", answer("60212").get("answer").toString());
        assertEquals("[\"60\"]", answer("60213").get("answer").toString());
        // All three parts right gives 100.00%.
        assertEquals("100.00%", ((TextView) result.findViewById(R.id.finishscore)).getText().toString());
    }

    @Test
    public void spokenAndFilmedAnswersAreRecordedSentAndStored() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Recording and camera capture need these permissions to be granted before the page asks
        // for them.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // the host's media: any clip plays for a second; a camera app takes videos, the media store knows its files
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "host.camera";
        camera.activityInfo.name = "host.camera.Capture";
        // Registering an activity for the video-capture intent lets it resolve, so the page can
        // start it for a result.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_VIDEO_CAPTURE), camera);
        File film = new File(app.getExternalFilesDir(null), "desk.3gp");
        Files.write(film.toPath(), "film".getBytes());
        // A single-row cursor whose DATA column is the film file's path; the provider below
        // returns it for any query.
        MatrixCursor row = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
        row.addRow(new Object[]{film.getPath()});
        ShadowContentResolver.registerProviderInternal("media", new ContentProvider() {
            public boolean onCreate() { return true; }
            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) { return row; }
            public String getType(Uri uri) { return "video/3gpp"; }
            public Uri insert(Uri uri, ContentValues values) { return null; }
            public int delete(Uri uri, String selection, String[] args) { return 0; }
            public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
        });

        AttemptPage page = start("Practice Lab", "Spoken Answers");
        page.findViewById(R.id.StartRecordCardView).performClick();
        // what the microphone gives the recorder, in the file the app records to
        File voice = new File(Environment.getExternalStorageDirectory(), "E-box/AudioRecord/6031/" + Store.getInstance().audioQuizAnswerList.get(0));
        Files.write(voice.toPath(), "voice".getBytes());
        // Stopping the recording keeps the file, and leaving the page uploads it as question
        // 6031's answer.
        page.findViewById(R.id.stopRecordCardView).performClick();
        page = go(page, R.id.right_button_framelayout);
        assertEquals("voice", clip(answer("6031")));

        page.findViewById(R.id.recordVideo).performClick();
        ShadowActivity.IntentForResult capture = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, capture.intent.getAction());
        // a take that returns no data or is cancelled adds no clip and frees its slot; the next take does
        for (int take = 0; take < 3; take++) {
            // Take 0 returns OK but with no data, and takes 1 and 2 are cancelled. None of them
            // may add a clip, and each is followed by a new capture request.
            shadowOf(page).receiveResult(capture.intent, take == 0 ? Activity.RESULT_OK : Activity.RESULT_CANCELED, null);
            page.findViewById(R.id.recordVideo).performClick();
            capture = shadowOf(page).getNextStartedActivityForResult();
        }
        // Only this take carries a content URI, so it supplies the one clip for question 6032.
        shadowOf(page).receiveResult(capture.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/video/media/7")));
        Host.idle(300);
        // Finishing this session returns to SessionTab rather than a result page.
        finish(page, SessionTab.class);
        assertEquals("film", clip(answer("6032")));
        // The server's attempt row for session 1054 must be marked finished.
        assertTrue(server.state.where("attempts", a -> "1054".equals(a.get("sessionId").getAsString())).get(0).get("finished").getAsBoolean());
    }

    /** The bytes of the clip a stored answer links to. */
    private String clip(JsonObject answer) {
        // The stored answer is a link whose last path segment is the media row's id; that row
        // holds the uploaded bytes as Base64.
        String link = answer.getAsJsonArray("answer").get(0).getAsString();
        JsonObject media = server.state.find("media", "id", link.substring(link.lastIndexOf('/') + 1));
        return new String(Base64.getDecoder().decode(media.get("bytes").getAsString()));
    }

    @Test
    public void feedbackQuestionnaireRefusesMissingRequiredAnswersAndKeepsTheSubmittedOnes() throws Exception {
        AttemptPage page = start("Java Basics", "Module Feedback");
        // Saving with required questions unanswered shows a prompt naming the question still
        // missing, which is then dismissed.
        page.findViewById(R.id.button3).performClick();
        assertTrue(Host.waitFor(() -> Host.describe(page).contains("Please answer: How clear were the lessons?"), 5000));
        Learner.answer(DialogInterface.BUTTON_POSITIVE);
        page.findViewById(60412).performClick();
        ((CheckBox) page.findViewById(60421)).setChecked(true);
        ((CheckBox) page.findViewById(60423)).setChecked(true);
        page.findViewById(R.id.button3).performClick();
        assertTrue(Host.waitFor(() -> Host.describe(page).contains("Thank you, your responses are saved"), 5000));
        // Once the required answers are given, the save stores each question's chosen option ids.
        assertEquals("[\"60412\"]", answer("6041").get("answer").toString());
        assertEquals("[\"60421\",\"60423\"]", answer("6042").get("answer").toString());
    }

    /** The drawer's rows of a section: their texts. */
    static String rows(AttemptPage page, int section) {
        ExpandableListAdapter drawer = ((ExpandableListView) page.findViewById(R.id.expandable_list_view)).getExpandableListAdapter();
        // Gives the group label, then each child in brackets, for example "Part B: [1
        // Plants]".
        StringBuilder rows = new StringBuilder(drawer.getGroup(section) + ":");
        for (int i = 0; i < drawer.getChildrenCount(section); i++) {
            rows.append(" [").append(drawer.getChild(section, i)).append("]");
        }
        return rows.toString();
    }

    /** The colour the drawer gives a page's row (0 when none). */
    static int colour(AttemptPage page, int section, int row) {
        Spanned text = (Spanned) ((ExpandableListView) page.findViewById(R.id.expandable_list_view)).getExpandableListAdapter().getChild(section, row);
        ForegroundColorSpan[] spans = text.getSpans(0, text.length(), ForegroundColorSpan.class);
        // Only the first ForegroundColorSpan of the row is read; a row without one gives 0.
        return spans.length == 0 ? 0 : spans[0].getForegroundColor();
    }

    @Test
    public void drawerShowsEachPagesStatusAndTheScoreJumpsToAPageAndSwitchesSession() throws Exception {
        AttemptPage page = start("Practice Lab", "Graded Test");
        page.findViewById(60111).performClick();
        page = go(page, R.id.right_button_framelayout);
        assertEquals("Part A: [1     Times table] [2     Oceans]", rows(page, 0));
        assertEquals("Part B: [1     Plants]", rows(page, 1));
        // The answered page's row uses the right-answer colour, and the unanswered one uses the
        // unattempted colour.
        assertEquals(page.getResources().getColor(R.color.righttextcolor), colour(page, 0, 0));
        assertEquals(page.getResources().getColor(R.color.unattemptedStatusColor), colour(page, 0, 1));
        // One of the three pages answered shows as 33%.
        assertEquals("33%", ((TextView) page.findViewById(R.id.progress_bar_text)).getText().toString());

        // a tap on Part B's page opens it
        ExpandableListView drawer = page.findViewById(R.id.expandable_list_view);
        // The group must be expanded so the child has a flat list position for performItemClick to
        // use.
        drawer.expandGroup(1);
        int flat = drawer.getFlatListPosition(ExpandableListView.getPackedPositionForChild(1, 0));
        drawer.performItemClick(drawer.getExpandableListAdapter().getChildView(1, 0, false, null, drawer), flat, 0);
        page = shown(Learner.next(AttemptPage.class));
        // Part B holds one page, so the counter reads 1/1.
        assertEquals("1/1", counter(page));
        assertEquals("Part B", ((TextView) page.findViewById(R.id.title)).getText().toString());

        // another session of the module, from the sessions list; its pages then go on as usual
        page.findViewById(R.id.goto_sections).performClick();
        assertTrue(Host.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing(), 5000));
        ListView sessions = ShadowAlertDialog.getLatestAlertDialog().getListView();
        // Each session row is built from the dialog's adapter, and only the row named "Practice
        // Quiz" has its name clicked.
        for (int i = 0; i < sessions.getAdapter().getCount(); i++) {
            TextView name = sessions.getAdapter().getView(i, null, sessions).findViewById(R.id.text);
            if (name != null && "Practice Quiz".contentEquals(name.getText())) {
                name.performClick();
            }
        }
        // The chosen session is confirmed like any other start and opens on its first page.
        Learner.confirmStart();
        page = shown(Learner.next(AttemptPage.class));
        assertEquals("1/4", counter(page));
        page = go(page, R.id.right_button_framelayout);
        assertEquals("2/4", counter(page));
    }

    @Test
    public void timedSessionCountsDownFromTheServersTimeAndFinishesAtZero() throws Exception {
        // This session shows an instruction screen before its first page.
        Learner.tap(Learner.tab(module("Java Basics"), "Testing Session"), "Basics Quiz");
        Learner.confirmStart();
        InstructionActivity instruction = Learner.next(InstructionActivity.class);
        instruction.findViewById(R.id.continue_btn).performClick();
        AttemptPage page = shown(Learner.next(AttemptPage.class));
        // Tapping option view 12 stores ["12"] for question 5011.
        page.findViewById(12).performClick();
        String time = ((TextView) page.findViewById(R.id.time)).getText().toString();
        // The timer starts from the server's ten minutes, so it shows 10:00 or a value a few
        // seconds below it.
        assertTrue(time, time.matches("00:(09:[0-5][0-9]|10:00)"));

        // Advancing the main looper by ten minutes runs the timer down to zero; the page shows
        // "Finishing" and opens the result by itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
        assertEquals("Finishing", ((TextView) page.findViewById(R.id.time)).getText().toString());
        FinishedPage result = Learner.next(FinishedPage.class);
        // The one answer given scores 50.00%.
        assertEquals("50.00%", ((TextView) result.findViewById(R.id.finishscore)).getText().toString());
        assertEquals("[\"12\"]", answer("5011").get("answer").toString());
    }

    @Test
    public void markForReviewShowsAgainOnThePageAndADoubtIsAskedAboutItsQuestion() throws Exception {
        AttemptPage page = start("Practice Lab", "Graded Test");
        page.findViewById(R.id.markForReview).performClick();
        // The review mark is stored as the reviewMark flag on the question's answer row.
        assertTrue(Host.waitFor(() -> answer("6011") != null && answer("6011").get("reviewMark").getAsBoolean(), 5000));
        page = go(page, R.id.right_button_framelayout);
        page = go(page, R.id.left_button_framelayout);
        int active = page.getResources().getColor(R.color.activeColor);
        // After moving away and back, the mark icon is tinted with activeColor in SRC_IN mode.
        assertEquals(new PorterDuffColorFilter(active, PorterDuff.Mode.SRC_IN), ((ImageView) page.findViewById(R.id.markForReview)).getColorFilter());
        Spanned first = (Spanned) ((ExpandableListView) page.findViewById(R.id.expandable_list_view)).getExpandableListAdapter().getChild(0, 0);
        // The marked page's drawer row carries one ImageSpan.
        assertEquals(1, first.getSpans(0, first.length(), ImageSpan.class).length);

        page.findViewById(R.id.message_card_view).performClick();
        page.findViewById(R.id.add_doubt_message).performClick();
        Dialog doubt = ShadowDialog.getLatestDialog();
        ((EditText) doubt.findViewById(R.id.edit_text)).setText("Why is it not 36?");
        // Sending the doubt hides the dialog's footer, which the test waits for before reading the
        // server.
        doubt.findViewById(R.id.send_image_view).performClick();
        assertTrue(Host.waitFor(() -> doubt.findViewById(R.id.footer_linear_layout).getVisibility() == View.GONE, 5000));
        // The newest doubt thread holds the question's HTML as its problem, and its first message
        // is the text sent.
        JsonObject thread = server.state.table("doubtThreads").get(server.state.table("doubtThreads").size() - 1);
        assertEquals("<p>What is 6 x 7?</p>", thread.get("problem").getAsString());
        assertEquals("Why is it not 36?", server.state.where("doubtMessages", m -> thread.get("id").getAsString().equals(m.get("threadId").getAsString())).get(0).get("message").getAsString());
    }
}
