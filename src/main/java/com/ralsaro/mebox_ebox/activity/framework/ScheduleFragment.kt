/*
 * Shows an activity schedule in day, week or month mode and lists the events of each response,
 * with a separate list of motivational videos that open in a YouTube player. onCreateView resolves
 * the URL protocol and theme colour, binds the views, wires the mode toggles and arrow buttons,
 * and then init() requests the default day schedule. Every schedule response replaces the shared
 * activityScheduleDay, whose dateStr is the starting point for the arrows in day and week modes.
 * Tapping a "Live Assessment" event starts a chain: an eligibility request, then CheckSecretCode,
 * and after that either VerifySecretCode, checkSessionPageEnabled or invokeComponent. These steps
 * pass session data to each other through the Store singleton rather than through parameters.
 */
package com.ralsaro.mebox_ebox.activity.framework

import android.app.Activity
import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ralsaro.mebox_ebox.R
import com.ralsaro.mebox_ebox.activity.component.IQuizCategory
import com.ralsaro.mebox_ebox.activity.component.LessonComponentPpt
import com.ralsaro.mebox_ebox.activity.component.PdfViewerActivity
import com.ralsaro.mebox_ebox.activity.component.VideoResource
import com.ralsaro.mebox_ebox.activity.component.VideoResourcePlayer
import com.ralsaro.mebox_ebox.activity.component.YouTubePlayerActivity
import com.ralsaro.mebox_ebox.activity.service.Async
import com.ralsaro.mebox_ebox.conf.api.ApiClient
import com.ralsaro.mebox_ebox.dataobject.ActivitySchedule
import com.ralsaro.mebox_ebox.dataobject.ActivityScheduleDay
import com.ralsaro.mebox_ebox.dataobject.AttemptCodeResponse
import com.ralsaro.mebox_ebox.dataobject.CheckSessionPage
import com.ralsaro.mebox_ebox.dataobject.Course
import com.ralsaro.mebox_ebox.dataobject.IQuiz
import com.ralsaro.mebox_ebox.dataobject.Instruction
import com.ralsaro.mebox_ebox.dataobject.Module
import com.ralsaro.mebox_ebox.dataobject.MovtVideo
import com.ralsaro.mebox_ebox.dataobject.Session
import com.ralsaro.mebox_ebox.dataobject.Store
import com.ralsaro.mebox_ebox.reactive.BaseFragment
import com.ralsaro.mebox_ebox.reactive.CustomSingleObserver
import com.ralsaro.mebox_ebox.reactive.RestClient
import com.ralsaro.mebox_ebox.util.HTTPUtil
import com.github.sundeepk.compactcalendarview.CompactCalendarView
import com.github.sundeepk.compactcalendarview.domain.Event
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.squareup.picasso.Picasso

import java.io.IOException
import java.lang.reflect.Type
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.HashMap
import java.util.Timer
import java.util.TimerTask

import timber.log.Timber

/**
 * Holds the fragment's view references and the last schedule response. findViewForAllView sets
 * every lateinit view before any listener or network callback reads it.
 */
class ScheduleFragment : BaseFragment() {

    private lateinit var dayTextView: TextView
    private lateinit var weekTextView: TextView
    private lateinit var monthTextView: TextView
    private lateinit var movtListView: RecyclerView
    private lateinit var eventListRelativeLayout: RelativeLayout
    private lateinit var dateLinearLayout: LinearLayout
    private lateinit var rightDateImageView: FrameLayout
    private lateinit var leftDateImageView: FrameLayout
    private lateinit var compactCalendarView: CompactCalendarView
    private lateinit var calendarLinearLayout: LinearLayout
    private lateinit var monthCalendarTextView: TextView
    private lateinit var dateTextView: TextView
    private lateinit var eventListRecyclerView: RecyclerView
    private lateinit var noEventTextView: TextView
    /**
     * Last response from any of the three schedule endpoints. It stays uninitialized until the
     * first success, which is why the arrow handlers check isInitialized before reading dateStr.
     */
    private lateinit var activityScheduleDay: ActivityScheduleDay
    /**
     * Holds "Day", "Week" or "Month". The arrow handlers and the day callback branch on it, so
     * each toggle sets it.
     */
    private lateinit var currentSelection: String
    private lateinit var gson: Gson
    /**
     * Indexed by Date.getMonth(), which counts from zero, so index 0 gives "January".
     */
    private lateinit var monthString: Array<String>
    /**
     * Epoch millis of the first day of the month the calendar last showed. onMonthScroll compares
     * it with the new month to choose "next" or "prev", and formats it as the request date.
     */
    private var currentTime: Long = 0
    /**
     * Scheme prefix that invokeComponent joins to the domain and resource link when it builds
     * resource URLs.
     */
    private lateinit var protocol: String
    /**
     * Colour int of the theme attribute activeColor. It is the text colour of unselected toggles
     * and the selected-day background when the calendar returns to the current month.
     */
    private var primaryColor: Int = 0

    /**
     * The order of calls matters. protocol and primaryColor must be set before the listeners use
     * them, and the views must be bound before init() sends the first request, whose callback
     * writes into them.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        val view = inflater!!.inflate(R.layout.schedule_fragment, container, false)
        // Runs before getAttributeValues, which reads activeColor from the activity's theme.
        Utils.onActivityCreateSetTheme(requireActivity())
        if (Store.getInstance().amphiProperties.domain.contains("192.168"))
            protocol = "http://"
        else
            protocol = Store.getInstance().amphiProperties.protocol
        getAttributeValues()
        findViewForAllView(view)
        onClickListeners()
        init()
        addEventsInCalendar()
        return view
    }

    /**
     * With resolveRefs set to true, a theme reference is followed to its final value, so
     * typedValue.data holds the colour itself.
     */
    private fun getAttributeValues() {
        val typedValue = TypedValue()
        requireActivity().theme.resolveAttribute(R.attr.activeColor, typedValue, true)
        primaryColor = typedValue.data
    }

    /**
     * Sets the starting state: Day mode, then a day request with null date and direction, which
     * getDaySchedule hands unchanged to the API.
     */
    private fun init() {
        gson = Gson()
        monthString = arrayOf("January", "February", "March", "April", "May", "June", "July", "August", "September", "October", "November", "December")
        currentSelection = "Day"
        getDaySchedule(null, null)
    }

