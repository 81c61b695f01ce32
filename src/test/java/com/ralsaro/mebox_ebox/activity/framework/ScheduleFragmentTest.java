/*
 * Drives the schedule screen under Robolectric against the stub server that each test starts
 * first. Each test logs in through Learner.dashboard, selects the schedule item in the bottom
 * navigation and waits until today's date shows. The helpers read the screen: waitForDate polls
 * the date label and then idles, events turns each listed row into "title, time" text, and event
 * returns a row's card for clicking. The tests step by day, week and month, check the calendar's
 * marks, and follow clicks into the attempt, instruction and video screens, checking the attempts
 * the server then holds.
 */
package com.ralsaro.mebox_ebox.activity.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.sundeepk.compactcalendarview.CompactCalendarView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonObject;
import com.ralsaro.mebox_ebox.Host;
import com.ralsaro.mebox_ebox.R;
import com.ralsaro.mebox_ebox.activity.component.YouTubePlayerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import stubserver.StubServer;

/** The learner's schedule by day, week and month, its motivational videos and its live assessments. */
@RunWith(RobolectricTestRunner.class)
public class ScheduleFragmentTest {

    /**
     * Used both for the date label and for building the expected time texts, e.g. 5 March 2027
     * gives "05-03-2027".
     */
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("dd-MM-yyyy");

    /**
     * Kept so a test can seed rows into its state before the screen loads and can check open
     * attempts afterwards.
     */
    private StubServer server;

    @Before
    public void server() {
        // Runs before each test, so every test starts against the server that Host.server returns
        // at that point.
        server = Host.server();
    }

    /** Logs in and taps Schedule in the bottom navigation; the schedule, once today's activities show. */
    private static View schedule(CourseTab dashboard) {
        ((BottomNavigationView) dashboard.findViewById(R.id.navigation)).setSelectedItemId(R.id.item_newsfeeds);
        // The fragment is swapped in asynchronously, so the test polls up to 5000 ms for a
        // ScheduleFragment in frame_layout before it reads that fragment's view.
        assertTrue(Host.waitFor(() -> dashboard.getSupportFragmentManager().findFragmentById(R.id.frame_layout) instanceof ScheduleFragment, 5000));
        View view = dashboard.getSupportFragmentManager().findFragmentById(R.id.frame_layout).getView();
        // A label that reads today's date marks the end of the first load; without this wait,
        // events could read an empty or stale list.
        waitForDate(view, LocalDate.now().format(DAY));
        return view;
    }

    /**
     * Polls the label until it equals text exactly, and a failure reports what the label showed;
     * in week mode the caller passes the "start - end" range.
     */
    private static void waitForDate(View schedule, String text) {
        TextView date = schedule.findViewById(R.id.date_text_view);
        assertTrue("shows " + date.getText(), Host.waitFor(() -> text.contentEquals(date.getText()), 5000));
        // The 300 ms idle gives the rows time to rebind after the label has changed.
        Host.idle(300);
    }

