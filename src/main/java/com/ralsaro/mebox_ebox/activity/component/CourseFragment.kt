/*
 * Drives the learner's course dashboard: it reads courses, programmes, role based tracks and
 * trending courses from the Store singleton into horizontal RecyclerViews, and fills four progress
 * tiles from per-user SharedPreferences strings, asking the server only for tiles with nothing
 * cached. It also shows live assessments, a pager of missing profile fields and up to three
 * tutoring batches. A session opened from a card or a live assessment goes through
 * obtainAttemptPageDetails, which either shows instructions or asks the server to process the
 * session, with an optional secret-key prompt handled by verifySecretCode. Those paths end in
 * invokeComponent, which reads Store.secretCodeResponse and starts the screen for its
 * componentType. Inner adapters read fragment state such as protocol, activeColor and the section
 * header views.
 */
package com.ralsaro.mebox_ebox.activity.component

import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.text.Html
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.cardview.widget.CardView
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import butterknife.BindColor
import butterknife.BindString
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import butterknife.Optional
import butterknife.Unbinder

import com.ralsaro.mebox_ebox.R
import com.ralsaro.mebox_ebox.activity.framework.AttemptPage
import com.ralsaro.mebox_ebox.activity.framework.CoursePreview
import com.ralsaro.mebox_ebox.activity.framework.CourseTab
import com.ralsaro.mebox_ebox.activity.framework.InitAuthSDKActivity
import com.ralsaro.mebox_ebox.activity.framework.InstructionActivity
import com.ralsaro.mebox_ebox.activity.framework.ModuleTab
import com.ralsaro.mebox_ebox.activity.framework.ProgramPageActivity
import com.ralsaro.mebox_ebox.activity.framework.SessionTab
import com.ralsaro.mebox_ebox.activity.framework.ShowCatalogs
import com.ralsaro.mebox_ebox.activity.framework.TechDef
import com.ralsaro.mebox_ebox.activity.framework.TutoringBatchActivity
import com.ralsaro.mebox_ebox.activity.framework.TutoringSessionActivity
import com.ralsaro.mebox_ebox.activity.service.Async
import com.ralsaro.mebox_ebox.activity.service.ImagesCache
import com.ralsaro.mebox_ebox.adapter.LiveAssessmentAdapter
import com.ralsaro.mebox_ebox.adapter.MissingDetailsAdapter
import com.ralsaro.mebox_ebox.conf.api.ApiClient
import com.ralsaro.mebox_ebox.dataobject.AttemptCodeResponse
import com.ralsaro.mebox_ebox.dataobject.CheckSessionPage
import com.ralsaro.mebox_ebox.dataobject.Course
import com.ralsaro.mebox_ebox.dataobject.IQuiz
import com.ralsaro.mebox_ebox.dataobject.Instruction
import com.ralsaro.mebox_ebox.dataobject.LiveAssessment
import com.ralsaro.mebox_ebox.dataobject.OnlineDegree
import com.ralsaro.mebox_ebox.dataobject.OnlineTrack
import com.ralsaro.mebox_ebox.dataobject.Session
import com.ralsaro.mebox_ebox.dataobject.Store
import com.ralsaro.mebox_ebox.dataobject.TutoringBatch
import com.ralsaro.mebox_ebox.dataobject.TutoringClass
import com.ralsaro.mebox_ebox.reactive.BaseFragment
import com.ralsaro.mebox_ebox.reactive.CustomResponseSingleObserver
import com.ralsaro.mebox_ebox.reactive.CustomSingleObserver
import com.ralsaro.mebox_ebox.reactive.RestClient
import com.ralsaro.mebox_ebox.util.HTTPUtil
import com.budiyev.android.circularprogressbar.CircularProgressBar
import com.google.gson.Gson
import com.squareup.picasso.MemoryPolicy
import com.squareup.picasso.Picasso
import com.wang.avi.AVLoadingIndicatorView

import java.io.BufferedOutputStream
import java.io.FileOutputStream
import java.io.IOException
import java.lang.reflect.InvocationTargetException
import java.net.URISyntaxException
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.HashMap
import java.util.LinkedHashMap
import java.util.Locale
import java.util.Timer
import java.util.TimerTask

import kotlin.math.roundToInt

import timber.log.Timber

/**
 * Implements LiveAssessmentInterface so that LiveAssessmentAdapter, which is handed this fragment,
 * can route a live assessment into CheckEligibilityForAssessment. Views come from ButterKnife
 * bindings on course_fragment_layout. In the non-dashboard branch of onCreateView the
 * user-performance fields are reassigned by findViewById to a second performance layout, so later
 * writes from the cache and from observers land there.
 */
class CourseFragment : BaseFragment(), LiveAssessmentAdapter.LiveAssessmentInterface {
    /**
     * In the plain style the completed number goes here and the paired total view gets "/total",
     * so the tile reads as two views, for example "3" and "/8". The ring style writes "3/8" into
     * the total view and leaves this one alone.
     */
    @BindView(R.id.completedCourseTextWiley)
    lateinit var completedCourseText: TextView
    /**
     * Paired with skillBasedLearningText in the same way as completedCourseText: the solved count
     * goes here and "/total" goes there in the plain style.
     */
    @BindView(R.id.completedSkillBasedProblemTextWiley)
    lateinit var completedSkillBasedProblemText: TextView
    /**
     * Paired with knowledgeBasedLearningText: the solved count goes here and "/total" goes there
     * in the plain style.
     */
    @BindView(R.id.completedKnowledgeBasedProblemTextWiley)
    lateinit var completedKnowledgeBasedProblemText: TextView
    /**
     * Paired with creditsEarnedText: earned credits go here and "/total" goes there in the plain
     * style.
     */
    @BindView(R.id.earnedCreditsTextWiley)
    lateinit var earnedCreditsText: TextView

    /**
     * Uses a one-span horizontal GridLayoutManager. It shows enrolled courses in dashboard mode,
     * and futurecourseList otherwise unless displayEnrolledCourses hides the section.
     */
    @BindView(R.id.new_courses_recycler_view)
    lateinit var allCoursesRecyclerView: RecyclerView

    /**
     * Filled only when no programme is enrolled but a track or a course is. Role based tracks take
     * priority over courses, and the matching regular section is then hidden.
     */
    @BindView(R.id.holder_recycler_view)
    lateinit var holderRecyclerView: RecyclerView

    /**
     * Its text, "Courses" or "Role Based Courses", is sent as the catalogue title by holderText.
     */
    @BindView(R.id.holderCourseText)
    lateinit var holderCourseText: TextView

    /**
     * Shows OnlineDegreeAdapter programmes in dashboard mode and currentcourseList courses
     * otherwise.
     */
    @BindView(R.id.my_courses_recycler_view)
    lateinit var myCoursesRecyclerView: RecyclerView

    /**
     * Role based tracks from learnersDashBoard.onlineTrackList; the section is hidden outside
     * dashboard mode.
     */
    @BindView(R.id.role_based_recycler_view)
    lateinit var roleBasedRecyclerView: RecyclerView

    /**
     * Trending courses; the adapter hides the header when the list is empty.
     */
    @BindView(R.id.trending_courses_recycler_view)
    lateinit var trendingCoursesRecyclerView: RecyclerView

    /**
     * Made visible only when the holder section receives an adapter in onCreateView.
     */
    @BindView(R.id.holder_linear_layout)
    lateinit var holderLinearLayout: LinearLayout

    @BindView(R.id.all_course_linear_layout)
    lateinit var allCourseLinearLayout: LinearLayout

    @BindView(R.id.enrolled_course_linear_layout)
    lateinit var enrolledCourseLinearLayout: LinearLayout

    @JvmField
    @BindColor(R.color.white)
    var whiteColor: Int = 0

    @JvmField
    @BindColor(R.color.purpleTextColor)
    var purpleTextColor: Int = 0

    @JvmField
    @BindColor(R.color.black)
    var blackColor: Int = 0

    /**
     * Colour for finished tutoring classes. It is also turned into a "#"-prefixed hex string for a
     * tint list.
     */
    @JvmField
    @BindColor(R.color.solvedColor)
    var solvedColor: Int = 0

    /**
     * Tint for the circle of a tutoring class that is running now.
     */
    @JvmField
    @BindColor(R.color.darkPinkBgColor)
    var darkPinkBgColor: Int = 0

    /**
     * Hidden outside dashboard mode, and also when role based tracks are moved into the holder
     * section.
     */
    @BindView(R.id.role_based_course_linear_layout)
    lateinit var roleBasedCourseLinearLayout: LinearLayout

    @BindView(R.id.trending_course_linear_layout)
    lateinit var trendingCourseLinearLayout: LinearLayout

    /**
     * In the plain style these four tile containers lose their background drawable.
     */
    @BindView(R.id.course_completed_linear_layout)
    lateinit var courseCompletedLineaLlayout: LinearLayout

    @BindView(R.id.knowledge_based_problem_linear_layout)
    lateinit var knowledgeBasedProblemLinearLayout: LinearLayout

    @BindView(R.id.skill_based_problem_linear_layout)
    lateinit var skillBasedProblemLinearLayout: LinearLayout

    @BindView(R.id.creditd_earned_linear_layout)
    lateinit var creditdEarnedLinearLayout: LinearLayout

    @BindView(R.id.courseCompletedText)
    lateinit var courseCompletedText: TextView

    @BindView(R.id.knowledgeBasedProblemText)
    lateinit var knowledgeBasedLearningText: TextView

    @BindView(R.id.skillBasedProblemText)
    lateinit var skillBasedLearningText: TextView

    @BindView(R.id.creditsEarnedText)
    lateinit var creditsEarnedText: TextView

    /**
     * In the ring style these four CircularProgressBars get maximum = total and progress = done as
     * Floats; otherwise they are hidden.
     */
    @BindView(R.id.courseCompletedProgressbar)
    lateinit var courseCompletedProgress: CircularProgressBar

    @BindView(R.id.knowledgeBasedProblemProgressBar)
    lateinit var knowledgeBasedLearningProgress: CircularProgressBar

    @BindView(R.id.skillBasedProblemProgressbar)
    lateinit var skillBasedLearningProgress: CircularProgressBar

    @BindView(R.id.creditsEarnedProgressBar)
    lateinit var creditsEarnedProgress: CircularProgressBar

    /**
     * Tile headings; their text colour is forced to black in the plain style.
     */
    @BindView(R.id.course_completed_head_text_view)
    lateinit var courseCompletedHeadTextView: TextView

    @BindView(R.id.knowledge_based_problem_head_text_view)
    lateinit var knowledgeBasedProblemHeadTextView: TextView

    @BindView(R.id.skill_based_problem_head_text_view)
    lateinit var skillBasedProblemHeadTextView: TextView

    @BindView(R.id.credits_earned_head_text_view)
    lateinit var creditdEarnedHeadTextView: TextView

    /**
     * Loading spinners for the four tiles. Each is hidden once its tile has a value from
     * SharedPreferences or from the server, and stays visible if the request fails.
     */
    @BindView(R.id.coursesCompletedTextProgress)
    lateinit var courseCompletedTextProgress: AVLoadingIndicatorView

    @BindView(R.id.skillBasedProblemTextProgress)
    lateinit var skillBasedLearningTextProgress: AVLoadingIndicatorView

    @BindView(R.id.tknowledgeBasedProblemTextProgress)
    lateinit var knowledgeBasedLearningTextProgress: AVLoadingIndicatorView

    @BindView(R.id.creditsEarnedTextTextProgress)
    lateinit var creditsEarnedTextProgress: AVLoadingIndicatorView

    /**
     * Opens the library web page only for the single server name that ebookLibraryButton checks.
     */
    @BindView(R.id.ebookLibraryButton)
    lateinit var ebookLibraryButton: Button

    /**
     * Tapping this opens the catalogue for the holder section.
     */
    @BindView(R.id.holderText)
    lateinit var holderText: TextView

    @BindView(R.id.enrolledCourseText)
    lateinit var enrolledCourseTextView: TextView

    @BindView(R.id.role_based_course_text)
    lateinit var roleBasedTextView: TextView

    @BindView(R.id.trending_course_text)
    lateinit var trendingCoursesTextView: TextView

    /**
     * In the non-dashboard branch this is replaced by the second performance layout before being
     * made visible.
     */
    @BindView(R.id.user_performance_linear_layout)
    internal lateinit var userPerformanceLinearLayout: LinearLayout

    @BindView(R.id.all_course_text)
    lateinit var allCourseTextView: TextView

    /**
     * The three "view all" links below open ShowCatalogs with a fixed level; they are hidden
     * outside dashboard mode.
     */
    @BindView(R.id.allCoursesText)
    lateinit var viewAllCourse: TextView

    @BindView(R.id.allProgramesText)
    lateinit var viewAllProgram: TextView

    @BindView(R.id.allRoleBasedCoursesText)
    lateinit var viewAllRoleBasedCourse: TextView

    /**
     * Made visible only when a latest accessed course with a named last session is found; tapping
     * it opens that session.
     */
    @BindView(R.id.lastAccessedCardView)
    lateinit var lastAccessedCardView: CardView

    @BindView(R.id.lastAccessedCourseImageView)
    lateinit var lastAccessedCourseImageView: ImageView

    @BindView(R.id.courseNameTextView)
    lateinit var courseNameTextView: TextView

    /**
     * Shows "displaySessionType - name" of lastAccessedSession.
     */
    @BindView(R.id.sessionNameTextView)
    lateinit var sessionTypeNameTextView: TextView

    /**
     * Progress card passed along the session-opening chain; the instructions path hides it when
     * the instructions arrive.
     */
    @BindView(R.id.cardViewProgressBar)
    lateinit var cardViewProgressBar: CardView

    /**
     * Shown together with the last-accessed card, but hidden again for the server name checked in
     * that branch.
     */
    @BindView(R.id.recentActivityTextView)
    lateinit var recentActivityTextView: TextView

    /**
     * Container of the missing profile details pager, shown only when enableUserProfileDetails is
     * on and checkMissingUserDetails returns true.
     */
    @BindView(R.id.missingDetailLinearLayout)
    lateinit var missingDetailLinearLayout: LinearLayout

    /**
     * Has one page per entry in Store.missingUserDetailsMap, built by MissingDetailsAdapter.
     */
    @BindView(R.id.missingDetailsPager)
    lateinit var missingDetailsPager: ViewPager

    /**
     * Holds one bullet TextView per missing field; addDotsIndicator rebuilds it on every page
     * change.
     */
    @BindView(R.id.dotsLinearLayout)
    lateinit var dotLinearLayout: LinearLayout

    /**
     * liveAssesmentTask shows this only when the server returns at least one live assessment.
     */
    @BindView(R.id.live_assessment_linear_layout)
    lateinit var liveAssessmentLinearLayout: LinearLayout

    @BindView(R.id.live_assessment_head_text_view)
    lateinit var liveAssessmentHeaderTextView: TextView

    @BindView(R.id.live_assessment_view_pager)
    lateinit var liveAssessmentViewPage: ViewPager

