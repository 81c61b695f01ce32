/*
 * Shows a course's performance figures, its live assessments and an end-of-course (EOC) exam
 * dialog, and starts an assessment attempt from either one. onCreateView binds one of two layout
 * variants and then fires up to three independent requests. Their callbacks fill the views and
 * store the Certification that the EOC button reads later. Starting an attempt, from the Take Test
 * button or from a live-assessment card through CheckEligibilityForAssessment, first makes one
 * session the only entry of Store.sessionList. obtainAttemptPageDetails, verifySecretCode and
 * invokeComponent then read that list and Store.secretCodeResponse instead of taking the data as
 * arguments. Controlled sessions repeat invokeComponent on a polling timer that onStop cancels,
 * and onDestroyView cancels the EOC countdown.
 */
package com.ralsaro.mebox_ebox.activity.component

import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Html
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.BaseAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.cardview.widget.CardView
import androidx.viewpager.widget.ViewPager

import butterknife.ButterKnife

import com.ralsaro.mebox_ebox.R
import com.ralsaro.mebox_ebox.activity.framework.AttemptPage
import com.ralsaro.mebox_ebox.activity.framework.CourseTab
import com.ralsaro.mebox_ebox.activity.framework.InstructionActivity
import com.ralsaro.mebox_ebox.activity.framework.SessionTab
import com.ralsaro.mebox_ebox.adapter.LiveAssessmentAdapter
import com.ralsaro.mebox_ebox.conf.api.APIInterface
import com.ralsaro.mebox_ebox.conf.api.ApiClient
import com.ralsaro.mebox_ebox.dataobject.AttemptCodeResponse
import com.ralsaro.mebox_ebox.dataobject.Certification
import com.ralsaro.mebox_ebox.dataobject.CheckSessionPage
import com.ralsaro.mebox_ebox.dataobject.Course
import com.ralsaro.mebox_ebox.dataobject.IQuiz
import com.ralsaro.mebox_ebox.dataobject.Instruction
import com.ralsaro.mebox_ebox.dataobject.LiveAssessment
import com.ralsaro.mebox_ebox.dataobject.MyPerformance
import com.ralsaro.mebox_ebox.dataobject.Slot
import com.ralsaro.mebox_ebox.dataobject.Store
import com.ralsaro.mebox_ebox.reactive.BaseFragment
import com.ralsaro.mebox_ebox.reactive.CustomResponseSingleObserver
import com.ralsaro.mebox_ebox.reactive.CustomSingleObserver
import com.ralsaro.mebox_ebox.reactive.RestClient
import com.google.gson.Gson
import com.wang.avi.AVLoadingIndicatorView

import java.util.ArrayList
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.TimeUnit

import timber.log.Timber

/**
 * Implements LiveAssessmentAdapter.LiveAssessmentInterface itself, so the adapter built in
 * liveAssessmentTask calls back into CheckEligibilityForAssessment on this fragment. Most view
 * fields are nullable and bound in onCreateView, and the network callbacks dereference them with
 * !!, so those callbacks depend on onCreateView having bound them.
 */
class MyPerformanceFragment : BaseFragment(), LiveAssessmentAdapter.LiveAssessmentInterface {

    /**
     * Rank text, bound from whichever layout variant onCreateView picks. myPerformanceTask writes
     * it as rank/totalUsers: rank 3 of 120 users gives "3/120".
     */
    var batchRackTextView: TextView? = null

    var topicsCompletedTextView: TextView? = null

    var knowledgeBasedProblemTextView: TextView? = null

    var skillBasedProblemTextView: TextView? = null

    /**
     * Bound only in the default layout branch. In the other branch this field and progressBarText
     * stay null, and myPerformanceTask skips them through safe calls.
     */
    var progressBar: ProgressBar? = null

    var progressBarText: TextView? = null

    /**
     * Loading indicator shown beside the rank until the performance response arrives; success
     * hides it and reveals batchRackTextView. The tc, kbp and sbp indicators below pair the same
     * way with the other three figures.
     */
    var brProgressBar: AVLoadingIndicatorView? = null

    var tcProgressBar: AVLoadingIndicatorView? = null

    var kbpProgressBar: AVLoadingIndicatorView? = null

    var sbpProgressBar: AVLoadingIndicatorView? = null

    /**
     * Receives a LiveAssessmentAdapter only when the live-assessment response holds at least one
     * item.
     */
    var liveAssessmentViewPage: ViewPager? = null

    var liveAssessmentLinearLayout: LinearLayout? = null

    var liveAssessmentHeaderTextView: TextView? = null

    /**
     * Filled with duration and credits only when showCourseCreditsAndDuration is explicitly true.
     */
    var liveAssessmentCreditsTextView: TextView? = null
    var liveAssessmentAdapter: LiveAssessmentAdapter? = null
    private var response: String? = null

    /**
     * Opens the EOC dialog on click; the certification callback makes it visible only when
     * certifySession is true.
     */
    var eocExamTextView: Button? = null

    /**
     * Passed unchanged from the Take Test button into obtainAttemptPageDetails.
     */
    var cardViewProgressBar: CardView? = null

    /**
     * Set once in init from ApiClient.getClient(); every request method dereferences it with !!.
     */
    private val apiInterface: APIInterface?
    private var certification: Certification? = null
    /**
     * Theme colour resolved in onCreateView; it highlights the chosen slot row and colours most
     * dialogs' positive buttons.
     */
    private var primaryColor: Int = 0
    private var slotListView: ListView? = null
    /**
     * Id of the tapped slot, read from the row tag set in SlotListAdapter.getView; CONFIRM books a
     * slot only while this is non-null.
     */
    private var selectedSlotId: Int? = null
    /**
     * The single countdown behind the EOC dialog; it is replaced on each dialog open and cancelled
     * in onDestroyView.
     */
    private var eocTimer: CountDownTimer? = null

    init {
        apiInterface = ApiClient.getClient()
    }