    /** The activities the schedule lists (name - skill, start). */
    private static List<String> events(View schedule) {
        List<String> events = new ArrayList<>();
        // When the "no events" text is visible, the list is not read at all and an empty list is
        // returned.
        if (schedule.findViewById(R.id.no_events_text_view).getVisibility() == View.VISIBLE) {
            return events;
        }
        RecyclerView list = schedule.findViewById(R.id.event_list_recycler_view);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Each row must be laid out, because a position with no bound holder yields null here.
            View item = list.findViewHolderForAdapterPosition(i).itemView;
            events.add(((TextView) item.findViewById(R.id.title_text_view)).getText() + ", " + ((TextView) item.findViewById(R.id.time_text_view)).getText());
        }
        return events;
    }

    /**
     * The card view inside the row at that position, which the tests click to open the activity.
     */
    private static View event(View schedule, int position) {
        return ((RecyclerView) schedule.findViewById(R.id.event_list_recycler_view)).findViewHolderForAdapterPosition(position).itemView
                .findViewById(R.id.event_card_view);
    }

    @Test
    public void scheduleShowsDaysWeeksAndMonthsAndStartsALiveAssessment() throws Exception {
        View schedule = schedule(Learner.dashboard());
        LocalDate today = LocalDate.now();
        String day = today.format(DAY);
        // Today holds two activities, listed by start time: the 09:00 live assessment comes before
        // the 16:00 webinar.
        assertEquals(List.of("Live Assessment - Arrays, " + day + " 09:00", "Webinar - Java Basics, " + day + " 16:00"), events(schedule));

        schedule.findViewById(R.id.right_date_image_view).performClick();
        String tomorrow = today.plusDays(1).format(DAY);
        waitForDate(schedule, tomorrow);
        assertEquals(List.of("Live Assessment - Java Basics, " + tomorrow + " 10:00", "Assignment Due - Object Orientation, " + tomorrow + " 23:00"), events(schedule));
        schedule.findViewById(R.id.left_date_image_view).performClick();
        waitForDate(schedule, day);
        // A second left step goes to yesterday, which has no activities, so events finds the
        // no-events text and returns an empty list.
        schedule.findViewById(R.id.left_date_image_view).performClick();
        waitForDate(schedule, today.minusDays(1).format(DAY));
        assertEquals(List.of(), events(schedule));

        schedule.findViewById(R.id.week_text_view).performClick();
        // with(MONDAY) gives the Monday of the current ISO week even when today is a Sunday, e.g.
        // Sunday 7 March 2027 gives Monday 1 March; the label runs to plusDays(6), the Sunday.
        LocalDate monday = today.with(DayOfWeek.MONDAY);
        waitForDate(schedule, monday.format(DAY) + " - " + monday.plusDays(6).format(DAY));
        schedule.findViewById(R.id.right_date_image_view).performClick();
        // In week mode the arrow moves a whole week, so the label shows Monday + 7 to Monday + 13.
        waitForDate(schedule, monday.plusWeeks(1).format(DAY) + " - " + monday.plusDays(13).format(DAY));

        // the month marks each day that has an activity
        schedule.findViewById(R.id.month_text_view).performClick();
        CompactCalendarView calendar = schedule.findViewById(R.id.compact_calendar_view);
        // Once getEventsForMonth(new Date()) is non-empty, this month's marks are loaded and the
        // per-day count below can be trusted.
        assertTrue(Host.waitFor(() -> !calendar.getEventsForMonth(new Date()).isEmpty(), 5000));
        // java.sql.Date.valueOf gives midnight of today in the default zone, which is the day key
        // the two counted marks are looked up by.
        assertEquals(2, calendar.getEvents(java.sql.Date.valueOf(today)).size());
        schedule.findViewById(R.id.day_text_view).performClick();
        // Day mode shows today again, not yesterday, the day shown last before the switch to week
        // mode.
        waitForDate(schedule, day);

        // today's live assessment starts its attempt
        event(schedule, 0).performClick();
        // Row 0 is today's 09:00 live assessment, which goes straight to an attempt; tomorrow's
        // live assessment shows instructions first.
        Learner.started(AttemptPage.class);
        Learner.assertOneOpenAttempt(server, "1041");
    }

    /** Scrolling the month calendar forward twice marks the activities of next month, then of the month after. */
    @Test
    public void theMonthCalendarStepsForwardOneMonthAtATime() throws Exception {
        LocalDate today = LocalDate.now();
        for (int months = 1; months <= 2; months++) {
            JsonObject activity = new JsonObject();
            // The ids "91" and "92" keep the two seeded rows apart.
            activity.addProperty("id", "9" + months);
            activity.addProperty("courseId", "1");
            activity.addProperty("scheduleName", "Webinar");
            activity.addProperty("skillName", "Generics");
            // Days from today to the 15th of the month that lies months ahead, e.g. from 20
            // January 2027 one month gives 15 February 2027, 26 days; every month has a 15th, so
            // withDayOfMonth never fails.
            activity.addProperty("dayOffset", ChronoUnit.DAYS.between(today, today.plusMonths(months).withDayOfMonth(15)));
            activity.addProperty("time", "10:00");
            // The rows go in before the dashboard opens, so the first schedule load already
            // includes them.
            server.state.insert("schedules", activity);
        }
        View schedule = schedule(Learner.dashboard());
        schedule.findViewById(R.id.month_text_view).performClick();
        CompactCalendarView calendar = schedule.findViewById(R.id.compact_calendar_view);
        assertTrue(Host.waitFor(() -> !calendar.getEventsForMonth(new Date()).isEmpty(), 5000));
        // A fixed 1000 ms idle after the first marks appear lets pending work finish before the
        // first arrow click.
        Host.idle(1000);
        for (int months = 1; months <= 2; months++) {
            // Any date inside the target month works as the key for getEventsForMonth; the seeded
            // 15th is used here.
            Date month = java.sql.Date.valueOf(today.plusMonths(months).withDayOfMonth(15));
            schedule.findViewById(R.id.right_date_image_view).performClick();
            // Each click must reach exactly the next month: month + 1 after the first click and
            // month + 2 after the second.
            assertTrue("month +" + months, Host.waitFor(() -> !calendar.getEventsForMonth(month).isEmpty(), 5000));
            // the day list that follows a month with activities
            Host.idle(1000);
        }
    }

    @Test
    public void aLiveAssessmentWithInstructionsShowsThemFirst() throws Exception {
        View schedule = schedule(Learner.dashboard());
        // Tomorrow's first row is the 10:00 live assessment, which has instructions, so clicking
        // it opens InstructionActivity rather than an attempt.
        schedule.findViewById(R.id.right_date_image_view).performClick();
        waitForDate(schedule, LocalDate.now().plusDays(1).format(DAY));
        event(schedule, 0).performClick();
        InstructionActivity instruction = Learner.next(InstructionActivity.class);
        assertEquals("Basics Quiz", ((TextView) instruction.findViewById(R.id.session_name)).getText().toString());
        // The instructions are HTML put into a WebView; the shadow returns the last data passed to
        // loadDataWithBaseURL.
        String text = shadowOf((WebView) instruction.findViewById(R.id.instruction)).getLastLoadDataWithBaseURL().data;
        assertTrue(text, text.startsWith("<h4>Basics Quiz</h4>") && text.contains("Time limit: 10 minutes."));
        // The attempt starts only after Continue on the instructions.
        instruction.findViewById(R.id.continue_btn).performClick();
        Learner.started(AttemptPage.class);
        Learner.assertOneOpenAttempt(server, "1011");
    }

    @Test
    public void aMotivationalVideoPlaysInTheYouTubePlayer() throws Exception {
        View schedule = schedule(Learner.dashboard());
        // The motivational videos are a second list on the same schedule view, read here without
        // waiting for more than today's date.
        RecyclerView videos = schedule.findViewById(R.id.movt_list_View);
        View first = videos.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Keep going: every expert was once a beginner.", ((TextView) first.findViewById(R.id.movt_content_text_view)).getText().toString());
        first.findViewById(R.id.movt_linear_layout).performClick();
        YouTubePlayerActivity player = Learner.next(YouTubePlayerActivity.class);
        // Under Robolectric the player plays nothing; the text from Host.describe names the video
        // it was given.
        assertTrue(Host.describe(player), Host.describe(player).contains("YouTube video Mk3qkQROb_k (not played here)"));
    }
}