    /**
     * Shown only when showTutoringBatches is true. Its header and view-all text are set when at
     * least one batch survives filtering.
     */
    @BindView(R.id.tutoring_skill_relative_layout)
    lateinit var tutoringSkillRelativeLayout: RelativeLayout

    @BindView(R.id.tutoring_skill_head_text_view)
    lateinit var tutoringSkillHeadTextView: TextView

    /**
     * Holds TutoringBatchAdapter, which shows at most three batches.
     */
    @BindView(R.id.tutoring_skill_recycler_view)
    lateinit var tutoringSkillRecyclerView: RecyclerView

    /**
     * Opens TutoringBatchActivity.
     */
    @BindView(R.id.allTutoringText)
    lateinit var allTutoringTextView: TextView

    /**
     * Set by ButterKnife.bind in onCreateView and released in onDestroyView.
     */
    private lateinit var unbinder: Unbinder
    private var liveAssessmentAdapter: LiveAssessmentAdapter? = null
    /**
     * Passed to LiveAssessmentAdapter so its callbacks reach CheckEligibilityForAssessment on this
     * fragment.
     */
    private val liveAssessmentInterface: LiveAssessmentAdapter.LiveAssessmentInterface = this
    private var tutoringBatchList: List<TutoringBatch>? = null
    /**
     * Holds the last dialog shown either by verifySecretCode on failure or by tutoringBatchClass.
     * The close icon in the tutoring dialog cancels whatever this field refers to at tap time.
     */
    private var alertD: AlertDialog? = null
    /**
     * Server counts are kept as Float so they can feed CircularProgressBar maximum and progress
     * directly. Each is null until its response is parsed.
     */
    private var overAllSolvedCount: Float? = null
    private var overAllProbCount: Float? = null
    private var overAllKnowledgeSolvedCount: Float? = null
    private var overAllKnowledgeProbCount: Float? = null
    private var earnedCredits: Float? = null
    private var totalCredits: Float? = null
    private var completedCourses: Float? = null
    private var totalCourses: Float? = null
    /**
     * Theme colours resolved in onCreateView, and 0 until then. activeColor marks the latest
     * accessed course title; primaryColor tints spinners, dots and dialog buttons.
     */
    private var primaryColor: Int = 0
    private var activeColor: Int = 0
    /**
     * Set to "course" or "courseTrack" when the holder section is filled, and sent as the level
     * extra by holderText. It stays null if the holder was not filled.
     */
    private var level: String? = null
    /**
     * Enrollment flags are computed once in onCreateView from learnersDashBoard, by a
     * case-insensitive match of status against "Enrolled".
     */
    private var programEnrolled = false
    private var trackEnrolled = false
    private var courseEnrolled = false
    /**
     * Parses class start and end as day, short month name, year, 12-hour time and AM/PM marker in
     * English. The server's date and time strings must match this pattern.
     */
    private var simpleDateFormat = SimpleDateFormat("dd MMM yyyy hh:mm a", Locale.ENGLISH)
    /**
     * Formats the "Starts on" label of a future batch as short month, day, comma and year. It has
     * no Locale argument, so month names follow the device default locale, unlike
     * simpleDateFormat.
     */
    private var tutoringSDF = SimpleDateFormat("MMM dd, yyyy")
    var permissions_granted = true
    /**
     * Index into Store.tutoringBatchList, set when a batch card is tapped. The join action of
     * TutoringBatchClassAdapter reads it with !!, so a batch must have been tapped first.
     */
    private var batchPosition: Int? = null
    /**
     * Assigned in onCreateView in the same step that makes lastAccessedCardView visible. When
     * several courses qualify, the last one in list order wins because the loop does not stop.
     */
    lateinit var lastAccessedSession: Session
    /**
     * Scheme prefix for every image and resource URL. Image URLs are built as protocol +
     * serverName + ":" + serverPort + path, and resource URLs as protocol + domain + resourceLink.
     */
    private var protocol: String? = null

    @BindString(R.string.protocol_local)
    internal lateinit var protocolLocal: String

    /**
     * Shared API client used by the session-opening calls; the count and tutoring calls fetch
     * ApiClient.getClient() again.
     */
    private var apiInterface = ApiClient.getClient()