    /**
     * Binds every view by id. The !! throws at once if the layout lacks an id, so a missing view
     * fails here and not inside a later network callback.
     */
    private fun findViewForAllView(view: View) {
        dayTextView = view?.findViewById(R.id.day_text_view)!!
        weekTextView = view?.findViewById(R.id.week_text_view)!!
        monthTextView = view?.findViewById(R.id.month_text_view)!!
        dateLinearLayout = view?.findViewById(R.id.date_linear_layout)!!
        rightDateImageView = view?.findViewById(R.id.right_date_image_view)!!
        leftDateImageView = view?.findViewById(R.id.left_date_image_view)!!
        compactCalendarView = view?.findViewById(R.id.compact_calendar_view)!!
        calendarLinearLayout = view?.findViewById(R.id.calendar_linear_layout)!!
        monthCalendarTextView = view?.findViewById(R.id.month_calender_text_view)!!
        dateTextView = view?.findViewById(R.id.date_text_view)!!
        noEventTextView = view?.findViewById(R.id.no_events_text_view)!!
        eventListRecyclerView = view?.findViewById(R.id.event_list_recycler_view)!!
        eventListRelativeLayout = view?.findViewById(R.id.event_list_relative_layout)!!
        movtListView = view?.findViewById(R.id.movt_list_View)!!

        // The video list is built once. Its data comes from the stored user config, not from a
        // request.
        val mLayoutManager = LinearLayoutManager(requireActivity())
        movtListView.setLayoutManager(mLayoutManager)
        movtListView.setItemAnimator(DefaultItemAnimator())
        movtListView.setAdapter(MovtListAdapter(requireActivity(), Store.getInstance().user.amphiConfigProperties.getMotivationalVideos()))
    }