    /**
     * Handed to each LiveAssessmentAdapter so that card actions reach
     * CheckEligibilityForAssessment on this fragment.
     */
    private val liveAssessmentInterface: LiveAssessmentAdapter.LiveAssessmentInterface = this


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {


        val view = inflater.inflate(R.layout.fragment_my_performance, container, false)

        val tv = TypedValue()
        // With resolveRefs true the resolved value lands in tv.data; for a colour attribute that
        // is the ARGB int kept as primaryColor.
        activity!!.getTheme().resolveAttribute(R.attr.primaryColor, tv, true)
        primaryColor = tv.data

        // A server name equal to this literal selects the alternate set of view ids; that variant
        // binds no course-completion bar or text.
        if (Store.getInstance().amphiProperties.serverName == "wiley") {
            // My Performance stays hidden only when hideMyPerformace is explicitly true. A missing
            // config object or a null flag counts as visible. The same condition below decides
            // whether the performance request is made at all.
            if (Store.getInstance().user.amphiConfigProperties == null
                    || Store.getInstance().user.amphiConfigProperties.hideMyPerformace == null
                    || !Store.getInstance().user.amphiConfigProperties.hideMyPerformace) {
                view.findViewById<View>(R.id.myPerformanceLayout_wiley).visibility = View.VISIBLE
            }

            // Both branches fill the same fields from different ids, so the request callbacks
            // below work unchanged for either variant.
            batchRackTextView = view.findViewById(R.id.rankText_wiley)
            topicsCompletedTextView = view.findViewById(R.id.topicCompletedText_wiley)
            knowledgeBasedProblemTextView = view.findViewById(R.id.knowledgeBasedProblemText_wiley)
            skillBasedProblemTextView = view.findViewById(R.id.skillBasedProblemText_wiley)
            brProgressBar = view.findViewById(R.id.rank_progressBar_wiley)
            tcProgressBar = view.findViewById(R.id.topicsCompleted_progressBar_wiley)
            kbpProgressBar = view.findViewById(R.id.knowledgeBasedProblem_progressBar_wiley)
            sbpProgressBar = view.findViewById(R.id.skillBasedProblem_progressBar_wiley)

        } else {
            // Default variant: the same visibility rule applied to the plain ids, plus the
            // course-completion bar and its percentage text.
            if (Store.getInstance().user.amphiConfigProperties == null
                    || Store.getInstance().user.amphiConfigProperties.hideMyPerformace == null
                    || !Store.getInstance().user.amphiConfigProperties.hideMyPerformace) {
                view.findViewById<View>(R.id.myPerformanceLayout).visibility = View.VISIBLE
            }

            batchRackTextView = view.findViewById(R.id.rankText)
            topicsCompletedTextView = view.findViewById(R.id.topicCompletedText)
            knowledgeBasedProblemTextView = view.findViewById(R.id.knowledgeBasedProblemText)
            skillBasedProblemTextView = view.findViewById(R.id.skillBasedProblemText)
            progressBar = view.findViewById(R.id.progressBar)
            progressBarText = view.findViewById(R.id.progress_bar_text)
            brProgressBar = view.findViewById(R.id.rank_progressBar)
            tcProgressBar = view.findViewById(R.id.topicsCompleted_progressBar)
            kbpProgressBar = view.findViewById(R.id.knowledgeBasedProblem_progressBar)
            sbpProgressBar = view.findViewById(R.id.skillBasedProblem_progressBar)

        }

        // The live-assessment views come from ids that both variants share.
        liveAssessmentViewPage = view.findViewById(R.id.live_assessment_view_pager)
        liveAssessmentLinearLayout = view.findViewById(R.id.live_assessment_linear_layout)
        liveAssessmentHeaderTextView = view.findViewById(R.id.live_assessment_head_text_view)
        liveAssessmentCreditsTextView = view.findViewById(R.id.live_assessment_credits_text_view)

        // The credits line appears only when the flag is explicitly true; a null config or null
        // flag leaves the view as the layout declares it.
        if (Store.getInstance().user.amphiConfigProperties != null
                && Store.getInstance().user.amphiConfigProperties.showCourseCreditsAndDuration != null
                && Store.getInstance().user.amphiConfigProperties.showCourseCreditsAndDuration) {
            liveAssessmentCreditsTextView!!.visibility = View.VISIBLE
            // Reads the course at Store.selectedCoursePosition, so that index must be valid for
            // courseList. With integer values 40 and 3 the text is "40 hours / 3.0 Credits"; the
            // ".0" is literal text, not number formatting.
            liveAssessmentCreditsTextView!!.setText(Store.getInstance().courseList[Store.getInstance().selectedCoursePosition].duration.toString() + " hours / " + Store.getInstance().courseList[Store.getInstance().selectedCoursePosition].credits + ".0 Credits")
        }

        if (Store.getInstance().user.amphiConfigProperties == null
                || Store.getInstance().user.amphiConfigProperties.hideMyPerformace == null
                || !Store.getInstance().user.amphiConfigProperties.hideMyPerformace) {
            myPerformanceTask()
        }

        // Both of these calls run on every view creation whatever the config says; their callbacks
        // decide what becomes visible.
        liveAssessmentTask()
        obtainCertificationForACourse()

        eocExamTextView = view.findViewById(R.id.eoc_exam_text_view)
        // Builds a new dialog on every click from the certification state at that moment. A
        // pending countdown (remainingTime set) takes priority over status; otherwise status picks
        // one of four panels. When certification is still null, or no status matches, the dialog
        // shows the bare layout with no title and no positive action.
        eocExamTextView!!.setOnClickListener {
            val inflater = activity!!.layoutInflater
            val dialogView = inflater.inflate(R.layout.certification_alert_layout, null)


            // Each branch below switches on one panel inside this freshly inflated
            // certification_alert_layout.
            val dialogBuilder = AlertDialog.Builder(activity, R.style.AlertDialogStyle)
            if (certification != null) {
                if (certification!!.remainingTime != null) {

                    // Html.fromHtml with a flags argument exists only from API 24 (N), so older
                    // devices use the one-argument form. The same split repeats for every HTML
                    // title and message in this class.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        dialogBuilder.setTitle(Html.fromHtml("<font color='#009ca9'> EOC Exam </font>", Html.FROM_HTML_MODE_LEGACY))
                    } else {
                        dialogBuilder.setTitle(Html.fromHtml("<font color='#009ca9'> EOC Exam </font>"))
                    }


                    val timerLayout = dialogView.findViewById<LinearLayout>(R.id.eoc_timer_linear_layout)
                    timerLayout.visibility = View.VISIBLE
                    val eocMessageTextView = dialogView.findViewById<TextView>(R.id.eoc_timer_message_text)
                    val eocTimerTextView = dialogView.findViewById<TextView>(R.id.eoc_timer_text)
                    eocMessageTextView.text = "Your assessment slot will be open soon, kindly wait till the time."

                    // Cancels any countdown left from an earlier open, so only one timer is
                    // updating a dialog.
                    eocTimer?.cancel()
                    // remainingTime is in seconds; multiplying by 1000 gives the millisecond
                    // total, which ticks once a second. For example, 90 seconds counts down from
                    // 90000 ms.
                    eocTimer = object : CountDownTimer(certification!!.remainingTime!! * 1000, 1000) {


                        override fun onTick(millisUntilFinished: Long) {
                            // Builds days:hours:minutes:seconds by subtracting the larger unit
                            // from each total. For 90061000 ms: 25 total hours give 1 day; 25 - 24
                            // = 1 hour; 1501 - 1500 = 1 minute; 90061 - 90060 = 1 second, so the
                            // text is "01:01:01:01".
                            val buffer = String.format("%02d:%02d:%02d:%02d",
                                    TimeUnit.HOURS.toDays(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)),
                                    TimeUnit.MILLISECONDS.toHours(millisUntilFinished) - TimeUnit.DAYS.toHours(TimeUnit.MILLISECONDS.toDays(millisUntilFinished)),
                                    TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)),
                                    TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)))
                            eocTimerTextView.text = buffer
                            // Writes the remaining whole seconds back, so reopening the dialog
                            // starts a new countdown from the last tick rather than from the first
                            // value received.
                            certification!!.remainingTime = millisUntilFinished / 1000
                        }

                        override fun onFinish() {

                        }
                    }.start()
                    // OK only closes the dialog; the countdown keeps running until it is replaced
                    // on the next open or the view is destroyed.
                    dialogBuilder.setPositiveButton("OK", null)


                } else if ((certification)!!.status == "notScheduledYet") {

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        dialogBuilder.setTitle(Html.fromHtml("<font color='#009ca9'> The EOC exam is yet to be scheduled for this course.</font>", Html.FROM_HTML_MODE_LEGACY))
                    } else {
                        dialogBuilder.setTitle(Html.fromHtml("<font color='#009ca9'> The EOC exam is yet to be scheduled for this course.</font>"))
                    }


                    // The not-scheduled panel reuses the take-test layout, hides its message and
                    // swaps in the not-scheduled image.
                    val eocWaitTestLayout = dialogView.findViewById<LinearLayout>(R.id.take_and_not_scheduled_test_layout)
                    eocWaitTestLayout.visibility = View.VISIBLE
                    val eocMessageTextView = dialogView.findViewById<TextView>(R.id.eoc_message_text_view)
                    eocMessageTextView.visibility = View.GONE
                    val eocImageView = dialogView.findViewById<ImageView>(R.id.eoc_image_view)
                    eocImageView.setImageResource(R.drawable.ic_eoc_test_not_scheduled)

                    dialogBuilder.setPositiveButton("OK", null)


                } else if ((certification)!!.status == "startTest") {

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        dialogBuilder.setTitle(Html.fromHtml("<font color='#009ca9'> EOC Exam </font>", Html.FROM_HTML_MODE_LEGACY))
                    } else {
                        dialogBuilder.setTitle(Html.fromHtml("<font color='#009ca9'> EOC Exam </font>"))
                    }
                    val eocTakeTestLayout = dialogView.findViewById<LinearLayout>(R.id.take_and_not_scheduled_test_layout)
                    eocTakeTestLayout.visibility = View.VISIBLE
                    val eocMessageTextView = dialogView.findViewById<TextView>(R.id.eoc_message_text_view)
                    val eocImageView = dialogView.findViewById<ImageView>(R.id.eoc_image_view)
                    eocImageView.setImageResource(R.drawable.ic_eoc_take_test)
                    // The message names the course held by the Course singleton, not the
                    // certification's own session.
                    eocMessageTextView.text = "Appreciate your efforts in completing the " + Course.getInstance().name + " Course. You are now eligible to take the EOC exam."

                    // Take Test clears the stored code-editor state, points the Module and Course
                    // selection at the certification's session, and makes that session the only
                    // entry of Store.sessionList. This order is required because
                    // obtainAttemptPageDetails reads sessionList[0]. amphiSession must be non-null
                    // at this point, or the !! throws.
                    dialogBuilder.setPositiveButton("Take Test") { di, i ->

                        Store.getInstance().ceditorEditorProgram = ""
                        Store.getInstance().ceditorEditorProcess = null
                        Store.getInstance().ceditorSelectedlanguage = ""
                        Store.getInstance().ceditorSelectedLangId = ""
                        Store.getInstance().ceditorSelectedFileName = ""

                        com.ralsaro.mebox_ebox.dataobject.Module.getInstance().setSelectedid((certification)!!.amphiSession!!.moduleId.toString())
                        com.ralsaro.mebox_ebox.dataobject.Course.getInstance().setSelectedid((certification)!!.amphiSession!!.courseId.toString())

                        Store.getInstance().sessionList = ArrayList()
                        Store.getInstance().sessionList.add((certification)!!.amphiSession)
                        Store.getInstance().calledFrom = "course"

                        // Index 0 matches the single session just stored.
                        obtainAttemptPageDetails(0, cardViewProgressBar)

                    }

                } else if ((certification)!!.status == "chooseSlotsForCertification") {


                    val s = "<font color='#009ca9'>Slots-" + Course.getInstance().name + "</font>"
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        dialogBuilder.setTitle(Html.fromHtml(s, Html.FROM_HTML_MODE_LEGACY))
                    } else {
                        dialogBuilder.setTitle(Html.fromHtml(s))
                    }



                    // The slot panel lists certification.slotList; a null list shows no rows
                    // because SlotListAdapter.getCount returns 0.
                    val slotBookingListView = dialogView.findViewById<LinearLayout>(R.id.slot_booking_layout)
                    slotBookingListView.visibility = View.VISIBLE
                    slotListView = dialogView.findViewById(R.id.eoc_slot_list_view)
                    // A new adapter is created each time the dialog opens, and slotListView is
                    // replaced along with it.
                    slotListView!!.adapter = SlotListAdapter(activity!!, certification!!.slotList)
                    // Keeps the tapped row's slot id, then recolours only the rows currently
                    // attached to the list, because childCount counts attached views, not all
                    // slots.
                    slotListView!!.onItemClickListener = AdapterView.OnItemClickListener { adapterView, view, i, l ->

                        selectedSlotId = view.tag as Int?

                        // Reset every other slot row, then highlight the tapped one
                        for (c in 0 until adapterView.childCount) {
                            println("ChildCountView-->" + adapterView.childCount)
                            println("adapterView.getChildAt(c).getId()-->" + adapterView.getChildAt(c).tag + " " + view.tag)
                            // Compares the tag objects by identity; the tapped row's own tag is
                            // the same object, so that row is skipped and every other attached row
                            // gets a transparent background and black text.
                            if (view.tag !== adapterView.getChildAt(c).tag) {
                                println("adapterView.getChildAt(c).getId()-->" + adapterView.getChildAt(c).tag)
                                adapterView.getChildAt(c).setBackgroundColor(
                                        Color.TRANSPARENT)
                                adapterView.getChildAt(c).findViewById<TextView>(R.id.slot_end_time_view).setTextColor(activity!!.resources.getColor(R.color.black))
                                adapterView.getChildAt(c).findViewById<TextView>(R.id.slot_start_time_view).setTextColor(activity!!.resources.getColor(R.color.black))
                                adapterView.getChildAt(c).findViewById<TextView>(R.id.slot_title_view).setTextColor(activity!!.resources.getColor(R.color.black))

                            }
                        }
                        // Highlight: primaryColor background with white text on all three labels
                        // of the tapped row.
                        view.setBackgroundColor(primaryColor)

                        view.findViewById<TextView>(R.id.slot_end_time_view).setTextColor(activity!!.resources.getColor(R.color.white))
                        view.findViewById<TextView>(R.id.slot_start_time_view).setTextColor(activity!!.resources.getColor(R.color.white))
                        view.findViewById<TextView>(R.id.slot_title_view).setTextColor(activity!!.resources.getColor(R.color.white))

                    }
                    // CONFIRM closes the dialog in every case; a booking request is sent only
                    // while selectedSlotId is set.
                    dialogBuilder.setPositiveButton("CONFIRM") { dialog, whichButton -> if (selectedSlotId != null) assignUserToSlot() }
                } else if ((certification)!!.status == "notEligible") {

                    var s = "<font color='#009ca9'>Slots-" + Course.getInstance().name + "</font>"
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        dialogBuilder.setTitle(Html.fromHtml(s, Html.FROM_HTML_MODE_LEGACY))
                    } else {
                        dialogBuilder.setTitle(Html.fromHtml(s))
                    }


                    // notEligible panel: shows the obtained score as text and on the bar, and
                    // shows the threshold from the response as the share still needed.
                    val courseCompletedLayout = dialogView.findViewById<LinearLayout>(R.id.course_completed_layout)
                    courseCompletedLayout.visibility = View.VISIBLE
                    val eocProgressBar = dialogView.findViewById<ProgressBar>(R.id.eoc_course_completed_progress)
                    val eocProgressTextView = dialogView.findViewById<TextView>(R.id.eoc_progress_threshold_text_view)
                    val eocProgressCompletedTextView = dialogView.findViewById<TextView>(R.id.eoc_progress_completed_text_view)

                    // Example: score 40 and threshold 60 give "You have completed 40% in ..." and
                    // "You still need to complete 60% ..."; the threshold is shown as returned,
                    // not computed from the score.
                    s = "You have completed <font color='#5cb85c'>" + (certification)!!.obtainedCourseScore + "</font>% in " + Course.getInstance().name + " course"
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        eocProgressCompletedTextView.text = Html.fromHtml(s, Html.FROM_HTML_MODE_LEGACY)
                    } else {
                        eocProgressCompletedTextView.text = Html.fromHtml(s)
                    }
                    s = "You still need to complete <font color='#c90000'>" + this.certification!!.threshold + "</font>% of the course to get eligible for the EOC exam."
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        eocProgressTextView.text = Html.fromHtml(s, Html.FROM_HTML_MODE_LEGACY)
                    } else {
                        eocProgressTextView.text = Html.fromHtml(s)
                    }

                    // obtainedCourseScore must be non-null here. If it is fractional, toInt()
                    // truncates it, so 40.9 fills the bar to 40.
                    eocProgressBar.progress = (certification)!!.obtainedCourseScore!!.toInt()

                    dialogBuilder.setPositiveButton("Cancel", null)

                }
            }
            // Every branch falls through to this point, so the dialog is always shown with the
            // inflated layout, even when no branch matched.
            dialogBuilder.setView(dialogView)
            val alertDialog = dialogBuilder.create()
            alertDialog.show()

            // Sizing is applied after show(). The width is a percentage of the screen width, 60 in
            // landscape and 95 in portrait, with the integer division done first. A 1080-pixel
            // portrait width gives 1080 / 100 = 10, times 95 = 950 pixels; 1920 in landscape gives
            // 19 * 60 = 1140.
            val param = WindowManager.LayoutParams()
            param.copyFrom(alertDialog.window!!.attributes)
            val displayMetrics = DisplayMetrics()
            activity!!.windowManager.defaultDisplay.getMetrics(displayMetrics)
            if (displayMetrics.heightPixels < displayMetrics.widthPixels) {
                param.width = displayMetrics.widthPixels / 100 * 60
            } else {
                param.width = displayMetrics.widthPixels / 100 * 95
            }
            param.height = WindowManager.LayoutParams.WRAP_CONTENT
            alertDialog.window!!.attributes = param
            // Recoloured after show(), once the dialog has created its buttons.
            alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(primaryColor)
        }


        return view
    }

    /**
     * Fetches the figures for Course.getInstance().selectedid. On success each figure's spinner is
     * hidden and its text is shown even if that figure is null; a null figure leaves the text at
     * its layout value. The error override here only logs, so this code never hides the spinners
     * after a failure.
     */
    fun myPerformanceTask() {
        val observable = apiInterface!!.myPerfomanceTask(Course.getInstance().selectedid)
        RestClient.with(observable, this)
                .subscribe(object : CustomSingleObserver<MyPerformance>() {
                    override fun success(myPerformance: MyPerformance) {
                        brProgressBar!!.visibility = View.GONE
                        batchRackTextView!!.visibility = View.VISIBLE
                        // Written only when rank is present; totalUsers is appended as it is.
                        myPerformance?.rank?.let {
                            if (myPerformance != null) {
                                batchRackTextView!!.text = myPerformance.rank.toString() + "/" + myPerformance.totalUsers
                            }
                        }


                        tcProgressBar!!.visibility = View.GONE
                        topicsCompletedTextView!!.visibility = View.VISIBLE
                        myPerformance?.topicsCompleted?.let {
                            topicsCompletedTextView!!.text = "" + myPerformance.topicsCompleted
                        }

                        kbpProgressBar!!.visibility = View.GONE
                        knowledgeBasedProblemTextView!!.visibility = View.VISIBLE
                        myPerformance?.knowledgeBasedProblems?.let {
                            knowledgeBasedProblemTextView!!.text = "" + myPerformance.knowledgeBasedProblems
                        }

                        sbpProgressBar!!.visibility = View.GONE
                        skillBasedProblemTextView!!.visibility = View.VISIBLE
                        myPerformance?.skillBasedProblems?.let {
                            skillBasedProblemTextView!!.text = "" + myPerformance.skillBasedProblems
                        }

                        println("progress data------>" + myPerformance.courseCompletion)
                        // With courseCompletion 72.5 the bar gets 72 and the text reads "72.5%"; a
                        // null value leaves both unchanged.
                        if (myPerformance.courseCompletion != null) {
                            println("inside->progress_bar ")
                            // toInt() drops any fraction for the bar, while the text below shows
                            // the full value followed by "%".
                            progressBar?.progress = myPerformance.courseCompletion!!.toInt()
                        }
                        if (myPerformance.courseCompletion != null) {
                            println("inside->progress_text ")
                            progressBarText?.text = myPerformance.courseCompletion.toString() + "%"
                        }

                    }

                    override fun error(e: Throwable) {
                        Timber.e(e)
                    }
                })
    }

    /**
     * Loads live assessments without passing any course id. Only a non-empty list shows the
     * section, sets the header count (three items give "Live Assessment (3)") and installs a new
     * adapter that reports back through liveAssessmentInterface. An empty list leaves the section
     * as the layout declares it.
     */
    fun liveAssessmentTask() {
        val observable = apiInterface!!.liveAssessmentTask()
        RestClient.with(observable, this)
                .subscribe(object : CustomResponseSingleObserver<List<LiveAssessment>>() {
                    override fun responseNonNullSuccess(resource: List<LiveAssessment>) {


                        if (resource != null && resource.size != 0) {
                            liveAssessmentLinearLayout!!.visibility = View.VISIBLE
                            liveAssessmentHeaderTextView!!.text = "Live Assessment (" + resource.size + ")"
                            liveAssessmentAdapter = LiveAssessmentAdapter(activity, resource, liveAssessmentInterface)
                            liveAssessmentViewPage!!.adapter = liveAssessmentAdapter
                        }

                    }

                    override fun error(e: Throwable) {
                        Timber.e(e)
                    }
                })

    }

    /**
     * Loads the course's Certification and keeps it in the certification field for the EOC dialog.
     * The button is revealed only when certifySession is true; false or null leave it as the
     * layout declares it.
     */
    fun obtainCertificationForACourse() {
        val observable = apiInterface!!.obtainCertificationForACourse(Course.getInstance().selectedid)
        RestClient.with(observable, this)
                .subscribe(object : CustomSingleObserver<Certification>() {
                    override fun success(rCertification: Certification) {
                        this@MyPerformanceFragment.certification = rCertification
                        if (this@MyPerformanceFragment.certification!!.certifySession != null) {
                            if (this@MyPerformanceFragment.certification!!.certifySession!!) {

                                eocExamTextView!!.visibility = View.VISIBLE
                            }
                        }

                    }

                    override fun error(e: Throwable) {
                        Timber.e(e)
                    }
                })

    }

    /**
     * Books the user into selectedSlotId, which must be non-null; the CONFIRM handler checks that
     * first. Success shows a confirmation dialog sized like the EOC dialog, and the error override
     * only logs.
     */
    fun assignUserToSlot() {
        val observable = apiInterface!!.assignUsersToSlot(selectedSlotId!!.toString())
        RestClient.with(observable, this)
                .subscribe(object : CustomSingleObserver<String>() {
                    override fun success(s: String?) {

                        val builder = AlertDialog.Builder(activity, R.style.AlertDialogStyle)
                        builder.setTitle("Success")
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            builder.setMessage(Html.fromHtml("<font color='#4d4d4d'>You have successfully registered for the End Of Course exam. You can proceed to take the test at the specified slot timing.</font>", Html.FROM_HTML_MODE_LEGACY))
                        } else {
                            builder.setMessage(Html.fromHtml("<font color='#4d4d4d'>You have successfully registered for the End Of Course exam. You can proceed to take the test at the specified slot timing.</font>"))
                        }


                        builder.setPositiveButton("OK", null)

                        val alertDialog = builder.create()
                        alertDialog.show()

                        val param = WindowManager.LayoutParams()
                        param.copyFrom(alertDialog.window!!.attributes)
                        val displayMetrics = DisplayMetrics()
                        activity!!.windowManager.defaultDisplay.getMetrics(displayMetrics)
                        if (displayMetrics.heightPixels < displayMetrics.widthPixels) {
                            param.width = displayMetrics.widthPixels / 100 * 60
                        } else {
                            param.width = displayMetrics.widthPixels / 100 * 95
                        }
                        param.height = WindowManager.LayoutParams.WRAP_CONTENT
                        alertDialog.window!!.attributes = param
                        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(primaryColor)

                    }

                    override fun error(e: Throwable) {
                        Timber.e(e)
                    }
                })

    }


    /**
     * Called by LiveAssessmentAdapter for a tapped card. Asks the server whether the user may
     * attempt that card's session; the answer is a string map whose "eligible" value must equal
     * the text "true". Eligible users get the same Store setup as Take Test and continue in
     * obtainAttemptPageDetails. Everyone else sees the server's "message" as a toast.
     */
    override fun CheckEligibilityForAssessment(position: Int, liveAssessmentList: List<LiveAssessment>,
                                               cardViewProgressBar: CardView?) {

        // position must index liveAssessmentList, and that item's liveAssessmentSession must be
        // non-null.
        val sessionId = liveAssessmentList[position].liveAssessmentSession!!.id.toString()
        val observable = apiInterface!!.checkEligibiltyForAssesment(sessionId)
        RestClient.with(observable, this)
                .subscribe(object : CustomSingleObserver<Map<String, String>>() {
                    override fun success(iQuizmap: Map<String, String>) {
                        try {
                            // A missing "eligible" key makes the !! throw; the catch below prints
                            // the stack trace and nothing else happens.
                            if (iQuizmap["eligible"]!! == "true") {
                                Store.getInstance().ceditorEditorProgram = ""
                                Store.getInstance().ceditorEditorProcess = null
                                Store.getInstance().ceditorSelectedlanguage = ""
                                Store.getInstance().ceditorSelectedLangId = ""
                                Store.getInstance().ceditorSelectedFileName = ""
                                val intent = Intent(activity, SessionTab::class.java)
                                com.ralsaro.mebox_ebox.dataobject.Module.getInstance().setSelectedid(liveAssessmentList[position].liveAssessmentSession!!.moduleId.toString())
                                Course.getInstance().setSelectedid(liveAssessmentList[position].liveAssessmentSession!!.courseId.toString())

                                // The chosen session becomes the only entry, so the sessionList[0]
                                // read later is this card's session, whichever position was
                                // tapped.
                                Store.getInstance().sessionList = ArrayList()
                                Store.getInstance().sessionList.add(liveAssessmentList[position].liveAssessmentSession!!)
                                Store.getInstance().calledFrom = "course"

                                obtainAttemptPageDetails(position, cardViewProgressBar)

                            } else {
                                Toast.makeText(activity, iQuizmap["message"], Toast.LENGTH_LONG).show()

                            }

                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                    }

                    override fun error(e: Throwable) {
                        Timber.e(e)
                    }
                })
    }


    /**
     * Decides how the attempt starts from the flags on sessionList[0]: an instructions screen, a
     * category choice, or processing the session into a component. skipInstruction must be
     * non-null, and so must dynamicCategorySelection once it is reached, or the !! throws.
     */
    private fun obtainAttemptPageDetails(position: Int, cardViewProgressBar: CardView?) {
        val session = Store.getInstance().sessionList[0]
        if (Store.getInstance().sessionList[0].skipInstruction!!) {
            if (Store.getInstance().sessionList[0].dynamicCategorySelection!!) {
                // Dynamic category selection stores the category list in Store.iQuiz.
                // IQuizCategory opens only for a non-empty list, so an empty list shows nothing.
                val observable = apiInterface!!.chooseCategory(session.id)
                RestClient.with(observable, this)
                        .subscribe(object : CustomSingleObserver<List<IQuiz>>() {
                            override fun success(iQuizList: List<IQuiz>) {

                                Store.getInstance().iQuiz = iQuizList

                                if (Store.getInstance().iQuiz.isNotEmpty()) {
                                    val intent = Intent(context, IQuizCategory::class.java)
                                    context!!.startActivity(intent)
                                }


                            }

                            override fun error(t: Throwable) {
                                println("error")
                                Timber.e(t)
                            }
                        })
            } else {
                // Otherwise the session is processed, and the returned AttemptCodeResponse goes
                // into Store.secretCodeResponse, which invokeComponent and checkSessionPageEnabled
                // read from there.
                val observable = apiInterface!!.processSession(session.id)
                RestClient.with(observable, this)
                        .subscribe(object : CustomSingleObserver<AttemptCodeResponse>() {
                            override fun success(secretCodeResponse: AttemptCodeResponse) {
                                Store.getInstance().secretCodeResponse = secretCodeResponse
                                // A null keyRequired means no secret code is needed: controlled
                                // sessions start page polling and the rest open the component at
                                // once. Any non-null keyRequired asks for a code first.
                                if (secretCodeResponse.keyRequired == null) {

                                    if (secretCodeResponse.controlledSession) {
                                        checkSessionPageEnabled(0)
                                    } else {
                                        invokeComponent(context!!, 0)
                                    }

                                } else {
                                    // The prompts layout supplies the userInput field that the OK
                                    // handler reads.
                                    val promptsView = LayoutInflater.from(context).inflate(R.layout.prompts, null)

                                    val alertDialogBuilder = AlertDialog.Builder(context)



                                    // Only a keyType of exactly "inital" gets the initial-code
                                    // title, and it later makes verifySecretCode send keyTypeValue
                                    // "1"; every other keyType is treated as intermediate.
                                    if (secretCodeResponse.keyType == "inital") {
                                        alertDialogBuilder.setTitle("Type Initial Secret Code")

                                    } else {
                                        alertDialogBuilder
                                                .setTitle("Type Intermediate Secret Code")
                                    }

                                    alertDialogBuilder.setView(promptsView)

                                    val userInput = promptsView.findViewById<EditText>(R.id.userInput)

                                    // Back presses and outside taps do not dismiss this dialog. OK
                                    // stores the typed text in Store.secretCode, and
                                    // verifySecretCode reads it back from there.
                                    alertDialogBuilder
                                            .setCancelable(false)
                                            .setPositiveButton("OK"
                                            ) { dialog, id ->
                                                val code = userInput.text.toString()
                                                Store.getInstance().secretCode = code
                                                verifySecretCode(0, secretCodeResponse.keyType)
                                            }
                                            .setNegativeButton("Cancel"
                                            ) { dialog, id -> dialog.cancel() }

                                    val alertDialog = alertDialogBuilder.create()
                                    alertDialog.show()

                                    val param = WindowManager.LayoutParams()
                                    param.copyFrom(alertDialog.window!!.attributes)
                                    // Here the screen size comes from the context's resource
                                    // display metrics, but the 60/95 percentage rule is the same
                                    // as in the other dialogs.
                                    val displayMetrics = context!!.resources.displayMetrics
                                    if (displayMetrics.heightPixels < displayMetrics.widthPixels) {
                                        param.width = displayMetrics.widthPixels / 100 * 60
                                    } else {
                                        param.width = displayMetrics.widthPixels / 100 * 95
                                    }
                                    param.height = WindowManager.LayoutParams.WRAP_CONTENT
                                    alertDialog.window!!.attributes = param
                                    alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(primaryColor)
                                }


                            }

                            override fun error(t: Throwable) {
                                Timber.e(t)
                            }
                        })
            }

        } else {
            // Without skipInstruction the instructions are fetched and handed to
            // InstructionActivity both in Store and as Gson JSON under "response".
            val observable = (apiInterface!!.instructions(session.id))
            RestClient.with(observable, this)
                    .subscribe(object : CustomSingleObserver<Instruction>() {
                        override fun success(instruction: Instruction) {

                            Store.getInstance().instruction = instruction
                            val gson = Gson()
                            val json = gson.toJson(instruction)
                            // InstructionActivity is told it was called from "AttemptPage", with
                            // selected session index 0.
                            val intent = Intent(context, InstructionActivity::class.java)
                            intent.putExtra("response", json)
                            intent.putExtra("calledFromActivity", "AttemptPage")
                            intent.putExtra("selectedSession", 0)
                            startActivity(intent)
                        }

                        override fun error(t: Throwable) {
                            Timber.e(t)
                        }
                    })
        }


    }

    // Polls every 15 seconds for the pages enabled in a controlled session
    private fun checkSessionPageEnabled(position: Int) {

        // position selects the session whose id is polled. The component id comes from the stored
        // secretCodeResponse, so processSession must have succeeded first.
        val selectedSession = Store.getInstance().sessionList[position]


        val compId = Store.getInstance().secretCodeResponse.compid.toString()
        val sessionId = selectedSession.id

        // Runs on the Timer's own thread: first immediately (delay 0), then every 15000 ms until the
        // screen stops. Each successful response replaces pageEnabledList and calls invokeComponent
        // again, so the component is launched once per successful poll.
        pollTimer?.cancel()
        // A cancelled Timer cannot be scheduled again, so each call creates a new one after
        // cancelling the previous one.
        pollTimer = Timer()
        pollTimer!!.scheduleAtFixedRate(object : TimerTask() {
            override fun run() {

                println("CheckSession page is started")

                val observable = apiInterface!!.checkSessionPageEnabled(sessionId, compId)
                RestClient.with(observable, this@MyPerformanceFragment)
                        .subscribe(object : CustomSingleObserver<CheckSessionPage>() {
                            override fun success(checkSessionPage: CheckSessionPage) {
                                Store.getInstance().pageEnabledList = checkSessionPage.enabledPageList
                                // Uses the fragment's context, which must still be attached when
                                // the response arrives, or context!! throws.
                                invokeComponent(this@MyPerformanceFragment.context!!, position)
                            }

                            override fun error(e: Throwable) {
                                Timber.e(e)
                            }
                        })
            }
        }, 0, 15000)


    }

    /**
     * Opens the screen that matches Store.secretCodeResponse.componentType; the parameters supply
     * only the context and the "position" extra for AttemptPage. An unlisted componentType does
     * nothing. Most types go straight to AttemptPage, while resources, quizzes, lessons and
     * projects follow their own rules below.
     */
    fun invokeComponent(context: Context, position: Int) {


        val secretCodeResponse = Store.getInstance().secretCodeResponse

        if (secretCodeResponse.componentType == "amphiResource") {

            if (secretCodeResponse.amphiResource.type == "UR") {
                try {
                    // No separator is inserted between the domain and resourceLink; they are
                    // joined exactly as stored.
                    val url = "https://" + Store.getInstance().amphiProperties.domain + Store.getInstance().secretCodeResponse.amphiResource.resourceLink

                    val pdfIntent = Intent(context, PdfViewerActivity::class.java)
                    pdfIntent.putExtra("value", url)
                    context.startActivity(pdfIntent)
                } catch (e: ActivityNotFoundException) {

                    Toast.makeText(context, "No PDF Viewer Installed", Toast.LENGTH_LONG).show()
                }
            } else if (Store.getInstance().secretCodeResponse.amphiResource.type == "LR" && Store.getInstance().secretCodeResponse.amphiResource.linkType == "VL") {
                println("Inside RTMP Stream")
                try {

                    val intent = Intent(context, VideoResourcePlayer::class.java)
                    intent.putExtra("link", Store.getInstance().secretCodeResponse.amphiResource.resourceLink)
                    intent.putExtra("title", Store.getInstance().secretCodeResponse.amphiResource.name)
                    // This branch launches through the fragment's startActivity instead of the
                    // context argument.
                    startActivity(intent)
                } catch (e: ActivityNotFoundException) {

                    Toast.makeText(context, "No Suitable player found,Try with MX Player", Toast.LENGTH_LONG).show()
                }
            } else if (Store.getInstance().secretCodeResponse.amphiResource.type == "LR") {

                val intent = Intent(context, VideoResource::class.java)
                intent.putExtra("link", Store.getInstance().secretCodeResponse.amphiResource.resourceLink)
                intent.putExtra("title", Store.getInstance().secretCodeResponse.amphiResource.name)
                context.startActivity(intent)

            } else {
                try {
                    val url = "https://" + Store.getInstance().amphiProperties.domain + Store.getInstance().secretCodeResponse.amphiResource.resourceLink

                    val pdfIntent = Intent(context, PdfViewerActivity::class.java)
                    pdfIntent.putExtra("value", url)
                    context.startActivity(pdfIntent)
                } catch (e: ActivityNotFoundException) {

                    Toast.makeText(context, "No PDF Viewer Installed", Toast.LENGTH_LONG).show()
                }

            }

        } else if (secretCodeResponse.componentType == "quiz") {
            // A quiz opens only when keyRequired is null; the question list and adaptiveMode are
            // copied into Store for AttemptPage to use. A non-null keyRequired opens nothing here.
            if (secretCodeResponse.keyRequired == null) {

                Store.getInstance().questionList = secretCodeResponse.quiz.questionList
                Store.getInstance().adaptiveMode = secretCodeResponse.quiz.adaptiveMode

                val intent = Intent(context, AttemptPage::class.java)
                intent.putExtra("position", position)
                context.startActivity(intent)
            }
        } else if (secretCodeResponse.componentType == "scodhvestComponent") {

            val intent = Intent(context, AttemptPage::class.java)
            intent.putExtra("position", position)
            context.startActivity(intent)

        } else if (secretCodeResponse.componentType == "lessonComponent") {

            // Lessons need one more request before anything opens; see lessonComponent.
            lessonComponent()
        } else if (secretCodeResponse.componentType == "questionnaireComponent") {

            val intent = Intent(context, AttemptPage::class.java)
            intent.putExtra("position", position)
            context.startActivity(intent)
        } else if (secretCodeResponse.componentType == "digitalComponent") {

            val intent = Intent(context, AttemptPage::class.java)
            intent.putExtra("position", position)
            context.startActivity(intent)
        } else if (secretCodeResponse.componentType == "projectComponent") {

            // Project uploads and projects without the online code editor are not supported here
            if (Store.getInstance().secretCodeResponse.projectComponent.problem.uploadProject != null && Store.getInstance().secretCodeResponse.projectComponent.problem.uploadProject!! || Store.getInstance().secretCodeResponse.projectComponent.showOnlineCodeEditor == null || !Store.getInstance().secretCodeResponse.projectComponent.showOnlineCodeEditor!!) {

                // Because && binds tighter than ||, the toast shows when uploadProject is true, or
                // when showOnlineCodeEditor is null or false. For example, uploadProject false or
                // null with showOnlineCodeEditor true opens AttemptPage.
                Toast.makeText(context, "Currently unavailable for mobile application", Toast.LENGTH_SHORT).show()
            } else {

                val intent = Intent(context, AttemptPage::class.java)
                intent.putExtra("position", position)
                context.startActivity(intent)
            }

        } else if (secretCodeResponse.componentType == "dbmsComponent") {

            val intent = Intent(context, AttemptPage::class.java)
            intent.putExtra("position", position)
            context.startActivity(intent)
        } else if (secretCodeResponse.componentType == "contestComponent") {

            val intent = Intent(context, AttemptPage::class.java)
            intent.putExtra("position", position)
            context.startActivity(intent)

        } else if (secretCodeResponse.componentType == "writingComponent") {

            val intent = Intent(context, AttemptPage::class.java)
            intent.putExtra("position", position)
            // Like the VL video branch, this one starts through the fragment rather than the
            // context argument.
            startActivity(intent)
        }

    }



    /**
     * Fetches a string and passes it as the "URL" extra to LessonComponentPpt. The request carries
     * no session or component id, and failures are only printed and logged.
     */
    private fun lessonComponent() {
        val observable = apiInterface!!.lessonComponent()
        RestClient.with(observable, this)
                .subscribe(object : CustomSingleObserver<String>() {
                    override fun success(s: String) {
                        val intent = Intent(context, LessonComponentPpt::class.java)
                        intent.putExtra("URL", s)
                        startActivity(intent)
                    }

                    override fun error(t: Throwable) {
                        t.printStackTrace()
                        Timber.e(t)
                    }
                })
    }

    /**
     * Verifies Store.secretCode for sessionList[position], sending keyTypeValue "1" for "inital"
     * keys and null otherwise. The response replaces Store.secretCodeResponse whatever its result.
     * Only result "success" opens the component; any other result shows the server message in an
     * error dialog.
     */
    private fun verifySecretCode(position: Int, keyType: String) {
        val session = Store.getInstance().sessionList[position]
        val keyTypeValue = if (keyType == "inital") "1" else null
        val observable = apiInterface!!.verifySecretCode(
                session.id, Store.getInstance().secretCode, keyTypeValue)
        RestClient.with(observable, this)
                .subscribe(object : CustomSingleObserver<AttemptCodeResponse>() {
                    override fun success(secretCodeResponse: AttemptCodeResponse) {
                        Store.getInstance().secretCodeResponse = secretCodeResponse

                        if (secretCodeResponse.result == "success") {
                            invokeComponent(this@MyPerformanceFragment.context!!, position)
                        } else {

                            val builder = AlertDialog.Builder(this@MyPerformanceFragment.context, R.style.AlertDialogStyle)
                            // The OK handler is empty, so pressing it only closes the dialog.
                            builder.setTitle("Error").setMessage(secretCodeResponse.message).setPositiveButton(android.R.string.yes) { dialog, which -> }
                                    .setIcon(android.R.drawable.ic_dialog_alert)

                            val alertDialog = builder.create()
                            alertDialog.show()


                            val param = WindowManager.LayoutParams()
                            param.copyFrom(alertDialog.window!!.attributes)
                            val displayMetrics = DisplayMetrics()
                            requireActivity().windowManager.defaultDisplay.getMetrics(displayMetrics)
                            if (displayMetrics.heightPixels < displayMetrics.widthPixels) {
                                param.width = displayMetrics.widthPixels / 100 * 60
                            } else {
                                param.width = displayMetrics.widthPixels / 100 * 95
                            }
                            param.height = WindowManager.LayoutParams.WRAP_CONTENT
                            alertDialog.window!!.attributes = param
                            // This button takes R.color.purpleTextColor rather than primaryColor.
                            alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(this@MyPerformanceFragment.context!!.resources.getColor(R.color.purpleTextColor))
                        }
                    }

                    override fun error(t: Throwable) {
                        t.printStackTrace()
                        Timber.e(t)
                    }
                })
    }


    /**
     * Polling timer; it is null until the first controlled session starts polling, and onStop
     * cancels it.
     */
    var pollTimer: Timer? = null

    override fun onStop() {
        super.onStop()
        pollTimer?.cancel()
    }

    /**
     * The EOC countdown writes into a TextView of the dialog, so it is stopped once the fragment's
     * view is gone.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        eocTimer?.cancel()
    }

    /**
     * Lists certification slots as rows titled "Slot n" with start and end times. As an inner
     * class it keeps a reference to the fragment. Each row's tag is the slot id that the click
     * handler reads back into selectedSlotId.
     */
    inner class SlotListAdapter(var context: Context, var slotList: List<Slot>?) : BaseAdapter() {

        var slotTilte: TextView? = null

        var slotStartTime: TextView? = null

        var slotEndTime: TextView? = null

        override fun getCount(): Int {
            // A null slotList counts as empty, so no rows are shown.
            return slotList?.size ?: 0
        }

        override fun getItem(position: Int): Any {
            // Valid only for positions below getCount, with slotList non-null.
            return slotList!!.get(position)
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        /**
         * Reuses convertView when one is given; otherwise it inflates eoc_slot_single_item without
         * attaching it, since the ListView adds the row itself.
         */
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            var convertView = convertView
            if (convertView == null) {
                val layoutInflater = LayoutInflater.from(context)
                convertView = layoutInflater.inflate(R.layout.eoc_slot_single_item, parent, false)
            }
            // The three TextView fields are bound from this row, new or recycled, through the
            // ViewBinding class.
            ButterKnife.bind(this, convertView!!)

            println("slotList.get(i).getId()-->" + slotList!!.get(position).id)
            // The tag must be the Int id: the click handler casts it with as Int? and compares
            // tags between rows.
            convertView.tag = slotList!![position].id
            // position is zero-based, so the first row reads "Slot 1".
            slotTilte!!.text = "Slot " + (position + 1)
            slotEndTime!!.text = slotList!![position].endTime
            slotStartTime!!.text = slotList!![position].startTime
            return convertView
        }
    }


}