    /**
     * Binds the views, picks the dashboard or the fallback layout, then starts the remote work.
     * The order matters. ButterKnife.bind must come first because every view field is used
     * afterwards. The enrollment flags must be computed before the holder section is chosen. The
     * fallback branch must swap the performance views before any count is written. primaryColor
     * must be resolved before the plain-style block tints the spinners with it.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflated with attachToRoot false because the fragment manager adds the returned view
        // itself.
        val view = LayoutInflater.from(context).inflate(R.layout.course_fragment_layout, container, false)
        unbinder = ButterKnife.bind(this, view)
        // A domain containing "192.168" uses the local protocol string; any other domain uses the
        // protocol from amphiProperties.
        if (Store.getInstance().amphiProperties.domain.contains("192.168")) {
            protocol = protocolLocal
        } else {
            protocol = Store.getInstance().amphiProperties.protocol
        }

        // Reset on every view creation so getUserFields starts from an empty map. The
        // LinkedHashMap keeps insertion order, which is the order of the pager pages and the dots.
        Store.getInstance().missingUserDetailsMap = LinkedHashMap<String, String>()

        // != true also hides the header when enrolledFlag is null, not only when it is false.
        if (CourseTab.enrolledFlag != true) {
            println("on create setVisibility(View.GONE);")
            enrolledCourseTextView.visibility = View.GONE
        }

        // Each RecyclerView needs its own LayoutManager instance, because one manager can be
        // attached to only one RecyclerView at a time.
        val mLayoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        val myLayoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        val tLayoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        val rLayoutManager = GridLayoutManager(context, 1, RecyclerView.HORIZONTAL, false)
        val hLayoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)


        myCoursesRecyclerView.layoutManager = mLayoutManager
        allCoursesRecyclerView.layoutManager = rLayoutManager
        roleBasedRecyclerView.layoutManager = myLayoutManager
        trendingCoursesRecyclerView.layoutManager = tLayoutManager
        holderRecyclerView.layoutManager = hLayoutManager

        myCoursesRecyclerView.itemAnimator = DefaultItemAnimator()
        allCoursesRecyclerView.itemAnimator = DefaultItemAnimator()
        roleBasedRecyclerView.itemAnimator = DefaultItemAnimator()
        trendingCoursesRecyclerView.itemAnimator = DefaultItemAnimator()
        holderRecyclerView.itemAnimator = DefaultItemAnimator()

        // The programme scan stops at the first enrolled degree. The course and track scans run to
        // the end, but they only ever set their flag to true, so the outcome is the same as
        // stopping early.
        if (Store.getInstance().learnersDashBoard != null) {

            for (i in Store.getInstance().learnersDashBoard.onlineDegreeList.indices) {

                if (Store.getInstance().learnersDashBoard.onlineDegreeList[i].status.equals("Enrolled", ignoreCase = true)) {
                    programEnrolled = true
                    break
                }
            }

            for (i in Store.getInstance().learnersDashBoard.courseList.indices) {

                if (Store.getInstance().learnersDashBoard.courseList[i].status.equals("Enrolled", ignoreCase = true)) {
                    courseEnrolled = true
                }
            }

            for (i in Store.getInstance().learnersDashBoard.onlineTrackList.indices) {

                if (Store.getInstance().learnersDashBoard.onlineTrackList[i].status.equals("Enrolled", ignoreCase = true)) {
                    trackEnrolled = true
                }
            }
        }

        // Shared by enrolledCourseTextView and allCourseTextView in the fallback branch; both get
        // these wrap-content params, centre gravity and 16sp text.
        val params = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT)

        // Without an enrolled programme, show the enrolled role based courses or courses in the holder section
        if (!programEnrolled && Store.getInstance().learnersDashBoard != null) {
            // There are three cases. An enrolled track puts tracks in the holder and hides the
            // role based section. No track but an enrolled course puts courses there and hides the
            // all-courses section. Neither leaves the holder hidden and level null.
            if (!trackEnrolled) {
                if (courseEnrolled) {
                    holderRecyclerView.adapter = CourseAdapter(context!!, Store.getInstance().learnersDashBoard.courseList, "current")
                    holderCourseText.text = "Courses"
                    holderLinearLayout.visibility = View.VISIBLE
                    allCourseLinearLayout.visibility = View.GONE
                    level = "course"
                }
            } else {
                holderRecyclerView.adapter = RoleBasedCourseAdapter(context!!, Store.getInstance().learnersDashBoard.onlineTrackList, "current")
                holderCourseText.text = "Role Based Courses"
                holderLinearLayout.visibility = View.VISIBLE
                roleBasedCourseLinearLayout.visibility = View.GONE
                level = "courseTrack"
            }
        }

        // Dashboard mode needs a user, config properties, learnerDashBoard explicitly true and a
        // loaded learnersDashBoard. The nullable Boolean is checked for null before !! unwraps it.
        // Anything else takes the fallback branch below.
        if (Store.getInstance().user != null && Store.getInstance().user.amphiConfigProperties != null && Store.getInstance().user.amphiConfigProperties.learnerDashBoard != null && Store.getInstance().user.amphiConfigProperties.learnerDashBoard!! && Store.getInstance().learnersDashBoard != null) {
            enrolledCourseLinearLayout.visibility = View.VISIBLE
            enrolledCourseTextView.text = "Programmes"
            enrolledCourseTextView.visibility = View.VISIBLE

            // MyItemDecoration adds a zero offset on every side, so the cards sit flush.
            myCoursesRecyclerView.addItemDecoration(MyItemDecoration(context!!))
            myCoursesRecyclerView.adapter = OnlineDegreeAdapter(context!!, Store.getInstance().learnersDashBoard.onlineDegreeList, "current")

            allCoursesRecyclerView.addItemDecoration(MyItemDecoration(context!!))
            allCoursesRecyclerView.adapter = CourseAdapter(context!!, Store.getInstance().learnersDashBoard.courseList, "current")

            roleBasedRecyclerView.addItemDecoration(MyItemDecoration(context!!))
            roleBasedRecyclerView.adapter = RoleBasedCourseAdapter(context!!, Store.getInstance().learnersDashBoard.onlineTrackList, "current")

            trendingCoursesRecyclerView.addItemDecoration(MyItemDecoration(context!!))
            trendingCoursesRecyclerView.adapter = TrendingCourseAdapter(context!!, Store.getInstance().learnersDashBoard.trendingCourseList, "current")

            userPerformanceLinearLayout.visibility = View.VISIBLE

            // A course qualifies when it has a lastSession with a non-null name and
            // latestAccessedCourse is true. Each qualifying course overwrites the card, so the
            // last one wins.
            for (i in Store.getInstance().learnersDashBoard.courseList.indices) {
                if (Store.getInstance().learnersDashBoard.courseList[i].lastSession != null && Store.getInstance().learnersDashBoard.courseList[i].latestAccessedCourse!! && Store.getInstance().learnersDashBoard.courseList[i].lastSession.name != null) {
                    println("1Course = " + Store.getInstance().learnersDashBoard.courseList[i].name + Store.getInstance().learnersDashBoard.courseList[i].lastSession)
                    lastAccessedCardView.visibility = View.VISIBLE
                    recentActivityTextView.visibility = View.VISIBLE
                    // For the one server name tested here, the recent activity label and the
                    // programme view-all link are hidden. The programme header is stretched to
                    // full width, centred, at 16sp.
                    if (Store.getInstance().amphiProperties != null && Store.getInstance().amphiProperties.serverName != null && Store.getInstance().amphiProperties.serverName == "wiley") {
                        recentActivityTextView.visibility = View.GONE
                        viewAllProgram.visibility = View.GONE
                        val params1 = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
                        enrolledCourseTextView.setLayoutParams(params1)
                        enrolledCourseTextView.gravity = Gravity.CENTER_HORIZONTAL
                        enrolledCourseTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f)
                    }
                    lastAccessedSession = Store.getInstance().learnersDashBoard.courseList[i].lastSession
                    courseNameTextView.text = Store.getInstance().learnersDashBoard.courseList[i].name
                    sessionTypeNameTextView.text = lastAccessedSession.displaySessionType+" - "+ lastAccessedSession.name
                    // The logo path is appended to protocol, server name and port.
                    // MemoryPolicy.NO_CACHE makes Picasso skip reading and writing its memory
                    // cache for this load.
                    val imageUrl = protocol + Store.getInstance().serverName + ":" + Store.getInstance().serverPort + Store.getInstance().learnersDashBoard.courseList[i].logo
                    println("Image url = $imageUrl")
                    Picasso.with(context).load(imageUrl).memoryPolicy(MemoryPolicy.NO_CACHE).fit().centerInside().into(lastAccessedCourseImageView)
                }
            }

        } else {
            // Fallback without the learner dashboard. Only current courses and, optionally, future
            // courses are listed. Every other section and view-all link is hidden, and the two
            // headers are centred at 16sp.
            recentActivityTextView.visibility = View.GONE
            roleBasedCourseLinearLayout.visibility = View.GONE
            trendingCourseLinearLayout.visibility = View.GONE

            viewAllProgram.visibility = View.GONE
            viewAllCourse.visibility = View.GONE
            viewAllRoleBasedCourse.visibility = View.GONE

            enrolledCourseTextView.setLayoutParams(params)
            enrolledCourseTextView.gravity = Gravity.CENTER_HORIZONTAL
            enrolledCourseTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f)

            allCourseTextView.setLayoutParams(params)
            allCourseTextView.gravity = Gravity.CENTER_HORIZONTAL
            allCourseTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f)

            myCoursesRecyclerView.addItemDecoration(MyItemDecoration(context!!))
            myCoursesRecyclerView.adapter = CourseAdapter(context!!, Store.getInstance().currentcourseList, "current")

            // displayEnrolledCourses true hides the all-courses section. Otherwise the section
            // lists futurecourseList with courseType "future", which a click copies into
            // Store.courseType.
            if (Store.getInstance().user.amphiConfigProperties != null && Store.getInstance().user.amphiConfigProperties.displayEnrolledCourses != null && Store.getInstance().user.amphiConfigProperties.displayEnrolledCourses!!) {
                allCourseLinearLayout.visibility = View.GONE
            } else {
                allCoursesRecyclerView.addItemDecoration(MyItemDecoration(context!!))
                allCoursesRecyclerView.adapter = CourseAdapter(context!!, Store.getInstance().futurecourseList, "future")
            }
            // Rebinds the user-performance fields to the second performance layout. This must
            // happen before the cached counts and the server observers below write to these
            // fields; otherwise they would update the views bound from the first layout.
            userPerformanceLinearLayout = view.findViewById(R.id.user_performance_linear_layout_wiley)
            userPerformanceLinearLayout.visibility = View.VISIBLE
            completedCourseText = view.findViewById(R.id.completedCourseTextWiley)
            courseCompletedText = view.findViewById(R.id.totalCourseTextWiley)
            courseCompletedTextProgress = view.findViewById(R.id.coursesCompletedTextProgressWiley)
            skillBasedLearningText = view.findViewById(R.id.totalSkillBasedProblemTextWiley)
            completedSkillBasedProblemText = view.findViewById(R.id.completedSkillBasedProblemTextWiley)
            skillBasedLearningTextProgress = view.findViewById(R.id.skillBasedProblemTextProgressWiley)
            knowledgeBasedLearningText = view.findViewById(R.id.totalKnowledgeBasedProblemTextWiley)
            completedKnowledgeBasedProblemText = view.findViewById(R.id.completedKnowledgeBasedProblemTextWiley)
            knowledgeBasedLearningTextProgress = view.findViewById(R.id.tknowledgeBasedProblemTextProgressWiley)
            creditsEarnedText = view.findViewById(R.id.totalCreditsTextWiley)
            earnedCreditsText = view.findViewById(R.id.earnedCreditsTextWiley)
            creditsEarnedTextProgress = view.findViewById(R.id.creditsEarnedTextTextProgressWiley)
            // Same last-accessed search as the dashboard branch, over currentcourseList instead of
            // learnersDashBoard.courseList.
            for (i in Store.getInstance().currentcourseList.indices) {
                if (Store.getInstance().currentcourseList[i].lastSession != null && Store.getInstance().currentcourseList[i].latestAccessedCourse!! && Store.getInstance().currentcourseList[i].lastSession.name != null) {
                    println("1Course = " + Store.getInstance().currentcourseList[i].name + Store.getInstance().currentcourseList[i].lastSession)
                    lastAccessedCardView.visibility = View.VISIBLE
                    recentActivityTextView.visibility = View.VISIBLE
                    if (Store.getInstance().amphiProperties != null && Store.getInstance().amphiProperties.serverName != null && Store.getInstance().amphiProperties.serverName == "wiley") {
                        recentActivityTextView.visibility = View.GONE
                        viewAllProgram.visibility = View.GONE
                        val params1 = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
                        enrolledCourseTextView.setLayoutParams(params1)
                        enrolledCourseTextView.gravity = Gravity.CENTER_HORIZONTAL
                        enrolledCourseTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f)
                    }
                    lastAccessedSession = Store.getInstance().currentcourseList[i].lastSession
                    courseNameTextView.text = Store.getInstance().currentcourseList[i].name
                    sessionTypeNameTextView.text = lastAccessedSession.displaySessionType+" - "+ lastAccessedSession.name
                    val imageUrl = protocol + Store.getInstance().serverName + ":" + Store.getInstance().serverPort + Store.getInstance().currentcourseList[i].logo
                    println("Image url = $imageUrl")
                    Picasso.with(context).load(imageUrl).memoryPolicy(MemoryPolicy.NO_CACHE).fit().centerInside().into(lastAccessedCourseImageView)
                }
            }
        }

        // Shown when profile details are enabled and checkMissingUserDetails returns true. Setting
        // showMissingUserDetails makes the flag-dependent part of that method false on later
        // calls, so only an empty userDetail.firstName can trigger it again.
        if (Store.getInstance().user.amphiConfigProperties != null && Store.getInstance().user.amphiConfigProperties.enableUserProfileDetails != null && Store.getInstance().user.amphiConfigProperties.enableUserProfileDetails!! && checkMissingUserDetails()) {
            Store.getInstance().showMissingUserDetails = true
            missingDetailLinearLayout.visibility = View.VISIBLE
            // clipToPadding false with 10px padding lets parts of the neighbouring pages show
            // inside the padding.
            missingDetailsPager.clipToPadding = false
            missingDetailsPager.setPadding(10, 10, 10, 10)
            // Must run before the adapter and addDotsIndicator are created, because both size
            // themselves from missingUserDetailsMap.
            getUserFields()
            missingDetailsPager.adapter = MissingDetailsAdapter(context!!, missingDetailLinearLayout, dotLinearLayout)
            // With an empty map this only clears dotLinearLayout and draws nothing.
            addDotsIndicator(0)
            missingDetailsPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(i: Int, v: Float, i1: Int) {

                }

                override fun onPageSelected(i: Int) {
                    addDotsIndicator(i)
                }

                override fun onPageScrollStateChanged(i: Int) {

                }
            })

        }
        // One TypedValue is reused for both attributes. data is copied out after each resolve
        // because the second resolve overwrites it.
        val typedValue = TypedValue()
        activity!!.theme.resolveAttribute(R.attr.primaryColor, typedValue, true)
        primaryColor = typedValue.data
        activity!!.theme.resolveAttribute(R.attr.activeColor, typedValue, true)
        activeColor = typedValue.data

        // The catch only sees an IOException thrown while setting up the call; failures of the
        // request itself reach the observer's error method.
        try {
            liveAssesmentTask()
        } catch (e: IOException) {
            e.printStackTrace()
        }

        // Plain style applies to any serverName other than the ring-style value tested here. It
        // drops the tile backgrounds, hides the four rings, turns headings and totals black, and
        // tints the spinners with primaryColor, which was resolved just above.
        if (Store.getInstance().amphiProperties.serverName != "e-box") {
            creditdEarnedLinearLayout.setBackgroundResource(0)
            knowledgeBasedProblemLinearLayout.setBackgroundResource(0)
            skillBasedProblemLinearLayout.setBackgroundResource(0)
            courseCompletedLineaLlayout.setBackgroundResource(0)

            creditsEarnedProgress.visibility = View.GONE
            skillBasedLearningProgress.visibility = View.GONE
            knowledgeBasedLearningProgress.visibility = View.GONE
            courseCompletedProgress.visibility = View.GONE

            creditdEarnedHeadTextView.setTextColor(Color.BLACK)
            knowledgeBasedProblemHeadTextView.setTextColor(Color.BLACK)
            skillBasedProblemHeadTextView.setTextColor(Color.BLACK)
            courseCompletedHeadTextView.setTextColor(Color.BLACK)

            creditsEarnedText.setTextColor(Color.BLACK)
            knowledgeBasedLearningText.setTextColor(Color.BLACK)
            skillBasedLearningText.setTextColor(Color.BLACK)
            courseCompletedText.setTextColor(Color.BLACK)

            skillBasedLearningTextProgress.setIndicatorColor(primaryColor)
            courseCompletedTextProgress.setIndicatorColor(primaryColor)
            knowledgeBasedLearningTextProgress.setIndicatorColor(primaryColor)
            creditsEarnedTextProgress.setIndicatorColor(primaryColor)
        }

        // For the knowledge counts these locals shadow the Float fields of the same names, so the
        // reads below use the cached strings, not the fields.
        var sharedPrefs: SharedPreferences? = null
        var numberOfCourseCompletedByUser: String? = null
        var totalNumberOfCourse: String? = null
        var totalNumberOfCredits: String? = null
        var numberOfEarnedCreditsByUser: String? = null
        var overAllSBASolvedCount: String? = null
        var overAllSBAProbCount: String? = null
        var overAllKnowledgeSolvedCount: String? = null
        var overAllKnowledgeProbCount: String? = null

        // Per-user cache: each key is the username followed by a suffix, so user u1 reads
        // "u1_totalNumberOfCourse". Several users on one device therefore keep separate counts.
        if (activity != null) {
            sharedPrefs = activity!!.getSharedPreferences(userCoursetabDashboardDataPreferences, Context.MODE_PRIVATE)
        }

        if (sharedPrefs != null) {
            numberOfCourseCompletedByUser = sharedPrefs.getString(Store.getInstance().user.username + "_numberOfCourseCompletedByUser", null)
            totalNumberOfCourse = sharedPrefs.getString(Store.getInstance().user.username + "_totalNumberOfCourse", null)
            numberOfEarnedCreditsByUser = sharedPrefs.getString(Store.getInstance().user.username + "_numberOfEarnedCreditsByUser", null)
            totalNumberOfCredits = sharedPrefs.getString(Store.getInstance().user.username + "_totalNumberOfCredits", null)
            overAllSBASolvedCount = sharedPrefs.getString(Store.getInstance().user.username + "_overAllSBASolvedCount", null)
            overAllSBAProbCount = sharedPrefs.getString(Store.getInstance().user.username + "_overAllSBAProbCount", null)
            overAllKnowledgeSolvedCount = sharedPrefs.getString(Store.getInstance().user.username + "_overAllKnowledgeSolvedCount", null)
            overAllKnowledgeProbCount = sharedPrefs.getString(Store.getInstance().user.username + "_overAllKnowledgeProbCount", null)
        }

        // A cache hit fills the tile at once and skips the request; the server is asked only when
        // either string is missing. Cached values are written with roundToInt, so they parse as
        // integers. For example, cached "3" and "8" give a ring at 3 of 8 with "3/8", or "3" and
        // "/8" in the plain style.
        if (numberOfCourseCompletedByUser != null && totalNumberOfCourse != null) {
            println("Picked from Shared Preferences - 1")
            if (Store.getInstance().amphiProperties.serverName == "e-box") {
                courseCompletedProgress.maximum = java.lang.Float.parseFloat(totalNumberOfCourse)
                courseCompletedProgress.progress = java.lang.Float.parseFloat(numberOfCourseCompletedByUser)
                courseCompletedText.text = numberOfCourseCompletedByUser + "/" + totalNumberOfCourse
                courseCompletedText.visibility = View.VISIBLE
            } else {
                // Integer.parseInt needs an integer string, which holds for the values this file
                // writes.
                courseCompletedText.text = "/" + Integer.parseInt(totalNumberOfCourse)
                completedCourseText.text = numberOfCourseCompletedByUser
                courseCompletedText.visibility = View.VISIBLE
                completedCourseText.visibility = View.VISIBLE
            }
            courseCompletedTextProgress.visibility = View.GONE
        } else {
            onlineCourseCount()
        }
        if (numberOfEarnedCreditsByUser != null && totalNumberOfCredits != null) {
            println("Picked from Shared Preferences - 2")
            if (Store.getInstance().amphiProperties.serverName == "e-box") {
                creditsEarnedProgress.maximum = java.lang.Float.parseFloat(totalNumberOfCredits)
                creditsEarnedProgress.progress = java.lang.Float.parseFloat(numberOfEarnedCreditsByUser)
                creditsEarnedText.text = numberOfEarnedCreditsByUser + "/" + totalNumberOfCredits
                creditsEarnedText.visibility = View.VISIBLE
            } else {
                creditsEarnedText.text = "/" + totalNumberOfCredits
                earnedCreditsText.text = numberOfEarnedCreditsByUser
                creditsEarnedText.visibility = View.VISIBLE
                earnedCreditsText.visibility = View.VISIBLE
            }
            creditsEarnedTextProgress.visibility = View.GONE
        } else {
            // Requested only when earned or total credits are not cached.
            obtainOnlineCreditCount()
        }

        // All four strings are needed, because one request fills both the skill and the knowledge
        // tiles.
        if (overAllSBASolvedCount != null && overAllSBAProbCount != null && overAllKnowledgeSolvedCount != null && overAllKnowledgeProbCount != null) {
            println("Picked from Shared Preferences - 3")
            if (Store.getInstance().amphiProperties.serverName == "e-box") {
                skillBasedLearningProgress.maximum = java.lang.Float.parseFloat(overAllSBAProbCount)
                skillBasedLearningProgress.progress = java.lang.Float.parseFloat(overAllSBASolvedCount)
                skillBasedLearningText.text = overAllSBASolvedCount + "/" + overAllSBAProbCount
                skillBasedLearningText.visibility = View.VISIBLE
            } else {
                skillBasedLearningText.text = "/" + overAllSBAProbCount
                completedSkillBasedProblemText.text = overAllSBASolvedCount
                skillBasedLearningText.visibility = View.VISIBLE
                completedSkillBasedProblemText.visibility = View.VISIBLE
            }
            skillBasedLearningTextProgress.visibility = View.GONE
            if (Store.getInstance().amphiProperties.serverName == "e-box") {
                knowledgeBasedLearningProgress.maximum = java.lang.Float.parseFloat(overAllKnowledgeProbCount)
                knowledgeBasedLearningProgress.progress = java.lang.Float.parseFloat(overAllKnowledgeSolvedCount)
                knowledgeBasedLearningText.text = overAllKnowledgeSolvedCount + "/" + overAllKnowledgeProbCount
                knowledgeBasedLearningText.visibility = View.VISIBLE
            } else {
                knowledgeBasedLearningText.text = "/" + overAllKnowledgeProbCount
                completedKnowledgeBasedProblemText.text = "" + overAllKnowledgeSolvedCount
                knowledgeBasedLearningText.visibility = View.VISIBLE
                completedKnowledgeBasedProblemText.visibility = View.VISIBLE
            }
            knowledgeBasedLearningTextProgress.visibility = View.GONE

        } else {
            ObtainSkillAndKnowledgeBasedProblemCountForAllCourses()
        }

        // Tutoring batches load only when showTutoringBatches is explicitly true. The section is
        // shown before the request returns.
        if (Store.getInstance().user != null && Store.getInstance().user.amphiConfigProperties != null && Store.getInstance().user.amphiConfigProperties.showTutoringBatches != null && Store.getInstance().user.amphiConfigProperties.showTutoringBatches!!) {
            tutoringSkillRelativeLayout.visibility = View.VISIBLE
            obtainTutoringBatchesForUser()
        }

        return view
    }

    @Optional
    @OnClick(R.id.holderText)
    fun holderText(view: View) {
        if (Store.getInstance().user != null && Store.getInstance().user.amphiConfigProperties != null && Store.getInstance().user.amphiConfigProperties.learnerDashBoard != null && Store.getInstance().user.amphiConfigProperties.learnerDashBoard!! && Store.getInstance().learnersDashBoard != null) {
            val intent = Intent(activity, ShowCatalogs::class.java)
            intent.putExtra("level", level)
            intent.putExtra("title", holderCourseText.text.toString())
            startActivity(intent)
        }
    }

    /**
     * In dashboard mode only, opens the programme catalogue with level "onlineDegree" and the
     * programme header text as title.
     */
    @Optional
    @OnClick(R.id.allProgramesText)
    fun allProgramesText(view: View) {
        if (Store.getInstance().user != null && Store.getInstance().user.amphiConfigProperties != null && Store.getInstance().user.amphiConfigProperties.learnerDashBoard != null && Store.getInstance().user.amphiConfigProperties.learnerDashBoard!! && Store.getInstance().learnersDashBoard != null) {
            val intent = Intent(activity, ShowCatalogs::class.java)
            intent.putExtra("level", "onlineDegree")
            intent.putExtra("title", enrolledCourseTextView.text.toString())
            startActivity(intent)
        }
    }

    /**
     * In dashboard mode only, opens the course catalogue with level "course" and the all-courses
     * header as title.
     */
    @Optional
    @OnClick(R.id.allCoursesText)
    fun allCoursesText(view: View) {
        if (Store.getInstance().user != null && Store.getInstance().user.amphiConfigProperties != null && Store.getInstance().user.amphiConfigProperties.learnerDashBoard != null && Store.getInstance().user.amphiConfigProperties.learnerDashBoard!! && Store.getInstance().learnersDashBoard != null) {
            val intent = Intent(activity, ShowCatalogs::class.java)
            intent.putExtra("level", "course")
            intent.putExtra("title", allCourseTextView.text.toString())
            startActivity(intent)
        }
    }