    /**
     * Each of the three toggles requests its period with null date and direction, styles itself as
     * selected and the other two as unselected, and sets currentSelection. Day and Week show the
     * date strip and hide the calendar; Month shows the calendar.
     */
    private fun onClickListeners() {
        dayTextView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                getDaySchedule(null, null);
                dayTextView.setBackground(resources.getDrawable(R.drawable.textview_selected_background))
                dayTextView.setTextColor(Color.WHITE)
                weekTextView.setBackground(resources.getDrawable(R.drawable.textview_unselected_background))
                weekTextView.setTextColor(primaryColor)
                monthTextView.setBackground(resources.getDrawable(R.drawable.textview_unselected_background))
                monthTextView.setTextColor(primaryColor)
                dateLinearLayout.setVisibility(View.VISIBLE)
                calendarLinearLayout.setVisibility(View.GONE)
                currentSelection = "Day"
            }
        })

        weekTextView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                getScheduleWeekly(null, null)
                weekTextView.setBackground(resources.getDrawable(R.drawable.textview_selected_background))
                weekTextView.setTextColor(Color.WHITE)
                dayTextView.setBackground(resources.getDrawable(R.drawable.textview_unselected_background))
                dayTextView.setTextColor(primaryColor)
                monthTextView.setBackground(resources.getDrawable(R.drawable.textview_unselected_background))
                monthTextView.setTextColor(primaryColor)
                dateLinearLayout.setVisibility(View.VISIBLE)
                calendarLinearLayout.setVisibility(View.GONE)
                currentSelection = "Week"
            }
        })

        // Month mode also stores the displayed month in currentTime, labels dateTextView, and
        // installs a new calendar listener on every tap, replacing the previous one.
        monthTextView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                getScheduleMonthly(null, null)
                monthTextView.setBackground(resources.getDrawable(R.drawable.textview_selected_background))
                monthTextView.setTextColor(Color.WHITE)
                weekTextView.setBackground(resources.getDrawable(R.drawable.textview_unselected_background))
                weekTextView.setTextColor(primaryColor)
                dayTextView.setBackground(resources.getDrawable(R.drawable.textview_unselected_background))
                dayTextView.setTextColor(primaryColor)
                calendarLinearLayout.setVisibility(View.VISIBLE)
                compactCalendarView.setVisibility(View.VISIBLE)
                monthCalendarTextView.setVisibility(View.VISIBLE)
                compactCalendarView.shouldScrollMonth(true)
                // Sets the baseline that the first onMonthScroll compares against.
                currentTime = compactCalendarView.getFirstDayOfCurrentMonth().getTime()
                // getMonth() counts from 0 and getYear() counts years since 1900, so the label
                // reads month name, a dash, and getYear() + 1900 as the full year.
                dateTextView.setText(monthString[compactCalendarView.getFirstDayOfCurrentMonth().getMonth()] + "-" +
                        (compactCalendarView.getFirstDayOfCurrentMonth().getYear() + 1900))
                compactCalendarView.setListener(object : CompactCalendarView.CompactCalendarViewListener {
                    // Requests the tapped day in dd-MM-yyyy, the same pattern used to parse the
                    // month's event dates. currentSelection stays "Month", so the day callback
                    // leaves the Month-Year label in place.
                    override fun onDayClick(dateClicked: Date?) {
                        val sdf = SimpleDateFormat("dd-MM-yyyy")
                        getDaySchedule(sdf.format(dateClicked), null)
                        compactCalendarView.setCurrentDayBackgroundColor(Color.WHITE)
                    }

                    override fun onMonthScroll(firstDayOfNewMonth: Date?) {
                        // Returning to the real current month sets the selected-day background
                        // back to the theme colour, after onDayClick may have set the current-day
                        // background to white.
                        if (firstDayOfNewMonth!!.getMonth() == Date().getMonth() && firstDayOfNewMonth.getYear() == Date().getYear())
                            compactCalendarView.setCurrentSelectedDayBackgroundColor(primaryColor)
                        if (currentTime < firstDayOfNewMonth.getTime()) {
                            // The request steps from the month shown before the scroll, not
                            // from activityScheduleDay, which a day response may have replaced.
                            getScheduleMonthly(SimpleDateFormat("dd-MM-yyyy").format(Date(currentTime)), "next")
                            // currentTime moves to the new month only after the request has used
                            // the old one. For example, after two forward scrolls the second
                            // comparison is against the month reached by the first scroll, not the
                            // month first shown.
                            currentTime = firstDayOfNewMonth!!.getTime()
                        } else {
                            getScheduleMonthly(SimpleDateFormat("dd-MM-yyyy").format(Date(currentTime)), "prev")
                            currentTime = firstDayOfNewMonth!!.getTime()
                        }
                        // monthCalendarTextView shows only the month name, while dateTextView is
                        // rebuilt as Month-Year from the calendar's current month.
                        monthCalendarTextView.setText(monthString[firstDayOfNewMonth.getMonth()].toString())
                        dateTextView.setText(monthString[compactCalendarView.getFirstDayOfCurrentMonth().getMonth()] + "-" +
                                (compactCalendarView.getFirstDayOfCurrentMonth().getYear() + 1900))
                    }
                })
                currentSelection = "Month"
            }
        })


        // In Day and Week mode, the left arrow steps back from the last response's dateStr with
        // "prev". In Month mode it only scrolls the calendar and leaves the request to the
        // calendar listener.
        leftDateImageView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (currentSelection.equals("Day")) {
                    // Before any response has arrived, activityScheduleDay is unset and the tap
                    // does nothing.
                    if (this@ScheduleFragment::activityScheduleDay.isInitialized)
                        getDaySchedule(activityScheduleDay.dateStr, "prev")
                } else if (currentSelection.equals("Week")) {
                    // The week branch also waits for a response to have set activityScheduleDay.
                    if (this@ScheduleFragment::activityScheduleDay.isInitialized)
                        getScheduleWeekly(activityScheduleDay.dateStr, "prev")
                } else {
                    compactCalendarView.scrollLeft()
                }
            }
        })


        // Mirrors the left arrow, sending "next" or scrolling the calendar right.
        rightDateImageView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (currentSelection.equals("Day")) {
                    if (this@ScheduleFragment::activityScheduleDay.isInitialized)
                        getDaySchedule(activityScheduleDay.dateStr, "next")
                } else if (currentSelection.equals("Week")) {
                    if (this@ScheduleFragment::activityScheduleDay.isInitialized)
                        getScheduleWeekly(activityScheduleDay.dateStr, "next")
                } else {
                    compactCalendarView.scrollRight()
                }
            }
        })
    }

    /**
     * Passes date (dd-MM-yyyy or null) and direction ("prev", "next" or null) unchanged to the
     * API. On success it stores the response, labels the date unless in Month mode, and fills the
     * event list or shows the no-events text.
     */
    private fun getDaySchedule(date: String?, direction: String?) {
        val apiService = ApiClient.getClient()
        println("getDaySchedule====")
        val call = apiService!!.getDaySchedule(date, direction)
        RestClient.with(call, this).subscribe(object : CustomSingleObserver<ActivityScheduleDay>() {
            override fun success(activityScheduleDay: ActivityScheduleDay) {
                this@ScheduleFragment.activityScheduleDay = activityScheduleDay;
                println("Activity Day = " + this@ScheduleFragment.activityScheduleDay.toString())
                // In Month mode dateTextView keeps its Month-Year label, so a day loaded from the
                // calendar changes only the event list.
                if (this@ScheduleFragment.activityScheduleDay != null && !currentSelection.equals("Month")) {
                    dateTextView.setText(this@ScheduleFragment.activityScheduleDay.getDateStr())
                    dateLinearLayout.setVisibility(View.VISIBLE)
                }
                eventListRelativeLayout.setVisibility(View.VISIBLE)
                // Each non-empty response gets a new layout manager and a new adapter built over
                // that response's list. An empty list hides the recycler and shows the no-events
                // text instead.
                if (this@ScheduleFragment.activityScheduleDay!!.getActivityScheduleList().size != 0) {
                    noEventTextView.setVisibility(View.GONE)
                    eventListRecyclerView.setVisibility(View.VISIBLE)
                    val mLayoutManager = LinearLayoutManager(requireActivity())
                    eventListRecyclerView.setLayoutManager(mLayoutManager)
                    eventListRecyclerView.setItemAnimator(DefaultItemAnimator())
                    eventListRecyclerView.setAdapter(EventListAdapter(requireActivity(), this@ScheduleFragment.activityScheduleDay.getActivityScheduleList()))
                } else {
                    noEventTextView.setVisibility(View.VISIBLE)
                    eventListRecyclerView.setVisibility(View.GONE)
                }
            }

            // Errors are only logged, so the views keep showing the previous response.
            override fun error(e: Throwable) {
                Timber.e(e)
            }
        })
    }

    /**
     * Same flow as getDaySchedule, except that dateTextView shows the response's range as "start -
     * end".
     */
    private fun getScheduleWeekly(date: String?, direction: String?) {
        val apiService = ApiClient.getClient()
        val call = apiService!!.getWeekSchedule(date, direction)
        RestClient.with(call, this).subscribe(object : CustomSingleObserver<ActivityScheduleDay>() {
            override fun success(activityScheduleDay: ActivityScheduleDay) {
                this@ScheduleFragment.activityScheduleDay = activityScheduleDay;
                println("Activity Day = " + this@ScheduleFragment.activityScheduleDay.toString())
                if (this@ScheduleFragment.activityScheduleDay != null) {
                    dateTextView.setText(this@ScheduleFragment.activityScheduleDay.getStartDate() + " - " + this@ScheduleFragment.activityScheduleDay.getEndDate())
                    dateLinearLayout.setVisibility(View.VISIBLE)
                    eventListRelativeLayout.setVisibility(View.VISIBLE)
                    if (this@ScheduleFragment.activityScheduleDay!!.getActivityScheduleList().size != 0) {
                        noEventTextView.setVisibility(View.GONE)
                        eventListRecyclerView.setVisibility(View.VISIBLE)
                        val mLayoutManager = LinearLayoutManager(requireActivity())
                        eventListRecyclerView.setLayoutManager(mLayoutManager)
                        eventListRecyclerView.setItemAnimator(DefaultItemAnimator())
                        eventListRecyclerView.setAdapter(EventListAdapter(requireActivity(), this@ScheduleFragment.activityScheduleDay.getActivityScheduleList()))
                    } else {
                        noEventTextView.setVisibility(View.VISIBLE)
                        eventListRecyclerView.setVisibility(View.GONE)
                    }
                }
            }

            override fun error(e: Throwable) {
                Timber.e(e)
            }
        })
    }

    /**
     * Clears the calendar's event dots and adds one dot per schedule at its startDate. It then
     * requests today's day schedule so the list under the calendar shows today. An empty month
     * leaves the calendar blank, shows the no-events text, and makes no day request.
     */
    private fun getScheduleMonthly(date: String?, direction: String?) {
        val apiService = ApiClient.getClient()
        val call = apiService!!.getMonthSchedule(date, direction)
        RestClient.with(call, this).subscribe(object : CustomSingleObserver<ActivityScheduleDay>() {
            override fun success(activityScheduleDay: ActivityScheduleDay) {
                this@ScheduleFragment.activityScheduleDay = activityScheduleDay;
                println("Activity Day = " + this@ScheduleFragment.activityScheduleDay.toString())
                // Runs before the null check, so every successful month response starts from an
                // empty calendar.
                compactCalendarView.removeAllEvents();
                if (this@ScheduleFragment.activityScheduleDay != null) {
                    dateLinearLayout.setVisibility(View.VISIBLE)
                    eventListRelativeLayout.setVisibility(View.VISIBLE)
                    if (this@ScheduleFragment.activityScheduleDay!!.getActivityScheduleList().size != 0) {
                        noEventTextView.setVisibility(View.GONE)
                        eventListRecyclerView.setVisibility(View.VISIBLE)
                        val mLayoutManager = LinearLayoutManager(requireActivity())
                        eventListRecyclerView.setLayoutManager(mLayoutManager)
                        eventListRecyclerView.setItemAnimator(DefaultItemAnimator())
                        for (schedule in this@ScheduleFragment.activityScheduleDay.getActivityScheduleList()) {
                            try {
                                // startDate must begin with a dd-MM-yyyy date; parse ignores any
                                // text after it. A value that fails to parse is printed and gets
                                // no dot.
                                val date = SimpleDateFormat("dd-MM-yyyy").parse(schedule.startDate);
                                // The dot's timestamp is midnight of that date in the default time
                                // zone, and its colour is the activeColor resource.
                                val events = Event(resources.getColor(R.color.activeColor),
                                        date.getTime());
                                compactCalendarView.addEvent(events)
                            } catch (e: ParseException) {
                                e.printStackTrace()
                            }
                        }
                        // Once this day request returns, it replaces activityScheduleDay. Month
                        // scrolls step from currentTime, so they do not read it.
                        getDaySchedule(SimpleDateFormat("dd-MM-yyyy").format(Date()), null)
                    } else {
                        noEventTextView.setVisibility(View.VISIBLE)
                        eventListRecyclerView.setVisibility(View.GONE)
                    }
                }
            }

            override fun error(e: Throwable) {
                Timber.e(e)
            }
        })
    }

    /**
     * Lists motivational videos as cards with a thumbnail and text. Tapping a card opens
     * YouTubePlayerActivity with the video's youtubeLink as the "url" extra.
     */
    inner class MovtListAdapter(context: Context, movtList: List<MovtVideo>) : RecyclerView.Adapter<MovtListAdapter.MyViewHolder>() {

        private val movtList: List<MovtVideo>
        private val context: Context

        init {
            this.movtList = movtList
            this.context = context
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
            requireActivity().getLayoutInflater()
            val view: View = LayoutInflater.from(context)
                    .inflate(R.layout.video_single_card_view, parent, false)
            return MyViewHolder(view)
        }

        override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
            // Skips binding for a null entry, leaving the recycled card as it was.
            if (movtList.get(position) != null && holder != null) {
                // Picasso loads imgLink asynchronously into the card's ImageView.
                Picasso.with(context).load(movtList.get(position).imgLink).into(holder.movtImageView);
                holder.movtContentTextView.setText(movtList.get(position).content);

                holder.movtLinearLayout.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        val intent = Intent(requireActivity(), YouTubePlayerActivity::class.java)
                        // The position captured at bind time picks the link that the tap opens.
                        intent.putExtra("url", movtList.get(position).youtubeLink)
                        startActivity(intent)
                    }
                })
            }

        }

        override fun getItemCount(): Int {
            return movtList.size
        }

        inner class MyViewHolder internal constructor(view: View) : RecyclerView.ViewHolder(view) {
            internal var movtImageView: ImageView
            internal var movtContentTextView: TextView
            internal var movtLinearLayout: CardView

            init {
                movtLinearLayout = view.findViewById(R.id.movt_linear_layout) as CardView
                movtImageView = view.findViewById(R.id.movt_image_view) as ImageView
                movtContentTextView = view.findViewById(R.id.movt_content_text_view) as TextView
            }
        }
    }

    /**
     * Shows each ActivitySchedule as "scheduleName - skillName" with its start date below. Only
     * entries named exactly "Live Assessment" start the assessment flow; every other tap shows a
     * toast.
     */
    inner class EventListAdapter(context: Context, activitySchedules: List<ActivitySchedule>) : RecyclerView.Adapter<EventListAdapter.MyViewHolder>() {

        private val activitySchedules: List<ActivitySchedule>
        private val context: Context

        init {
            this.activitySchedules = activitySchedules
            this.context = context
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
            val view: View = LayoutInflater.from(requireActivity())
                    .inflate(R.layout.event_single_card_layout, parent, false)
            return MyViewHolder(view)
        }

        override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
            if (holder != null) {
                holder.titleTextView.setText(activitySchedules.get(position).scheduleName + " - " + activitySchedules.get(position).skillName)
                holder.timeTextView.setText(activitySchedules.get(position).getStartDate());
                holder.eventCardView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        if (activitySchedules.get(position).scheduleName.equals("Live Assessment"))
                            // Hands down this card's progress layout so CheckSecretCode can show
                            // it and block touches while its request runs.
                            CheckEligibiltyForAssesment(position, holder.eventProgressRelativeLayout, activitySchedules.get(position).liveAssessment)
                        else
                            Toast.makeText(context, "Try this Event in Web", Toast.LENGTH_LONG).show()
                    }
                })
            }

        }

        override fun getItemCount(): Int {
            return activitySchedules.size
        }

        inner class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            internal var titleTextView: TextView
            internal var timeTextView: TextView
            internal var eventCardView: CardView
            internal var eventProgressRelativeLayout: RelativeLayout

            init {
                titleTextView = view.findViewById(R.id.title_text_view) as TextView
                timeTextView = view.findViewById(R.id.time_text_view) as TextView
                eventCardView = view.findViewById(R.id.event_card_view) as CardView
                eventProgressRelativeLayout = view.findViewById(R.id.event_progressRelativeLayout) as RelativeLayout
            }
        }

    }

    /**
     * Asks the server whether the session may be attempted and reads the "eligible" and "message"
     * keys of the string map it returns. When eligible, it resets the code-editor fields in Store,
     * selects the module and course, makes sessionList a one-entry list holding this session, and
     * starts CheckSecretCode for index 0.
     */
    private fun CheckEligibiltyForAssesment(position: Int, liveAssessmentProgressRelativeLayout: RelativeLayout, selectedSession: Session) {
        val apiService = ApiClient.getClient()
        println("getDaySchedule====")
        val call = apiService!!.checkEligibiltyForAssesment(selectedSession.id)
        RestClient.with(call, this).subscribe(object : CustomSingleObserver<Map<String, String>>() {
            override fun success(result: Map<String, String>) {
                // Touches are re-enabled and the progress layout is hidden whatever the result.
                // When the session is eligible, CheckSecretCode's constructor sets both again
                // right after.
                requireActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
                liveAssessmentProgressRelativeLayout.setVisibility(View.INVISIBLE)
                // A missing key gives null, and Kotlin's nullable equals returns false for null
                // against "true", so that case shows the message toast.
                if (result.get("eligible").equals("true")) {
                    Store.getInstance().ceditorEditorProgram = ""
                    Store.getInstance().ceditorEditorProcess = null
                    Store.getInstance().ceditorSelectedlanguage = ""
                    Store.getInstance().ceditorSelectedLangId = ""
                    Store.getInstance().ceditorSelectedFileName = ""
                    Intent(requireActivity(), SessionTab::class.java)
                    Module.getInstance().setSelectedid(selectedSession.moduleId.toString())
                    Course.getInstance().setSelectedid(selectedSession.courseId.toString())
                    // A fresh one-element list, so that CheckSecretCode, VerifySecretCode and
                    // checkSessionPageEnabled all find this session at index 0.
                    Store.getInstance().sessionList = ArrayList<Session>()
                    Store.getInstance().sessionList.add(selectedSession)
                    Store.getInstance().calledFrom = "course"
                    println("ScheduleFragment----------checkeligibility")
                    // Runs on Async's thread pool executor instead of its default execute().
                    CheckSecretCode(requireActivity(), 0, liveAssessmentProgressRelativeLayout, selectedSession).executeOnExecutor(Async.THREAD_POOL_EXECUTOR)
                } else {
                    Toast.makeText(requireActivity(), result.get("message"), Toast.LENGTH_LONG).show()
                }
            }

            override fun error(e: Throwable) {
                println("****************error**********")
                Timber.e(e)
            }
        })
    }

    /**
     * The constructor runs on the caller's thread. It shows the card's progress layout and makes
     * the window ignore touches until postExecute clears the flag. background posts to one of
     * three session endpoints, and postExecute routes on the reply.
     */
    inner class CheckSecretCode(context: Context, position: Int, liveAssessmentProgressRelativeLayout: RelativeLayout, selectedSession: Session) : Async(context) {
        private var context: Context
        var position = 0
        private var liveAssessmentProgressRelativeLayout: RelativeLayout
        var response: String? = null
        var selectedSession: Session? = null

        init {
            this.context = context
            this.position = position
            this.liveAssessmentProgressRelativeLayout = liveAssessmentProgressRelativeLayout
            this.liveAssessmentProgressRelativeLayout.setVisibility(View.VISIBLE)
            (this.context as Activity).getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
            this.selectedSession = selectedSession
        }

        /**
         * Chooses the endpoint from the flags of sessionList index 0. skipInstruction with
         * dynamicCategorySelection posts to chooseCategory, skipInstruction alone posts to
         * processSession, and otherwise it posts to instructions. An IOException leaves response
         * null, so postExecute's parsing throws and its catch opens TechDef.
         */
        override fun background(): String? {
            println("Inside CourseFragment CheckSecretCode background")
            val param: HashMap<String, String> = HashMap<String, String>()
            param.put("contentFormat", "json")
            if (Store.getInstance().sessionList.get(0).getSkipInstruction()) {
                if (Store.getInstance().sessionList.get(0).getDynamicCategorySelection()) {
                    try {
                        response = HTTPUtil.post("/amphiSession/chooseCategory/" + selectedSession!!.id, param, Store.getInstance().sessionId)
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }

                } else {
                    try {
                        response = HTTPUtil.post("/amphiSession/processSession/" + selectedSession!!.id, param, Store.getInstance().sessionId)
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }

                }
            } else {
                try {
                    response = HTTPUtil.post("/amphiSession/instructions/" + selectedSession!!.id, param, Store.getInstance().sessionId)
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
            // The reply reaches postExecute through the response field, not through this return
            // value.
            return null
        }

        override fun preExecute() {

        }

        /**
         * Reads the same two flags as background, here at sessionList[position], which is index 0
         * for every caller shown, so each parse matches the endpoint that was called.
         */
        override fun postExecute(): String? {
            (context as Activity).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
            liveAssessmentProgressRelativeLayout.setVisibility(View.INVISIBLE)
            Store.getInstance().calledFrom = "course"
            try {
                val builder: AlertDialog.Builder
                val gson = Gson()
                val context: Context = this.context
                val dialog: AlertDialog
                if (Store.getInstance().sessionList.get(position).getSkipInstruction()) {
                    if (Store.getInstance().sessionList.get(position).getDynamicCategorySelection()) {
                        println("called choose category")
                        // The TypeToken keeps the List<IQuiz> element type, so Gson builds IQuiz
                        // objects and not maps.
                        val collectionType: Type = object : TypeToken<List<IQuiz>?>() {}.getType()
                        val result: List<IQuiz> = gson.fromJson<List<IQuiz>>(response, collectionType)
                        Store.getInstance().iQuiz = result
                        // One IQuizCategory screen is started for the whole list; an empty list
                        // starts none.
                        if (Store.getInstance().iQuiz.isNotEmpty()) {
                            val intent: Intent = Intent(context, IQuizCategory::class.java)
                            context.startActivity(intent)
                        }
                    } else {
                        val attemptCodeResponse: AttemptCodeResponse = gson.fromJson<AttemptCodeResponse>(response, AttemptCodeResponse::class.java)
                        Store.getInstance().secretCodeResponse = attemptCodeResponse
                        // When no key is needed, a controlled session starts polling through
                        // checkSessionPageEnabled, which opens the component on its first
                        // successful poll. Any other session opens the component at once.
                        if (attemptCodeResponse.getKeyRequired() == null) {
                            if (attemptCodeResponse.controlledSession) {
                                println("checkSessionPageEnabled is invoked")
                                checkSessionPageEnabled(context, 0).execute()
                            } else invokeComponent(context, 0)
                        } else {
                            // When a key is needed, a prompt opens. Its title asks for the initial
                            // code only when keyType equals "inital" as spelled; any other value
                            // asks for the intermediate code.
                            val layoutInflater: LayoutInflater = LayoutInflater.from(context)
                            val promptsView: View = layoutInflater.inflate(R.layout.prompts, null)
                            builder = AlertDialog.Builder(context)
                            if (attemptCodeResponse.getKeyType() == "inital") builder.setTitle("Type Initial Secret Code") else builder.setTitle("Type Intermediate Secret Code")
                            // set prompts.xml to alertdialog builder
                            builder.setView(promptsView)
                            val userInput: EditText = promptsView.findViewById<View>(R.id.userInput) as EditText
                            // set dialog message
                            builder
                                    .setCancelable(false)
                                    .setPositiveButton("OK",
                                            object : DialogInterface.OnClickListener {
                                                override fun onClick(dialog: DialogInterface, id: Int) {
                                                    val string: String = userInput.getText().toString()
                                                    Store.getInstance().secretCode = string
                                                    // VerifySecretCode reads the code from Store, so it
                                                    // is stored before the task starts.
                                                    VerifySecretCode(context, 0, attemptCodeResponse.getKeyType()).execute()
                                                }
                                            })
                                    .setNegativeButton("Cancel",
                                            object : DialogInterface.OnClickListener {
                                                override fun onClick(dialog: DialogInterface, id: Int) {
                                                    dialog.cancel()
                                                }
                                            })

                            // create alert dialog
                            dialog = builder.create()

                            // show it
                            dialog.show()
                            // Sized after show(). The width is 60% of the screen width in
                            // landscape and 95% in portrait, and the division truncates first: a
                            // 1080 px portrait width gives 1080 / 100 = 10, then 10 * 95 = 950 px.
                            val lp: WindowManager.LayoutParams = WindowManager.LayoutParams()
                            lp.copyFrom(dialog.getWindow()!!.getAttributes())
                            val metrics: DisplayMetrics = context.getResources().getDisplayMetrics()
                            if (metrics.heightPixels < metrics.widthPixels) {
                                lp.width = metrics.widthPixels / 100 * 60
                            } else {
                                lp.width = metrics.widthPixels / 100 * 95
                            }
                            lp.height = WindowManager.LayoutParams.WRAP_CONTENT
                            dialog.getWindow()!!.setAttributes(lp)
                            // getButton returns the button only once the dialog has been shown,
                            // which has happened above.
                            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(context.getResources().getColor(R.color.purpleTextColor))
                        }
                    }
                } else {
                    val trimmedresponse = Gson()
                    val instruct: Instruction = Instruction()
                    // The instruction text of the reply (an Instruction, as the other callers read it), escaped newlines as line breaks
                    response = gson.fromJson(response, Instruction::class.java).generalInstruction.replace("\\\\n".toRegex(), "<br/>")
                    response = response!!.replaceFirst("<\\\\u002fh4>".toRegex(), "<\\u002fh4>")
                    println("Response after changing" + response)
                    // The cleaned text goes both into Store.instruction and into the intent's
                    // "response" extra, with session index 0.
                    instruct.setGeneralInstruction(response!!)
                    Store.getInstance().instruction = instruct
                    val intent: Intent = Intent(context, InstructionActivity::class.java)
                    intent.putExtra("response", response)
                    intent.putExtra("calledFromActivity", "course")
                    intent.putExtra("selectedSession", 0)
                    context.startActivity(intent)
                }
            } catch (e: Exception) {
                val intent: Intent = Intent(context, TechDef::class.java)
                intent.putExtra("response", response)
                context.startActivity(intent)
                println("Technical Difficulties")
                e.printStackTrace()
            }
            return null
        }

    }

    private fun addEventsInCalendar() {
    }

    /**
     * The single polling timer that checkSessionPageEnabled uses. Starting a new poll cancels the
     * previous timer, and onStop cancels the current one.
     */
    var pollTimer: Timer? = null

    /**
     * Stopping the fragment ends any session-page polling.
     */
    override fun onStop() {
        super.onStop()
        pollTimer?.cancel()
    }

    /**
     * Opens the screen for Store.secretCodeResponse according to its componentType. The
     * AttemptPage branches pass position as the "position" extra. A componentType matching no
     * branch opens nothing.
     */
    fun invokeComponent(context: Context, position: Int) {
        println("InstructionActivity invokeComponent Start")
        val attemptCodeResponse: AttemptCodeResponse = Store.getInstance().secretCodeResponse
        // Resource type "UR" and any unlisted type open the PDF viewer. Type "LR" with linkType
        // "VL" opens VideoResourcePlayer, and any other "LR" opens VideoResource; both take the
        // raw link.
        if (attemptCodeResponse.componentType.equals("amphiResource")) {
            if (attemptCodeResponse.amphiResource.type.equals("UR")) {
                try {
                    // protocol, domain and resourceLink are joined with no separator added.
                    val urlpdf: String = protocol + Store.getInstance().amphiProperties.getDomain() + Store.getInstance().secretCodeResponse.amphiResource.getResourceLink()
                    val intent: Intent = Intent(context, PdfViewerActivity::class.java)
                    intent.putExtra("value", urlpdf)
                    context.startActivity(intent)
                } catch (ex: ActivityNotFoundException) {
                    Toast.makeText(context, "No PDF Viewer Installed", Toast.LENGTH_LONG).show()
                }
            } else if (Store.getInstance().secretCodeResponse.amphiResource.type.equals("LR") && Store.getInstance().secretCodeResponse.amphiResource.linkType.equals("VL")) {
                println("Inside RTMP Stream")
                try {
                    val intent: Intent = Intent(context, VideoResourcePlayer::class.java)
                    intent.putExtra("link", Store.getInstance().secretCodeResponse.amphiResource.getResourceLink())
                    intent.putExtra("title", Store.getInstance().secretCodeResponse.amphiResource.name)
                    context.startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    Toast.makeText(context, "No Suitable player found,Try with MX Player", Toast.LENGTH_LONG).show()
                }
            } else if (Store.getInstance().secretCodeResponse.getAmphiResource().getType().equals("LR")) {
                val intent: Intent = Intent(context, VideoResource::class.java)
                intent.putExtra("link", Store.getInstance().secretCodeResponse.amphiResource.getResourceLink())
                intent.putExtra("title", Store.getInstance().secretCodeResponse.amphiResource.name)
                context.startActivity(intent)
            } else {
                try {
                    val urlpdf: String = protocol + Store.getInstance().amphiProperties.getDomain() +
                            Store.getInstance().secretCodeResponse.amphiResource.getResourceLink()
                    val intent: Intent = Intent(context, PdfViewerActivity::class.java)
                    intent.putExtra("value", urlpdf)
                    context.startActivity(intent)
                } catch (ex: ActivityNotFoundException) {
                    Toast.makeText(context, "No PDF Viewer Installed", Toast.LENGTH_LONG).show()
                }
            }
        } else if (attemptCodeResponse.getComponentType().equals("quiz")) {
            println("Inside Quiz Session")
            // Copies the quiz's questions and adaptive mode into Store for AttemptPage. With a
            // non-null keyRequired this branch opens nothing.
            if (attemptCodeResponse.getKeyRequired() == null) {
                Store.getInstance().questionList = attemptCodeResponse.getQuiz().questionList
                Store.getInstance().adaptiveMode = attemptCodeResponse.getQuiz().getAdaptiveMode()
                val intent: Intent = Intent(context, AttemptPage::class.java)
                intent.putExtra("position", position)
                context.startActivity(intent)
            }
        } else if (attemptCodeResponse.getComponentType().equals("scodhvestComponent")) {
            println("Inside scodhvestComponent")
            val intent: Intent = Intent(context, AttemptPage::class.java)
            intent.putExtra("position", position)
            context.startActivity(intent)
        } else if (attemptCodeResponse.getComponentType().equals("lessonComponent")) {
            println("LessonComponent")
            // The lesson makes its own request first, and its screen opens from that task's
            // postExecute.
            lessonComponent(context).execute()
        } else if (attemptCodeResponse.getComponentType().equals("questionnaireComponent")) {
            println("questionnaireComponent -->")
            println("Questionnaire Component\n" + attemptCodeResponse.getQuestionnaireComponent().toString())
            val intent: Intent = Intent(context, AttemptPage::class.java)
            intent.putExtra("position", position)
            context.startActivity(intent)
        } else if (attemptCodeResponse.getComponentType().equals("digitalComponent")) {
            println("digitalComponent")
            println("digitalComponent\n" + attemptCodeResponse.getDigitalComponent().toString())
            val intent: Intent = Intent(context, AttemptPage::class.java)
            intent.putExtra("position", position)
            context.startActivity(intent)
        } else if (attemptCodeResponse.componentType.equals("projectComponent")) {
            // Uploaded projects, and editors that are off or unset, show a toast. Only a project
            // with showOnlineCodeEditor set to true opens AttemptPage.
            if (Store.getInstance().secretCodeResponse.projectComponent.getProblem().uploadProject != null &&
                    Store.getInstance().secretCodeResponse.projectComponent.getProblem().uploadProject) {
                Toast.makeText(context, "Currently unavailable for mobile application", Toast.LENGTH_SHORT).show()
            } else if (Store.getInstance().secretCodeResponse.projectComponent.showOnlineCodeEditor == null ||
                    !Store.getInstance().secretCodeResponse.projectComponent.showOnlineCodeEditor) {
                Toast.makeText(context, "Currently unavailable for mobile application", Toast.LENGTH_SHORT).show()
            } else {
                val intent: Intent = Intent(context, AttemptPage::class.java)
                intent.putExtra("position", position)
                context.startActivity(intent)
            }
        } else if (attemptCodeResponse.componentType.equals("dbmsComponent")) {
            val intent: Intent = Intent(context, AttemptPage::class.java)
            intent.putExtra("position", position)
            context.startActivity(intent)
        } else if (attemptCodeResponse.componentType.equals("contestComponent")) {
            val intent: Intent = Intent(context, AttemptPage::class.java)
            intent.putExtra("position", position)
            context.startActivity(intent)
        }
    }

    /**
     * Sends the typed secret code for sessionList[position]. A "success" result opens the stored
     * component; any other result shows the server's message in an error dialog.
     */
    inner class VerifySecretCode(context: Context, position: Int, keyType: String) : Async(context) {
        private var context: Context
        private var position = 0
        var response: String? = null
        private var keyType: String

        init {
            this.context = context
            this.position = position
            this.keyType = keyType
        }

        override fun background(): String? {
            println("Inside VerifySecretCode background")
            val session: Session = Store.getInstance().sessionList.get(position)
            val param: HashMap<String, String> = HashMap<String, String>()
            // Extra flag for the initial key, using the same "inital" spelling that
            // CheckSecretCode tests.
            if (keyType == "inital") param.put("a", "1")

            param.put("id", session.id)
            param.put("secretCode", Store.getInstance().secretCode)
            param.put("contentFormat", "json")
            try {
                response = HTTPUtil.post("/amphiSession/checkSecretCode/", param, Store.getInstance().sessionId)
            } catch (e: IOException) {
                e.printStackTrace()
            }
            return null
        }

        override fun preExecute() {

        }

        override fun postExecute(): String? {
            try {
                val gson = Gson()
                val attemptCodeResponse: AttemptCodeResponse = gson.fromJson<AttemptCodeResponse>(response, AttemptCodeResponse::class.java)
                // Stored before invokeComponent, which reads the response from Store and not from
                // this local.
                Store.getInstance().secretCodeResponse = attemptCodeResponse
                if (attemptCodeResponse.getResult().equals("success")) {
                    invokeComponent(context, position)
                    println(" secret code Success")
                } else {
                    val builder: AlertDialog.Builder = AlertDialog.Builder(context, R.style.AlertDialogStyle)
                    builder.setTitle("Error")
                            .setMessage(attemptCodeResponse.getMessage())
                            // The dialog is automatically dismissed when a dialog button is clicked.
                            .setPositiveButton(android.R.string.yes, object : DialogInterface.OnClickListener {
                                override fun onClick(dialog: DialogInterface, which: Int) {
                                }
                            })
                    val alertDialog: AlertDialog = builder.create()
                    alertDialog.show()
                    val lp: WindowManager.LayoutParams = WindowManager.LayoutParams()
                    lp.copyFrom(alertDialog.getWindow()!!.getAttributes())
                    // The context must be a CourseTab here. Any other class makes this cast throw,
                    // and the catch turns that into the TechDef screen.
                    val metrics: DisplayMetrics = DisplayMetrics()
                    (context as CourseTab).windowManager.defaultDisplay.getMetrics(metrics)
                    if (metrics.heightPixels < metrics.widthPixels) {
                        lp.width = metrics.widthPixels / 100 * 60
                    } else {
                        lp.width = metrics.widthPixels / 100 * 95
                    }
                    lp.height = WindowManager.LayoutParams.WRAP_CONTENT
                    alertDialog.getWindow()!!.setAttributes(lp)
                    alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(context.getResources().getColor(R.color.purpleTextColor))
                }
            } catch (e: Exception) {
                val intent: Intent = Intent(context, TechDef::class.java)
                intent.putExtra("response", response)
                context.startActivity(intent)
                println("Technical Difficulties in (VerifySecretCode)" + this.javaClass.toString() + "Due to" + e)
            }
            return null
        }

    }

    /**
     * Posts the lesson attempt, then opens LessonComponentPpt with the raw reply as the "URL"
     * extra, whatever the resource type.
     */
    inner class lessonComponent(private val context: Context) : Async(context) {
        lateinit var param: HashMap<String, String>
        var response: String? = null

        /**
         * background builds the parameters and sends the request. postExecute opens the lesson.
         */
        override fun background(): String? {
            println("Inside lessonComponent background")
            param = HashMap();
            param.put("contentFormat", "json")

            println("Store.getInstance().secretCodeResponse.resourceType--> " + Store.getInstance().secretCodeResponse.resourceType);
            // A substring match, so any resourceType that contains "VIDEO" sends VIDEO; everything
            // else sends PPT.
            if (Store.getInstance().secretCodeResponse.resourceType.contains("VIDEO")) {
                param.put("resourceType", "VIDEO")
            } else {
                param.put("resourceType", "PPT")
            }
            try {
                response = HTTPUtil.post("/lessonComponent/attemptMobile/", param, Store.getInstance().sessionId)
            } catch (e: IOException) {
                e.printStackTrace()
            }
            return null
        }

        override fun preExecute() {

        }

        override fun postExecute(): String? {
            try {
                try {
                    println("Lesson Component--" + response)
                    val intent: Intent = Intent(context, LessonComponentPpt::class.java)
                    intent.putExtra("URL", response)
                    context.startActivity(intent)
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            } catch (e: Exception) {
                val intent: Intent = Intent(context, TechDef::class.java)
                intent.putExtra("response", response)
                context.startActivity(intent)
                println("Technical Difficulties in (lessonComponent)" + this.javaClass.toString() + "Due to" + e)
            }
            return null
        }

    }

    /**
     * background does not poll itself. It starts pollTimer, whose task runs at once and then every
     * 15 s on the timer's thread, posting to checkSessionControlPage and storing enabledPageList
     * in Store. The first successful poll opens the component on the UI thread.
     */
    inner class checkSessionPageEnabled(context: Context, position: Int) : Async(context) {
        private var context: Context
        var response: String? = null
        var position = 0
        /**
         * Counts the polls whose UI callback has run. Only the callback that sees 0 calls
         * invokeComponent, so later polls only refresh enabledPageList.
         */
        var count: Int
        override fun background(): String? {
            println("Inside CourseFragment checkSessionPageEnabled background")
            val session: Session = Store.getInstance().sessionList.get(position)
            val param: HashMap<String, String> = HashMap<String, String>()
            param.put("sessionId", session.id)
            // compid comes from the secretCodeResponse that CheckSecretCode stored before starting
            // this task.
            param.put("compId", Store.getInstance().secretCodeResponse.compid.toString())
            param.put("contentFormat", "json")
            // Poll the session control page every 15 seconds, until the screen stops
            pollTimer?.cancel()
            pollTimer = Timer()
            // Initial delay 0 and period 15000 ms, so the first request is sent immediately.
            pollTimer!!.scheduleAtFixedRate(
                    object : TimerTask() {
                        override fun run() {
                            try {
                                response = HTTPUtil.post("/amphiSession/checkSessionControlPage/", param, Store.getInstance().sessionId)
                                val checkSessionPage: CheckSessionPage = Gson().fromJson<CheckSessionPage>(response, CheckSessionPage::class.java)
                                Store.getInstance().pageEnabledList = checkSessionPage.enabledPageList
                                (context as Activity).runOnUiThread { if (count++ == 0) invokeComponent(context, position) }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }, 0, 15000)
            // Returns at once while the timer keeps running until onStop or the next poll cancels
            // it.
            return null
        }

        override fun preExecute() {

        }

        override fun postExecute(): String? {
            return null
        }

        /**
         * The constructor arguments fill the fields and count starts at 0, before background can
         * run.
         */
        init {
            this.context = context
            this.position = position
            count = 0
        }
    }
}