    /**
     * In dashboard mode only, opens the role based catalogue with level "courseTrack" and that
     * header as title.
     */
    @Optional
    @OnClick(R.id.allRoleBasedCoursesText)
    fun allRoleBasedCoursesText(view: View) {
        if (Store.getInstance().user != null && Store.getInstance().user.amphiConfigProperties != null && Store.getInstance().user.amphiConfigProperties.learnerDashBoard != null && Store.getInstance().user.amphiConfigProperties.learnerDashBoard!! && Store.getInstance().learnersDashBoard != null) {
            val intent = Intent(activity, ShowCatalogs::class.java)
            intent.putExtra("level", "courseTrack")
            intent.putExtra("title", roleBasedTextView.text.toString())
            startActivity(intent)
        }
    }

    /**
     * Opens the last accessed session through the same chain a live assessment uses. Code editor
     * state in Store is cleared, and the module and course ids are taken from the session.
     * sessionList becomes that single session and calledFrom is set to "course", so both
     * obtainAttemptPageDetails and verifySecretCode pick index 0.
     */
    @Optional
    @OnClick(R.id.lastAccessedCardView)
    fun lastAccessedCardView(view: View) {
        Store.getInstance().ceditorEditorProgram = ""
        Store.getInstance().ceditorEditorProcess = null
        Store.getInstance().ceditorSelectedlanguage = ""
        Store.getInstance().ceditorSelectedLangId = ""
        Store.getInstance().ceditorSelectedFileName = ""

        val sessionIntent = Intent(view.context, SessionTab::class.java)
        com.ralsaro.mebox_ebox.dataobject.Module.getInstance().selectedid = lastAccessedSession.moduleId
        Course.getInstance().selectedid = lastAccessedSession.courseId
        Course.getInstance().name = courseNameTextView.text.toString()
        Store.getInstance().sessionList = ArrayList()
        Store.getInstance().sessionList.add(lastAccessedSession)
        Store.getInstance().calledFrom = "course"
        obtainAttemptPageDetails(0, cardViewProgressBar)
    }

    /**
     * Acts only for the one server name tested here. The url extra is the first comma-separated
     * entry of iBookLink, so "a,b" gives "a". Without config or a link, the activity starts with
     * no url extra.
     */
    @Optional
    @OnClick(R.id.ebookLibraryButton)
    fun ebookLibraryButton(view: View) {
        if (Store.getInstance().amphiProperties.serverName == "wiley") {
            ebookLibraryButton.visibility = View.VISIBLE
            val intent = Intent(activity, WebviewActivity::class.java)
            if (Store.getInstance().user.amphiConfigProperties != null && Store.getInstance().user.amphiConfigProperties.iBookLink != null) {
                intent.putExtra("url", Store.getInstance().user.amphiConfigProperties.iBookLink.toString().split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[0])
            }
            startActivity(intent)
        }

    }

    @Optional
    @OnClick(R.id.allTutoringText)
    fun allTutoringText(view: View) {
        startActivity(Intent(activity, TutoringBatchActivity::class.java))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the ButterKnife bindings made in onCreateView.
        unbinder.unbind()
    }

    /**
     * Returns true in two cases. In the first, showMissingUserDetails is false and at least one of
     * name, dateOfBirth or mobilenumber is present but empty. In the second, whatever the flag,
     * userDetail.firstName is present but empty. A null field never counts as missing here.
     */
    fun checkMissingUserDetails(): Boolean {
        if (!Store.getInstance().showMissingUserDetails && (Store.getInstance().user.name != null && Store.getInstance().user.name.length == 0 ||
                        Store.getInstance().user.dateOfBirth != null && Store.getInstance().user.dateOfBirth.length == 0 ||
                        Store.getInstance().user.mobilenumber != null && Store.getInstance().user.mobilenumber.length == 0) ||
                Store.getInstance().user.userDetail != null && Store.getInstance().user.userDetail.firstName != null && Store.getInstance().user.userDetail.firstName.length == 0) {

            return true
        }

        return false
    }

    /**
     * Collects missing profile fields into Store.missingUserDetailsMap by reflection over the
     * user's declared fields. Only a String field named mobilenumber is checked. Its getter name
     * is built as "get" plus the capitalised name, getMobilenumber, and the field counts as
     * missing when the value is null, blank or "None". Reflection failures are printed and that
     * field is skipped.
     */
    fun getUserFields() {
        val user = Store.getInstance().user
        val fields = user.javaClass.declaredFields
        for (i in fields.indices) {
            val name = fields[i].name
            println("Name = $name")
            if (name == "mobilenumber" && fields[i].genericType.toString() == "class java.lang.String") {
                try {
                    val methodName = name.substring(0, 1).toUpperCase() + name.substring(1)
                    val fieldValue = user.javaClass.getMethod("get$methodName").invoke(user) as String?
                    if (fieldValue == null || fieldValue.trim { it <= ' ' }.isEmpty() || fieldValue == "None") {
                        // Builds a label by putting a space between a lowercase letter and a
                        // following run of capitals, then lowercasing. "Mobilenumber" has no such
                        // pair and gives "mobilenumber"; a name like "MobileNumber" would give
                        // "mobile number". The map key is the raw field name.
                        val names = methodName.replace("([a-z])([A-Z]+)".toRegex(), "$1 $2").toLowerCase()
                        println(names.replace("([a-z])([A-Z]+)".toRegex(), "$1 $2").toLowerCase())
                        Store.getInstance().missingUserDetailsMap.put(fields[i].name, names)
                    }
                } catch (e: NoSuchMethodException) {
                    e.printStackTrace()
                } catch (e: IllegalAccessException) {
                    e.printStackTrace()
                } catch (e: InvocationTargetException) {
                    e.printStackTrace()
                }

            }
        }
    }

    /**
     * Rebuilds every dot on each call: one white bullet per missing field, then the dot at
     * position is coloured with primaryColor. position must be below the map size; with three
     * fields and position 1, the second of three bullets is coloured. An empty map leaves the row
     * empty.
     */
    fun addDotsIndicator(position: Int) {
        dotLinearLayout.removeAllViews()
        val dots = arrayOfNulls<TextView>(Store.getInstance().missingUserDetailsMap.size)

        if (Store.getInstance().missingUserDetailsMap.size > 0) {
            for (i in dots.indices) {
                if (dots[i] == null) {
                    dots[i] = TextView(context)
                }

                // The flag overload of Html.fromHtml exists from API 24; older versions use the
                // one-argument form.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    dots[i]!!.text = Html.fromHtml("&#8226;", Html.FROM_HTML_MODE_LEGACY)
                } else {
                    dots[i]!!.text = Html.fromHtml("&#8226;")
                }
                dots[i]!!.setTextColor(whiteColor)
                dots[i]!!.textSize = 30f

                dotLinearLayout.addView(dots[i])
            }
            dots[position]!!.setTextColor(primaryColor)
        }

    }

    /**
     * Asks the server whether the learner may take the chosen live assessment, sending its session
     * id as a string. If the result allows it, code editor state is cleared and the session opens
     * through obtainAttemptPageDetails. Otherwise the server's "message" is shown as a toast.
     * Exceptions inside the success handler are printed.
     */
    override fun CheckEligibilityForAssessment(position: Int, liveAssessmentList: List<LiveAssessment>, cardViewProgressBar: CardView) {
        val iSession = liveAssessmentList[position].liveAssessmentSession.id

        RestClient.with(apiInterface.checkEligibiltyForAssesment(iSession.toString()), this)
                .subscribe(object : CustomSingleObserver<Map<String, String>>() {
                    override fun success(eligibilityMap: Map<String, String>) {

                        try {
                            // Only the exact string "true" counts as eligible; a missing key is
                            // treated as not eligible.
                            if (eligibilityMap["eligible"] == "true") {
                                Store.getInstance().ceditorEditorProgram = ""
                                Store.getInstance().ceditorEditorProcess = null
                                Store.getInstance().ceditorSelectedlanguage = ""
                                Store.getInstance().ceditorSelectedLangId = ""
                                Store.getInstance().ceditorSelectedFileName = ""

                                val sessionIntent = Intent(activity, SessionTab::class.java)
                                com.ralsaro.mebox_ebox.dataobject.Module.getInstance().selectedid = liveAssessmentList[position].liveAssessmentSession.moduleId.toString()
                                Course.getInstance().selectedid = liveAssessmentList[position].liveAssessmentSession.courseId.toString()
                                // Replaced with just this session because obtainAttemptPageDetails
                                // reads index 0. Setting calledFrom to "course" makes
                                // verifySecretCode take this one session.
                                Store.getInstance().sessionList = ArrayList()
                                Store.getInstance().sessionList.add(liveAssessmentList[position].liveAssessmentSession)
                                Store.getInstance().calledFrom = "course"
                                obtainAttemptPageDetails(0, cardViewProgressBar)
                            } else {
                                Toast.makeText(activity, eligibilityMap["message"], Toast.LENGTH_LONG).show()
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
     * Polls every 15000 ms, starting at once, for the pages enabled for
     * testingsessionList[position] under the compid of the current secretCodeResponse. Each
     * successful reply replaces Store.pageEnabledList and calls invokeComponent again with the
     * same position.
     */
    private fun checkSessionPageEnabled(position: Int) {
        val session = Store.getInstance().testingsessionList[position]
        val compId = Store.getInstance().secretCodeResponse.compid.toString()
        val sessionId = session.id

        val timer = Timer()
        timer.scheduleAtFixedRate(object : TimerTask() {
            override fun run() {
                RestClient.with(apiInterface.checkSessionPageEnabled(sessionId, compId), this@CourseFragment)
                        .subscribe(object : CustomSingleObserver<CheckSessionPage>() {
                            override fun success(page: CheckSessionPage) {
                                Store.getInstance().pageEnabledList = page.enabledPageList
                                invokeComponent(context!!, position, cardViewProgressBar)
                            }

                            override fun error(e: Throwable) {
                                Timber.e(e)
                            }
                        })
            }
        }, 0, 15000)
    }

    /**
     * The session is chosen by Store.calledFrom. "Learning" indexes its list by selectedSessionId,
     * which must be valid for that list. "course" (the dashboard's one-session list), "AttemptPage"
     * and "titBitNotification" always take sessionList[0], and anything else indexes
     * testingsessionList.
     */
    private fun verifySecretCode(position: Int, keyType: String, cardViewProgressBar: CardView) {

        val session = if (Store.getInstance().calledFrom.equals("Learning", ignoreCase = true)) {
            Store.getInstance().learningsessionList[Store.getInstance().selectedSessionId]
        } else if (Store.getInstance().calledFrom.equals("course", ignoreCase = true)) {
            Store.getInstance().sessionList[0]
        } else if (Store.getInstance().calledFrom.equals("AttemptPage", ignoreCase = true)) {
            Store.getInstance().sessionList[0]
        } else if (Store.getInstance().calledFrom.equals("titBitNotification", ignoreCase = true)) {
            Store.getInstance().sessionList[0]
        } else {
            Store.getInstance().testingsessionList[Store.getInstance().selectedSessionId]
        }

        // An attempt code of "1" is sent only when keyType is "inital", spelled as the server
        // sends it; any other key type sends null.
        val attemptCode = if (keyType == "inital") "1" else null

        val sessionId = session.id
        val secretCode = Store.getInstance().secretCode
        // The typed key comes from Store.secretCode, set by the prompt in
        // obtainAttemptPageDetails. On success the response is stored before invokeComponent runs,
        // because that method reads it from Store rather than from a parameter. Any other result
        // shows the server message in a sized dialog.
        RestClient.with(apiInterface.verifySecretCode(sessionId, secretCode, attemptCode), this)
                .subscribe(object : CustomSingleObserver<AttemptCodeResponse>() {
                    override fun success(response: AttemptCodeResponse) {
                        Store.getInstance().secretCodeResponse = response
                        if (response.result == "success") {
                            invokeComponent(context!!, position, cardViewProgressBar)
                        } else {
                            alertD = AlertDialog.Builder(context).setTitle("Error").setMessage(response.message)
                                    .setPositiveButton(android.R.string.yes) { dialog, which -> }.setIcon(android.R.drawable.ic_dialog_alert).show()

                            // The dialog width divides by 100 first, in integer arithmetic. A
                            // landscape 1920px screen gives 1920 / 100 * 60 = 19 * 60 = 1140; a
                            // portrait 1080px screen gives 10 * 95 = 950.
                            val lp = WindowManager.LayoutParams()
                            lp.copyFrom(alertD!!.window!!.attributes)
                            val displayMetrics = DisplayMetrics()
                            activity!!.windowManager.getDefaultDisplay().getMetrics(displayMetrics)
                            if (displayMetrics.heightPixels < displayMetrics.widthPixels) {
                                lp.width = displayMetrics.widthPixels / 100 * 60
                            } else {
                                lp.width = displayMetrics.widthPixels / 100 * 95
                            }
                            lp.height = WindowManager.LayoutParams.WRAP_CONTENT
                            alertD!!.window!!.attributes = lp
                            alertD!!.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(purpleTextColor)
                        }


                    }

                    override fun error(e: Throwable) {
                        println("error")
                        e.printStackTrace()
                        Timber.e(e)
                    }
                })
    }

    /**
     * Starts the screen for Store.secretCodeResponse.componentType, using the given context.
     * Resource components choose by type. A quiz opens only when no key is required, after its
     * questions and adaptiveMode are copied into Store. Project components open only when
     * uploadProject is not true and showOnlineCodeEditor is true. lessonComponent fetches its URL
     * first. Most other listed types open AttemptPage with position, and an unlisted componentType
     * starts nothing.
     */
    fun invokeComponent(context: Context, position: Int, cardViewProgressBar: CardView) {
        val response = Store.getInstance().secretCodeResponse
        if (response.componentType == "amphiResource") {
            // Resource choice: "UR" opens the PDF viewer on protocol + domain + resourceLink. "LR"
            // with linkType "VL" opens VideoResourcePlayer, and any other "LR" opens
            // VideoResource. Every other type falls back to the PDF viewer. The "VL" test must
            // stay before the plain "LR" test, because both match type "LR".
            if (response.amphiResource.type == "UR") {
                try {
                    val url = protocol + Store.getInstance().amphiProperties.domain + Store.getInstance().secretCodeResponse.amphiResource.resourceLink
                    val intent = Intent(context, PdfViewerActivity::class.java)
                    intent.putExtra("value", url)
                    context.startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    Toast.makeText(context, "No PDF Viewer Installed", Toast.LENGTH_LONG).show()
                }
            } else if (Store.getInstance().secretCodeResponse.amphiResource.type == "LR" && Store.getInstance().secretCodeResponse.amphiResource.linkType == "VL") {
                try {
                    val intent = Intent(context, VideoResourcePlayer::class.java)
                    intent.putExtra("link", Store.getInstance().secretCodeResponse.amphiResource.resourceLink)
                    intent.putExtra("title", Store.getInstance().secretCodeResponse.amphiResource.name)
                    context.startActivity(intent)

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
                    val url = protocol + Store.getInstance().amphiProperties.domain + Store.getInstance().secretCodeResponse.amphiResource.resourceLink
                    val intent = Intent(context, PdfViewerActivity::class.java)
                    intent.putExtra("value", url)
                    context.startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    Toast.makeText(context, "No PDF Viewer Installed", Toast.LENGTH_LONG).show()
                }
            }

        } else if (response.componentType == "quiz") {
            // A non-null keyRequired means nothing is opened here.
            if (response.keyRequired == null) {
                Store.getInstance().questionList = response.quiz.questionList
                Store.getInstance().adaptiveMode = response.quiz.adaptiveMode
                val intent = Intent(context, AttemptPage::class.java)
                intent.putExtra("position", position)
                context.startActivity(intent)
            }
        } else if (response.componentType == "scodhvestComponent") {
            val intent = Intent(context, AttemptPage::class.java)
            intent.putExtra("position", position)
            context.startActivity(intent)
        } else if (response.componentType == "lessonComponent") {
            lessonComponent()
        } else if (response.componentType == "questionnaireComponent") {
            val intent = Intent(context, AttemptPage::class.java)
            intent.putExtra("position", position)
            context.startActivity(intent)
        } else if (response.componentType == "digitalComponent") {
            val intent = Intent(context, AttemptPage::class.java)
            intent.putExtra("position", position)
            context.startActivity(intent)
        } else if (response.componentType == "projectComponent") {
            // uploadProject true always gives the unavailable toast, even when the online editor
            // is enabled. The editor opens only when uploadProject is null or false and
            // showOnlineCodeEditor is true.
            if (Store.getInstance().secretCodeResponse.projectComponent.problem.uploadProject != null && Store.getInstance().secretCodeResponse.projectComponent.problem.uploadProject!!) {
                Toast.makeText(context, "Currently unavailable for mobile application", Toast.LENGTH_SHORT).show()
            } else if (Store.getInstance().secretCodeResponse.projectComponent.showOnlineCodeEditor != null && Store.getInstance().secretCodeResponse.projectComponent.showOnlineCodeEditor!!) {
                val intent = Intent(context, AttemptPage::class.java)
                intent.putExtra("position", position)
                context.startActivity(intent)
            } else {
                Toast.makeText(context, "Currently unavailable for mobile application", Toast.LENGTH_SHORT).show()
            }
        } else if (response.componentType == "dbmsComponent") {
            val intent = Intent(context, AttemptPage::class.java)
            intent.putExtra("position", position)
            context.startActivity(intent)
        } else if (response.componentType == "contestComponent") {
            val intent = Intent(context, AttemptPage::class.java)
            intent.putExtra("position", position)
            context.startActivity(intent)
        } else if (response.componentType == "writingComponent") {
            val intent = Intent(context, AttemptPage::class.java)
            intent.putExtra("position", position)
            context.startActivity(intent)
        }
    }

    /**
     * The server replies with a plain string, which is passed to LessonComponentPpt as the "URL"
     * extra.
     */
    private fun lessonComponent() {
        RestClient.with(apiInterface.lessonComponent(), this)
                .subscribe(object : CustomSingleObserver<String>() {
                    override fun success(response: String) {
                        val intent = Intent(context, LessonComponentPpt::class.java)
                        intent.putExtra("URL", response)
                        startActivity(intent)
                    }

                    override fun error(t: Throwable) {
                        t.printStackTrace()
                        Timber.e(t)
                    }
                })
    }


    /**
     * Fetches completed and total course counts, stores them as rounded integer strings under the
     * user's keys, then fills the course tile. For example, {completedCourses=3, totalCourses=8}
     * stores "3" and "8" and shows "3/8" in the ring style, or "3" and "/8" otherwise. A missing
     * key becomes the string "null", the float parse throws, the exception is logged and the
     * spinner stays.
     */
    private fun onlineCourseCount() {
        RestClient.with(ApiClient.getClient().onlineCourseCount(Store.getInstance().sessionId), this)
                .subscribe(object : CustomSingleObserver<Map<String, Int>>() {

                    override fun success(`object`: Map<String, Int>) {
                        try {
                            completedCourses = java.lang.Float.parseFloat(`object`["completedCourses"].toString())
                            totalCourses = java.lang.Float.parseFloat(`object`["totalCourses"].toString())
                            if (activity != null) {
                                val sharedPreferences = activity!!.getSharedPreferences(userCoursetabDashboardDataPreferences, Context.MODE_PRIVATE)
                                val editor = sharedPreferences.edit()
                                editor.putString(Store.getInstance().user.username + "_numberOfCourseCompletedByUser", completedCourses!!.roundToInt().toString())
                                editor.putString(Store.getInstance().user.username + "_totalNumberOfCourse", totalCourses!!.roundToInt().toString())
                                // commit writes synchronously, so the values are in
                                // SharedPreferences before the views are updated.
                                editor.commit()
                            }
                            if (completedCourses != null && totalCourses != null) {
                                if (Store.getInstance().amphiProperties.serverName == "e-box") {
                                    courseCompletedProgress.maximum = totalCourses!!
                                    courseCompletedProgress.progress = completedCourses!!
                                    courseCompletedText.text = Integer.parseInt(`object`["completedCourses"].toString()).toString() + "/" + Integer.parseInt(`object`["totalCourses"].toString())
                                    courseCompletedText.visibility = View.VISIBLE
                                } else {
                                    courseCompletedText.text = "/" + Integer.parseInt(`object`["totalCourses"].toString())
                                    completedCourseText.text = "" + Integer.parseInt(`object`["completedCourses"].toString())
                                    courseCompletedText.visibility = View.VISIBLE
                                    completedCourseText.visibility = View.VISIBLE
                                }
                                courseCompletedTextProgress.visibility = View.GONE
                            }
                        } catch (e: Exception) {
                            Timber.e(e)
                        }

                    }

                    override fun error(e: Throwable) {
                        Timber.e(e)
                    }
                })
    }

    /**
     * Same flow for credits. The float values are rounded for storage and display, so 12 earned of
     * 40 total shows "12/40", or "12" and "/40" in the plain style. The request is made only when
     * the credits were not cached.
     */
    private fun obtainOnlineCreditCount() {
        RestClient.with(ApiClient.getClient().obtainOnlineCreaditCount(Store.getInstance().sessionId), this)
                .subscribe(object : CustomSingleObserver<Map<String, Int>>() {

                    override fun success(`object`: Map<String, Int>) {
                        try {
                            totalCredits = java.lang.Float.parseFloat(`object`["totalCredits"].toString())
                            earnedCredits = java.lang.Float.parseFloat(`object`["earnedCredits"].toString())
                            if (activity != null) {
                                val sharedPreferences = activity!!.getSharedPreferences(userCoursetabDashboardDataPreferences, Context.MODE_PRIVATE)
                                val editor = sharedPreferences.edit()
                                editor.putString(Store.getInstance().user.username + "_numberOfEarnedCreditsByUser", earnedCredits!!.roundToInt().toString())
                                editor.putString(Store.getInstance().user.username + "_totalNumberOfCredits", totalCredits!!.roundToInt().toString())
                                editor.commit()
                            }
                            if (totalCredits != null && earnedCredits != null) {
                                if (Store.getInstance().amphiProperties.serverName == "e-box") {
                                    creditsEarnedProgress.maximum = totalCredits!!
                                    creditsEarnedProgress.progress = earnedCredits!!
                                    creditsEarnedText.text = Integer.valueOf(earnedCredits!!.roundToInt()).toString() + "/" + Integer.valueOf(totalCredits!!.roundToInt()).toString()
                                    creditsEarnedText.visibility = View.VISIBLE
                                } else {
                                    creditsEarnedText.text = "/" + Integer.valueOf(totalCredits!!.roundToInt()).toString()
                                    earnedCreditsText.text = Integer.valueOf(earnedCredits!!.roundToInt()).toString()
                                    creditsEarnedText.visibility = View.VISIBLE
                                    earnedCreditsText.visibility = View.VISIBLE
                                }
                                creditsEarnedTextProgress.visibility = View.GONE
                            }
                        } catch (e: Exception) {
                            Timber.e(e)
                        }

                    }

                    override fun error(e: Throwable) {
                        Timber.e(e)
                    }
                })
    }

    /**
     * Makes one request for both problem tiles. The server keys overAllSolvedCount and
     * overAllProbCount are stored under the _overAllSBASolvedCount and _overAllSBAProbCount
     * suffixes that onCreateView reads; the knowledge keys keep their names. Each tile is filled
     * only when both of its numbers parsed. A parse failure stops everything after it, including
     * the SharedPreferences write.
     */
    private fun ObtainSkillAndKnowledgeBasedProblemCountForAllCourses() {
        RestClient.with(ApiClient.getClient().ObtainSkillAndKnowledgeBasedProblemCountForAllCourses(Store.getInstance().sessionId), this)
                .subscribe(object : CustomSingleObserver<Map<String, Int>>() {

                    override fun success(`object`: Map<String, Int>) {
                        try {
                            overAllProbCount = java.lang.Float.parseFloat(`object`["overAllProbCount"].toString())
                            overAllSolvedCount = java.lang.Float.parseFloat(`object`["overAllSolvedCount"].toString())
                            overAllKnowledgeProbCount = java.lang.Float.parseFloat(`object`["overAllKnowledgeProbCount"].toString())
                            overAllKnowledgeSolvedCount = java.lang.Float.parseFloat(`object`["overAllKnowledgeSolvedCount"].toString())
                            if (activity != null) {
                                val sharedPreferences = activity!!.getSharedPreferences(userCoursetabDashboardDataPreferences, Context.MODE_PRIVATE)
                                val editor = sharedPreferences.edit()
                                editor.putString(Store.getInstance().user.username + "_overAllSBASolvedCount", overAllSolvedCount!!.roundToInt().toString())
                                editor.putString(Store.getInstance().user.username + "_overAllSBAProbCount", overAllProbCount!!.roundToInt().toString())
                                editor.putString(Store.getInstance().user.username + "_overAllKnowledgeSolvedCount", overAllKnowledgeSolvedCount!!.roundToInt().toString())
                                editor.putString(Store.getInstance().user.username + "_overAllKnowledgeProbCount", overAllKnowledgeProbCount!!.roundToInt().toString())
                                editor.commit()
                            }
                            if (overAllProbCount != null && overAllSolvedCount != null) {
                                if (Store.getInstance().amphiProperties.serverName == "e-box") {
                                    skillBasedLearningProgress.maximum = overAllProbCount!!
                                    skillBasedLearningProgress.progress = overAllSolvedCount!!
                                    skillBasedLearningText.text = Integer.parseInt(`object`["overAllSolvedCount"].toString()).toString() + "/" + Integer.parseInt(`object`["overAllProbCount"].toString())
                                    skillBasedLearningText.visibility = View.VISIBLE
                                } else {
                                    skillBasedLearningText.text = "/" + Integer.parseInt(`object`["overAllProbCount"].toString())
                                    completedSkillBasedProblemText.text = "" + Integer.parseInt(`object`["overAllSolvedCount"].toString())
                                    skillBasedLearningText.visibility = View.VISIBLE
                                    completedSkillBasedProblemText.visibility = View.VISIBLE
                                }
                                skillBasedLearningTextProgress.visibility = View.GONE
                            }
                            if (overAllKnowledgeSolvedCount != null && overAllKnowledgeProbCount != null) {
                                if (Store.getInstance().amphiProperties.serverName == "e-box") {
                                    knowledgeBasedLearningProgress.maximum = overAllKnowledgeProbCount!!
                                    knowledgeBasedLearningProgress.progress = overAllKnowledgeSolvedCount!!
                                    knowledgeBasedLearningText.text = Integer.parseInt(`object`["overAllKnowledgeSolvedCount"].toString()).toString() + "/" + Integer.parseInt(`object`["overAllKnowledgeProbCount"].toString())
                                    knowledgeBasedLearningText.visibility = View.VISIBLE
                                } else {
                                    knowledgeBasedLearningText.text = "/" + Integer.parseInt(`object`["overAllKnowledgeProbCount"].toString())
                                    completedKnowledgeBasedProblemText.text = "" + Integer.parseInt(`object`["overAllKnowledgeSolvedCount"].toString())
                                    knowledgeBasedLearningText.visibility = View.VISIBLE
                                    completedKnowledgeBasedProblemText.visibility = View.VISIBLE
                                }
                                knowledgeBasedLearningTextProgress.visibility = View.GONE
                            }
                        } catch (e: Exception) {
                            Timber.e(e)
                        }

                    }

                    override fun error(e: Throwable) {
                        Timber.e(e)
                    }
                })

    }

    /**
     * Loads live assessments for the session; the section stays hidden when none come back. The
     * adapter is given liveAssessmentInterface, which is this fragment.
     */
    @Throws(IOException::class)
    private fun liveAssesmentTask() {
        RestClient.with(ApiClient.getClient().liveAssessmentTask(Store.getInstance().sessionId), this)
                .subscribe(object : CustomResponseSingleObserver<List<LiveAssessment>>() {
                    override fun error(t: Throwable) {
                        Timber.e(t)
                    }

                    override fun responseNonNullSuccess(liveAssessmentList: List<LiveAssessment>) {
                        try {
                            // The section appears only for a non-empty list, with the count in the
                            // header, for example "Live Assessment (3)". Exceptions while building
                            // the pager are logged.
                            if (liveAssessmentList != null && liveAssessmentList.size != 0) {
                                liveAssessmentLinearLayout.visibility = View.VISIBLE
                                liveAssessmentHeaderTextView.text = "Live Assessment (" + liveAssessmentList.size + ")"
                                liveAssessmentAdapter = LiveAssessmentAdapter(activity!!, liveAssessmentList, liveAssessmentInterface)
                                liveAssessmentViewPage.adapter = liveAssessmentAdapter
                            }
                        } catch (e: Exception) {
                            Timber.e(e)
                        }

                    }

                })
    }

    /**
     * Loads the user's tutoring batches and drops those the learner cannot act on. The list is
     * stored in Store first and then filtered through the same reference, so
     * Store.tutoringBatchList ends up filtered as well. The cast needs the received list to
     * support removal.
     */
    private fun obtainTutoringBatchesForUser() {
        RestClient.with(ApiClient.getClient().obtainTutoringBatchesForUser(Store.getInstance().sessionId), this)
                .subscribe(object : CustomResponseSingleObserver<List<TutoringBatch>>() {

                    override fun responseNonNullSuccess(tutoringBatchList: List<TutoringBatch>) {
                        try {
                            Store.getInstance().tutoringBatchList = tutoringBatchList
                            val listIterator = (tutoringBatchList as MutableList<TutoringBatch>).iterator()
                            while (listIterator.hasNext()) {
                                val tutoringBatch = listIterator.next()
                                if (tutoringBatch.batchClass != null) {
                                    tutoringSkillHeadTextView.text = "Tutoring Plan"
                                    allTutoringTextView.text = "View All "
                                } else {
                                    // A batch without a class is kept only if it has a
                                    // referenceCode and availableSeat is not "0". Take batch A
                                    // with a class, B with no class and no referenceCode, and C
                                    // with no class and "5" seats: B is removed, and A and C stay.
                                    if (tutoringBatch.referenceCode == null || tutoringBatch.availableSeat == "0") {
                                        listIterator.remove()
                                    } else {
                                        tutoringSkillHeadTextView.text = "Tutoring Plan"
                                        allTutoringTextView.text = "View All "
                                    }

                                }

                            }
                            // Built after filtering, so the adapter's count and batchPosition
                            // refer to the filtered list.
                            tutoringSkillRecyclerView.adapter = TutoringBatchAdapter(activity!!, tutoringBatchList)
                        } catch (e: Exception) {
                            Timber.e(e)
                        }

                    }

                    override fun error(e: Throwable) {
                        println("failure")
                        Timber.e(e)
                    }
                })
    }

    //for displaying tutor batch session

    private fun tutoringBatchClass(referenceCode: String, flag: String, tutoringBatch: TutoringBatch) {
        // Shows a dialog listing this user's classes for the batch with referenceCode. flag "0"
        // hides cost, seats, timing and the buy button. Any other flag shows them, for example
        // "Rs. " + cost and "availableSeat / totalSeat", and the buy button runs checkBatchTiming.
        // The dialog is kept in alertD so the close icon can cancel it. It is widened to full
        // screen width with a y offset of 100.
        val obtainTutoringBatchApi = ApiClient.getClient()
        println("batchclass::::")
        RestClient.with(obtainTutoringBatchApi.showTutoringBatchClassDetails(Store.getInstance().user.id, referenceCode), this)
                .subscribe(object : CustomResponseSingleObserver<List<TutoringClass>>() {

                    override fun error(t: Throwable) {
                        Timber.e(t)
                    }

                    override fun responseNonNullSuccess(tutoringclassList: List<TutoringClass>) {
                        try {
                            val view = layoutInflater.inflate(R.layout.tutoring_batch_session_detail_view, null)
                            val buyNowTextView = view.findViewById<TextView>(R.id.buy_now_tv)
                            val batchTextView = view.findViewById<TextView>(R.id.batch_text_view)
                            val skillImageview = view.findViewById<ImageView>(R.id.skill_image_view)
                            Picasso.with(context).load(tutoringBatch.skill.logo).into(skillImageview)
                            // A null tutorNameList gives an empty tutor part instead of failing.
                            batchTextView.text = tutoringBatch.name + " Tutored by " + (tutoringBatch.tutorNameList?.joinToString(", ") ?: "")

                            // Cancels alertD as it stands at tap time, which is this dialog once
                            // it is assigned below.
                            view.findViewById<ImageView>(R.id.close_image_view).setOnClickListener { alertD!!.cancel() }


                            val recyclerView = view.findViewById<RecyclerView>(R.id.tutoring_session_detail_recycler_view)
                            val mLayoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
                            recyclerView.layoutManager = mLayoutManager
                            // The flag is passed on, so class rows offer the join action only for
                            // flag "0".
                            recyclerView.adapter = TutoringBatchClassAdapter(activity!!, flag, tutoringclassList)
                            val builder = AlertDialog.Builder(activity!!, R.style.AlertDialogStyle)

                            if (flag == "0") {
                                view.findViewById<LinearLayout>(R.id.batch_details_linear_layout).visibility = View.GONE
                                buyNowTextView.visibility = View.GONE
                            } else {
                                val costTextView = view.findViewById<TextView>(R.id.cost_tv)
                                val seatTextView = view.findViewById<TextView>(R.id.seats_tv)
                                val timingTextView = view.findViewById<TextView>(R.id.timing_tv)
                                costTextView.text = "Rs. " + tutoringBatch.cost
                                seatTextView.text = tutoringBatch.availableSeat + " / " + tutoringBatch.totalSeat
                                timingTextView.text = tutoringBatch.startTime + " to " + tutoringBatch.endTime
                                buyNowTextView.setOnClickListener {
                                    try {
                                        checkBatchTiming(tutoringBatch.id, tutoringBatch.referenceCode, tutoringBatch.cost)
                                    } catch (e: IOException) {
                                        e.printStackTrace()
                                    }

                                }

                            }
                            builder.setView(view)
                            alertD = builder.create()
                            alertD!!.show()

                            val lp = WindowManager.LayoutParams()
                            lp.copyFrom(alertD!!.window!!.attributes)
                            val displayMetrics = DisplayMetrics()
                            activity!!.windowManager.defaultDisplay.getMetrics(displayMetrics)
                            lp.width = WindowManager.LayoutParams.MATCH_PARENT
                            lp.height = WindowManager.LayoutParams.WRAP_CONTENT
                            lp.y = 100
                            alertD!!.window!!.attributes = lp
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                    }

                })
    }


    /**
     * Asks whether the batch still has room. isCapacity "true" with flag "true" asks for
     * confirmation first; with any other flag it proceeds at once. Proceeding calls
     * assignUserToBatch when cost is exactly "0.0" and onlinePurchase otherwise, so a cost of "0"
     * goes to onlinePurchase. Any other isCapacity shows the server message in a notice dialog. A
     * missing isCapacity or flag throws inside the try and is only printed.
     */
    @Throws(IOException::class)
    private fun checkBatchTiming(id: String, referenceCode: String, cost: String) {
        RestClient.with(ApiClient.getClient().checkBatchTiming(id, referenceCode, cost), this)
                .subscribe(object : CustomSingleObserver<Map<String, String>>() {
                    override fun success(stringStringMap: Map<String, String>) {
                        val isCapacity = stringStringMap["isCapacity"]
                        val flag = stringStringMap["flag"]
                        val message = stringStringMap["message"]
                        try {
                            // Both values are compared to the string "true"; any other present
                            // value counts as false.
                            if (isCapacity!! == "true") {
                                if (flag!! == "true") {
                                    val confirmationBuilder = androidx.appcompat.app.AlertDialog.Builder(activity!!, R.style.AlertDialogStyle)
                                    confirmationBuilder.setTitle("Are You Sure")
                                            .setMessage(message).setPositiveButton("Ok") { dialog, which ->
                                                if (cost == "0.0")
                                                    assignUserToBatch(referenceCode)
                                                else
                                                    onlinePurchase(referenceCode)
                                            }
                                            .setNegativeButton("No", null)
                                    val dialog = confirmationBuilder.create()
                                    dialog.show()

                                    // Same width rule as the secret key dialog: 60% of the screen
                                    // width in landscape and 95% in portrait, after integer
                                    // division by 100.
                                    val lp = WindowManager.LayoutParams()
                                    lp.copyFrom(dialog.window!!.attributes)
                                    val displayMetrics = DisplayMetrics()
                                    activity!!.windowManager.defaultDisplay.getMetrics(displayMetrics)
                                    if (displayMetrics.heightPixels < displayMetrics.widthPixels) {
                                        lp.width = displayMetrics.widthPixels / 100 * 60
                                    } else {
                                        lp.width = displayMetrics.widthPixels / 100 * 95
                                    }
                                    lp.height = WindowManager.LayoutParams.WRAP_CONTENT
                                    dialog.window!!.attributes = lp

                                    dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(primaryColor)
                                    dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(primaryColor)

                                } else {
                                    if (cost == "0.0")
                                        assignUserToBatch(referenceCode)
                                    else
                                        onlinePurchase(referenceCode)
                                }

                            } else {
                                val seatBuilder = androidx.appcompat.app.AlertDialog.Builder(activity!!, R.style.AlertDialogStyle)
                                seatBuilder.setTitle("Notice")
                                        .setMessage(message).setPositiveButton("Ok", null)
                                val dialog = seatBuilder.create()
                                dialog.show()

                                val lp = WindowManager.LayoutParams()
                                lp.copyFrom(dialog.window!!.attributes)
                                val displayMetrics = DisplayMetrics()
                                activity!!.windowManager.defaultDisplay.getMetrics(displayMetrics)

                                if (displayMetrics.heightPixels < displayMetrics.widthPixels) {
                                    lp.width = displayMetrics.widthPixels / 100 * 60
                                } else {
                                    lp.width = displayMetrics.widthPixels / 100 * 95
                                }
                                lp.height = WindowManager.LayoutParams.WRAP_CONTENT
                                dialog.window!!.attributes = lp

                                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(primaryColor)
                                dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(primaryColor)
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                    }

                    override fun error(t: Throwable) {
                        Timber.e(t)
                    }
                })
    }


    /**
     * Called from checkBatchTiming for any cost other than "0.0"; errors are printed and logged.
     */
    private fun onlinePurchase(referenceCode: String) {
        RestClient.with(ApiClient.getClient().onlinePurchase(referenceCode), this)
                .subscribe(object : CustomSingleObserver<String>() {
                    override fun success(jsonString: String) {
                    }

                    override fun error(e: Throwable) {
                        println("error")
                        e.printStackTrace()
                        Timber.e(e)
                    }
                })
    }

    /**
     * Called from checkBatchTiming when the batch cost is exactly "0.0"; errors are logged.
     */
    private fun assignUserToBatch(referenceCode: String) {
        RestClient.with(ApiClient.getClient().assignUsersToBatch(referenceCode), this)
                .subscribe(object : CustomSingleObserver<Any>() {
                    override fun success(u: Any) {
                    }

                    override fun error(t: Throwable) {
                        Timber.e(t)
                    }
                })
    }

    /**
     * Opens sessionList[0] whatever position is; position is only passed on to invokeComponent and
     * to the secret key check. With skipInstruction false, the instructions are fetched and
     * InstructionActivity opens. With skipInstruction true, dynamicCategorySelection leads to the
     * category screen. Otherwise processSession decides: success opens the component, "Finished"
     * returns to CourseTab or ModuleTab, and a required key prompts for it.
     */
    private fun obtainAttemptPageDetails(position: Int, cardViewProgressBar: CardView) {
        val session = Store.getInstance().sessionList[0]
        if (Store.getInstance().sessionList[0].skipInstruction) {
            if (Store.getInstance().sessionList[0].dynamicCategorySelection) {

                RestClient.with(apiInterface.chooseCategory(session.id), this)
                        .subscribe(object : CustomSingleObserver<List<IQuiz>>() {
                            override fun success(iQuizList: List<IQuiz>) {
                                Store.getInstance().iQuiz = iQuizList
                                // Starts IQuizCategory once if the list has at least one item,
                                // because the loop breaks after the first pass; an empty list
                                // opens nothing.
                                for (i in Store.getInstance().iQuiz.indices) {
                                    val item = Store.getInstance().iQuiz[i]
                                    val intent = Intent(context, IQuizCategory::class.java)
                                    context!!.startActivity(intent)
                                    break
                                }
                            }

                            override fun error(t: Throwable) {
                                println("error")
                                Timber.e(t)
                            }
                        })
            } else {
                RestClient.with(apiInterface.processSession(session.id), this)
                        .subscribe(object : CustomSingleObserver<AttemptCodeResponse>() {
                            override fun success(response: AttemptCodeResponse) {
                                Store.getInstance().secretCodeResponse = response
                                // keyRequired null means no secret key is needed, so the result
                                // decides what happens.
                                if (response.keyRequired == null) {
                                    if (response.result == "success") {
                                        invokeComponent(context!!, position, cardViewProgressBar)
                                    } else if (response.result == "Finished") {
                                        Toast.makeText(context, response.message, Toast.LENGTH_LONG).show()
                                        // The host is checked: a CourseTab host reopens CourseTab,
                                        // and any other host gets ModuleTab.
                                        val intent = if (context is CourseTab)
                                            Intent(context, CourseTab::class.java)
                                        else {
                                            Intent(context, ModuleTab::class.java)
                                        }
                                        context!!.startActivity(intent)
                                    } else {
                                        Toast.makeText(context, response.message, Toast.LENGTH_LONG).show()
                                    }
                                } else {
                                    // A key is required. The prompt cannot be dismissed by back or
                                    // outside taps. OK saves the typed text to Store.secretCode
                                    // before verifySecretCode sends it with the server's keyType.
                                    val li = LayoutInflater.from(context)
                                    val promptsView = li.inflate(R.layout.prompts, null)

                                    val userInput = promptsView.findViewById<EditText>(R.id.userInput)

                                    ButterKnife.bind(this, promptsView)
                                    val alertDialogBuilder = AlertDialog.Builder(context, R.style.AlertDialogStyle)
                                    alertDialogBuilder.setTitle("Type Secret Key")
                                    alertDialogBuilder.setView(promptsView)
                                    alertDialogBuilder
                                            .setCancelable(false)
                                            .setPositiveButton("OK") { dialog, id ->
                                                val typedCode = userInput.text.toString()
                                                Store.getInstance().secretCode = typedCode
                                                verifySecretCode(position, response.keyType, cardViewProgressBar)
                                            }
                                            .setNegativeButton("Cancel") { dialog, id -> dialog.cancel() }

                                    // create alert dialog
                                    val alertDialog = alertDialogBuilder.create()

                                    // show it
                                    alertDialog.show()

                                    val lp = WindowManager.LayoutParams()
                                    lp.copyFrom(alertDialog.window!!.attributes)
                                    // Same width rule as the other dialogs, but the metrics come
                                    // from the context's resources.
                                    val displayMetrics = context!!.resources.displayMetrics
                                    if (displayMetrics.heightPixels < displayMetrics.widthPixels) {
                                        lp.width = displayMetrics.widthPixels / 100 * 60
                                    } else {
                                        lp.width = displayMetrics.widthPixels / 100 * 95
                                    }
                                    lp.height = WindowManager.LayoutParams.WRAP_CONTENT
                                    alertDialog.window!!.attributes = lp

                                    alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(primaryColor)
                                    alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(primaryColor)
                                }
                            }

                            override fun error(t: Throwable) {
                                Timber.e(t)
                            }

                        })

            }

        } else {
            RestClient.with(apiInterface.instructions(session.id), this)
                    .subscribe(object : CustomSingleObserver<Instruction>() {
                        override fun success(instruction: Instruction) {
                            // The instructions have arrived. The progress card is hidden, and the
                            // instruction is stored in Store. It is also passed as Gson JSON in
                            // the "response" extra, with calledFromActivity "AttemptPage" and
                            // selectedSession 0.
                            cardViewProgressBar.visibility = View.INVISIBLE
                            Store.getInstance().instruction = instruction
                            val gson = Gson()
                            val instructionString = gson.toJson(instruction)
                            val intent = Intent(context, InstructionActivity::class.java)
                            intent.putExtra("response", instructionString)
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

    /**
     * Course cards for the dashboard, holder and fallback lists. An image from ImagesCache is
     * shown at once; otherwise a grey placeholder is set and Picasso loads the URL. Before
     * opening, a click stores the position, courseType, and course id and name in Store and the
     * Course singleton. It then opens CoursePreview for status "new" or "UpSelling"
     * (case-insensitive) and ModuleTab otherwise.
     */
    inner class CourseAdapter(var context: Context, internal var courseList: List<Course>, var courseType: String) : RecyclerView.Adapter<CourseAdapter.MyViewHolder>() {
        internal var bm: Bitmap? = null
        internal var cache = ImagesCache.getInstance()

        init {
            // Called on every adapter construction; each adapter in this class does the same.
            cache.initializeCache()
        }

        /**
         * The banner layout is used when showDurationAndCreditsInCoursetabs is true, and the plain
         * single card otherwise. The same setting gates the duration and credit texts in
         * onBindViewHolder.
         */
        override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): CourseAdapter.MyViewHolder {
            val itemView: View
            if (Store.getInstance().user.amphiConfigProperties != null && Store.getInstance().user.amphiConfigProperties.showDurationAndCreditsInCoursetabs != null && Store.getInstance().user.amphiConfigProperties.showDurationAndCreditsInCoursetabs!!) {
                itemView = LayoutInflater.from(viewGroup.context).inflate(R.layout.course_fragment_single_card_banner_image, viewGroup, false)
            } else {
                itemView = LayoutInflater.from(viewGroup.context).inflate(R.layout.course_single_card, viewGroup, false)
            }

            return MyViewHolder(itemView)
        }

        override fun onBindViewHolder(myViewHolder: CourseAdapter.MyViewHolder, i: Int) {
            val ins = courseList[i]
            val imgUrl: String
            // The server name tested here uses the logo path; every other server uses bannerImage.
            if (Store.getInstance().amphiProperties != null && Store.getInstance().amphiProperties.serverName != null && Store.getInstance().amphiProperties.serverName == "wiley") {
                imgUrl = protocol + Store.getInstance().serverName + ":" + Store.getInstance().serverPort + ins.logo
            } else {
                imgUrl = protocol + Store.getInstance().serverName + ":" + Store.getInstance().serverPort + ins.bannerImage
            }
            val image = cache.getImageFromWareHouse(imgUrl)

            if (ins != null) {
                // latestAccessedCourse must be non-null here. True colours the title with
                // activeColor; false colours it black.
                if (ins.latestAccessedCourse!!) myViewHolder.textView.setTextColor(activeColor) else myViewHolder.textView.setTextColor(blackColor)
                myViewHolder.textView.text = ins.name.toString()
                if (image != null) {
                    myViewHolder.imageView.setImageBitmap(image)
                } else {
                    myViewHolder.imageView.setImageResource(R.color.lightGreyBgColor)
                    Picasso.with(context).load(imgUrl).into(myViewHolder.imageView)
                }
                // The status label appears for any status other than exactly "Enrolled".
                if (ins.status == "Enrolled") {
                    myViewHolder.statusTextView.visibility = View.GONE
                } else {
                    myViewHolder.statusTextView.visibility = View.VISIBLE
                }

                if (Store.getInstance().user.amphiConfigProperties != null && Store.getInstance().user.amphiConfigProperties.showDurationAndCreditsInCoursetabs != null && Store.getInstance().user.amphiConfigProperties.showDurationAndCreditsInCoursetabs!!) {
                    if (ins.duration != null) {
                        myViewHolder.durationTextView.text = ins.duration.toString() + " Hours"
                    }
                    if (ins.credits != null) {
                        // Credits get ".0" appended, so 4 shows "4.0"; a duration of 40 shows "40
                        // Hours".
                        myViewHolder.creditTexView.text = ins.credits.toString() + ".0"
                    }
                }

                println("courseIns.getPlatfornEnrolled()-->" + ins.platformEnrolled)
                println("courseIns.getActive()-->" + ins.active)

                // The open label needs platformEnrolled and active both non-null and true.
                if (ins.platformEnrolled != null && ins.platformEnrolled!! && ins.active != null && ins.active!!)
                    myViewHolder.openTextView.visibility = View.VISIBLE
                else
                    myViewHolder.openTextView.visibility = View.GONE


            }
            // The click handler captures ins and i from this bind, so a recycled holder gets a
            // fresh handler on each bind.
            myViewHolder.itemView.setOnClickListener { view ->
                val course = courseList[i]
                println("Current Course Tab")
                var tabIntent: Intent
                if (course.status.equals("new", ignoreCase = true) || course.status.equals("UpSelling", ignoreCase = true)) {
                    tabIntent = Intent(activity, CoursePreview::class.java)
                    tabIntent.putExtra("id", ins.id)
                    tabIntent.putExtra("levelName", "course")
                    tabIntent.putExtra("courseName", ins.name)
                } else {
                    tabIntent = Intent(activity, ModuleTab::class.java)
                    tabIntent.putExtra("courseName", ins.name)
                }
                val course1 = courseList[i]
                Store.getInstance().selectedCoursePosition = i
                Store.getInstance().courseType = courseType
                Course.getInstance().selectedid = course1.id
                Course.getInstance().name = course1.name
                startActivity(tabIntent)
            }

        }

        /**
         * RecyclerView calls this often. An empty list in the all-courses section hides that
         * section's title and "view all" link, and nothing here shows them again.
         */
        override fun getItemCount(): Int {
            if (courseList.size == 0 && allCoursesRecyclerView.adapter === this) {
                allCourseTextView.visibility = View.GONE
                viewAllCourse.visibility = View.GONE
            }
            return courseList.size
        }

        inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

            @BindView(R.id.textView)
            internal lateinit var textView: TextView

            @BindView(R.id.imageView)
            internal lateinit var imageView: ImageView

            @BindView(R.id.courseStatusIcon)
            internal var statusIcon: ImageView? = null

            @BindView(R.id.course_status)
            internal lateinit var statusTextView: TextView

            @BindView(R.id.open_textView)
            internal lateinit var openTextView: TextView

            @BindView(R.id.duration_text_view)
            lateinit var durationTextView: TextView

            @BindView(R.id.credits_text_view)
            internal lateinit var creditTexView: TextView

            @BindView(R.id.background_frame_layout)
            internal var frameLayout: FrameLayout? = null

            init {
                ButterKnife.bind(this, itemView)
            }
        }
    }

    /**
     * Programme cards showing name, course count and semester count. Images missing from
     * ImagesCache load through Picasso, resized to 1000x500 and centre-cropped. A click opens
     * CoursePreview with levelName "onlineDegree" for status "new" or "UpSelling", and
     * ProgramPageActivity with the id otherwise.
     */
    inner class OnlineDegreeAdapter(var context: Context, internal var courseList: List<OnlineDegree>, var courseType: String) : RecyclerView.Adapter<OnlineDegreeAdapter.MyViewHolder>() {
        internal var bm: Bitmap? = null
        internal var cache = ImagesCache.getInstance()

        init {
            cache.initializeCache()
        }

        override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): OnlineDegreeAdapter.MyViewHolder {
            val itemView: View
            if (Store.getInstance().user.amphiConfigProperties != null && Store.getInstance().user.amphiConfigProperties.showDurationAndCreditsInCoursetabs != null && Store.getInstance().user.amphiConfigProperties.showDurationAndCreditsInCoursetabs!!) {
                itemView = LayoutInflater.from(viewGroup.context).inflate(R.layout.course_fragment_single_card_banner_image, viewGroup, false)
            } else {
                itemView = LayoutInflater.from(viewGroup.context).inflate(R.layout.course_single_card, viewGroup, false)
            }

            return MyViewHolder(itemView)
        }

        override fun onBindViewHolder(myViewHolder: OnlineDegreeAdapter.MyViewHolder, i: Int) {
            val courseIns = courseList[i]
            val url = protocol + Store.getInstance().serverName + ":" + Store.getInstance().serverPort + courseIns.logo
            val image = cache.getImageFromWareHouse(url)
            if (courseIns != null) {
                myViewHolder.textView.text = courseIns.name.toString()
                // Lower-case "courses" here, while RoleBasedCourseAdapter writes "Courses".
                myViewHolder.courseCount.text = courseIns.numberOfCourses.toString() + " courses"
                myViewHolder.courseCount.visibility = View.VISIBLE
                myViewHolder.semesterCount.text = courseIns.numberOfSemesters.toString() + " Semesters"
                myViewHolder.semesterCount.visibility = View.VISIBLE
                if (image != null) {
                    myViewHolder.imageView.setImageBitmap(image)
                } else {
                    myViewHolder.imageView.setImageResource(R.color.lightGreyBgColor)
                    Picasso.with(context).load(url).resize(1000, 500).centerCrop().into(myViewHolder.imageView)
                }
                if (courseIns.status == "Enrolled") {
                    myViewHolder.statusTextView.visibility = View.GONE
                } else {
                    myViewHolder.statusTextView.visibility = View.VISIBLE
                }
            }

            myViewHolder.itemView.setOnClickListener { view ->
                val degree = courseList[i]
                println("Current Course Tab")
                var tabIntent: Intent
                if (degree.status.equals("new", ignoreCase = true) || degree.status.equals("UpSelling", ignoreCase = true)) {
                    tabIntent = Intent(activity, CoursePreview::class.java)
                    tabIntent.putExtra("id", courseIns.id)
                    tabIntent.putExtra("levelName", "onlineDegree")
                    tabIntent.putExtra("courseName", courseIns.name)
                } else {
                    tabIntent = Intent(activity, ProgramPageActivity::class.java)
                    tabIntent.putExtra("id", courseIns.id)
                    tabIntent.putExtra("courseName", courseIns.name)
                    tabIntent.putExtra("levelName", "onlineDegree")
                }

                val degree1 = courseList[i]
                Store.getInstance().selectedCoursePosition = i
                Store.getInstance().courseType = courseType
                Course.getInstance().selectedid = degree1.id
                Course.getInstance().name = degree1.name

                startActivity(tabIntent)
            }
        }

        /**
         * An empty programme list hides the programme header and its view-all link each time
         * RecyclerView asks for the count.
         */
        override fun getItemCount(): Int {
            if (courseList.size == 0) {
                enrolledCourseTextView.visibility = View.GONE
                viewAllProgram.visibility = View.GONE
            }
            return courseList.size
        }

        inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

            @BindView(R.id.textView)
            internal lateinit var textView: TextView

            @BindView(R.id.imageView)
            internal lateinit var imageView: ImageView

            @BindView(R.id.courseStatusIcon)
            internal var statusIcon: ImageView? = null

            @BindView(R.id.duration_text_view)
            lateinit var durationTextView: TextView

            @BindView(R.id.credits_text_view)
            internal lateinit var creditTexView: TextView

            @BindView(R.id.course_count)
            internal lateinit var courseCount: TextView

            @BindView(R.id.semester_count)
            internal lateinit var semesterCount: TextView

            @BindView(R.id.course_status)
            internal lateinit var statusTextView: TextView

            @BindView(R.id.background_frame_layout)
            internal var frameLayout: FrameLayout? = null

            init {
                ButterKnife.bind(this, itemView)
            }
        }
    }

    /**
     * Role based track cards, used for both the holder section and the role based section. A click
     * opens CoursePreview with levelName "courseTrack" for status "new" or "UpSelling", and
     * ProgramPageActivity otherwise.
     */
    inner class RoleBasedCourseAdapter(var context: Context, internal var courseList: List<OnlineTrack>, var courseType: String) : RecyclerView.Adapter<RoleBasedCourseAdapter.MyViewHolder>() {
        internal var bm: Bitmap? = null
        internal var cache = ImagesCache.getInstance()

        init {
            cache.initializeCache()
        }

        override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): MyViewHolder {
            val itemView: View
            if (Store.getInstance().user.amphiConfigProperties != null && Store.getInstance().user.amphiConfigProperties.showDurationAndCreditsInCoursetabs != null && Store.getInstance().user.amphiConfigProperties.showDurationAndCreditsInCoursetabs!!) {
                itemView = LayoutInflater.from(viewGroup.context).inflate(R.layout.course_fragment_single_card_banner_image, viewGroup, false)
            }else{
                itemView = LayoutInflater.from(viewGroup.context).inflate(R.layout.course_single_card, viewGroup, false)
            }

            return MyViewHolder(itemView)
        }

        override fun onBindViewHolder(myViewHolder: RoleBasedCourseAdapter.MyViewHolder, i: Int) {

            val courseIns = courseList[i]
            val url = protocol + Store.getInstance().serverName + ":" + Store.getInstance().serverPort + courseIns.logo
            val image = cache.getImageFromWareHouse(url)
            if (courseIns != null) {
                myViewHolder.textView.text = courseIns.name.toString()
                myViewHolder.courseCount.text = courseIns.numberOfCourses.toString() + " Courses"
                myViewHolder.courseCount.visibility = View.VISIBLE
                if (image != null) {
                    myViewHolder.imageView.setImageBitmap(image)
                } else {
                    myViewHolder.imageView.setImageResource(R.color.lightGreyBgColor)
                    Picasso.with(context).load(url).resize(1000, 500).centerCrop().into(myViewHolder.imageView)
                }
                if (courseIns.status == "Enrolled") {
                    myViewHolder.statusTextView.visibility = View.GONE
                } else {
                    myViewHolder.statusTextView.visibility = View.VISIBLE
                }
            }

            myViewHolder.itemView.setOnClickListener { view ->
                val track = courseList[i]
                println("Current Course Tab")
                var tabIntent: Intent
                if (track.status.equals("new", ignoreCase = true) || track.status.equals("UpSelling", ignoreCase = true)) {
                    tabIntent = Intent(activity, CoursePreview::class.java)
                    tabIntent.putExtra("id", courseIns.id)
                    tabIntent.putExtra("levelName", "courseTrack")
                    tabIntent.putExtra("courseName", courseIns.name)
                } else {
                    tabIntent = Intent(activity, ProgramPageActivity::class.java)
                    tabIntent.putExtra("id", courseIns.id)
                    tabIntent.putExtra("courseName", courseIns.name)
                    tabIntent.putExtra("levelName", "courseTrack")
                }

                val track1 = courseList[i]
                Store.getInstance().selectedCoursePosition = i
                Store.getInstance().courseType = courseType
                Course.getInstance().selectedid = track1.id
                Course.getInstance().name = track1.name
                startActivity(tabIntent)
            }
        }

        /**
         * Hides the role based header and link on an empty list, even when this adapter sits in
         * the holder section.
         */
        override fun getItemCount(): Int {
            if (courseList.size == 0) {
                roleBasedTextView.visibility = View.GONE
                viewAllRoleBasedCourse.visibility = View.GONE
            }
            return courseList.size
        }

        
        inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

            @BindView(R.id.textView)
            internal lateinit var textView: TextView

            @BindView(R.id.imageView)
            internal lateinit var imageView: ImageView

            @BindView(R.id.courseStatusIcon)
            internal var statusIcon: ImageView? = null

            @BindView(R.id.duration_text_view)
            lateinit var durationTextView: TextView

            @BindView(R.id.credits_text_view)
            internal lateinit var creditTexView: TextView

            @BindView(R.id.semester_count)
            internal lateinit var semesterCount: TextView

            @BindView(R.id.course_count)
            internal lateinit var courseCount: TextView

            @BindView(R.id.course_status)
            internal lateinit var statusTextView: TextView

            @BindView(R.id.background_frame_layout)
            internal var frameLayout: FrameLayout? = null

            @BindView(R.id.relativeLayoutSingleCard)
            internal var relativeLayout: RelativeLayout? = null

            var btnEdit: Button? = null

            init {
                ButterKnife.bind(this, itemView)
            }
        }
    }


    /**
     * Trending course cards. The image uses bannerImage when present and the logo otherwise.
     * Clicks behave like CourseAdapter's, with levelName "course".
     */
    inner class TrendingCourseAdapter(var context: Context, internal var courseList: List<Course>, var courseType: String) : RecyclerView.Adapter<TrendingCourseAdapter.MyViewHolder>() {
        internal var bm: Bitmap? = null
        internal var cache = ImagesCache.getInstance()

        init {
            cache.initializeCache()
        }

        override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): TrendingCourseAdapter.MyViewHolder {

            val itemView: View
            if (Store.getInstance().user.amphiConfigProperties != null && Store.getInstance().user.amphiConfigProperties.showDurationAndCreditsInCoursetabs != null && Store.getInstance().user.amphiConfigProperties.showDurationAndCreditsInCoursetabs!!) {
                itemView = LayoutInflater.from(viewGroup.context).inflate(R.layout.course_fragment_single_card_banner_image, viewGroup, false)
            }else{
                itemView = LayoutInflater.from(viewGroup.context).inflate(R.layout.course_single_card, viewGroup, false)
            }

            return MyViewHolder(itemView)
        }

        override fun onBindViewHolder(myViewHolder: TrendingCourseAdapter.MyViewHolder, i: Int) {

            val courseIns = courseList[i]
            // Written on every bind, so Store.courseName holds the name of the last bound trending
            // course.
            Store.getInstance().courseName = courseIns.name
            if (courseIns != null) {

                val url: String
                if (courseIns.bannerImage != null) {
                    url = protocol + Store.getInstance().serverName + ":" + Store.getInstance().serverPort + courseIns.bannerImage
                } else {
                    url = protocol + Store.getInstance().serverName + ":" + Store.getInstance().serverPort + courseIns.logo
                }
                val image = cache.getImageFromWareHouse(url)
                myViewHolder.textView.text = courseIns.name.toString()
                if (image != null) {
                    myViewHolder.imageView.setImageBitmap(image)
                } else {
                    myViewHolder.imageView.setImageResource(R.color.lightGreyBgColor)
                    Picasso.with(context).load(url).into(myViewHolder.imageView)
                }
                if (courseIns.status == "Enrolled") {
                    myViewHolder.statusTextView.visibility = View.GONE
                } else {
                    myViewHolder.statusTextView.visibility = View.VISIBLE
                }
            }
            myViewHolder.itemView.setOnClickListener { view ->
                val course = courseList[i]
                println("Current Course Tab")
                var tabIntent: Intent
                if (course.status.equals("new", ignoreCase = true) || course.status.equals("UpSelling", ignoreCase = true)) {
                    tabIntent = Intent(activity, CoursePreview::class.java)
                    tabIntent.putExtra("id", courseIns.id)
                    tabIntent.putExtra("levelName", "course")
                    tabIntent.putExtra("courseName", courseIns.name)
                } else {
                    tabIntent = Intent(activity, ModuleTab::class.java)
                    tabIntent.putExtra("courseName", courseIns.name)
                }
                val course1 = courseList[i]
                Store.getInstance().selectedCoursePosition = i
                Store.getInstance().courseType = courseType
                Course.getInstance().selectedid = course1.id
                Course.getInstance().name = course1.name
                startActivity(tabIntent)
            }


        }

        /**
         * An empty list hides only the trending header; the section itself stays.
         */
        override fun getItemCount(): Int {
            if (courseList.size == 0) {
                trendingCoursesTextView.visibility = View.GONE
            }
            return courseList.size
        }


        inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

            @BindView(R.id.textView)
            internal lateinit var textView: TextView

            @BindView(R.id.imageView)
            internal lateinit var imageView: ImageView

            @BindView(R.id.courseStatusIcon)
            internal var statusIcon: ImageView? = null

            @BindView(R.id.course_status)
            internal lateinit var statusTextView: TextView

            @BindView(R.id.background_frame_layout)
            internal var frameLayout: FrameLayout? = null

            @BindView(R.id.relativeLayoutSingleCard)
            internal var relativeLayout: RelativeLayout? = null

            @BindView(R.id.duration_text_view)
            lateinit var durationTextView: TextView

            @BindView(R.id.credits_text_view)
            internal lateinit var creditTexView: TextView

            init {
                ButterKnife.bind(this, itemView)
            }
        }
    }

    /**
     * Gives every item the same inset on all four sides; with offset 0 it changes nothing in the
     * layout.
     */
    private class MyItemDecoration(context: Context) : RecyclerView.ItemDecoration() {

        private val offset: Int

        init {
            offset = 0
        }

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            outRect.set(offset, offset, offset, offset)
        }
    }

    /**
     * Tutoring batch cards, at most three. A batch with a class shows "Starts on" and the date
     * while its start lies ahead, or "JOIN NOW" once it has passed; a batch without a class shows
     * "BUY NOW". A click saves batchPosition and opens TutoringSessionActivity with the batch id.
     * The flag is "0" for a batch with a class and "1" without.
     */
    inner class TutoringBatchAdapter(internal var context: Context, internal var tutoringBatchList: List<TutoringBatch>) : RecyclerView.Adapter<TutoringBatchAdapter.MyViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TutoringBatchAdapter.MyViewHolder {
            val v = LayoutInflater.from(parent.context).inflate(R.layout.tutoring_batch_card_view, parent, false)
            return MyViewHolder(v)
        }

        override fun onBindViewHolder(holder: TutoringBatchAdapter.MyViewHolder, position: Int) {
            if (holder != null) {
                val tutoringBatch = tutoringBatchList[position]
                var batchDate = Date()
                batchDate = Date()
                var currentDate = Date()
                if (tutoringBatch.batchClass != null) {
                    try {
                        // Start date and time are joined with a space and parsed with
                        // simpleDateFormat. A ParseException is printed, and the label is not set
                        // in this bind.
                        batchDate = simpleDateFormat.parse(tutoringBatch.startDate + " " + tutoringBatch.startTime)
                        if (batchDate.time > currentDate.time) {
                            holder.actionTextView.text = "Starts on " + tutoringSDF.format(batchDate)
                        } else {
                            holder.actionTextView.text = "JOIN NOW"
                        }
                    } catch (e: ParseException) {
                        e.printStackTrace()
                    }

                } else {
                    holder.actionTextView.text = "BUY NOW"
                }
                Picasso.with(context).load(tutoringBatch.skill.logo).into(holder.skillImageView)
                // tutorNameList must hold at least one name; only the first is shown.
                holder.batchTextView.text = tutoringBatch.name + " Tutored by " + tutoringBatch.tutorNameList[0]
                holder.itemView.setOnClickListener {
                    var flag: String? = null
                    if (tutoringBatch.batchClass != null) {
                        flag = "0"
                    } else {
                        flag = "1"
                    }
                    batchPosition = position
                    val intent = Intent(context, TutoringSessionActivity::class.java)
                    intent.putExtra("tutoringBatchId", tutoringBatch.id)
                    intent.putExtra("flag", flag)
                    context.startActivity(intent)
                }

            }
        }

        /**
         * Caps the count at three: five batches show three, and two show two.
         */
        override fun getItemCount(): Int {
            if (tutoringBatchList.size >= 3) {
                return 3
            }
            return tutoringBatchList.size
        }

        
        inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            @BindView(R.id.skill_image_view)
            internal lateinit var skillImageView: ImageView
            @BindView(R.id.batch_text_view)
            internal lateinit var batchTextView: TextView
            @BindView(R.id.action_text)
            internal lateinit var actionTextView: TextView

            init {
                ButterKnife.bind(this, itemView)
            }
        }
    }

    /**
     * Class rows in the tutoring dialog. Each row lists topics as indented bullets, one per line,
     * and shows the start date and time. With flag "0", a class running now (start ≤ now ≤ end)
     * gets a join button that opens InitAuthSDKActivity. An ended class is greyed with solvedColor
     * and loses its date and join views. A future class just hides the join view.
     */
    inner class TutoringBatchClassAdapter(internal var context: Context, internal var flag: String, internal var tutoringclassList: List<TutoringClass>) : RecyclerView.Adapter<TutoringBatchClassAdapter.MyViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TutoringBatchClassAdapter.MyViewHolder {
            val v = LayoutInflater.from(context).inflate(R.layout.tutoring_session_details_single_card_view, parent, false)
            return MyViewHolder(v)
        }

        override fun onBindViewHolder(holder: TutoringBatchClassAdapter.MyViewHolder, position: Int) {
            if (holder != null) {
                val tc = tutoringclassList[position]
                var endDate = Date()
                var startDate = Date()
                var currentDate = Date()
                holder.classNameTextView.text = tc.name
                var topic = ""
                // Each topic becomes three spaces, a bullet, a space, the topic and a newline, so
                // topics "A" and "B" give two bullet lines.
                for (e in tc.topics) {
                    topic = topic + "   \u2022 " + e + "\n"
                }
                holder.topicsTextView.text = topic

                // If parsing fails, startDate and endDate keep the Date() values made above, just
                // before currentDate.
                try {
                    endDate = simpleDateFormat.parse(tc.endDate + " " + tc.endTime)
                    startDate = simpleDateFormat.parse(tc.startDate + " " + tc.startTime)
                } catch (e: ParseException) {
                    e.printStackTrace()
                }

                holder.startDateTextView.text = "Starts on " + tc.startDate + " at " + tc.startTime
                if (flag == "0" && endDate.time >= currentDate.time && startDate.time <= currentDate.time) {
                    holder.joinNowTextView.visibility = View.VISIBLE
                    // The colour int is turned into hex and parsed back: an opaque 0xFF336699
                    // becomes "#ff336699", giving the same colour as a one-state tint list.
                    ViewCompat.setBackgroundTintList(holder.textView, ColorStateList(arrayOf(intArrayOf(android.R.attr.state_enabled)), intArrayOf(Color.parseColor("#" + Integer.toHexString(darkPinkBgColor)))))

                    holder.joinNowTextView.setOnClickListener {
                        val sessionIntent = Intent(context, InitAuthSDKActivity::class.java)
                        // Reads the class of the batch at batchPosition in
                        // Store.tutoringBatchList, so batchPosition must point at a batch with a
                        // class in that filtered list.
                        Store.getInstance().batchClassId = Store.getInstance().tutoringBatchList!![batchPosition!!].batchClass.id
                        Store.getInstance().meetingId = Store.getInstance().tutoringBatchList!![batchPosition!!].batchClass.meetingId
                        startActivity(sessionIntent)
                    }

                } else {
                    if (currentDate.time > endDate.time) {
                        ViewCompat.setBackgroundTintList(holder.textView, ColorStateList(arrayOf(intArrayOf(android.R.attr.state_enabled)), intArrayOf(Color.parseColor("#" + Integer.toHexString(solvedColor)))))
                        holder.view.setBackgroundColor(solvedColor)
                        holder.startDateTextView.visibility = View.GONE
                        holder.joinNowTextView.visibility = View.GONE
                    } else {
                        holder.joinNowTextView.visibility = View.GONE
                    }
                }
            }
        }

        override fun getItemCount(): Int {
            return tutoringclassList.size
        }

        
        inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            @BindView(R.id.line_tv)
            internal lateinit var view: View
            @BindView(R.id.circle_tv)
            internal lateinit var textView: TextView
            @BindView(R.id.class_name_text_view)
            internal lateinit var classNameTextView: TextView

            @BindView(R.id.date_text_view)
            internal lateinit var startDateTextView: TextView

            @BindView(R.id.topics_text_view)
            internal lateinit var topicsTextView: TextView

            @BindView(R.id.join_now_text_view)
            internal lateinit var joinNowTextView: TextView

            init {
                ButterKnife.bind(this, itemView)
            }
        }
    }

    /**
     * Downloads the current resource into myresource.pdf at the root of external storage. The path
     * passed to HTTPUtil is resourceLink without its first five characters, and the request
     * carries the session id. IO and URI errors are printed; background and postExecute both
     * return null.
     */
    inner class WriteSwf(context: Context, var position: Int) : Async(context) {
        internal var response: String? = null
        internal var context: Context? = null

        init {
            this.context = context
        }

        override fun preExecute() {
            println("swf-->")
        }

        override fun background(): String? {
            println("Inside WriteSwf background")
            val param = HashMap<String, String>()
            try {
                // use closes the stream after the block, even if the write throws.
                BufferedOutputStream(FileOutputStream(Environment.getExternalStorageDirectory().toString() + "/myresource.pdf")).use { bos ->
                    val length = Store.getInstance().secretCodeResponse.amphiResource.resourceLink.length
                    val raw = Store.getInstance().secretCodeResponse.amphiResource.resourceLink.substring(5, length)
                    println("URL-->>$raw")
                    HTTPUtil.getWriteToStream(raw, param, Store.getInstance().sessionId, bos)
                    bos.flush()
                    bos.close()
                }

            } catch (e: IOException) {
                e.printStackTrace()
            } catch (e: URISyntaxException) {
                e.printStackTrace()
            }

            return null
        }

        override fun postExecute(): String? {
            return null
        }

    }

    /**
     * Posts contentFormat "json" and resourceType "WPR" with the session id to the mobile attempt
     * endpoint for amphi resources. postExecute stores the reply as the resource link and opens
     * WebResourceActivity; if that throws, TechDef opens with the raw reply instead.
     */
    inner class WebResourceComponent(context: Context) : Async(context) {
        internal var param: HashMap<String, String>? = null
        internal var context: Context? = null
        internal var response: String? = null

        init {
            this.context = context
        }

        override fun preExecute() {
            println("Inside WebResourceComponent pre")
        }

        override fun background(): String? {
            println("Inside WebResourceComponent background")
            param = HashMap<String, String>()
            param!!["contentFormat"] = "json"
            param!!["resourceType"] = "WPR"
            try {
                val uri = "/amphiResource/attemptMobile/"
                response = HTTPUtil.post(uri, param, Store.getInstance().sessionId)
            } catch (e: IOException) {
                e.printStackTrace()
            }

            return null
        }

        override fun postExecute(): String? {
            try {
                println("WebResource Component--$response")
                Store.getInstance().secretCodeResponse.amphiResource.resourceLink = response
                val intent = Intent(context, WebResourceActivity::class.java)
                startActivity(intent)
            } catch (e: Exception) {
                val intent = Intent(context, TechDef::class.java)
                intent.putExtra("response", response)
                startActivity(intent)
                println("Technical Difficulties in (lessonComponent)" + javaClass + "Due to" + e)
            }

            return null
        }
    }

    /**
     * Name of the SharedPreferences file that holds the per-user tile counts; onCreateView and the
     * three count observers share it.
     */
    companion object {
        const val userCoursetabDashboardDataPreferences = "userCoursetabDashboardData"
    }
}
