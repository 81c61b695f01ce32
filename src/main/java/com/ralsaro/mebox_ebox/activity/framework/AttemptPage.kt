/*
 * Runs one attempt of a course session, driven by the server response and the shared state in the
 * Store and UIStore singletons. onCreate puts a ViewPager with an adapter chosen by component
 * type, or a ListView for plain quizzes, on screen through execute, then wires save, previous and
 * next, review marking, doubts and the section drawer. Each save or page move first copies the
 * input from the views into Store through checkProcessList, then hands a page number and an action
 * word to ReturnAnswer or FinishQuiz. onResume starts the scodhvest auto-save loop and the
 * countdown, and onStop halts both.
 */
package com.ralsaro.mebox_ebox.activity.framework

import android.app.Activity
import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Environment
import android.os.Handler
import android.text.Html
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.BaseAdapter
import android.widget.BaseExpandableListAdapter
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ExpandableListView
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.PopupMenu
import android.widget.ProgressBar
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.viewpager.widget.PagerTitleStrip
import androidx.viewpager.widget.ViewPager
import com.budiyev.android.circularprogressbar.CircularProgressBar
import com.google.android.material.navigation.NavigationView
import com.google.gson.Gson
import com.ralsaro.mebox_ebox.App
import com.ralsaro.mebox_ebox.R
import com.ralsaro.mebox_ebox.activity.CEditor.SoftKeyboard
import com.ralsaro.mebox_ebox.activity.component.DragLinearLayout
import com.ralsaro.mebox_ebox.activity.component.LessonComponentPpt
import com.ralsaro.mebox_ebox.activity.component.MatchAnswersFragment
import com.ralsaro.mebox_ebox.activity.component.ProgramFragment
import com.ralsaro.mebox_ebox.activity.component.QuizAdapter
import com.ralsaro.mebox_ebox.activity.component.ReturnAnswer
import com.ralsaro.mebox_ebox.activity.component.VideoResourcePlayer
import com.ralsaro.mebox_ebox.activity.component.WebResourceActivity
import com.ralsaro.mebox_ebox.activity.service.Async
import com.ralsaro.mebox_ebox.activity.service.CustomProgressBar
import com.ralsaro.mebox_ebox.adapter.CeditorAdapter
import com.ralsaro.mebox_ebox.adapter.DbmsCEditorAdapter
import com.ralsaro.mebox_ebox.adapter.DescriptivePageAdapter
import com.ralsaro.mebox_ebox.adapter.ElogicaAdapter
import com.ralsaro.mebox_ebox.adapter.FeedbackPageAdapter
import com.ralsaro.mebox_ebox.adapter.MediaQuizAdapter
import com.ralsaro.mebox_ebox.adapter.Type1Adapter
import com.ralsaro.mebox_ebox.adapter.Type2Adapter
import com.ralsaro.mebox_ebox.adapter.Type3Adapter
import com.ralsaro.mebox_ebox.adapter.Type4Adapter
import com.ralsaro.mebox_ebox.adapter.Type5Adapter
import com.ralsaro.mebox_ebox.conf.DataStore
import com.ralsaro.mebox_ebox.conf.api.APIInterface
import com.ralsaro.mebox_ebox.conf.api.ApiClient
import com.ralsaro.mebox_ebox.dataobject.AmphiSessionAttempt
import com.ralsaro.mebox_ebox.dataobject.AttemptCodeResponse
import com.ralsaro.mebox_ebox.dataobject.CheckSessionPage
import com.ralsaro.mebox_ebox.dataobject.Course
import com.ralsaro.mebox_ebox.dataobject.DoubtKey
import com.ralsaro.mebox_ebox.dataobject.FinishSession
import com.ralsaro.mebox_ebox.dataobject.GotoSession
import com.ralsaro.mebox_ebox.dataobject.IQuiz
import com.ralsaro.mebox_ebox.dataobject.Instruction
import com.ralsaro.mebox_ebox.dataobject.Match
import com.ralsaro.mebox_ebox.dataobject.Module
import com.ralsaro.mebox_ebox.dataobject.QuestionnarieAnswerFormat
import com.ralsaro.mebox_ebox.dataobject.QuizAnswerFormat
import com.ralsaro.mebox_ebox.dataobject.QuizProcess
import com.ralsaro.mebox_ebox.dataobject.QuizQuestion
import com.ralsaro.mebox_ebox.dataobject.SectionNavigation
import com.ralsaro.mebox_ebox.dataobject.Session
import com.ralsaro.mebox_ebox.dataobject.Store
import com.ralsaro.mebox_ebox.dataobject.UIStore
import com.ralsaro.mebox_ebox.dataobject.VariableStore
import com.ralsaro.mebox_ebox.reactive.BaseActivity
import com.ralsaro.mebox_ebox.reactive.CustomResponseSingleObserver
import com.ralsaro.mebox_ebox.reactive.CustomSingleObserver
import com.ralsaro.mebox_ebox.reactive.RestClient
import com.ralsaro.mebox_ebox.util.CustomLog
import com.ralsaro.mebox_ebox.util.ErrorMail
import com.ralsaro.mebox_ebox.util.HTTPUtil
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.PrintWriter
import java.io.StringWriter
import java.io.UnsupportedEncodingException
import java.net.URISyntaxException
import java.util.ArrayList
import java.util.Date
import java.util.HashMap
import java.util.Timer
import java.util.TimerTask
import java.util.TreeSet
import java.util.concurrent.TimeUnit
import org.apache.commons.io.FileUtils
import org.json.JSONException
import org.json.JSONObject
import timber.log.Timber
import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt
import xyz.iridiumion.enlightened.editor.IridiumHighlightingEditorJ

// Session attempt screen: verifies a secret code, launches the right component
// for the session type, runs the countdown timer, and provides the goto-session list adapter.
/**
 * Activity that is also the listener for highlighting-editor text changes and animation events, so
 * those callbacks arrive on this same instance.
 *
 * Activity for attempting a session. It holds the section drawer, the session score, the review
 * mark, the finish flow, periodic saves and doubt threads.
 *
 * Activity for one attempt. checkProcessList copies the learner's input out of the live views into
 * Store, and the back press asks for confirmation before leaving the session.
 *
 * Runs the attempt flows against the server: saving a questionnaire, saving and then finishing a
 * session, and submitting a checkpoint.
 */
class AttemptPage : BaseActivity(), IridiumHighlightingEditorJ.OnTextChangedListener, Animation.AnimationListener {

    /**
     * Index into the quiz question list that markForReview reads to find the question whose review
     * mark it flips and writes back.
     */
    internal var pagenumber: Int = 0
    /**
     * Set from pageMap when a page row in the section drawer is tapped; only the last tapped value
     * is kept.
     */
    private var pageNumber: Int = 0

    /**
     * Bound in enableExpandableList, which runs only after gotoSections has turned the section
     * response into rows.
     */
    lateinit var expListView: ExpandableListView
    lateinit var lblListHeader: TextView

    /**
     * Rebuilt by enableExpandableList from the headers and page rows that gotoSections assembles.
     * Each instance reads Store's currentPageNumber and groupPos to decide which row gets the grey
     * highlight.
     */
    lateinit var listAdapter: ExpandListAdapter
    /**
     * IQuizAdapter instances read their count, items and header positions from the adapter held
     * here, not from themselves. This field therefore has to be assigned before any IQuizAdapter
     * is counted or drawn, or the lateinit access throws.
     */
    lateinit var mAdapter: IQuizAdapter

    /**
     * Created on first use in execute's descriptive-quiz branch, with Store's page fragment
     * manager or this activity's manager when that is null, and reused on later calls. The
     * digital, dbms and writing branches also hand it to the pager as it stands.
     */
    var pageAdapter: DescriptivePageAdapter? = null
    /**
     * Code-editor adapter used for scodhvest types 13 and 14 and for project and contest
     * components; execute builds a new instance on each run of those branches.
     */
    var ceditorAdapterSupport: CeditorAdapter? = null
    /**
     * Reused by execute for scodhvest types 1, 2, 6, 8 and 9 once it exists. The CCC1 to CCC3
     * subtypes of type 15 replace it with a new instance each time.
     */
    internal var mType1Adapter: Type1Adapter? = null
    internal var mType2Adapter: Type2Adapter? = null
    /**
     * Holds the Type3Adapter that execute builds for scodhvest types 10 and 11 and for the CCC4
     * and CCC5 subtypes of type 15.
     */
    internal var mType3Adapter: Type3Adapter? = null
    /**
     * Type4Adapter for scodhvest type 12, recreated on every execute that reaches that type.
     */
    internal var mType4Adapter: Type4Adapter? = null
    /**
     * Type5Adapter for scodhvest types 3 and 4. checkProcessList sets it to null after collecting
     * a type 4 or 11 answer, and execute builds a new one whether it is null or not.
     */
    internal var mType5Adapter: Type5Adapter? = null


    /**
     * Questionnaire pager adapter, built once by execute and reused for later pages of the same
     * screen.
     */
    var feedbackAdapterSupport: FeedbackPageAdapter? = null

    /**
     * Shows the countdown as HH:MM:SS on each tick and the word Finishing once the timer runs out.
     */
    internal lateinit var time: TextView
    /**
     * Message view that onCreate removes from the layout. Only execute's scodhvest type 0 branch
     * adds it back, with a notice telling the learner to navigate on.
     */
    internal var dummy: TextView? = null
    /**
     * Points at the finish text of the most recently inflated item row of an IQuizAdapter, because
     * each new item row overwrites it.
     */
    lateinit var finishText1: TextView

    internal lateinit var title: TextView
    internal lateinit var optionMenu: ImageView
    /**
     * disableButton hides this card on the first page and shows it on every other page.
     */
    lateinit var leftButtonCard: CardView
    /**
     * disableButton hides this card on the last page, where the review button takes its place, and
     * shows it elsewhere.
     */
    lateinit var rightButtonCard: CardView
    private lateinit var addDoubtCardView: CardView
    private lateinit var discussionForumsCardView: CardView
    private lateinit var messageCardView: CardView
    /**
     * Row holding the review-mark icon. onCreate shows it for non-adaptive quizzes and hides it
     * for non-adaptive scodhvest problems and for dbms, contest, project, digital and writing
     * components.
     */
    private lateinit var markForReviewLinearLayout: LinearLayout
    internal lateinit var navigationMenuImageView: ImageView

    /**
     * The previous and next taps are handled on these frame layouts, not on the arrow image
     * buttons inside them.
     */
    internal var leftButtonFrameLayout: FrameLayout? = null
    internal var rightButtonFrameLayout: FrameLayout? = null

    /**
     * Shows the one-based page number. With check points it is counted from firststep, so the
     * first check-point page reads 1 whatever its step number is.
     */
    lateinit var currentPage: TextView
    /**
     * Shows the total as a slash followed by dynamicPageCount, for example "/6".
     */
    lateinit var pageCount: TextView
    lateinit var right: ImageButton
    lateinit var left: ImageButton
    lateinit var footer: LinearLayout
    lateinit var save: Button
    var finish: Button? = null
    /**
     * disableButton shows it on the last page and gives it a click that opens SessionTab.
     */
    lateinit var review: Button
    lateinit var mLinearScroll: LinearLayout
    internal lateinit var layout: RelativeLayout
    private lateinit var navigationView: NavigationView

    /**
     * Its tint reflects the current question's review mark: the active colour once the server
     * reports the mark as set, the review colour after an unmark.
     */
    lateinit var markForReview: ImageView

    /**
     * Rebuilt on each successful gotoSessions response before the sessions dialog is created from
     * it.
     */
    private lateinit var alertDialogBuilder: AlertDialog.Builder
    /**
     * The sessions dialog. Row taps in GotoSessionAdapter and IQuizAdapter close it through this
     * field, and Store keeps a second reference to the same dialog.
     */
    lateinit var alertD: AlertDialog


    var fadeAnimation: Animation? = null

    internal lateinit var textView: TextView
    lateinit var finishButton: Button
    lateinit var gotoSections: Button
    lateinit var pagenum: Button
    /**
     * Drawer-header ring showing the session score, which gotoSections fills with the score
     * fraction times 100.
     */
    lateinit var circularProgressBar: CircularProgressBar
    /**
     * Spinner card shown while a request runs. The same requests set FLAG_NOT_TOUCHABLE on the
     * window, so taps are ignored until the card is hidden and the flag cleared again.
     */
    lateinit var cardViewProgressBar: CardView
    /**
     * The section drawer, opened from the start edge by the menu icon or the title.
     */
    internal lateinit var drawerLayout: DrawerLayout
    /**
     * ListView used for plain quizzes; execute swaps it with the pager in the relative layout
     * depending on the component type.
     */
    lateinit var dataList: ListView
    internal var elogicaAdapter: ElogicaAdapter? = null

    var mediaQuizAdapter: MediaQuizAdapter? = null

    /**
     * Countdown for the attempt. remainingTiming creates it on each onResume, and onStop,
     * onDestroy and a confirmed back press cancel it.
     */
    private var timer: CountDownTimer? = null
    /**
     * Fixed-rate poll started by checkSessionPageEnabled; starting a new poll cancels the previous
     * one first.
     */
    private var pollTimer: Timer? = null
    /**
     * One handler carries the whole auto-save loop, so autoSave can drop every earlier post before
     * scheduling a new one. Built with the no-argument constructor while the activity is
     * constructed, it runs its posts on the main thread's looper.
     */
    private val autoSaveHandler = Handler()
    /**
     * Drawer-header label showing the session score as a whole percentage.
     */
    lateinit var progressBarTextView: TextView

    /**
     * List adapter built by execute for quizzes that fall through to the ListView branch.
     */
    var adapter: QuizAdapter? = null

    var values: MutableList<String> = ArrayList()
    /**
     * Shared by several branches. The generated-workspace type 4/11 branch rebuilds it for each
     * workspace, and the radio and quiz branches overwrite it with the latest id or text.
     */
    var value: String? = null
    /**
     * Field name of the answer being built. checkProcessList overwrites it for each question and
     * each check box, so after a call it holds only the last name.
     */
    var name: String? = null
    /**
     * Index read from the "position" extra. finish, timing and section calls index session lists
     * with it, and onCreate copies it into Store's selectedSessionId.
     */
    var position: Int = 0
    var p: Int = 0

    /**
     * Copied from the response in onCreate. onResume, onStop and the timer's onFinish pass it to
     * autoSave, which acts only when it equals "scodhvestComponent".
     */
    internal lateinit var componentType: String

    /**
     * Set to 1 in onCreate and added to currentPageNumber when execute and the timer's onFinish
     * write the page label outside check-point mode.
     */
    var index: Int = 0
    /**
     * Completion flag passed to each ReturnAnswer and FinishQuiz started in this class. Several
     * call sites unwrap it with !!, so it has to stay non-null.
     */
    internal var completed: Boolean? = java.lang.Boolean.FALSE
    var gotoSessions: List<GotoSession>? = null
    /**
     * Starts as an empty ArrayList, so gotoSections can add to it before any list is assigned.
     */
    var componentIndex: MutableList<Int> = ArrayList()
    /**
     * Chosen in onCreate from one of Store's session lists according to calledFrom;
     * remainingTiming uses its id and its duration.
     */
    lateinit var selectedSession: Session
    /**
     * Toggle for the doubt buttons: true while the add-doubt card is showing, false after the next
     * tap hides it.
     */
    private var openMessageViews: Boolean? = java.lang.Boolean.FALSE

    /**
     * FinishQuiz writes the finish response through this logger.
     */
    internal lateinit var customLog: CustomLog


    /**
     * Slide-out animation loaded in onCreate.
     */
    lateinit var animation: Animation

    var timeResponse: String? = null
    var dbmsCEditorAdapter: DbmsCEditorAdapter? = null
    /**
     * Total pages for the label and the arrow rules: the response's pageCount, or laststep minus
     * firststep plus 1 with check points, so steps 4 to 9 give 6.
     */
    var dynamicPageCount: Int = 0

    /**
     * Row texts of the sessions dialog: a session type for each header row followed by that
     * group's session names. Must stay index-aligned with gotoSessionList.
     */
    var displaySessionName: MutableList<String> = ArrayList()

    /**
     * Copy of position taken from the intent; the drawer's section navigation passes it to
     * ReturnAnswer as the session index.
     */
    var sessionPosition: Int = 0
    var count: Int? = 0
    var arrayAdapter: ArrayAdapter<String>? = null

    /**
     * Theme primary colour resolved in onCreate. Dialog buttons take it once their dialogs are
     * shown, and the questionnaire pager uses it as background.
     */
    internal var primaryColor: Int = 0// default value
    /**
     * Root content view; its context builds the password and secret-answer dialogs of the option
     * menu.
     */
    lateinit var v: ViewGroup
    lateinit var mViewPager: ViewPager
    /**
     * Flat list with one 999 entry for each section header followed by that section's component id
     * once per page. pageNumberByIndices, componentIndex and gotoSectionPageStatusList are filled
     * at the same positions in the same loop.
     */
    var compIdByIndices: MutableList<Int> = ArrayList()

    private var compId: Long = 0
    private var compIndex: Int = 0
    /**
     * Starts as an empty map rather than null, so lookups work before any data is loaded.
     */
    var compIds: MutableMap<Int, MutableList<Int>> = HashMap()
    /**
     * Per section index, one entry for each page. gotoSections fills every entry with Store's
     * currentPageNumber as it was when the sections loaded, and the drawer's child click reads it
     * back.
     */
    var pageMap: MutableMap<Int, MutableList<Int>> = HashMap()
    /**
     * Per section index, the page status strings from the server in page order; gotoSections reads
     * them back to colour the drawer rows.
     */
    var gotoSectionPageStatusMap: MutableMap<Int, MutableList<String>> = HashMap()

    /**
     * Page number for each flat position, with 999 at header positions. IQuizAdapter prints it
     * before each row and passes it minus one to ReturnAnswer.
     */
    var pageNumberByIndices: MutableList<Int> = ArrayList()
    /**
     * Milliseconds left as reported by the remainingTiming request; the countdown starts from this
     * value.
     */
    var remainingTime: Long = 0
    /**
     * Minutes between scodhvest auto-saves: 3 gives 3 * 60 * 1000 = 180000 ms. onStop and the
     * timer's end set it to 0 so that the next pass runs at once and stops the loop.
     */
    var codeAutoSaveInterval: Int? = 3


    /**
     * Checked at the top of each auto-save pass, where true ends the loop. onResume sets it false;
     * onStop and the timer's end set it true.
     */
    private var stopThread: Boolean? = java.lang.Boolean.FALSE
    var finishclicked: Boolean? = java.lang.Boolean.FALSE

    /**
     * Flat page-status list aligned with pageNumberByIndices, holding "999" at header positions.
     * IQuizAdapter colours its rows from it.
     */
    var gotoSectionPageStatusList: ArrayList<String> = ArrayList()

    /**
     * Sessions shown in the sessions dialog, with null at each header row. An index into this list
     * is what hasAttempt, checkSecretCode, checkSessionPageEnabled and invokeComponent receive.
     */
    internal var gotoSessionList: MutableList<Session?> = mutableListOf()

    /**
     * API client from ApiClient. Every request in this class goes through RestClient.with and is
     * handled by a CustomSingleObserver or CustomResponseSingleObserver.
     */
    internal var apiInterface: APIInterface = ApiClient.getClient()

    /**
     * Score fraction as text from the section response, such as "0.75", which shows as 75 on the
     * ring and as "75%".
     */
    internal var amphiSessionScore: String? = null

    /**
     * Builds the screen in a fixed order: binds views, shows the first-visit tour, counts pages,
     * picks the pager or list layout and calls execute, picks the session, then wires the buttons
     * and loads the drawer. Fields and Store entries are set before the click handlers that read
     * them can fire, since taps are only handled after onCreate returns.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before setContentView so the views inflated next pick up whichever theme it
        // applies.
        Utils.onActivityCreateSetTheme(this)

        setContentView(R.layout.quizpage)


        drawerLayout = findViewById(R.id.drawer_layout)
        navigationMenuImageView = findViewById(R.id.navigation_menu_image)
        navigationView = findViewById(R.id.navigation)
        navigationView.bringToFront()

        finishButton = findViewById(R.id.finish_button)
        val headerView = navigationView.getHeaderView(0)
        circularProgressBar = headerView.findViewById(R.id.session_status)
        progressBarTextView = headerView.findViewById(R.id.progress_bar_text)
        // A private preferences file records that the tour has run. Only the key's presence is
        // checked; its stored text is not compared anywhere here.
        val attemptPagePreference = getSharedPreferences("AttemptPage_Preference", Context.MODE_PRIVATE)
        val spEdit = attemptPagePreference.edit()
        val attemptPageVisited = attemptPagePreference.getString("attemptPageVisited",null)
        if(attemptPageVisited == null){
            spEdit.putString("attemptPageVisited","true")
            // apply writes in the background, so the flag is recorded without blocking and the
            // tour starts on this same pass.
            spEdit.apply()
            // First visit only. The first prompt points at the drawer icon, drawn in the active
            // colour with a grey focal area.
            MaterialTapTargetPrompt.Builder(this)
                    .setTarget(navigationMenuImageView)
                    .setBackgroundColour(resources.getColor(R.color.activeColor))
                    .setFocalColour(resources.getColor(R.color.greyTextColor))
                    .setPrimaryText("Navigate ")
                    .setSecondaryText("Click here to navigate between questions")
                    .setPromptStateChangeListener(object:MaterialTapTargetPrompt.PromptStateChangeListener{
                        override fun onPromptStateChanged(prompt: MaterialTapTargetPrompt, state: Int) {
                            // Each prompt shows the next one only when it is dismissed or its focal area pressed, so
                            // the tour runs menu icon, then sessions button, then save button. The
                            // nested builders read gotoSections and save, which are assigned
                            // further down. That works because these states need user input, which
                            // is handled only after onCreate has returned.
                            if(state == MaterialTapTargetPrompt.STATE_DISMISSED || state == MaterialTapTargetPrompt.STATE_FOCAL_PRESSED){
                                MaterialTapTargetPrompt.Builder(this@AttemptPage)
                                        .setTarget(gotoSections)
                                        .setBackgroundColour(resources.getColor(R.color.primaryColor))
                                        .setPrimaryText("Navigate")
                                        .setSecondaryText("Click here to navigate between sessions")
                                        .setPromptStateChangeListener(object:MaterialTapTargetPrompt.PromptStateChangeListener{
                                            override fun onPromptStateChanged(prompt: MaterialTapTargetPrompt, state: Int) {
                                                if(state == MaterialTapTargetPrompt.STATE_DISMISSED || state == MaterialTapTargetPrompt.STATE_FOCAL_PRESSED){
                                                    MaterialTapTargetPrompt.Builder(this@AttemptPage)
                                                            .setTarget(save)
                                                            .setBackgroundColour(resources.getColor(R.color.darkPinkBgColor))
                                                            .setPrimaryText("Review")
                                                            .setSecondaryText("Click here to send your answer for review")
                                                            .setPromptStateChangeListener(object:MaterialTapTargetPrompt.PromptStateChangeListener{
                                                                override fun onPromptStateChanged(prompt: MaterialTapTargetPrompt, state: Int) {
                                                                }
                                                            })
                                                            .show()
                                                }
                                            }

                                        })
                                        .show()
                            }
                        }

                    })
                    .show()
        }

        layout = findViewById(R.id.layout_root)
        // The root layout is shared through UIStore so other classes can reach it.
        UIStore.getInstance().attemptPageLayout = layout
        // Offset added to the page label outside check-point mode; see execute and the timer's
        // onFinish.
        index = 1

        //Root view
        v = (this.findViewById<View>(android.R.id.content) as ViewGroup).getChildAt(0) as ViewGroup
        textView = findViewById(R.id.textView)
        title = findViewById(R.id.title)
        leftButtonCard = findViewById(R.id.leftbuttonCardView)
        rightButtonCard = findViewById(R.id.rightbuttonCardView)
        mViewPager = findViewById(R.id.pager)

        //linear layout for footer
        footer = this.findViewById(R.id.footer)
        // Store keeps the footer so other classes can reach it.
        Store.getInstance().attemptPageFooter=footer

        left = findViewById(R.id.leftbutton)  //for movement
        right = findViewById(R.id.rightbutton)   //for movement


        time = findViewById(R.id.time)
        dummy = this.findViewById(R.id.dummy)
        save = findViewById(R.id.button3)
        // UIStore holds the save button as well, and execute hides it through that reference for
        // project components.
        UIStore.getInstance().attemptPageSave = save
        dataList = findViewById(R.id.list)
        gotoSections = findViewById(R.id.goto_sections)
        currentPage = findViewById(R.id.currentPage)
        pageCount = findViewById(R.id.pagecount)
        cardViewProgressBar = findViewById(R.id.cardViewProgressBar)

        //two icons for movement
        rightButtonFrameLayout = findViewById(R.id.right_button_framelayout)
        leftButtonFrameLayout = findViewById(R.id.left_button_framelayout)

        //save in UI store
        UIStore.getInstance().left = left
        UIStore.getInstance().right = right
        // The application context is stored, not the activity, so the stored reference does not
        // hold this screen.
        UIStore.getInstance().context = applicationContext
        UIStore.getInstance().gotoSections = gotoSections
        //hide section button when opened from a notification
        gotoSections!!.visibility = View.VISIBLE
        if (Store.getInstance().calledFrom != null && Store.getInstance().calledFrom.equals("titBitNotification"))
            gotoSections!!.visibility = View.INVISIBLE

        //review button
        review = findViewById(R.id.reviewbutton)
        optionMenu = findViewById(R.id.optionMenu)
        markForReview = findViewById(R.id.markForReview)

        messageCardView = findViewById(R.id.message_card_view)
        addDoubtCardView = findViewById(R.id.add_doubt_message)
        discussionForumsCardView = findViewById(R.id.discussion_forum_card_view)

        markForReviewLinearLayout = findViewById(R.id.mark_for_review_linear_layout)

        // Both animations are loaded once here; the animation callbacks this class implements are
        // empty.
        animation = AnimationUtils.loadAnimation(applicationContext, R.anim.slide_out)
        fadeAnimation = AnimationUtils.loadAnimation(applicationContext, R.anim.fade_in)




        // The platform action bar is hidden; the layout supplies its own title, arrows and menu
        // icon.
        if (actionBar != null)
            actionBar!!.hide()

        customLog = CustomLog()


        // With resolveRefs true the attribute is followed through references, so data holds the
        // final colour value.
        val typedValue = TypedValue()
        theme.resolveAttribute(R.attr.primaryColor, typedValue, true)
        primaryColor = typedValue.data

        // For one particular server name the sessions button reads "My Progress". The same name
        // check also decides the option menu's visibility and the arrow colours further down.
        if (Store.getInstance().amphiProperties.serverName!!.equals("wiley")) {
            gotoSections!!.text = "My Progress"
        }

        // A tap loads the module's sessions through gotoSessions unless the screen was opened from
        // a notification, for which the button was hidden just above.
        gotoSections!!.setOnClickListener {
            if (Store.getInstance().calledFrom == null || !Store.getInstance().calledFrom.equals("titBitNotification")) {
                gotoSections!!.visibility = View.VISIBLE
                gotoSessions(cardViewProgressBar!!)
            }
        }
        println("AttemptPage on create after gotoSection execute")
        val bundle = intent.extras
        println("Current Page->" + Store.getInstance().currentPageNumber)
        // Check points: the count is laststep - firststep + 1 and the current page is pn as given,
        // so steps 4 to 9 with pn 6 give 6 pages starting at step 6. Without check points the
        // response's pageCount is used.
        try {
            if (Store.getInstance().secretCodeResponse.checkPointExist) {
                val firstStep = Integer.parseInt(Store.getInstance().secretCodeResponse.firststep!!)
                dynamicPageCount = Integer.parseInt(Store.getInstance().secretCodeResponse.laststep!!) - firstStep + 1
                Store.getInstance().currentPageNumber = Store.getInstance().secretCodeResponse.pn
            } else
                dynamicPageCount = Store.getInstance().secretCodeResponse.pageCount
        } catch (e: Exception) {
            // A parse or null failure is reported through ErrorMail on the thread pool, and
            // dynamicPageCount keeps its earlier value, 0 on a fresh screen.
            val sw = StringWriter()
            e.printStackTrace(PrintWriter(sw))
            val exceptionAsString = sw.toString()
            ErrorMail(this, Store.getInstance().user.name, "MEbox - " + Store.getInstance().serverName + " " + Store.getInstance().user.name, "Server name : " + Store.getInstance().serverName + "\n" + exceptionAsString).executeOnExecutor(Async.THREAD_POOL_EXECUTOR)
        }

        println("dynamicPageCount" + dynamicPageCount)
        println("Store.getInstance().count " + Store.getInstance().count)
        // Kept for autoSave, which the lifecycle methods call with it.
        componentType = Store.getInstance().secretCodeResponse.componentType

        // Store count 1 takes a page-gated path: the layout is set up only when the zero-based
        // current page is missing from pageEnabledList, and nothing is set up when either value is
        // null. Any other count resets the count to 0 and sets the layout up in both of its
        // branches.
        if (Store.getInstance().count!! == 1) {

            if (Store.getInstance().pageEnabledList != null && Store.getInstance().currentPageNumber != null) {
                // currentPageNumber is one-based here, so page 3 is looked up as 2 in the enabled
                // list.
                if (Store.getInstance().pageEnabledList.contains(Store.getInstance().currentPageNumber!! - 1)) {

                    println("${Store.getInstance().pageEnabledList.toString()}<-List Size->${(Store.getInstance().currentPageNumber!! - 1)}")


                } else {

                    println("${Store.getInstance().pageEnabledList.toString()}<-List execute Size->${Store.getInstance().currentPageNumber!! - 1}")
                    // Scodhvest components use the pager: the list and message views come out, the
                    // tab strip is styled, and the pager and the five type fragment managers go
                    // into Store before execute reads them.
                    if (Store.getInstance().secretCodeResponse.componentType.equals("scodhvestComponent")) {
                        layout!!.removeView(dataList)
                        layout!!.removeView(dummy)
                        val viewPagerTabStrip = mViewPager!!.findViewById<PagerTitleStrip>(R.id.pager_title_strip)
                        viewPagerTabStrip!!.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
                        viewPagerTabStrip!!.setTextColor(Color.WHITE)
                        viewPagerTabStrip!!.setBackgroundResource(R.drawable.button_blue)
                        Store.getInstance().viewPager = mViewPager
                        Store.getInstance().type1Fragmentsupport = supportFragmentManager
                        Store.getInstance().type2Fragmentsupport = supportFragmentManager
                        Store.getInstance().type3Fragmentsupport = supportFragmentManager
                        Store.getInstance().type4Fragmentsupport = supportFragmentManager
                        Store.getInstance().type5Fragmentsupport = supportFragmentManager
                        execute()
                    } else {
                        // Every other type starts from the list; the managers that any adapter
                        // branch in execute may read are stored first.
                        layout!!.removeView(dummy)

                        Store.getInstance().listView = dataList
                        Store.getInstance().layoutResourceId = R.layout.list_item
                        Store.getInstance().quizcontext = this
                        Store.getInstance().viewPager = mViewPager
                        Store.getInstance().relativeLayout = layout
                        Store.getInstance().elogicaFragmentsupport = supportFragmentManager
                        Store.getInstance().pageAdaptersupport = supportFragmentManager
                        Store.getInstance().dbmsSupportFragment = supportFragmentManager
                        Store.getInstance().feedbackAdapterSupport = supportFragmentManager
                        Store.getInstance().ceditorFragmentSupport = supportFragmentManager
                        Store.getInstance().mediaQuizAdapterSupport = supportFragmentManager
                        Store.getInstance().writtingComponentSupport = supportFragmentManager
                        // The pager is removed and put back only for a descriptive quiz, whose
                        // first question type is "DQ". execute can still attach it for other types
                        // when it finds it without a parent.
                        layout!!.removeView(mViewPager)
                        if (Store.getInstance().secretCodeResponse.getQuiz() != null && Store.getInstance().secretCodeResponse.getQuiz().getQuestionTypeList().get(0).equals("DQ")) {

                            layout!!.addView(mViewPager)

                        }
                        execute()
                    }
                }
            }
        } else {
            println("Called dummy")
            println("Store.getInstance().secretCodeResponse.getComponentType()---" + Store.getInstance().secretCodeResponse.componentType)
            // Reset so that later screens take this branch unless something sets the count back to
            // 1.
            Store.getInstance().count = 0


            if (Store.getInstance().secretCodeResponse.componentType.equals("scodhvestComponent")) {

                layout!!.removeView(dataList)
                layout!!.removeView(dummy)
                val viewPagerTabStrip = mViewPager!!.findViewById<PagerTitleStrip>(R.id.pager_title_strip)
                viewPagerTabStrip!!.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
                viewPagerTabStrip!!.setTextColor(Color.WHITE)
                // This path colours the tab strip with the theme's primary colour instead of the
                // blue drawable used on the gated path.
                viewPagerTabStrip!!.setBackgroundColor(primaryColor)
                Store.getInstance().viewPager = mViewPager
                Store.getInstance().type1Fragmentsupport = supportFragmentManager
                Store.getInstance().type2Fragmentsupport = supportFragmentManager
                Store.getInstance().type3Fragmentsupport = supportFragmentManager
                Store.getInstance().type4Fragmentsupport = supportFragmentManager
                Store.getInstance().type5Fragmentsupport = supportFragmentManager


                // A non-null newSub also stores the list item layout id in Store.
                if (Store.getInstance().secretCodeResponse.scodhvestComponent.newSub != null)
                    Store.getInstance().layoutResourceId = R.layout.list_item
                execute()
            } else {
                layout!!.removeView(dummy)
                Store.getInstance().listView = dataList
                Store.getInstance().layoutResourceId = R.layout.list_item
                Store.getInstance().quizcontext = this
                Store.getInstance().viewPager = mViewPager
                Store.getInstance().relativeLayout = layout
                Store.getInstance().pageAdaptersupport = supportFragmentManager
                Store.getInstance().elogicaFragmentsupport = supportFragmentManager
                Store.getInstance().dbmsSupportFragment = supportFragmentManager
                Store.getInstance().feedbackAdapterSupport = supportFragmentManager
                Store.getInstance().ceditorFragmentSupport = supportFragmentManager
                Store.getInstance().mediaQuizAdapterSupport = supportFragmentManager
                Store.getInstance().writtingComponentSupport = supportFragmentManager
                layout!!.removeView(mViewPager)
                if (Store.getInstance().secretCodeResponse.getQuiz() != null && Store.getInstance().secretCodeResponse.getQuiz().getQuestionTypeList() != null && Store.getInstance().secretCodeResponse.getQuiz().getQuestionTypeList().size > 0 && Store.getInstance().secretCodeResponse.getQuiz().getQuestionTypeList().get(0).equals("DQ"))

                    layout!!.addView(mViewPager)
                execute()
            }
        }

        // The "position" extra, when present, becomes position, sessionPosition and Store's
        // selectedSessionId, which the session lookup below uses.
        if (bundle != null) {
            position = bundle.getInt("position")
            sessionPosition = position
            Store.getInstance().selectedSessionId = position
        }
        // "Learning" and "course" index their lists with selectedSessionId. "AttemptPage" and
        // "titBitNotification" take index 0 of sessionList, which GotoSessionAdapter fills with
        // only the chosen session. Any other value uses testingsessionList.
        selectedSession = if (Store.getInstance().calledFrom.equals("Learning")) {
            Store.getInstance().learningsessionList[Store.getInstance().selectedSessionId]
        } else {
            if (Store.getInstance().calledFrom.equals("course")) {
                Store.getInstance().sessionList[Store.getInstance().selectedSessionId]
            } else {
                if (Store.getInstance().calledFrom.equals("AttemptPage")) {
                    Store.getInstance().sessionList[0]
                } else {
                    if (Store.getInstance().calledFrom.equals("titBitNotification")) {
                        Store.getInstance().sessionList[0]
                    } else {
                        Store.getInstance().testingsessionList[Store.getInstance().selectedSessionId]
                    }
                }
            }
        }


        val params = HashMap<String, Any?>()
        params.put("contentFormat", "json")
        params.put("asuaId", Store.getInstance().secretCodeResponse.amphiSessionUserAttemptId)
        params.put("sessionId", selectedSession!!.id)
        params.put("userId", Store.getInstance().user.id)


        println("1 page number->" + Store.getInstance().currentPageNumber)

        //auto save for scodhvest components other than type 13
        if (Store.getInstance().secretCodeResponse.componentType != null && Store.getInstance().secretCodeResponse.componentType.equals("scodhvestComponent") && Store.getInstance().secretCodeResponse.scodhvestComponent.type != 13)
        {
            // Schedules the first scodhvest auto-save one full interval from now. onResume calls
            // autoSave again, and because autoSave first clears earlier posts, a single loop is
            // left running.
            autoSave(componentType!!)
        }


        // Save first resyncs currentPageNumber from the response with getPageCount, then branches
        // on the component type. Only the scodhvest, questionnaire, adaptive quiz and media
        // long-answer paths send a request; other component types do nothing in this handler.
        save.setOnClickListener(View.OnClickListener {
            // save and execute respective component response operations
            getPageCount()
            if (Store.getInstance().secretCodeResponse.componentType.equals("scodhvestComponent")) {
                checkProcessList()
                // Marks this as a manual save; the auto-save runnable sets the same companion flag
                // to true before its own save.
                scodhvestAutoSave = false
                println("Schodvest on save pressed")
                ReturnAnswer(this, Store.getInstance().currentPageNumber!!, position, completed, "Save", layout!!).executeOnExecutor(Async.THREAD_POOL_EXECUTOR)

            } else {
                // Questionnaires collect their answers into questionnarieAnswerFormatList and post
                // them through saveAttempt, which overlays a progress bar on the root layout.
                if (Store.getInstance().secretCodeResponse.componentType.equals("questionnaireComponent")) {
                    checkProcessList()
                    saveAttempt(layout!!)
                } else if (Store.getInstance().secretCodeResponse.componentType.equals("quiz")) {
                    // Long-answer quizzes with media answers accept one recorded answer: two or
                    // more entries in the audio or video list show a warning and send nothing. A
                    // long-answer quiz without media answers sends nothing here.
                    if (Store.getInstance().secretCodeResponse.getQuiz() != null && Store.getInstance().secretCodeResponse.getQuiz().getQuestionTypeList().get(0).equals("LA")) {

                        if (Store.getInstance().secretCodeResponse.getQuiz().getQuestionList() != null && Store.getInstance().secretCodeResponse.getQuiz().getQuestionList().get(0).allowMediaAnswer!!) {

                            if (Store.getInstance().secretCodeResponse.getQuiz().getQuestionList().get(0).allowMediaQuestion != null && Store.getInstance().secretCodeResponse.getQuiz().getQuestionList().get(0).allowMediaQuestion!!) {

                                if (Store.getInstance().secretCodeResponse.getQuiz().getQuestionList().get(0).questionType.equals("Audio")) {
                                    if (Store.getInstance().audioQuizAnswerList.size > 1) {
                                        Toast.makeText(this@AttemptPage, "You can send only one audio answer", Toast.LENGTH_SHORT).show()
                                    } else {
                                        ReturnAnswer(this@AttemptPage, Store.getInstance().currentPageNumber!!, position, completed, "Save", layout!!).executeOnExecutor(Async.THREAD_POOL_EXECUTOR)

                                    }
                                } else if (Store.getInstance().secretCodeResponse.getQuiz().getQuestionList().get(0).questionType.equals("Video")) {
                                    if (Store.getInstance().videoQuizAnswerList.size > 1) {
                                        Toast.makeText(this@AttemptPage, "You can send only one Video answer", Toast.LENGTH_SHORT).show()
                                    } else {
                                        ReturnAnswer(this@AttemptPage, Store.getInstance().currentPageNumber!!, position, completed, "Save", layout!!).executeOnExecutor(Async.THREAD_POOL_EXECUTOR)
                                    }
                                }
                            } else {
                                // When the first question carries no media, only the video answer
                                // list is checked.
                                if (Store.getInstance().videoQuizAnswerList.size > 1) {
                                    Toast.makeText(this@AttemptPage, "You can send only one Video answer", Toast.LENGTH_SHORT).show()
                                } else {
                                    ReturnAnswer(this@AttemptPage, Store.getInstance().currentPageNumber!!, position, completed, "Save", layout!!).executeOnExecutor(Async.THREAD_POOL_EXECUTOR)
                                }
                            }

                        }
                    } else {
                        // Other quiz types send only in adaptive mode; otherwise the toast appears
                        // and no request is made.
                        if (Store.getInstance().adaptiveMode) {
                            checkProcessList()
                            ReturnAnswer(this@AttemptPage, Store.getInstance().currentPageNumber!!, position, completed, "Save", layout!!).executeOnExecutor(Async.THREAD_POOL_EXECUTOR)
                        } else {
                            Toast.makeText(this@AttemptPage, "Saved Successfully", Toast.LENGTH_LONG).show()
                        }


                    }


                }

            }
        })

        //hide save button and mark for review based on quiz adaptive mode
        if (Store.getInstance().secretCodeResponse.getQuiz() != null && Store.getInstance().secretCodeResponse.getQuiz().adaptiveMode != null && !Store.getInstance().secretCodeResponse.getQuiz().adaptiveMode) {
            // Non-adaptive quizzes hide save and show the review mark instead.
            save.visibility = View.GONE
            markForReviewLinearLayout.visibility = View.VISIBLE
        } else {
            // Non-adaptive scodhvest problems hide both save and the review mark.
            if (Store.getInstance().secretCodeResponse.scodhvestComponent != null && Store.getInstance().secretCodeResponse.scodhvestComponent.adaptiveMode != null && !Store.getInstance().secretCodeResponse.scodhvestComponent.adaptiveMode) {
                save.visibility = View.GONE
                markForReviewLinearLayout.visibility = View.GONE
            } else if (Store.getInstance().secretCodeResponse.questionnaireComponent != null) {
                save.visibility = View.VISIBLE
                save.text = "Submit"
            }
        }
        // These component types show "Save" and no review mark, which overrides whatever the
        // checks above set.
        if (Store.getInstance().secretCodeResponse.dbmsComponent != null || Store.getInstance().secretCodeResponse.contestComponent != null || Store.getInstance().secretCodeResponse.projectComponent != null || Store.getInstance().secretCodeResponse.digitalComponent != null || Store.getInstance().secretCodeResponse.writingComponent != null) {
            markForReviewLinearLayout.visibility = View.GONE
            save.visibility = View.VISIBLE
            save.text = "Save"
        }

        // page number to start with 1; with check points it is counted from the first step
        if (Store.getInstance().secretCodeResponse.checkPointExist) {
            // Example: firststep 4 and currentPageNumber 6 show "3" over the check-point count.
            currentPage!!.text = Integer.toString(Store.getInstance().currentPageNumber!! - Integer.parseInt(Store.getInstance().secretCodeResponse.firststep!!) + 1)
            pageCount!!.text = "/" + Integer.toString(dynamicPageCount)
        } else {
            currentPage!!.text = Integer.toString(Store.getInstance().currentPageNumber!!)
            pageCount!!.text = "/" + Integer.toString(dynamicPageCount)
            println("Pagination" + Store.getInstance().currentPageNumber + " of " + dynamicPageCount)

        }

        //on click on left button page navigation
        leftButtonFrameLayout!!.setOnClickListener {
            // Clears the code editor's program, process, language, language id and file name so
            // the next page's editor starts empty.
            Store.getInstance().ceditorEditorProgram = ""


            Store.getInstance().ceditorEditorProcess = null
            Store.getInstance().ceditorSelectedlanguage = ""
            Store.getInstance().ceditorSelectedLangId = ""

            Store.getInstance().ceditorSelectedFileName = ""
            try {
                // getPageCount resyncs currentPageNumber from the response's pn before the move,
                // and checkProcessList copies the page's input into Store for ReturnAnswer.
                getPageCount()

                checkProcessList()


                if (Store.getInstance().secretCodeResponse.checkPointExist) {


                    // Check points move back only while above firststep, lowering the page first
                    // and then passing it minus one. From step 6 with firststep 4 the store holds
                    // 5, ReturnAnswer gets 4 and the label shows 2.
                    if (Store.getInstance().currentPageNumber!! > Integer.parseInt(Store.getInstance().secretCodeResponse.firststep!!)) {
                        Store.getInstance().currentPageNumber = Store.getInstance().currentPageNumber!! - 1

                        ReturnAnswer(this@AttemptPage, Store.getInstance().currentPageNumber!! - 1, position, completed, "Previous", layout!!).executeOnExecutor(Async.THREAD_POOL_EXECUTOR)

                        leftButtonCard!!.refreshDrawableState()
                        currentPage!!.text = Integer.toString(Store.getInstance().currentPageNumber!! - Integer.parseInt(Store.getInstance().secretCodeResponse.firststep!!) + 1)
                        pageCount!!.text = "/" + Integer.toString(dynamicPageCount)

                    }
                } else if (Store.getInstance().currentPageNumber!! > 1 && Store.getInstance().currentPageNumber!! <= dynamicPageCount) {


                    // Long-answer media quizzes go back only while at most one audio or video
                    // answer is held. Each allowed move passes currentPageNumber - 2 and then
                    // lowers the stored page by one.
                    if (Store.getInstance().secretCodeResponse.componentType.equals("quiz") && Store.getInstance().secretCodeResponse.getQuiz() != null && Store.getInstance().secretCodeResponse.getQuiz().getQuestionTypeList().get(0).equals("LA")) {
                        if (Store.getInstance().secretCodeResponse.getQuiz().getQuestionList() != null && Store.getInstance().secretCodeResponse.getQuiz().getQuestionList().get(0).allowMediaAnswer!!) {
                            if (Store.getInstance().secretCodeResponse.getQuiz().getQuestionList().get(0).allowMediaQuestion != null && Store.getInstance().secretCodeResponse.getQuiz().getQuestionList().get(0).allowMediaQuestion!!) {

                                if (Store.getInstance().secretCodeResponse.getQuiz().getQuestionList().get(0).questionType.equals("Audio")) {
                                    if (Store.getInstance().audioQuizAnswerList.size > 1) {
                                        Toast.makeText(this@AttemptPage, "You can send only one audio answer", Toast.LENGTH_SHORT).show()
                                    } else {
                                        ReturnAnswer(this@AttemptPage, Store.getInstance().currentPageNumber!! - 2, position, completed, "Previous", layout!!).executeOnExecutor(Async.THREAD_POOL_EXECUTOR)

                                        Store.getInstance().currentPageNumber = Store.getInstance().currentPageNumber!! - 1
                                        leftButtonCard!!.refreshDrawableState()
                                    }
                                } else if (Store.getInstance().secretCodeResponse.getQuiz().getQuestionList().get(0).questionType.equals("Video")) {
                                    if (Store.getInstance().videoQuizAnswerList.size > 1) {
                                        Toast.makeText(this@AttemptPage, "You can send only one Video answer", Toast.LENGTH_SHORT).show()
                                    } else {
                                        ReturnAnswer(this@AttemptPage, Store.getInstance().currentPageNumber!! - 2, position, completed, "Previous", layout!!).executeOnExecutor(Async.THREAD_POOL_EXECUTOR)
                                        Store.getInstance().currentPageNumber = Store.getInstance().currentPageNumber!! - 1
                                        leftButtonCard!!.refreshDrawableState()
                                    }
                                }
                            } else {
                                if (Store.getInstance().videoQuizAnswerList.size > 1) {
                                    Toast.makeText(this@AttemptPage, "You can send only one Video answer", Toast.LENGTH_SHORT).show()
                                } else {
                                    ReturnAnswer(this@AttemptPage, Store.getInstance().currentPageNumber!! - 2, position, completed, "Previous", layout!!).executeOnExecutor(Async.THREAD_POOL_EXECUTOR)
                                    Store.getInstance().currentPageNumber = Store.getInstance().currentPageNumber!! - 1
                                    leftButtonCard!!.refreshDrawableState()
                                }
                            }
                        }
                    } else {
                        // In this branch ReturnAnswer gets the previous page counted from 0
                        // before the stored number is lowered. Example: from page 3 it receives 1,
                        // and the store then holds 2.
                        ReturnAnswer(this@AttemptPage, Store.getInstance().currentPageNumber!! - 2, position, completed, "Previous", layout!!).executeOnExecutor(Async.THREAD_POOL_EXECUTOR)
                        Store.getInstance().currentPageNumber = Store.getInstance().currentPageNumber!! - 1
                        leftButtonCard!!.refreshDrawableState()
                    }
                }
            } catch (e: Exception) {
                // Any exception in the move, such as a firststep that does not parse as a number,
                // opens TechDef.
                val intent = Intent(this@AttemptPage, TechDef::class.java)
                startActivity(intent)
                e.printStackTrace()
            }
        }


        //on click on right button of page navigation
        rightButtonFrameLayout!!.setOnClickListener {
            // Same editor reset as the previous button. Unlike that handler this one does not call
            // getPageCount, so it moves from the currentPageNumber already stored.
            Store.getInstance().ceditorEditorProgram = ""

            Store.getInstance().ceditorEditorProcess = null

            Store.getInstance().ceditorSelectedlanguage = ""
            Store.getInstance().ceditorSelectedLangId = ""

            Store.getInstance().ceditorSelectedFileName = ""
            try {
                if (Store.getInstance().secretCodeResponse.checkPointExist) {
                    // Check points move on only below laststep, raising the page first. From step
                    // 6 with firststep 4 and laststep 9 the store holds 7, ReturnAnswer gets 6 and
                    // the label shows 4.
                    if (Store.getInstance().currentPageNumber!! < Integer.parseInt(Store.getInstance().secretCodeResponse.laststep!!)) {
                        checkProcessList()

                        Store.getInstance().currentPageNumber = Store.getInstance().currentPageNumber!! + 1
                        ReturnAnswer(this@AttemptPage, Store.getInstance().currentPageNumber!! - 1, position, completed, "Next", layout!!).executeOnExecutor(Async.THREAD_POOL_EXECUTOR)

                        currentPage!!.text = Integer.toString(Store.getInstance().currentPageNumber!! - Integer.parseInt(Store.getInstance().secretCodeResponse.firststep!!) + 1)
                        pageCount!!.text = "/" + Integer.toString(dynamicPageCount)

                    }
                } else if (dynamicPageCount > Store.getInstance().currentPageNumber!!) {

                    // Input is collected only when a next page exists; on the last page the tap
                    // does nothing.
                    checkProcessList()

                    if (Store.getInstance().secretCodeResponse.componentType.equals("quiz") && Store.getInstance().secretCodeResponse.getQuiz() != null && Store.getInstance().secretCodeResponse.getQuiz().getQuestionTypeList().get(0).equals("LA")) {

                        if (Store.getInstance().secretCodeResponse.getQuiz().getQuestionList() != null && Store.getInstance().secretCodeResponse.getQuiz().getQuestionList().get(0).allowMediaAnswer!!) {

                            if (Store.getInstance().secretCodeResponse.getQuiz().getQuestionList().get(0).allowMediaQuestion != null && Store.getInstance().secretCodeResponse.getQuiz().getQuestionList().get(0).allowMediaQuestion!!) {

                                if (Store.getInstance().secretCodeResponse.getQuiz().getQuestionList().get(0).questionType.equals("Audio")) {
                                    if (Store.getInstance().audioQuizAnswerList.size > 1) {
                                        Toast.makeText(this@AttemptPage, "You can send only one audio answer", Toast.LENGTH_SHORT).show()
                                    } else {
                                        // Next passes the current page counted from 0 and then
                                        // raises the store: from page 2 ReturnAnswer gets 1 and
                                        // the store then holds 3. The one-answer rule for media
                                        // applies as on save.
                                        ReturnAnswer(this@AttemptPage, Store.getInstance().currentPageNumber!! - 1, position, completed, "Next", layout!!).executeOnExecutor(Async.THREAD_POOL_EXECUTOR)
                                        Store.getInstance().currentPageNumber = Store.getInstance().currentPageNumber!! + 1
                                    }
                                } else if (Store.getInstance().secretCodeResponse.getQuiz().getQuestionList().get(0).questionType.equals("Video")) {
                                    if (Store.getInstance().videoQuizAnswerList.size > 1) {
                                        Toast.makeText(this@AttemptPage, "You can send only one Video answer", Toast.LENGTH_SHORT).show()
                                    } else {
                                        ReturnAnswer(this@AttemptPage, Store.getInstance().currentPageNumber!! - 1, position, completed, "Next", layout!!).executeOnExecutor(Async.THREAD_POOL_EXECUTOR)
                                        Store.getInstance().currentPageNumber = Store.getInstance().currentPageNumber!! + 1
                                    }
                                }

                            } else {
                                if (Store.getInstance().videoQuizAnswerList.size > 1) {
                                    Toast.makeText(this@AttemptPage, "You can send only one Video answer", Toast.LENGTH_SHORT).show()
                                } else {
                                    ReturnAnswer(this@AttemptPage, Store.getInstance().currentPageNumber!! - 1, position, completed, "Next", layout!!).executeOnExecutor(Async.THREAD_POOL_EXECUTOR)
                                    Store.getInstance().currentPageNumber = Store.getInstance().currentPageNumber!! + 1
                                }
                            }
                        }
                    } else {
                        // Every other type takes the same step without the media check.
                        ReturnAnswer(this@AttemptPage, Store.getInstance().currentPageNumber!! - 1, position, completed, "Next", layout!!).executeOnExecutor(Async.THREAD_POOL_EXECUTOR)
                        Store.getInstance().currentPageNumber = Store.getInstance().currentPageNumber!! + 1
                    }
                }
            } catch (e: Exception) {
                val intent = Intent(this@AttemptPage, TechDef::class.java)
                startActivity(intent)
                e.printStackTrace()
            }
        }

        // Names over 22 characters are cut to their first 22 plus four dots, so a 30-character
        // name shows as 26 characters.
        if (Store.getInstance().secretCodeResponse.compName.length > 22)
            title.text = Store.getInstance().secretCodeResponse.compName.substring(0, 22) + "...."
        else
            title.text = Store.getInstance().secretCodeResponse.compName

        val mainLayout = findViewById<ViewGroup>(R.id.layout_root)
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // The keyboard watcher only logs show and hide events.
        val softKeyboard = SoftKeyboard(mainLayout, imm)

        softKeyboard.setSoftKeyboardCallback(object : SoftKeyboard.SoftKeyboardChanged {

            override fun onSoftKeyboardHide() {
                println("\n\n keyboard Hidden \n\n")
            }

            override fun onSoftKeyboardShow() {
                println("\n\n keyboard Visible \n\n")
            }
        })
        // The option menu exists only for the same server name that relabels the sessions button.
        if (!Store.getInstance().amphiProperties.serverName!!.equals("wiley")) {
            optionMenu.visibility = View.GONE
        } else {
            optionMenu.visibility = View.VISIBLE
        }
        // The popup is built on each tap from the items menu with help, status, themes and
        // notification hidden. The secret-answer item is hidden only when the flag is present and
        // false.
        optionMenu.setOnClickListener {
            val popup = PopupMenu(this@AttemptPage, optionMenu)

            //Inflating the Popup using xml file
            popup.menuInflater.inflate(R.menu.items, popup.menu)

            val menu = popup.menu
            val status = menu.findItem(R.id.mystatus)
            val help = menu.findItem(R.id.help)
            val themes = menu.findItem(R.id.themes)
            val notification = menu.findItem(R.id.notification)
            val changeSecretAnswer = menu.findItem(R.id.change_secret_answer)

            help.isVisible = false
            status.isVisible = false
            themes.isVisible = false
            notification.isVisible = false
            if (Store.getInstance().amphiProperties.showChangeSecretQuestion != null && !Store.getInstance().amphiProperties.showChangeSecretQuestion!!) {
                changeSecretAnswer.isVisible = false
            }

            //registering popup with OnMenuItemClickListener
            popup.setOnMenuItemClickListener(object : PopupMenu.OnMenuItemClickListener {
                // Logout falls through to the final return true; the other items return true
                // themselves.
                override fun onMenuItemClick(item: MenuItem): Boolean {
                    when (item.itemId) {
                        // Starts LogOut without finishing this screen.
                        R.id.logout -> {
                            val logout: Intent
                            logout = Intent(this@AttemptPage, LogOut::class.java)
                            startActivity(logout)
                        }
                        R.id.my_profile -> {
                            println("--My Profile  in options menu--")
                            val i = Intent(this@AttemptPage, MyProfile::class.java)

                            i.putExtra("calledFrom", "Attempt")
                            startActivity(i)
                            return true
                        }

                        // A password dialog whose Change button checks the two fields and runs the
                        // update task on the thread pool.
                        R.id.change_password -> {
                            val promptView = LayoutInflater.from(applicationContext).inflate(R.layout.password_pop_up, null)
                            val alertDialogBuilder = AlertDialog.Builder(v.context, R.style.AlertDialogStyle)
                            alertDialogBuilder.setView(promptView)
                            alertDialogBuilder.setTitle("Change password")
                            alertDialogBuilder.setPositiveButton("Change", object : DialogInterface.OnClickListener {
                                // Kept on the listener object so the update task's doInBackground,
                                // running later on a worker thread, reads the values captured by
                                // this click.
                                internal var newPasswordString: String? = null
                                internal var retypePasswordString: String? = null

                                override fun onClick(dialog: DialogInterface, id: Int) {
                                    val newPassword = promptView.findViewById<EditText>(R.id.newpasswordEditText)
                                    val retypePassword = promptView.findViewById<EditText>(R.id.retypepasswordEditText)
                                    newPasswordString = newPassword.text.toString()
                                    retypePasswordString = retypePassword.text.toString()
                                    newPasswordString = newPassword.text.toString()
                                    retypePasswordString = retypePassword.text.toString()

                                    // Sends only when both fields match and neither is empty;
                                    // otherwise the new-password text turns the active colour and
                                    // a toast asks again.
                                    if (newPasswordString == retypePasswordString && newPasswordString != "" && retypePasswordString != "") {
                                        println("update")
                                        update(v.context).executeOnExecutor(Async.THREAD_POOL_EXECUTOR)

                                    } else {
                                        newPassword.setTextColor(resources.getColor(R.color.activeColor))
                                        val toast = Toast.makeText(v.context, "Please, Enter a valid password", Toast.LENGTH_SHORT)
                                        toast.show()

                                    }


                                }

                                // Posts the new password and shows the server's result text. The
                                // HTTP call runs in doInBackground, and onPostExecute reads the
                                // reply from the response field.
                                private inner class update(context: Context) : AsyncTask<String, String, String>() {
                                    var response: String? = null

                                    public override fun onPreExecute() {


                                    }

                                    /**
                                     * Both username and id carry the user id. An IOException
                                     * leaves response null, which onPostExecute reports as a poor
                                     * connection.
                                     */
                                    override fun doInBackground(vararg p1: String): String? {
                                        println("Bakcgorund")
                                        val params = HashMap<String, String?>()
                                        params.put("contentFormat", "json")
                                        params.put("username", Store.getInstance().user.id)
                                        params.put("name", Store.getInstance().user.name)
                                        params.put("id", Store.getInstance().user.id)
                                        params.put("email", Store.getInstance().user.email)
                                        params.put("password", newPasswordString)
                                        params.put("reenterPassword", retypePasswordString)
                                        try {
                                            response = HTTPUtil.post("/user/updatePassword", params, Store.getInstance().sessionId)
                                        } catch (e: IOException) {
                                            e.printStackTrace()
                                        }

                                        // The return value is not used; onPostExecute reads the
                                        // response field instead.
                                        return null
                                    }

                                    override fun onPostExecute(result: String?) {
                                        println("responseUpdate = $response")
                                        if (response == null) {
                                            Toast.makeText(applicationContext, "Sorry, Poor network connection", Toast.LENGTH_SHORT).show()
                                            return
                                        }
                                        try {
                                            // A reply without a "result" string opens TechDef with
                                            // the raw reply.
                                            val responseObject = JSONObject(response).getString("result")

                                            Toast.makeText(applicationContext, responseObject, Toast.LENGTH_SHORT).show()
                                        } catch (e: JSONException) {
                                            val intent = Intent(this@AttemptPage, TechDef::class.java)
                                            intent.putExtra("response", response)
                                            startActivity(intent)
                                            e.printStackTrace()
                                        }

                                    }


                                }
                            })
                            alertDialogBuilder.setNegativeButton("Cancel", object : DialogInterface.OnClickListener {
                                override fun onClick(dialog: DialogInterface, id: Int) {
                                    dialog.dismiss()
                                }
                            })
                            val mAlertDialog = alertDialogBuilder.create()
                            mAlertDialog.show()


                            // Width uses integer division before scaling: a 1080-pixel portrait
                            // screen gives 1080 / 100 * 95 = 950, and a 1920-pixel landscape one
                            // gives 19 * 60 = 1140.
                            val lp = WindowManager.LayoutParams()
                            lp.copyFrom(mAlertDialog.window!!.attributes)
                            val metrics = applicationContext.resources.displayMetrics

                            if (metrics.heightPixels < metrics.widthPixels) {
                                lp.width = metrics.widthPixels / 100 * 60
                            } else
                                lp.width = metrics.widthPixels / 100 * 95

                            lp.height = WindowManager.LayoutParams.WRAP_CONTENT
                            mAlertDialog.window!!.attributes = lp
                            // getButton returns the buttons only once the dialog has been shown,
                            // which is why the colouring comes after show().
                            mAlertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(primaryColor)
                            mAlertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(primaryColor)
                        }

                        // A dialog listing the user's secret questions in a spinner; Update sends
                        // the chosen question with the typed answer.
                        R.id.change_secret_answer -> {
                            val promptView1 = LayoutInflater.from(applicationContext).inflate(R.layout.change_secret_answer_pop_up, null)
                            val alertDialogBuilder1 = AlertDialog.Builder(v.context, R.style.AlertDialogStyle)
                            alertDialogBuilder1.setView(promptView1)
                            alertDialogBuilder1.setTitle("Choose Question")
                            // One-element array so the spinner listener can record the chosen
                            // index and the Update handler can read it later.
                            val position = arrayOfNulls<Int>(1)


                            // Parallel arrays: index i holds the i-th question's text and its id,
                            // so a spinner position maps straight to an id.
                            val secretQuestions = arrayOfNulls<String>(Store.getInstance().user.secretQuestionList.size)
                            val finalSecretQuestionIdList1 = arrayOfNulls<String>(Store.getInstance().user.secretQuestionList.size)
                            for (i in 0 until Store.getInstance().user.secretQuestionList.size) {
                                secretQuestions[i] = Store.getInstance().user.secretQuestionList[i].question
                                finalSecretQuestionIdList1[i] = Store.getInstance().user.secretQuestionList[i].id
                            }
                            for (i in 0 until Store.getInstance().user.secretQuestionList.size) {
                                println("Spinner-->" + secretQuestions[i])
                            }
                            //create items
                            val spinner = promptView1.findViewById<Spinner>(R.id.spinner)
                            val retypePassword = promptView1.findViewById<EditText>(R.id.retypepasswordEditText)
                            // The closed spinner and its dropdown both use the single-item layout
                            // with the primary text colour; dropdown rows also get a white
                            // background.
                            val adapter = object : ArrayAdapter<String>(this@AttemptPage, R.layout.spinner_single_item_missing_user_details, secretQuestions) {
                                override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
                                    val v = super.getView(position, convertView, parent)
                                    v.setBackgroundColor(Color.WHITE)
                                    (v.findViewById<View>(android.R.id.text1) as TextView).setTextColor(getApplicationContext().resources.getColor(R.color.primaryTextColor))
                                    return v
                                }

                                override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
                                    val v = super.getView(position, convertView, parent)
                                    (v.findViewById<View>(android.R.id.text1) as TextView).setTextColor(getApplicationContext().resources.getColor(R.color.primaryTextColor))
                                    return v
                                }
                            }
                            println("Before adapter-->")
                            spinner.adapter = adapter
                            println("After adapter-->")
                            spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                                override fun onItemSelected(parentView: AdapterView<*>, selectedItemView: View?, pos: Int, id: Long) {

                                    position[0] = pos


                                }

                                override fun onNothingSelected(parentView: AdapterView<*>) {
                                }

                            }
                            alertDialogBuilder1.setPositiveButton("Update", object : DialogInterface.OnClickListener {
                                internal var newPasswordString: String? = null
                                internal var retypePasswordString: String? = null

                                override fun onClick(dialog: DialogInterface, id: Int) {
                                    // Only an empty answer is refused; the question sent is
                                    // whichever index the spinner last reported.
                                    retypePasswordString = retypePassword.text.toString()

                                    if (retypePasswordString != "") {
                                        println("update")
                                        UpdateSecretQuestion(v.context, position[0]!!).executeOnExecutor(Async.THREAD_POOL_EXECUTOR)

                                    } else {
                                        val toast = Toast.makeText(v.context, "Please, Enter a Answer", Toast.LENGTH_SHORT)
                                        toast.show()

                                    }


                                }

                                // Carries the spinner index, which doInBackground turns into the
                                // question id through finalSecretQuestionIdList1.
                                private inner class UpdateSecretQuestion(context: Context, internal var position: Int?) : AsyncTask<String, String, String>() {
                                    var response: String? = null

                                    public override fun onPreExecute() {


                                    }

                                    override fun doInBackground(vararg p1: String): String? {
                                        println("Bakcgorund")
                                        val params = HashMap<String, String?>()
                                        params.put("contentFormat", "json")
                                        // The answer is read from the field when the task runs on
                                        // its worker thread.
                                        params.put("answer", retypePassword.text.toString())
                                        params.put("question", finalSecretQuestionIdList1[this.position!!])
                                        try {
                                            response = HTTPUtil.post("/user/updateSecretQuestion", params, Store.getInstance().sessionId)
                                        } catch (e: IOException) {
                                            e.printStackTrace()
                                        }

                                        return null
                                    }

                                    override fun onPostExecute(result: String?) {
                                        println("responseUpdate = $response")
                                        try {
                                            // The reply's "result" text is shown as a toast; a
                                            // reply that fails to parse opens TechDef with the raw
                                            // text.
                                            val responseObject = JSONObject(response).getString("result")
                                            Toast.makeText(applicationContext, responseObject, Toast.LENGTH_SHORT).show()
                                        } catch (e: JSONException) {
                                            val intent = Intent(this@AttemptPage, TechDef::class.java)
                                            intent.putExtra("response", response)
                                            startActivity(intent)
                                            e.printStackTrace()
                                        }

                                    }

                                }
                            })
                            alertDialogBuilder1.setNegativeButton("Cancel", object : DialogInterface.OnClickListener {
                                override fun onClick(dialog: DialogInterface, id: Int) {
                                    dialog.dismiss()
                                }
                            })
                            val mAlertDialog1 = alertDialogBuilder1.create()
                            mAlertDialog1.show()


                            val lp1 = WindowManager.LayoutParams()
                            lp1.copyFrom(mAlertDialog1.window!!.attributes)
                            val metrics = applicationContext.resources.displayMetrics

                            if (metrics.heightPixels < metrics.widthPixels) {
                                lp1.width = metrics.widthPixels / 100 * 60
                            } else
                                lp1.width = metrics.widthPixels / 100 * 95

                            lp1.height = WindowManager.LayoutParams.WRAP_CONTENT
                            mAlertDialog1.window!!.attributes = lp1
                            mAlertDialog1.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(primaryColor)
                            mAlertDialog1.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(primaryColor)
                            return true
                        }
                    }

                    return true
                }
            })

            popup.show() //showing popup menu
        }
        // Flips the current question's review mark on the server.
        markForReview.setOnClickListener {
            markForReview(cardViewProgressBar!!)
        }
        // Arrow colours follow the same server-name check as the sessions button.
        if (Store.getInstance().amphiProperties.serverName!!.equals("wiley")) {
            left!!.setImageDrawable(resources.getDrawable(R.drawable.ic_left_turquoise_arrow))
            right!!.setImageDrawable(resources.getDrawable(R.drawable.ic_right_turquoise_arrow))

        } else {
            left!!.setImageDrawable(resources.getDrawable(R.drawable.ic_left_purple_arrow))
            right!!.setImageDrawable(resources.getDrawable(R.drawable.ic_right_purple_arrow))
        }
        // The first tap shows the add-doubt card; the next hides both it and the forum card.
        messageCardView.setOnClickListener {
            if (openMessageViews!!) {
                addDoubtCardView.visibility = View.GONE
                discussionForumsCardView.visibility = View.GONE
                openMessageViews = false

            } else {
                println("show")
                addDoubtCardView.visibility = View.VISIBLE
                openMessageViews = true
            }

        }
        // Opens the doubt dialog.
        addDoubtCardView.setOnClickListener {
            clarifyDoubt()
        }

        // Loads the section drawer as soon as the screen is built.
        gotoSections(cardViewProgressBar!!)


        setUpNavigationMenuListener()

    }

    protected override fun onStart() {
        super.onStart()
    }

    /**
     * Restarts what onStop halted: clears the stop flag and sets the 3-minute interval before
     * autoSave schedules a fresh loop, then requests the remaining time, which starts a new
     * countdown.
     */
    public override fun onResume() {
        super.onResume()
        System.out.println("onResume called-=-=-=-=")
        stopThread = false
        codeAutoSaveInterval = 3
        autoSave(componentType)
        remainingTiming(selectedSession)
    }

    public override fun onPause() {
        super.onPause()
    }

    /**
     * Cancels the countdown, then sets the stop flag and a zero interval so autoSave posts an
     * immediate pass that sees the flag and removes itself, ending the loop.
     */
    override fun onStop() {
        super.onStop()
        println("onStop")
        if (timer != null) {
            timer!!.cancel()
        }
        timer = null
        stopThread = true
        codeAutoSaveInterval = 0
        autoSave(componentType)
    }

    /**
     * The countdown timer and the page poll are cancelled so they cannot run after the activity
     * is gone.
     */
    public override fun onDestroy() {
        super.onDestroy()
        if (timer != null) {
            timer!!.cancel()
        }
        pollTimer?.cancel()
    }

    /**
     * Asks before leaving. On Yes the editor state is cleared and the countdown cancelled, then
     * the screen finishes after starting CourseTab for "course" or "AttemptPage", LogOut with the
     * notification extra for "titBitNotification", and SessionTab for anything else.
     */
    override fun onBackPressed() {
        val builder = AlertDialog.Builder(this, R.style.AlertDialogStyle)

        builder.setTitle("Exit").setMessage("Are you sure you want to leave the session?")
            .setPositiveButton(
                "Yes"
            ) { di, i ->
                Store.getInstance().ceditorEditorProgram = ""
                Store.getInstance().ceditorEditorProcess = null
                Store.getInstance().ceditorSelectedlanguage = ""
                Store.getInstance().ceditorSelectedLangId = ""
                Store.getInstance().ceditorSelectedFileName = ""
                if (timer != null) {
                    timer!!.cancel()
                }
                if (Store.getInstance().calledFrom == "course") {
                    val intent = Intent(this@AttemptPage, CourseTab::class.java)
                    startActivity(intent)
                    finish()

                } else if (Store.getInstance().calledFrom == "AttemptPage") {
                    val intent = Intent(this@AttemptPage, CourseTab::class.java)
                    startActivity(intent)
                    finish()
                } else if (Store.getInstance().calledFrom == "titBitNotification") {
                    val intent = Intent(this@AttemptPage, LogOut::class.java)

                    intent.putExtra("calledFrom", "titBitNotification")
                    startActivity(intent)
                    finish()
                } else {

                    val intent = Intent(this@AttemptPage, SessionTab::class.java)
                    startActivity(intent)
                    finish()
                }

            }
            .setNegativeButton("No", null)
        val dialog = builder.create()

        dialog.show()
        // Adjust the dialog width to the screen size

        // Get the Window object from the Dialog
        val window: Window? = dialog.window

        // Obtain the LayoutParams attribute
        val layoutParams = WindowManager.LayoutParams()
        // Copy the loaded width/height attribute into layoutParams
        layoutParams.copyFrom(dialog.window!!.attributes)

        // Get the width and height of the device screen
        val displayMetrics = DisplayMetrics()

        // Same 60% landscape and 95% portrait width rule as the other dialogs, taken from the
        // window manager's display metrics.
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics)
        val width = displayMetrics.widthPixels
        val height = displayMetrics.heightPixels
        if (height < width) {
            // Set the width of the dialog
            layoutParams.width = width / 100 * 60
        } else {
            layoutParams.width = width / 100 * 95
        }
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT

        // Apply the layoutParams to the Dialog window
        window!!.attributes = layoutParams
        // Buttons exist only after show(), so the colouring comes last.
        val buttonPositive = dialog.getButton(DialogInterface.BUTTON_POSITIVE)

        buttonPositive.setTextColor(primaryColor)
        val buttonNegative = dialog.getButton(DialogInterface.BUTTON_NEGATIVE)

        buttonNegative.setTextColor(primaryColor)

    }

    /**
     * Sets the drawer's expandable list to the given headers and page rows and wires its
     * listeners; gotoSections calls it once the section response has become rows.
     */
    private fun enableExpandableList(
        listChild: HashMap<String, List<SpannableString>>,
        listDataHeader: ArrayList<String>
    ) {
        expListView = findViewById(R.id.expandable_list_view)
        // Puts the group indicator between 150 px left of the list's right edge and its width,
        // using the size the list has at this moment.
        expListView.setIndicatorBounds(expListView.right - 150, expListView.width)

        listAdapter = ExpandListAdapter(this, listDataHeader, listChild)
        expListView.setAdapter(listAdapter)
        println("expandableListMenu.size() >" + listDataHeader.size)
        // A single section opens already expanded.
        if (listDataHeader.size == 1) {
            expListView.expandGroup(0)
        }
        expListView.setOnGroupClickListener(object : ExpandableListView.OnGroupClickListener {
            override fun onGroupClick(
                expandableListView: ExpandableListView,
                view: View,
                i: Int,
                l: Long
            ): Boolean {

                // Returning false leaves the default expand and collapse behaviour in place.
                return false
            }
        })

        // Keep only the newly expanded group open
        expListView.setOnGroupExpandListener(object : ExpandableListView.OnGroupExpandListener {
            override fun onGroupExpand(i: Int) {
                // Expanding group 2 of 4 collapses groups 0, 1 and 3.
                for (k in 0 until listDataHeader.size) {
                    if (i != k) {
                        expListView.collapseGroup(k)
                    }
                }
            }
        })

        expListView.setOnGroupCollapseListener(object : ExpandableListView.OnGroupCollapseListener {
            override fun onGroupCollapse(i: Int) {}
        })

        expListView.setOnChildClickListener(object : ExpandableListView.OnChildClickListener {
            override fun onChildClick(
                expandableListView: ExpandableListView,
                view: View,
                groupPos: Int,
                childPos: Int,
                l: Long
            ): Boolean {
                // Recorded so ExpandListAdapter can highlight the row of this section that matches
                // the current page.
                Store.getInstance().groupPos = groupPos
                val txtListChild = view.findViewById<View>(R.id.lblListItem) as TextView
                val txt = view.findViewById<View>(R.id.lblListItem)
                txt.setBackgroundColor(resources.getColor(R.color.transparent))

                // Component id and page number come from the per-section maps built in
                // gotoSections.
                compId = compIds[groupPos]!![childPos].toString().toLong()
                pageNumber = pageMap[groupPos]!![childPos].toString().toInt()

                // componentIndex is the flat list with a 999 before each section, so childPos + 1
                // skips the first section's header: with [999, c, c, 999, d] child 0 reads c.
                compIndex = componentIndex[childPos + 1]
                Store.getInstance().compNumber = groupPos.toString()
                Store.getInstance().compId = compId
                Store.getInstance().calledFromActivity = "gotoSections"
                // The response's compid is set to the tapped section before ReturnAnswer starts.
                Store.getInstance().secretCodeResponse.compid = compId
                checkProcessList()
                // Sends the current input with the action "sectionNavigate" and the child position
                // as the page, so the third row passes 2.
                ReturnAnswer(
                    this@AttemptPage,
                    childPos,
                    sessionPosition,
                    completed,
                    "sectionNavigate",
                    layout
                ).execute()
                // After getPageCount refreshes the total, the label is written from the tapped
                // row, the third row showing 3.
                getPageCount()
                currentPage.text = "" + (childPos + 1)
                pageCount.text = "/" + dynamicPageCount.toString()
                // Returning false lets the list apply its own click handling as well.
                return false
            }
        })

    }

    /**
     * The menu icon and the title both open the drawer from the start edge, and only when it is
     * closed.
     */
    fun setUpNavigationMenuListener(){
        navigationMenuImageView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (drawerLayout != null && !drawerLayout!!.isDrawerOpen(Gravity.START)) {
                    drawerLayout!!.openDrawer(Gravity.START)
                }
            }
        })
        title.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (drawerLayout != null && !drawerLayout!!.isDrawerOpen(Gravity.START)) {
                    drawerLayout!!.openDrawer(Gravity.START)
                }
            }
        })
    }

    /**
     * Resyncs the page from the response. Without check points currentPageNumber becomes pn + 1
     * and the count is pageCount, so pn 2 means page 3. With them the page is pn as given and the
     * count is laststep - firststep + 1. Callers run it before reading or moving the page.
     */
    fun getPageCount() {
        Store.getInstance().currentPageNumber =
            Store.getInstance().secretCodeResponse.pn.toInt() + 1
        println("Current Page->" + Store.getInstance().currentPageNumber)
        if (Store.getInstance().secretCodeResponse.checkPointExist) {
            val start = Store.getInstance().secretCodeResponse.firststep.toInt()
            val last = Store.getInstance().secretCodeResponse.laststep.toInt()
            dynamicPageCount = last - start + 1
            Store.getInstance().currentPageNumber =
                Store.getInstance().secretCodeResponse.pn
            println("Current page number from pageCount" + Store.getInstance().currentPageNumber)
        } else {
            dynamicPageCount = Store.getInstance().secretCodeResponse.pageCount
        }
    }

    /**
     * Shows or hides previous, next and review for the current page after getPageCount. The first
     * page hides previous; the last hides next and shows review, whose click opens SessionTab.
     */
    fun disableButton() {
        getPageCount()
        if (Store.getInstance().secretCodeResponse.checkPointExist) {
            // Example: firststep 4 and currentPageNumber 4 give page 1, so previous is hidden.
            val pageNumber = (Store.getInstance().currentPageNumber.toInt()
                    - Store.getInstance().secretCodeResponse.firststep.toInt() + 1)
            println("Store.getInstance().currentPageNumber=" + Store.getInstance().currentPageNumber)
            println(
                "Integer.parseInt(Store.getInstance().secretCodeResponse.getFirststep()" +
                        Store.getInstance().secretCodeResponse.firststep.toInt()
            )
            println("pageNumber$pageNumber")
            if (pageNumber == 1) {
                println("Changing color")
                UIStore.getInstance().left.visibility =  View.GONE
                leftButtonCard.visibility =  View.GONE

            } else {
                UIStore.getInstance().left.visibility =  View.VISIBLE
                leftButtonCard.visibility =  View.VISIBLE
            }
            if (pageNumber == dynamicPageCount) {
                review.visibility =  View.VISIBLE
                review.setOnClickListener(object : View.OnClickListener {
                    override  fun onClick(view: View) {
                        val intent = Intent(this@AttemptPage, SessionTab::class.java)
                        startActivity(intent)
                    }
                })
                UIStore.getInstance().right.visibility =  View.GONE
                rightButtonCard.visibility =  View.GONE

            } else {
                // In check-point mode review becomes INVISIBLE and keeps its space; the other
                // modes use GONE.
                review.visibility =  View.INVISIBLE
                UIStore.getInstance().right.visibility =  View.VISIBLE
                rightButtonCard.visibility =  View.VISIBLE
            }
        } else {
            println(
                "disableButton()::::::direct page number from response " +
                        Store.getInstance().secretCodeResponse.pn
            )
            println("disableButton()::::::current page number " + Store.getInstance().currentPageNumber)
            if (Store.getInstance().currentPageNumber.toInt() == 1) {
                UIStore.getInstance().left.visibility =  View.GONE
                leftButtonCard.visibility =  View.GONE
            } else {
                UIStore.getInstance().left.visibility =  View.VISIBLE
                leftButtonCard.visibility =  View.VISIBLE
            }
            // The quiz and non-quiz branches apply the same rule.
            if (Store.getInstance().secretCodeResponse.componentType == "quiz") {
                if (Store.getInstance().currentPageNumber == dynamicPageCount) {
                    review.visibility =  View.VISIBLE
                    UIStore.getInstance().right.visibility =  View.GONE
                    rightButtonCard.visibility =  View.GONE
                    review.setOnClickListener(object : View.OnClickListener {
                        override   fun onClick(view: View) {
                            val intent = Intent(this@AttemptPage, SessionTab::class.java)
                            startActivity(intent)
                        }
                    })
                } else {
                    review.visibility =  View.GONE
                    UIStore.getInstance().right.visibility =  View.VISIBLE
                    rightButtonCard.visibility =  View.VISIBLE
                }
            } else {
                if (Store.getInstance().currentPageNumber == dynamicPageCount) {
                    review.visibility =  View.VISIBLE
                    UIStore.getInstance().right.visibility =  View.GONE
                    rightButtonCard.visibility =  View.GONE
                    review.setOnClickListener(object : View.OnClickListener {
                        override  fun onClick(view: View) {
                            val intent = Intent(this@AttemptPage, SessionTab::class.java)
                            startActivity(intent)
                        }
                    })
                } else {
                    review.visibility =  View.GONE
                    UIStore.getInstance().right.visibility =  View.VISIBLE
                    rightButtonCard.visibility =  View.VISIBLE
                }
            }
        }
    }

    /**
     * Shows a doubt dialog whose send icon displays the message cards and posts the text through
     * addDoubtThread; empty text is ignored.
     */
    private fun clarifyDoubt() {
        val rootView = LayoutInflater.from(applicationContext).inflate(R.layout.doubt_clarification_layout, null)
        val  sendCardView = rootView.findViewById<CardView>(R.id.card_view_sent)
        val  receivedCardView = rootView.findViewById<CardView>(R.id.card_view_received)
        val  messageTextView = rootView.findViewById<TextView>(R.id.message_text_view)
        val  footerLinearLayout = rootView.findViewById<LinearLayout>(R.id.footer_linear_layout)
        val  editText = rootView.findViewById<EditText>(R.id.edit_text)
        val  sendImageView = rootView.findViewById<ImageView>(R.id.send_image_view)
        val alertDialogBuilder = AlertDialog.Builder(this@AttemptPage, R.style.AlertDialogStyle)
        alertDialogBuilder.setView(rootView)
        alertDialogBuilder.setTitle("Ask your doubt")
        alertDialogBuilder.setPositiveButton("Done", object : DialogInterface.OnClickListener {
            override  fun onClick(di: DialogInterface, i: Int) {
                di.cancel()
            }
        })
        val dialog = alertDialogBuilder.create()
        dialog.show()
        val lp = WindowManager.LayoutParams()
        lp.copyFrom(dialog.window!!.attributes)
        val displayMetrics = DisplayMetrics()
        val windowManager = getSystemService(Context.WINDOW_SERVICE) as WindowManager
        // Width follows the landscape and portrait rule of the other dialogs.
        windowManager.defaultDisplay.getMetrics(displayMetrics)
        // Landscape gets a narrower dialog than portrait
        if (displayMetrics.heightPixels < displayMetrics.widthPixels) {
            val width = displayMetrics.widthPixels / 100 * 60
            lp.width = width
        } else {
            val width = displayMetrics.widthPixels / 100 * 95
            lp.width = width
        }
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        dialog.window!!.attributes = lp
        val btnSave = dialog.getButton(AlertDialog.BUTTON_POSITIVE)
        btnSave.setTextColor(primaryColor)
        sendImageView.setOnClickListener(object : View.OnClickListener {
            override  fun onClick(view: View) {
                // The cards appear at once; addDoubtThread shows them again and hides the footer
                // only when the server returns a key above zero.
                if (editText.text != null && editText.text.toString() != "") {
                    sendCardView.visibility =  View.VISIBLE
                    messageTextView.text = editText.text.toString()
                    receivedCardView.visibility =  View.VISIBLE
                    addDoubtThread(
                        editText.text.toString(),
                        sendCardView,
                        receivedCardView,
                        footerLinearLayout
                    )
                }
            }
        })
    }

    // Collects the answers of the current component into the store.
    fun checkProcessList() {
        println("!!!!!!!!!!!!!!!!!!!!1checkProcessList!!!!!!!!!!!!!!!!!!!!!!!!!!!!")
        val componentType = Store.getInstance().secretCodeResponse.componentType
        // Scodhvest answers depend on scodhvestComponent.type. Each branch writes scodhvestanswer,
        // scodhvestAnswerMap or the fillUp id and value lists that the save and finish tasks read.
        if (componentType == "scodhvestComponent") {
            println("!!!!!!!!!!!!!!!!!!!!scodhvestComponent!!!!!!!!!!!!!!!!!!!!!!!!!!!!")
            val questionType: Int =
                Store.getInstance().secretCodeResponse.scodhvestComponent.type
            // Types 4 and 11 are fill-in programs. With a generated workspace every workspace from
            // ProgramFragment is assembled and stored under its key; otherwise the single program
            // from the response is assembled.
            if (questionType == 4 || questionType == 11) {
                if (Store.getInstance().secretCodeResponse.scodhvestComponent
                        .generatedWorkspace != null &&
                    Store.getInstance().secretCodeResponse.scodhvestComponent.generatedWorkspace!!
                ) {
                    // The three maps share keys: program pieces, their flags, and the EditTexts
                    // for the pieces flagged "E".
                    val type4AnswerListHashMap: HashMap<String, List<String>> =
                        ProgramFragment.type4AnswerMapProgramList
                    val type4AnswerEdittextHashmap: HashMap<String, Array<EditText?>> =
                        ProgramFragment.type4AnswerMapEditTexts
                    val type4flagLIstHashmap: HashMap<String, List<String>> =
                        ProgramFragment.type4AnswerMapFlagList
                    // A new map on each call, so workspaces no longer in ProgramFragment drop out
                    // of the answer.
                    Store.getInstance().scodhvestAnswerMap = java.util.HashMap<String?, String?>()
                    // Created once outside the loop, so ids and values accumulate over all
                    // workspaces; fillUpid and fillUpValue are set to these same growing lists.
                    val editextId = ArrayList<String>()
                    val editextValues = ArrayList<String>()
                    for (entry in type4AnswerListHashMap.entries) {
                        val querryList: List<String> = entry.value
                        val flagList: List<String>? = type4flagLIstHashmap[entry.key]
                        val editarray = type4AnswerEdittextHashmap[entry.key]
                        value = ""
                        // Counts only "E" pieces, so the n-th blank reads the n-th EditText of
                        // that workspace.
                        var index = 0

                        for (i in querryList.indices) {
                            val programValue = querryList[i]
                            val flagValue = flagList!![i]
                            var htmlContentAsString1 = ""
                            // fromHtml with FROM_HTML_MODE_LEGACY exists from API 24; older
                            // devices use the deprecated one-argument form.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                htmlContentAsString1 =
                                    Html.fromHtml(programValue, Html.FROM_HTML_MODE_LEGACY).toString()
                            } else {
                                @Suppress("DEPRECATION")
                                htmlContentAsString1 = Html.fromHtml(programValue).toString()
                            }
                            // Blanks take the typed text and record its value and "f" plus the
                            // view id; other pieces add their HTML as plain text. Pieces "x=", "",
                            // ";" with the middle flagged "E" and "5" typed give "x=5;".
                            if (flagValue == "E") {
                                val editextValue: String = editarray!![index]!!.text.toString()
                                value = value + editextValue
                                editextValues.add(editextValue)
                                editextId.add("f" + editarray[index]!!.id)
                                index++
                            } else {
                                if (htmlContentAsString1 == "\n") {
                                    value = value + "\n"
                                } else {
                                    value = value + htmlContentAsString1
                                }
                            }
                        }
                        Store.getInstance().fillUpid = editextId
                        Store.getInstance().fillUpValue = editextValues
                        // The regex escape for U+00A0 matches the no-break space, so each one
                        // becomes an ordinary space before the workspace text is stored.
                        Store.getInstance().scodhvestAnswerMap.put(
                            entry.key,
                            value!!.replace("\\u00a0".toRegex(), " ")
                        )
                    }
                } else {
                    // Single program: type 11 reads queryList and type 4 programList, with blanks
                    // filled in order from Store's scodhvestt4edit; the text goes to
                    // scodhvestanswer.
                    val editextId = ArrayList<String>()
                    val editextValues = ArrayList<String>()
                    var value = ""
                    val programList: List<String>
                    if (questionType == 11) {
                        programList =
                            Store.getInstance().secretCodeResponse.scodhvestComponent.queryList
                    } else {
                        programList =
                            Store.getInstance().secretCodeResponse.scodhvestComponent.programList
                    }

                    val flagList: List<String> =
                        Store.getInstance().secretCodeResponse.scodhvestComponent.flagList
                    val editarray: Array<EditText?> = Store.getInstance().scodhvestt4edit
                    var index = 0

                    for (i in programList.indices) {
                        val programValue = programList.get(i)
                        val flagValue = flagList.get(i)
                        var htmlContentAsString1 = ""
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            htmlContentAsString1 =
                                Html.fromHtml(programValue, Html.FROM_HTML_MODE_LEGACY).toString()
                        } else {
                            @Suppress("DEPRECATION")
                            htmlContentAsString1 = Html.fromHtml(programValue).toString()
                        }
                        if (flagValue == "E") {
                            val editextValue: String = editarray[index]!!.text.toString()
                            value = value + editextValue
                            editextValues.add(editextValue)
                            editextId.add("f" + editarray[index]!!.id)
                            index++
                        } else {
                            if (htmlContentAsString1 == "\n") {
                                value = value + "\n"
                            } else {
                                value = value + htmlContentAsString1
                            }
                        }
                    }
                    Store.getInstance().fillUpid = editextId
                    Store.getInstance().fillUpValue = editextValues
                    println(editextValues.size.toString() + "Appended String attempt" + value)
                    Store.getInstance().scodhvestanswer = value.replace("\\u00a0".toRegex(), " ")
                }
                // execute builds a new Type5Adapter for types 3 and 4 whether this is null or not.
                mType5Adapter = null
            } else if (questionType == 15) {
                if (Store.getInstance().secretCodeResponse.scodhvestComponent
                        .subType == "CCC4"
                ) {
                    // CCC4: ids come from lineNumber, so "3,7" gives "L3" and "L7". Each field of
                    // scodhvestt4edit adds its text, and an empty field is sent as a single space.
                    val fillUp: String? =
                        Store.getInstance().secretCodeResponse.scodhvestComponent
                            .lineNumber
                    val t4: Array<EditText?> = Store.getInstance().scodhvestt4edit
                    val edittextid = ArrayList<String>()
                    val editextValues = ArrayList<String>()
                    // dropLastWhile removes trailing empty pieces, so "3,7," also gives two ids.
                    val splitfillUp: Array<String> =
                        fillUp!!.split(",".toRegex()).dropLastWhile { it.isEmpty() }
                            .toTypedArray()
                    for (index in splitfillUp.indices) {
                        edittextid.add("L" + splitfillUp[index])
                    }
                    Store.getInstance().fillUpid = edittextid

                    for (editText in t4) {
                        if (editText!!.text.toString().matches("".toRegex())) {
                            editextValues.add(" ")
                        } else {
                            editextValues.add(editText.text.toString())
                        }
                    }
                    Store.getInstance().fillUpValue = editextValues
                } else if (Store.getInstance().secretCodeResponse.scodhvestComponent
                        .subType == "CCC5"
                ) {
                    val countSequence: String? =
                        Store.getInstance().secretCodeResponse.scodhvestComponent
                            .countSequence
                    // CCC5: with countSequence "2,-1,3" the ids are L1 and L3, and the first two
                    // fields of scodhvestt15edit supply their values in order.
                    val split: Array<String> =
                        countSequence!!.split(",".toRegex()).dropLastWhile { it.isEmpty() }
                            .toTypedArray()
                    val t4: Array<EditText?> = Store.getInstance().scodhvestt15edit
                    val editextIDList = ArrayList<String>()
                    val editextvalues = ArrayList<String>()
                    var lengtharray = 0

                    // Lines marked -1 get no field; the others are numbered from L1.
                    for (index in split.indices) {
                        if (split[index].toInt() != -1) {
                            editextIDList.add("L" + (index + 1))
                            lengtharray += 1
                        }
                    }
                    Store.getInstance().fillUpid = editextIDList
                    for (i in 0 until lengtharray) {
                        editextvalues.add(t4.get(i)!!.text.toString())
                    }
                    Store.getInstance().fillUpValue = editextvalues
                }
                // For every subtype of type 15 the scodhvestt5edit text, if that field exists,
                // becomes scodhvestanswer; a null field is caught and leaves the previous answer.
                val answers: EditText? = Store.getInstance().scodhvestt5edit

                try {
                    Store.getInstance().scodhvestanswer = answers!!.getText().toString()
                } catch (e: Exception) {
                    println("null edittext")
                }

                val subType: String? =
                    Store.getInstance().secretCodeResponse.scodhvestComponent
                        .subType
                if (subType == "CCC1" || subType == "CCC2") {
                    val edittextAnswer: EditText? = Store.getInstance().scodhvestt5edit
                    try {
                        Store.getInstance().scodhvestanswer = edittextAnswer!!.getText().toString()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                if (subType == "CCC3") {
                    // CCC3 joins the match answer ids with a leading comma, so ids a and b give
                    // ",a,b", replacing the text read above.
                    val scodhvestAnswer: Array<String> = MatchAnswersFragment.finalAnswersId
                    var appendedString = ""

                    for (answerId in scodhvestAnswer) {
                        appendedString += "," + answerId
                    }
                    Store.getInstance().scodhvestanswer = appendedString
                }
            } else if (questionType == 5) {
                // Type 5 reads a single answer field.
                val t5: EditText = Store.getInstance().scodhvestt5edit
                Store.getInstance().scodhvestanswer = t5.getText().toString()
            } else if (questionType == 3 || questionType == 10) {
                // Drag lists: type 10, or type 3 without a generated workspace, read the card
                // texts of Store's type3Layout in order, joined by a space for type 10 and by
                // "<br>" for type 3, so cards a and b give "a<br>b<br>".
                if (questionType == 10 ||
                    Store.getInstance().secretCodeResponse.scodhvestComponent
                        .generatedWorkspace == false
                ) {
                    var linearLayout: DragLinearLayout = Store.getInstance().type3Layout
                    // Reading starts at child 1, or at child 2 in adaptive mode once
                    // answeredCorrect is set.
                    var position = 1
                    var value = ""
                    if (Store.getInstance().secretCodeResponse.scodhvestComponent.adaptiveMode &&
                        Store.getInstance().secretCodeResponse.scodhvestComponent
                            .answeredCorrect != null
                    ) {
                        position = 2
                    }
                    while (position < linearLayout.childCount) {
                        val childView = linearLayout.getChildAt(position) as CardView
                        println("VIEW CHILD Linear = " + (childView.getChildAt(0) as TextView).text)
                        val button: TextView = childView.getChildAt(0) as TextView

                        if (questionType == 10) {
                            value += button.text.toString() + " "
                        } else {
                            value += button.text.toString() + "<br>"
                        }
                        position++
                    }
                    Store.getInstance().scodhvestanswer = value.replace("\\u00a0".toRegex(), " ")

                    println("Value Drag = " + value)
                } else if (questionType == 3 &&
                    Store.getInstance().secretCodeResponse.scodhvestComponent
                        .generatedWorkspace != null &&
                    Store.getInstance().secretCodeResponse.scodhvestComponent.generatedWorkspace!!
                ) {
                    // Generated type 3 workspaces each give one answer under their key, card texts
                    // joined by newlines; cards whose first child is not a TextView are skipped.
                    val type3LayoutHashMap: HashMap<String, DragLinearLayout> =
                        ProgramFragment.type3AnswerMap
                    Store.getInstance().scodhvestAnswerMap = java.util.HashMap<String?, String?>()
                    for (entry in type3LayoutHashMap.entries) {
                        val child: DragLinearLayout = entry.value

                        var position = 1
                        var value = ""
                        if (Store.getInstance().secretCodeResponse.scodhvestComponent.adaptiveMode &&
                            Store.getInstance().secretCodeResponse.scodhvestComponent
                                .answeredCorrect != null
                        ) {
                            position = 2
                        }
                        while (position < child.childCount) {
                            val childView = child.getChildAt(position) as CardView
                            if (childView.getChildAt(0) is TextView) {
                                value += (childView.getChildAt(0) as TextView).text.toString() + "\n"
                            }
                            position++
                        }
                        value = value.replace("\\u00a0".toRegex(), " ")
                        Store.getInstance().scodhvestAnswerMap.put(entry.key, value)
                    }
                }
            } else if (questionType != 12) {
                // Type 12 collects no answer here.
                val radioButtons: Array<RadioButton?>? = Store.getInstance().scodhvestRadioButton
                // Other types read Store's radio buttons: the last checked one wins and its view
                // id, as text, becomes the answer. With none checked the previous answer stays.
                if (radioButtons != null) {
                    for (radioButton in radioButtons) {
                        if (radioButton!!.isChecked) {
                            println(radioButton.id)
                            value = radioButton.id.toString()
                            Store.getInstance().scodhvestanswer = value
                        }
                    }
                }
            }
        } else if (componentType == "questionnaireComponent") {
            // Questionnaires rebuild the list on each call. Names are "questionnaire_" plus the
            // question id: a radio group gives its checked id, a text field its text, a seek bar
            // its progress, and each checked box its own entry named name.boxId with "on".
            Store.getInstance().questionnarieAnswerFormatList = ArrayList<QuestionnarieAnswerFormat>()
            var i = 0
            while (i < Store.getInstance().questionnaireProcessList.size) {
                val processesQuestionnaire = Store.getInstance()
                    .questionnaireProcessList[i]
                name = "questionnaire_" + processesQuestionnaire.getQuestionId()
                val qNumber = processesQuestionnaire.getQuestionNumber()
                var value: String? = null
                if (processesQuestionnaire.getRadioGroup() != null) {
                    val radioGroup = processesQuestionnaire.getRadioGroup()
                    // -1 means no button is checked, which leaves value null so nothing is added.
                    if (radioGroup!!.checkedRadioButtonId != -1) {
                        println(
                            "CheckProcess Value = " + value
                                    + "name = " + name
                        )
                        value = radioGroup.checkedRadioButtonId.toString()
                    }
                    println("radio  buttton answer -----------------------------$value")
                } else if (processesQuestionnaire.getEditText() != null) {
                    value = processesQuestionnaire.getEditText()!!.text.toString()
                    println(" edit text   answer= $value$name")
                } else if (processesQuestionnaire.getCheckBoxes() != null) {
                    val checkBoxes = processesQuestionnaire.getCheckBoxes()
                    for (checkBox in checkBoxes!!) {
                        if (checkBox!!.isChecked) {
                            val checkbocAnswer = "$name." + checkBox.id
                            println("on-------**********8-----------------------$checkbocAnswer")
                            if ("on".trim { it <= ' ' }.length > 0) {
                                Store.getInstance().questionnarieAnswerFormatList
                                    .add(
                                        QuestionnarieAnswerFormat(
                                            checkbocAnswer, "on", qNumber
                                        )
                                    )
                            }
                        }
                    }
                    println(" checkbox--  answer---------------------------$value")
                } else if (processesQuestionnaire.getSeekBar() != null) {
                    val seekBar = processesQuestionnaire.getSeekBar()
                    println(
                        "edit getSeekBar getSeekBar heck-----------------yes------------------------------"
                                + seekBar!!.progress
                    )
                    value = seekBar.progress.toString()
                    println("seek bar answer Value = $value" + "name = " + name)
                }
                // Blank or whitespace-only values are skipped; the check-box branch leaves value
                // null, so only its per-box entries are added.
                if (value != null && value.trim { it <= ' ' }.length > 0) {
                    Store.getInstance().questionnarieAnswerFormatList
                        .add(
                            QuestionnarieAnswerFormat(name, value, qNumber)
                        )
                }
                i++
            }
        } else if (componentType == "writingComponent") {
            // Writing answers start empty here, and this branch adds nothing to them.
            Store.getInstance().writingCompponentAnswers = java.util.HashMap<String, String>()
            // The template count is read but not used.
            if (Store.getInstance().secretCodeResponse.writingComponent
                    .problemList[0].documentTemplateList[0]
                    .documentTemplateList != null
            ) {
                Store.getInstance().secretCodeResponse.writingComponent
                    .problemList[0].documentTemplateList[0]
                    .documentTemplateList.size
            } else {
                Store.getInstance().secretCodeResponse.writingComponent
                    .problemList[0].documentTemplateList.size
            }
        } else {
            val list: MutableList<QuizProcess> = Store.getInstance().quizProcessesList
            // Quiz answers are rebuilt from scratch on each call from quizProcessesList.
            Store.getInstance().list = ArrayList<QuizAnswerFormat>()
            var i = 0
            while (i < list.size) {
                // Only the first non-null input kind is read for each question, in this order:
                // check boxes, checkbox layouts, radio group, radio layouts, text fields, matches.
                val processes: QuizProcess = list[i]
                name = processes.getQuestionId().toString() + ".answers"
                val checkBoxes: Array<LinearLayout?>? = processes.getCheckBox()
                val radioButtons: Array<LinearLayout?>? = processes.getRadioButton()
                val editTexts: Array<EditText>? = processes.getEditTexts()
                val matches: List<Match>? = processes.getMatchAnswer()
                val currentRadioGroup: RadioGroup? = processes.getRadioGroup()
                val checkBoxes1: Array<CheckBox>? = processes.getCheckBox1()
                if (checkBoxes1 != null) {
                    // Real check boxes (a case study's multiple-answer part): named like the layouts below.
                    var count = 0
                    for (checkBox in checkBoxes1) {
                        if (checkBox.isChecked) {
                            name = "#" + processes.getQuestionId().toString() + ".answers_" + count++
                            Store.getInstance().list.add(QuizAnswerFormat(name, checkBox.id.toString(), processes.getMultipleCorrectAnswer(), processes.getShortName()))
                        }
                    }
                } else if (checkBoxes != null) {
                    var count = 0
                    for (checkBox in checkBoxes) {
                        if (checkBox!!.isActivated) {
                            // Activated option layouts count here, not checked boxes: question 12
                            // with two active options gives "#12.answers_0" and "#12.answers_1",
                            // each with the layout's view id.
                            name =
                                "#" + processes.getQuestionId().toString() + ".answers_" + count
                            count++
                            value = checkBox.id.toString()
                            val quizAnswerFormat = QuizAnswerFormat(
                                name,
                                value,
                                processes.getMultipleCorrectAnswer(),
                                processes.getShortName()
                            )
                            Store.getInstance().list.add(quizAnswerFormat)
                        }
                    }
                } else if (currentRadioGroup != null) {
                    // -1 means nothing is chosen, so no entry is added.
                    if (currentRadioGroup.checkedRadioButtonId != -1) {
                        value = currentRadioGroup.checkedRadioButtonId.toString()
                        val quizAnswerFormat = QuizAnswerFormat(
                            name,
                            value,
                            processes.getMultipleCorrectAnswer(),
                            processes.getShortName()
                        )
                        Store.getInstance().list.add(quizAnswerFormat)
                    }
                } else if (radioButtons != null) {
                    // Each activated radio layout adds an entry under the same name.
                    for (radioButton in radioButtons) {
                        if (radioButton!!.isActivated) {
                            value = radioButton.id.toString()

                            val quizAnswerFormat = QuizAnswerFormat(
                                name,
                                value,
                                processes.getMultipleCorrectAnswer(),
                                processes.getShortName()
                            )
                            Store.getInstance().list.add(quizAnswerFormat)
                        }
                    }
                } else if (editTexts != null) {
                    println("editTexts.length =" + editTexts.size)
                    var count = 1
                    for (editText in editTexts) {
                        // A single field keeps "<id>.answers"; several become "<id>.answers.a1",
                        // "<id>.answers.a2" and so on.
                        if (editTexts.size > 1) {
                            name = processes.getQuestionId().toString() + ".answers.a" + count
                            count++
                        }
                        value = editText.text.toString()
                        val quizAnswerFormat = QuizAnswerFormat(name, value)
                        Store.getInstance().list.add(quizAnswerFormat)
                    }
                } else if (matches != null) {
                    // Each match sends "<id>.answers.q-<matchId>" with
                    // MatchAnswersFragment.finalAnswers at the same index, then
                    // "<id>.answers.question" lists all match ids, so ids 5 and 6 give "5,6".
                    var matchname: String = ""
                    for (i in matches.indices) {

                        matchname = matchname + matches.get(i).getId()

                        if (i < matches.size - 1) {
                            matchname = "$matchname,"
                        }
                        name =
                            processes.getQuestionId().toString() + ".answers.q-" + matches.get(i)
                                .getId()

                        // finalAnswers needs at least as many entries as matches, in the same
                        // order.
                        value = MatchAnswersFragment.finalAnswers[i]

                        val quizAnswerFormat = QuizAnswerFormat(name, value)
                        Store.getInstance().list.add(quizAnswerFormat)
                    }
                    val question =
                        processes.getQuestionId().toString() + ".answers.question"

                    val quizAnswerFormat = QuizAnswerFormat(question, matchname)
                    Store.getInstance().list.add(quizAnswerFormat)
                }
                println("^^^^^^^ Store.getInstance().list^^^^^^^^" + Store.getInstance().list)
                i++
            }
        }
    }

	// Updates the page counter and installs the adapter that matches the current component type.
	fun execute() {
		// Resyncs the page from the response before the label is written.
		getPageCount()
		if (Store.getInstance().secretCodeResponse.getQuiz() != null) {
			// Copies the quiz's result-display flags into VariableStore.
			VariableStore.getInstance().isShowScoresInResult = Store.getInstance().secretCodeResponse.getQuiz().isShowScoresInResult
			VariableStore.getInstance().isShowDetailsInResult = Store.getInstance().secretCodeResponse.getQuiz().isShowDetailsInResult
		}
		if (Store.getInstance().secretCodeResponse.checkPointExist) {
			// Same check-point label formula as in onCreate.
			currentPage.text = (Store.getInstance().currentPageNumber.toInt() - Store.getInstance().secretCodeResponse.firststep.toInt() + 1).toString()
			pageCount.text = "/" + dynamicPageCount.toString()
		} else {
			currentPage.text = (Store.getInstance().currentPageNumber.toInt() + index).toString()
			pageCount.text = "/" + dynamicPageCount.toString()
		}
		// disableButton calls getPageCount again and sets the arrows and review button for this
		// page.
		disableButton()
		if (Store.getInstance().secretCodeResponse.componentType == "scodhvestComponent") {
			// If the pager has no parent, the list is removed and the pager added in its place.
			if (Store.getInstance().viewPager.parent == null) {
				Store.getInstance().relativeLayout.removeView(Store.getInstance().listView)
				Store.getInstance().relativeLayout.addView(Store.getInstance().viewPager)
			}
			val type = Store.getInstance().secretCodeResponse.scodhvestComponent.type
			// Scodhvest types with no branch below leave the pager's adapter unchanged.
			when (type) {
				// Types 1, 2, 6, 8 and 9 share one Type1Adapter, built on first use with Store's
				// type-1 manager or with this activity's manager when that is null.
				1, 9, 6, 2, 8 -> {
					if (mType1Adapter == null) {
						if (Store.getInstance().type1Fragmentsupport != null) mType1Adapter = Type1Adapter(Store.getInstance().type1Fragmentsupport) else mType1Adapter = Type1Adapter(supportFragmentManager)
					}
					Store.getInstance().viewPager.adapter = mType1Adapter
				}
				// Type 5 gets a new Type2Adapter each time.
				5 -> {
					mType2Adapter = Type2Adapter(Store.getInstance().type2Fragmentsupport)
					Store.getInstance().viewPager.adapter = mType2Adapter
				}
				// Types 3 and 4 get a new Type5Adapter, after setting Store's type-5 manager to
				// this activity's when it was null; types 10 and 11 get a new Type3Adapter.
				3, 4, 10, 11 -> {
					if (type == 3 || type == 4) {
						if (mType5Adapter == null) {
							if (Store.getInstance().type5Fragmentsupport != null) {
								mType5Adapter = Type5Adapter(Store.getInstance().type5Fragmentsupport)
							} else {
								Store.getInstance().type5Fragmentsupport = supportFragmentManager
								mType5Adapter = Type5Adapter(Store.getInstance().type5Fragmentsupport)
							}
						} else {
							println("mtype5Adapter is not null")
							mType5Adapter = Type5Adapter(Store.getInstance().type5Fragmentsupport)
						}
						Store.getInstance().viewPager.adapter = mType5Adapter
						println("Type 3 -- elseee adapter")
					} else {
						mType3Adapter = Type3Adapter(Store.getInstance().type3Fragmentsupport)
						Store.getInstance().viewPager.adapter = mType3Adapter
					}
				}
				12 -> {
					println("Type 12")
					mType4Adapter = Type4Adapter(Store.getInstance().type4Fragmentsupport)
					Store.getInstance().viewPager.adapter = mType4Adapter
				}
				// Type 15 picks by subtype: CCC4 and CCC5 get a Type3Adapter, CCC1 to CCC3 a
				// Type1Adapter; any other subtype leaves the pager's adapter as it was.
				15 -> {
					val subType = Store.getInstance().secretCodeResponse.scodhvestComponent.subType
					if (subType == "CCC4" || subType == "CCC5") {
						mType3Adapter = Type3Adapter(Store.getInstance().type3Fragmentsupport)
						Store.getInstance().viewPager.adapter = mType3Adapter
					} else {
						if (subType == "CCC1" || subType == "CCC2" || subType == "CCC3") {
							println("Type 1")
							mType1Adapter = Type1Adapter(Store.getInstance().type1Fragmentsupport)
							Store.getInstance().viewPager.adapter = mType1Adapter
						}
					}
				}
				// Type 0 shows a notice dialog and swaps the pager for the message view.
				0 -> {
					println("Type is --->$type")
					val builder = AlertDialog.Builder(this, R.style.AlertDialogStyle)
					builder.setMessage("This problem is currently unavailable for mobile application")
					builder.setPositiveButton("Ok", DialogInterface.OnClickListener { dialogInterface, _ -> dialogInterface.dismiss() })
					val dialog = builder.create()
					val lp = WindowManager.LayoutParams()
					lp.copyFrom(dialog.window!!.attributes)
					val displayMetrics = DisplayMetrics()
					windowManager.defaultDisplay.getMetrics(displayMetrics)
					if (displayMetrics.heightPixels < displayMetrics.widthPixels) {
						lp.width = displayMetrics.widthPixels / 100 * 60
					} else lp.width = displayMetrics.widthPixels / 100 * 95
					lp.height = WindowManager.LayoutParams.WRAP_CONTENT
					dialog.window!!.attributes = lp
					dialog.show()
					// The button exists only after show().
					dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(primaryColor)
					val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
					dummy!!.text = "Navigate through the session to continue your attempt"
					dummy!!.gravity = Gravity.CENTER
					dummy!!.textSize = 16f
					dummy!!.setTextColor(resources.getColor(R.color.greyTextColor))
					layout.removeView(Store.getInstance().viewPager)
					layout.addView(dummy)
				}
				// Types 13 and 14: a set ceditorOpenedFiles flag is consumed and keeps the editor
				// program; otherwise the program and process are cleared before a new
				// CeditorAdapter goes on the pager.
				13, 14 -> {
					if (Store.getInstance().ceditorOpenedFiles) {
						Store.getInstance().ceditorOpenedFiles = false
					} else {
						Store.getInstance().ceditorEditorProgram = ""
						Store.getInstance().ceditorEditorProcess = null
					}
					ceditorAdapterSupport = CeditorAdapter(supportFragmentManager)
					Store.getInstance().viewPager.adapter = ceditorAdapterSupport
				}
			}
		} else if (Store.getInstance().secretCodeResponse.componentType == "questionnaireComponent") {
			// Questionnaires reuse one FeedbackPageAdapter, built with Store's page manager when
			// Store's feedback manager is set; onCreate's list branch sets both to this activity's
			// manager.
			if (feedbackAdapterSupport == null) {
				if (Store.getInstance().feedbackAdapterSupport != null) feedbackAdapterSupport = FeedbackPageAdapter(Store.getInstance().pageAdaptersupport) else feedbackAdapterSupport = FeedbackPageAdapter(supportFragmentManager)
			}
			if (Store.getInstance().viewPager.parent == null) {
				Store.getInstance().relativeLayout.removeView(Store.getInstance().listView)
				Store.getInstance().relativeLayout.addView(Store.getInstance().viewPager)
			}
			// mViewPager is looked up again by id, given the primary colour as background and a 16
			// dp white tab strip, and then receives the adapter.
			if (mViewPager != null) {
				mViewPager = findViewById<View>(R.id.pager) as ViewPager
				mViewPager!!.setBackgroundColor(primaryColor)
				val titleStrip = mViewPager!!.findViewById<View>(R.id.pager_title_strip) as PagerTitleStrip
				titleStrip.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
				titleStrip.setTextColor(Color.WHITE)
				mViewPager!!.adapter = feedbackAdapterSupport
			} else Store.getInstance().viewPager.adapter = feedbackAdapterSupport
		} else if (Store.getInstance().secretCodeResponse.componentType == "digitalComponent") {
			// Digital components grey the save text. The pager ends with a new ElogicaAdapter set
			// through Store's pager, which replaces pageAdapter when Store's pager and mViewPager
			// are the same view.
			if (save != null) save!!.setTextColor(resources.getColor(R.color.lightGreyBgColor))
			if (Store.getInstance().viewPager.parent == null) {
				Store.getInstance().relativeLayout.removeView(Store.getInstance().listView)
				Store.getInstance().relativeLayout.addView(Store.getInstance().viewPager)
			}
			if (mViewPager != null) {
				mViewPager = findViewById<View>(R.id.pager) as ViewPager
				val titleStrip = mViewPager!!.findViewById<View>(R.id.pager_title_strip) as PagerTitleStrip
				titleStrip.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
				titleStrip.setTextColor(Color.WHITE)
				mViewPager!!.adapter = pageAdapter
			}
			elogicaAdapter = ElogicaAdapter(Store.getInstance().elogicaFragmentsupport)
			Store.getInstance().viewPager.adapter = elogicaAdapter
		} else if (Store.getInstance().secretCodeResponse.componentType == "projectComponent") {
			// Project components hide save and prepare storage: first.zip in external storage is
			// deleted, and unless ceditorOpenedFiles is set a fixed editor folder under the app
			// name is emptied or created. A set flag is only cleared.
			UIStore.getInstance().attemptPageSave.visibility = View.INVISIBLE
			if (Store.getInstance().ceditorOpenedFiles) {
				val f = File("/storage/emulated/0/first.zip")
				if (f.exists()) f.delete()
				Store.getInstance().ceditorOpenedFiles = false
			} else {
				val editorFolder = File("/storage/emulated/0/" + resources.getString(R.string.app_name) + "/Editor/7216_1417_2265_6/")
				if (!editorFolder.exists()) {
					println("FileFolderPath-->" + editorFolder.path)
					editorFolder.mkdirs()
				} else {
					try {
						// Deleting and recreating the folder leaves it empty.
						FileUtils.deleteDirectory(editorFolder)
						editorFolder.mkdirs()
					} catch (e: IOException) {
						e.printStackTrace()
					}
				}
				val f = File("/storage/emulated/0/first.zip")
				if (f.exists()) f.delete()
			}
			if (ceditorAdapterSupport == null) {
				if (Store.getInstance().ceditorFragmentSupport != null) ceditorAdapterSupport = CeditorAdapter(Store.getInstance().pageAdaptersupport) else ceditorAdapterSupport = CeditorAdapter(supportFragmentManager)
			}
			if (Store.getInstance().viewPager.parent == null) {
				Store.getInstance().relativeLayout.removeView(Store.getInstance().listView)
				Store.getInstance().relativeLayout.addView(Store.getInstance().viewPager)
			}
			if (mViewPager != null) {
				mViewPager = findViewById<View>(R.id.pager) as ViewPager
				val titleStrip = mViewPager!!.findViewById<View>(R.id.pager_title_strip) as PagerTitleStrip
				titleStrip.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
				titleStrip.setTextColor(Color.WHITE)
				mViewPager!!.adapter = ceditorAdapterSupport
			}
			// The adapter left on Store's pager is a new CeditorAdapter with Store's editor
			// manager; offscreenPageLimit 3 keeps three pages on each side alive.
			ceditorAdapterSupport = CeditorAdapter(Store.getInstance().ceditorFragmentSupport)
			Store.getInstance().viewPager.adapter = ceditorAdapterSupport
			Store.getInstance().viewPager.offscreenPageLimit = 3
		} else if (Store.getInstance().secretCodeResponse.componentType == "dbmsComponent") {
			if (Store.getInstance().viewPager.parent == null) {
				Store.getInstance().relativeLayout.removeView(Store.getInstance().listView)
				Store.getInstance().relativeLayout.addView(Store.getInstance().viewPager)
			}
			if (mViewPager != null) {
				mViewPager = findViewById<View>(R.id.pager) as ViewPager
				val titleStrip = mViewPager!!.findViewById<View>(R.id.pager_title_strip) as PagerTitleStrip
				titleStrip.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
				titleStrip.setTextColor(Color.WHITE)
				mViewPager!!.adapter = pageAdapter
			}
			// dbms components end with a new DbmsCEditorAdapter on Store's pager.
			dbmsCEditorAdapter = DbmsCEditorAdapter(Store.getInstance().dbmsSupportFragment)
			Store.getInstance().viewPager.adapter = dbmsCEditorAdapter
		} else if (Store.getInstance().secretCodeResponse.componentType == "contestComponent") {
			// Contest components clear the editor program, process and language unless
			// ceditorOpenedFiles is set, in which case only the flag is cleared.
			if (Store.getInstance().ceditorOpenedFiles) Store.getInstance().ceditorOpenedFiles = false else {
				Store.getInstance().ceditorEditorProgram = ""
				Store.getInstance().ceditorEditorProcess = null
				Store.getInstance().ceditorSelectedlanguage = ""
				Store.getInstance().ceditorSelectedLangId = ""
			}
			if (ceditorAdapterSupport == null) {
				if (Store.getInstance().ceditorFragmentSupport != null) ceditorAdapterSupport = CeditorAdapter(Store.getInstance().pageAdaptersupport) else ceditorAdapterSupport = CeditorAdapter(supportFragmentManager)
			}
			if (Store.getInstance().viewPager.parent == null) {
				Store.getInstance().relativeLayout.removeView(Store.getInstance().listView)
				Store.getInstance().relativeLayout.addView(Store.getInstance().viewPager)
				Store.getInstance().viewPager.offscreenPageLimit = 3
			}
			if (mViewPager != null) {
				mViewPager = findViewById<View>(R.id.pager) as ViewPager
				val titleStrip = mViewPager!!.findViewById<View>(R.id.pager_title_strip) as PagerTitleStrip
				titleStrip.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
				titleStrip.setTextColor(Color.WHITE)
				mViewPager!!.adapter = ceditorAdapterSupport
			}
			ceditorAdapterSupport = CeditorAdapter(Store.getInstance().ceditorFragmentSupport)
			Store.getInstance().viewPager.adapter = ceditorAdapterSupport
		} else if (Store.getInstance().secretCodeResponse.componentType == "writingComponent") {
			// Writing components put pageAdapter on the pager as it stands.
			if (Store.getInstance().viewPager.parent == null) {
				Store.getInstance().relativeLayout.removeView(Store.getInstance().listView)
				Store.getInstance().relativeLayout.addView(Store.getInstance().viewPager)
			}
			if (mViewPager != null) {
				mViewPager = findViewById<View>(R.id.pager) as ViewPager
				val titleStrip = mViewPager!!.findViewById<View>(R.id.pager_title_strip) as PagerTitleStrip
				titleStrip.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
				titleStrip.setTextColor(Color.WHITE)
				mViewPager!!.adapter = pageAdapter
			}
		} else if (Store.getInstance().secretCodeResponse.getQuiz() != null && Store.getInstance().secretCodeResponse.getQuiz().questionList != null && Store.getInstance().secretCodeResponse.getQuiz().questionList.size > 0 && Store.getInstance().secretCodeResponse.getQuiz().questionTypeList.get(0) == "DQ") {
			// Descriptive quizzes, whose first type is "DQ", get one DescriptivePageAdapter built
			// on first use.
			if (pageAdapter == null) {
				if (Store.getInstance().pageAdaptersupport != null) pageAdapter = DescriptivePageAdapter(Store.getInstance().pageAdaptersupport) else pageAdapter = DescriptivePageAdapter(supportFragmentManager)
			}
			if (Store.getInstance().viewPager.parent == null) {
				Store.getInstance().relativeLayout.removeView(Store.getInstance().listView)
				Store.getInstance().relativeLayout.addView(Store.getInstance().viewPager)
			}
			if (mViewPager != null) {
				mViewPager = findViewById<View>(R.id.pager) as ViewPager
				val titleStrip = mViewPager!!.findViewById<View>(R.id.pager_title_strip) as PagerTitleStrip
				titleStrip.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
				titleStrip.setTextColor(Color.WHITE)
				mViewPager!!.adapter = pageAdapter
			} else Store.getInstance().viewPager.adapter = pageAdapter
		} else if (Store.getInstance().secretCodeResponse.getQuiz() != null && Store.getInstance().secretCodeResponse.getQuiz().questionList != null && Store.getInstance().secretCodeResponse.getQuiz().questionList.size > 0 && Store.getInstance().secretCodeResponse.getQuiz().questionTypeList.get(0) == "LA") {
			// Long-answer quizzes get a MediaQuizAdapter only when the first question allows media
			// answers; otherwise no adapter is set here.
			if (Store.getInstance().secretCodeResponse.getQuiz().questionList[0] != null && Store.getInstance().secretCodeResponse.getQuiz().questionList[0].allowMediaAnswer != null && Store.getInstance().secretCodeResponse.getQuiz().questionList[0].allowMediaAnswer) {
				if (mediaQuizAdapter == null) {
					if (Store.getInstance().pageAdaptersupport != null) mediaQuizAdapter = MediaQuizAdapter(Store.getInstance().mediaQuizAdapterSupport) else mediaQuizAdapter = MediaQuizAdapter(supportFragmentManager)
				}
				if (Store.getInstance().viewPager.parent == null) {
					Store.getInstance().relativeLayout.removeView(Store.getInstance().listView)
					Store.getInstance().relativeLayout.addView(Store.getInstance().viewPager)
				}
				if (mViewPager != null) {
					mViewPager = findViewById<View>(R.id.pager) as ViewPager
					val titleStrip = mViewPager!!.findViewById<View>(R.id.pager_title_strip) as PagerTitleStrip
					titleStrip.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
					titleStrip.setTextColor(Color.WHITE)
					mViewPager!!.adapter = mediaQuizAdapter
				} else Store.getInstance().viewPager.adapter = mediaQuizAdapter
			}
		} else {
			// Every other case is a list quiz: a QuizAdapter built from Store's context, layout id
			// and question list goes on Store's ListView.
			adapter = QuizAdapter(Store.getInstance().quizcontext, Store.getInstance().layoutResourceId,
					Store.getInstance().questionList)
			if (adapter != null) {
				// If the pager has a parent, it is taken out, the layout is inflated again, and
				// the new ListView is added to the old parent and stored in Store.
				if (Store.getInstance().viewPager != null && Store.getInstance().viewPager.parent != null) {
					mViewPager = Store.getInstance().viewPager
					val rLayout = mViewPager!!.parent as RelativeLayout
					rLayout.removeView(mViewPager)
					setContentView(R.layout.quizpage)
					dataList = findViewById<View>(R.id.list) as ListView
					Store.getInstance().listView = dataList
					rLayout.addView(Store.getInstance().listView)
					Store.getInstance().relativeLayout = rLayout
				}
				if (Store.getInstance().listView != null) Store.getInstance().listView.adapter = adapter
				// A first question already marked for review tints the review icon with the active
				// colour.
				if (Store.getInstance().questionList != null && Store.getInstance().questionList.size > 0 && Store.getInstance().questionList[0] != null && Store.getInstance().questionList[0].reviewMark != null && Store.getInstance().questionList[0].reviewMark) {
					markForReview.setColorFilter(ContextCompat.getColor(this, R.color.activeColor), PorterDuff.Mode.SRC_IN)
				}
			}
		}
	}

    private fun saveOnFinishAttempt(pageNumber: Int?, sessionIndex: Int, flag: Boolean?, finishSession: String) {
        // No dialog is created here; configure it only if present
        val progressDialog: ProgressDialog? = null
        progressDialog?.setCanceledOnTouchOutside(false)
        progressDialog?.setCancelable(false)
        println("AttemptPage SaveOnFinishAttempt doInBackground")

        val parameters = java.util.HashMap<String, Any?>()
        // The session is taken from testingsessionList using the sessionIndex argument.
        // An index out of range throws before any request is made.
        val session = Store.getInstance().testingsessionList!![sessionIndex]
        if (Store.getInstance().secretCodeResponse.componentType.equals("scodhvestComponent")) {
            parameters.put("prob_id", Store.getInstance().secretCodeResponse.scodhvestComponent.prob_id)
            parameters.put("asuaId", Store.getInstance().secretCodeResponse.scodhvestComponent.asuaId)
            if (Store.getInstance().scodhvestanswer != null) {
                parameters["answer"] = Store.getInstance().scodhvestanswer!!
            }
            if (Store.getInstance().secretCodeResponse.scodhvestComponent.type == 4 || Store.getInstance().secretCodeResponse.scodhvestComponent.type == 11) {
                if (Store.getInstance().fillUpValue != null) {
                    for (i in Store.getInstance().fillUpValue.indices) {
                        parameters.put(Store.getInstance().fillUpid.get(i), Store.getInstance().fillUpValue[i])
                    }
                }
            }
            if (Store.getInstance().secretCodeResponse.scodhvestComponent.type == 15) {
                val subType = Store.getInstance().secretCodeResponse.scodhvestComponent.subType
                if (Store.getInstance().secretCodeResponse.scodhvestComponent.subType.equals("CCC4")) {
                    try {
                        for (i in Store.getInstance().fillUpValue.indices) {
                            parameters.put(Store.getInstance().fillUpid.get(i), Store.getInstance().fillUpValue[i])
                        }
                    } catch (e: Exception) {
                        println("exception in return ans $e")
                    }

                } else if (Store.getInstance().secretCodeResponse.scodhvestComponent.subType.equals("CCC5")) {
                    println("radioOrCheckBoxSize " + Store.getInstance().fillUpValue.size)
                    for (i in Store.getInstance().fillUpValue.indices) {
                        parameters.put(Store.getInstance().fillUpid.get(i), Store.getInstance().fillUpValue[i])
                    }
                }


                if (subType.equals("CCC1") || subType.equals("CCC2")) {
                    parameters.put("ans", Store.getInstance().scodhvestanswer)
                }

                if (subType.equals("CCC3")) {
                    parameters.put("answer", Store.getInstance().scodhvestanswer)
                }

            }
        } else {

            for (i in Store.getInstance().list!!.indices) {
                val quizAnswerFormat = Store.getInstance().list!![i]
                if (parameters[quizAnswerFormat.name] == null) {
                    parameters.put(quizAnswerFormat.name, quizAnswerFormat.value)
                } else {
                    // A repeated name collects all its values in one list
                    val o = parameters[quizAnswerFormat.name]
                    if (o is List<*>) {
                        (o as MutableList<Any?>).add(quizAnswerFormat.value)
                    } else {
                        val value = ArrayList<Any?>()
                        value.add(o.toString())
                        value.add(quizAnswerFormat.value)
                        parameters.put(quizAnswerFormat.name, value)
                    }
                }
                println("ShortName->" + quizAnswerFormat.shortName)
                println("Multiple correct answer->" + quizAnswerFormat.multipleCorrectAnswer)
            }
        }

        parameters["hasAnswer"] = "1"
        parameters["_action_processSession"] = finishSession
        parameters["optionType"] = "Finish"
        // A null pageNumber is sent as the text "null".
        parameters["pn"] = pageNumber.toString()
        parameters["compid"] = Store.getInstance().secretCodeResponse.compid
        parameters["automatic"] = Store.getInstance().secretCodeResponse.automatic
        parameters["compNumber"] = Store.getInstance().secretCodeResponse.compNumber.toString()
        println("before Get")

        println("String Formed-->" + "")
        RestClient.with(apiInterface.saveOnFinishAttempt(session.id, parameters), this).subscribe(object : CustomSingleObserver<AttemptCodeResponse>() {
            override fun success(attemptCodeResponse: AttemptCodeResponse) {
                Store.getInstance().secretCodeResponse = attemptCodeResponse
                finishAttempt()
            }

            override fun error(e: Throwable) {
                println("error")
                e.printStackTrace()
                Timber.e(e)
            }
        })
    }

    private fun finishAttempt() {
        // Touches stay blocked from here until the response handler clears the flag.
        cardViewProgressBar.visibility = View.VISIBLE
        window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        val parameters = java.util.HashMap<String, Any?>()
        parameters["hasAnswer"] = "1"
        for (i in 0 until Store.getInstance().list!!.size) {
            val quizAnswerFormat = Store.getInstance().list!![i]


            if (parameters[quizAnswerFormat.name] == null) {
                println("______________________________________________________" + quizAnswerFormat.value + "-----")
                parameters.put(quizAnswerFormat.name, quizAnswerFormat.value)
            } else {
                val o = parameters[quizAnswerFormat.name]
                val answers: MutableList<Any?>
                if (o is List<*>) {
                    answers = o as MutableList<Any?>
                } else {
                    answers = ArrayList()
                    answers.add(o.toString())
                    parameters.put(quizAnswerFormat.name, answers)
                }
                answers.add(quizAnswerFormat.value)
                println("_______________________________else of finish attempt_______________________" + quizAnswerFormat.value + "-----" + parameters)

            }

            println("_______________________________final of finish attempt______________________" + parameters)
        }



        val session: Session
        if (Store.getInstance().calledFrom.equals("Testing")) {
            session = Store.getInstance().testingsessionList[position]
        } else if (Store.getInstance().calledFrom.equals("course")) {
            session = Store.getInstance().sessionList[position]
        } else if (Store.getInstance().calledFrom.equals("AttemptPage")) {
            session = Store.getInstance().sessionList[0]
        } else if (Store.getInstance().calledFrom.equals("titBitNotification")) {
            session = Store.getInstance().sessionList[0]
        } else {
            session = Store.getInstance().learningsessionList[position!!]
        }

        RestClient.with(apiInterface.finishAttempt(session.id, parameters), this).subscribe(
                object : CustomSingleObserver<FinishSession>() {
                    override fun success(finishSession: FinishSession) {
                        cardViewProgressBar.visibility = View.GONE
                        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
                        Store.getInstance().finishSession = finishSession

                        if (finishSession.showResults) {
                            val intent = Intent(this@AttemptPage, FinishedPage::class.java)
                            startActivity(intent)
                        } else {
                            AlertDialog.Builder(this@AttemptPage, R.style.AlertDialogStyle)
                                    .setMessage("Submitted Successfully")
                                    .setPositiveButton(android.R.string.yes, object : DialogInterface.OnClickListener {
                                        override fun onClick(di: DialogInterface, i: Int) {
                                            if (Store.getInstance().calledFrom.equals("course")) {
                                                val intent = Intent(this@AttemptPage, CourseTab::class.java)
                                                startActivity(intent)
                                                finish()
                                            } else if (Store.getInstance().calledFrom.equals("titBitNotification")) {
                                                val intent = Intent(this@AttemptPage, LogOut::class.java)
                                                intent.putExtra("calledFrom", "titBitNotification")
                                                startActivity(intent)
                                                finish()
                                            } else {
                                                val intent = Intent(this@AttemptPage, SessionTab::class.java)
                                                startActivity(intent)
                                                finish()
                                            }

                                        }
                                    })
                                    .setIcon(R.drawable.finish)
                                    .show()
                        }
                    }

                    override fun error(e: Throwable) {
                        cardViewProgressBar.visibility = View.GONE
                        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
                        println("error")
                        e.printStackTrace()
                        Timber.e(e)
                    }
                })

    }

    /**
     * Posts the questionnaire answers that checkProcessList collected: the questionnaire id, key,
     * optional restriction and attempt id, and for each answer both its name and name plus
     * "_qNum". The progress overlay and FLAG_NOT_TOUCHABLE stay until either callback removes
     * them.
     */
    private fun saveAttempt(view: View?) {
        val viewGroup = view as ViewGroup?
        val customProgressBar = CustomProgressBar(this)
        val progressBarLayout = customProgressBar.progressBarLayout
        val progressBar = customProgressBar.progressBar
        // The overlay is added to the given view, which has to be a ViewGroup.
        viewGroup!!.addView(progressBarLayout, customProgressBar.relativeLayoutParams)
        progressBar.progress = 50
        progressBar.visibility = View.VISIBLE
        window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)

        val parameters = java.util.HashMap<String, Any?>()
        parameters.put("questionnaire.id", Store.getInstance().secretCodeResponse.questionnaireComponent!!.id)
        parameters.put("key", Store.getInstance().secretCodeResponse.questionnaireComponent.key)
        if (Store.getInstance().secretCodeResponse.questionnaireComponent.restriction != null) {
            parameters.put("restriction", Store.getInstance().secretCodeResponse.questionnaireComponent.restriction)
        }
        println("SaveAttempt Answer format size = " + Store.getInstance().questionnarieAnswerFormatList.size)
        for (i in 0 until Store.getInstance().questionnarieAnswerFormatList.size) {
            val questionnarieAnswerFormat = Store.getInstance().questionnarieAnswerFormatList[i]
            println(i.toString() + "-->" + questionnarieAnswerFormat.name + " = " + questionnarieAnswerFormat.answer)
            parameters.put(questionnarieAnswerFormat.name, questionnarieAnswerFormat.answer)
            println(questionnarieAnswerFormat.name + " = " + questionnarieAnswerFormat.questionNumber.toString())
            // An answer named "questionnaire_7" also sends "questionnaire_7_qNum" with its
            // question number; a later answer with the same name overwrites the earlier one.
            parameters.put(questionnarieAnswerFormat.name + "_qNum", questionnarieAnswerFormat.questionNumber.toString())
        }
        if (Store.getInstance().secretCodeResponse.questionnaireComponent.attemptId != null) {
            parameters.put("questionnaire_attempt_id", Store.getInstance().secretCodeResponse.questionnaireComponent.attemptId)
        }
        println("----------------------------------------------------------------$parameters")
        RestClient.with(apiInterface.saveAttempt(parameters), this).subscribe(object : CustomSingleObserver<String>() {
            override fun success(jsonObjectString: String) {
                (progressBarLayout.parent as ViewGroup).removeView(progressBarLayout)
                progressBar.visibility = View.GONE
                // A reply without a "result" string leaves resultText null, and the dialog then
                // shows no message.
                var resultText: String? = null
                try {
                    resultText = JSONObject(jsonObjectString).get("result") as String
                } catch (e: JSONException) {
                    e.printStackTrace()
                }

                // Touches are allowed again before the dialog opens.
                window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)

                val alertDialog = AlertDialog.Builder(this@AttemptPage, R.style.AlertDialogStyle).setMessage(resultText)
                        .setPositiveButton(android.R.string.yes, object : DialogInterface.OnClickListener {
                            override fun onClick(di: DialogInterface, i: Int) {}
                        })
                        .setIcon(R.drawable.finish)
                val myalertDialog = alertDialog.create()
                myalertDialog.show()
                // Dialog width: 60% of the screen in landscape, 95% in portrait
                val layoutParams = WindowManager.LayoutParams()
                layoutParams.copyFrom(myalertDialog.window!!.attributes)
                val displayMetrics = DisplayMetrics()
                windowManager.defaultDisplay.getMetrics(displayMetrics)
                if (displayMetrics.heightPixels < displayMetrics.widthPixels) {
                    layoutParams.width = displayMetrics.widthPixels / 100 * 60
                } else {
                    layoutParams.width = displayMetrics.widthPixels / 100 * 95
                }
                layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
                myalertDialog.window!!.attributes = layoutParams
                myalertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(primaryColor)
            }

            override fun error(e: Throwable) {
                (progressBarLayout.parent as ViewGroup).removeView(progressBarLayout)
                progressBar.visibility = View.GONE
                window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
                println("error")
                e.printStackTrace()
                Timber.e(e)
            }
        })
    }

    private fun SubmitCheckPoint() {
        println("AttemptPage SubmitCheckPoint doInBackground")

        val parameters = java.util.HashMap<String, Any?>()
        parameters["hasAnswer"] = "1"
        parameters["_action_processSession"] = "Submit Check Point"

        val session = Store.getInstance().testingsessionList[position]
        RestClient.with(apiInterface.saveOnFinishAttempt(session.id, parameters), this).subscribe(object : CustomSingleObserver<AttemptCodeResponse>() {
            override fun success(attemptCodeResponse: AttemptCodeResponse) {
                lessonComponent()

            }

            override fun error(e: Throwable) {
                println("error")
                e.printStackTrace()
                Timber.e(e)
            }
        })
    }

    /**
     * Fetches the lesson content as a string and hands it to LessonComponentPpt as the "URL"
     * extra.
     */
    private fun lessonComponent() {
        RestClient.with(apiInterface.lessonComponent(), this).subscribe(object : CustomSingleObserver<String>() {
            override fun success(jsonArrayString: String) {
                println("Lesson Component--" + jsonArrayString)
                // App.getContext() builds the intent; startActivity is still called on this
                // activity.
                val viewlessonComponentPpt_intent = Intent(App.getContext(), LessonComponentPpt::class.java)
                viewlessonComponentPpt_intent.putExtra("URL", jsonArrayString)
                startActivity(viewlessonComponentPpt_intent)
            }

            override fun error(e: Throwable) {
                println("error")
                e.printStackTrace()
                Timber.e(e)
            }
        })
    }

    /**
     * Loads the section tree: each section in the response becomes a drawer group with one row per
     * page, coloured by status, plus flat lists indexed by position for IQuizAdapter. Also sets
     * the score ring and the finish button.
     */
    private fun gotoSections(cardViewProgressBar: CardView) {
        System.out.println("store->>>" + Store.getInstance().sessionId)
        System.out.println("datastore->>>" + DataStore.getInstance().JSESSIONID)

        val listDataHeader = ArrayList<String>()
        val listDataChild = HashMap<String, List<SpannableString>>()

        cardViewProgressBar.visibility = View.VISIBLE
        // Touches are blocked until the request returns. Either outcome clears the flag and hides
        // the spinner.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
        )

        var id: String?
        val map = HashMap<String, Any?>()
        // The current component id goes in the request together with the session id chosen below.
        map["compId"] = Store.getInstance().secretCodeResponse.getCompid()

        // Session id by calledFrom, ignoring case: "course" and "Testing" index their lists by
        // position, "AttemptPage" and "titBitNotification" use sessionList[0], and anything else
        // uses learningsessionList.
        if (Store.getInstance().calledFrom.equals("course", ignoreCase = true)) {
            id = Store.getInstance().sessionList[position].getId()
        } else if (Store.getInstance().calledFrom.equals(
                "Testing",
                ignoreCase = true
            )
        ) {
            id = Store.getInstance().testingsessionList[position].getId()
        } else if (Store.getInstance().calledFrom.equals("AttemptPage", ignoreCase = true)) {
            id = Store.getInstance().sessionList[0].getId()
            System.out.println("attempt page id $id")
        } else if (Store.getInstance().calledFrom.equals(
                "titBitNotification",
                ignoreCase = true
            )
        ) {
            id = Store.getInstance().sessionList[0].getId()
            if (id == null)
                // For notifications a null id falls back to the "selectedSession" string extra.
                id = intent.getStringExtra("selectedSession")
            System.out.println("titBitNotification id $id")
        } else {
            id = Store.getInstance().learningsessionList[position].getId()
        }

        System.out.println("id---)))->$id")
        map["amphiSessionId"] = id

        RestClient.with(apiInterface.gotoSections(map), this).subscribe(object :
            CustomSingleObserver<SectionNavigation>() {
            override fun success(sectionNavigation: SectionNavigation) {
                cardViewProgressBar.visibility = View.GONE
                window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
                val response1 = sectionNavigation.getPageList()
                amphiSessionScore = sectionNavigation.getSessionScore()
                // Store keeps the raw page list for other classes.
                Store.getInstance().gotoSections = response1


                // A null page list shows a toast and builds nothing.
                if (response1 == null) {
                    Toast.makeText(
                        applicationContext,
                        "Component details does not exist ..!",
                        Toast.LENGTH_SHORT
                    ).show()
                } else {
                    gotoSectionPageStatusList.clear()

                    for (i in response1!!.indices) {

                        // placeholder entries for the section header row
                        compIdByIndices.add(999)
                        pageNumberByIndices.add(999)
                        componentIndex.add(999)
                        gotoSectionPageStatusList.add("999")

                        listDataHeader.add(response1!![i].getName().toString())

                        val pageRows = ArrayList<SpannableString>()
                        // The per-section maps are recreated at this section's index.
                        compIds[i] = ArrayList<Int>()
                        pageMap[i] = ArrayList<Int>()
                        gotoSectionPageStatusMap[i] = ArrayList()

                        for (k in response1!![i].getPageList().indices) {

                            // Each page row stores its section's id, so all rows of one section
                            // share a component id.
                            compIdByIndices.add(response1!![i].getId().toInt())

                            compIds[i]!!.add(response1!![i].getId().toInt())
                            pageMap[i]!!.add(Store.getInstance().currentPageNumber)
                            // dbms components store the current page for every row; others take
                            // the page number list from the server.
                            if (Store.getInstance().secretCodeResponse.componentType.equals("dbmsComponent")) {
                                pageNumberByIndices.add(Store.getInstance().currentPageNumber)
                            } else {
                                pageNumberByIndices.add(
                                    response1!![i].getPageNumberList().get(k)
                                )
                            }


                            componentIndex.add(response1!![i].getCompIndex())
                            // Row text is the one-based row number, five spaces and the trimmed
                            // title, such as "1     Intro".
                            val pageRow =
                                SpannableString(
                                    "" + (k + 1) + "     " + response1!![i].getPageList().get(k).toString().trim()
                                )
                            gotoSectionPageStatusList.add(
                                response1!![i].getPageStatusList().get(k).toString()
                            )
                            gotoSectionPageStatusMap[i]!!.add(
                                response1!![i].getPageStatusList().get(k).toString()
                            )

                            val d: Drawable? = ContextCompat.getDrawable(
                                this@AttemptPage,
                                R.drawable.ic_mark_for_preview_icon
                            )
                            // ImageSpan sizes itself from the drawable's bounds, so they are set
                            // to the icon's own size.
                            d!!.setBounds(
                                0,
                                0,
                                d.intrinsicWidth,
                                d.intrinsicHeight
                            )
                            val span = ImageSpan(d, ImageSpan.ALIGN_BASELINE)
                            // Status strings decide the look: "1", "-1", "0" and "0.5" colour the
                            // whole row, and "-1000" puts the review icon over the first two
                            // characters. For the special server name "0.5" uses the unattempted
                            // colour and "1" the attempted colour; elsewhere they use the
                            // in-progress and right-answer colours.
                            if (gotoSectionPageStatusMap != null && gotoSectionPageStatusMap!!.size != 0) {
                                if (Store.getInstance().amphiProperties!!.getServerName()
                                        .equals("wiley")
                                ) {
                                    if (gotoSectionPageStatusMap!![i]!![k].equals("1")) {
                                        pageRow.setSpan(
                                            ForegroundColorSpan(resources.getColor(R.color.attemptedStatusColor)),
                                            0,
                                            pageRow.length,
                                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                                        )
                                    } else if (gotoSectionPageStatusMap!![i]!![k].equals("-1")) {
                                        pageRow.setSpan(
                                            ForegroundColorSpan(resources.getColor(R.color.wrongAnswerStatusColor)),
                                            0,
                                            pageRow.length,
                                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                                        )
                                    } else if (gotoSectionPageStatusMap!![i]!![k].equals("0")) {
                                        pageRow.setSpan(
                                            ForegroundColorSpan(resources.getColor(R.color.unattemptedStatusColor)),
                                            0,
                                            pageRow.length,
                                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                                        )
                                    } else if (gotoSectionPageStatusMap!![i]!![k].equals("0.5")) {
                                        pageRow.setSpan(
                                            ForegroundColorSpan(resources.getColor(R.color.unattemptedStatusColor)),
                                            0,
                                            pageRow.length,
                                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                                        )
                                    } else if (gotoSectionPageStatusMap!![i]!![k].equals("-1000")) {
                                        // Characters 0 to 2 of "1     Intro" are "1" and one
                                        // space, which the icon covers.
                                        pageRow.setSpan(
                                            span,
                                            0,
                                            2,
                                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                                        )
                                    }
                                } else {
                                    if (gotoSectionPageStatusMap!![i]!![k].equals("1")) {
                                        pageRow.setSpan(
                                            ForegroundColorSpan(resources.getColor(R.color.righttextcolor)),
                                            0,
                                            pageRow.length,
                                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                                        )
                                    } else if (gotoSectionPageStatusMap!![i]!![k].equals("-1")) {
                                        pageRow.setSpan(
                                            ForegroundColorSpan(resources.getColor(R.color.wrongAnswerStatusColor)),
                                            0,
                                            pageRow.length,
                                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                                        )
                                    } else if (gotoSectionPageStatusMap!![i]!![k].equals("0")) {
                                        pageRow.setSpan(
                                            ForegroundColorSpan(resources.getColor(R.color.unattemptedStatusColor)),
                                            0,
                                            pageRow.length,
                                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                                        )
                                    } else if (gotoSectionPageStatusMap!![i]!![k].equals("0.5")) {
                                        pageRow.setSpan(
                                            ForegroundColorSpan(resources.getColor(R.color.inProgressStatusColor)),
                                            0,
                                            pageRow.length,
                                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                                        )
                                    } else if (gotoSectionPageStatusMap!![i]!![k].equals("-1000")) {
                                        pageRow.setSpan(
                                            span,
                                            0,
                                            2,
                                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                                        )
                                    }
                                }
                            }


                            pageRows.add(pageRow)

                        }
                        // Rows are keyed by section name, so two sections with the same name both
                        // show the later section's rows.
                        listDataChild[listDataHeader[i]] = pageRows

                    }

                    // enable expandable list
                    enableExpandableList(listDataChild, listDataHeader)

                    // session score progress
                    circularProgressBar.setProgress(amphiSessionScore!!.toFloat() * 100)
                    // Score "0.756" gives progress 75.6 on the ring and the text "76%", since %.0f
                    // rounds to a whole number.
                    progressBarTextView.text =
                        String.format(
                            "%.0f",
                            amphiSessionScore!!.toFloat() * 100
                        ) + "%"


                    // The finish button appears only when the response asks for it; its tap closes
                    // the drawer and opens the finish confirmation.
                    if (Store.getInstance().secretCodeResponse.showFinishButton) {
                        finishButton.visibility = View.VISIBLE
                        finishButton.setOnClickListener {
                            drawerLayout.closeDrawer(Gravity.LEFT)
                            System.out.println("============================================================onclick finish==")
                            checkFinish()
                        }
                    } else {
                        finishButton.visibility = View.GONE

                    }
                }
            }

            override fun error(e: Throwable) {
                cardViewProgressBar.visibility = View.GONE
                window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
                println("error")
                e.printStackTrace()
                Timber.e(e)
            }

            // Confirms finishing. On yes the input is collected; scodhvest components and
            // long-answer quizzes then start ReturnAnswer with "Finish", and other types start
            // FinishQuiz, each on the thread pool with Store's current page.
            fun checkFinish() {

                val builder = AlertDialog.Builder(
                    this@AttemptPage,
                    R.style.AlertDialogStyle
                )
                builder.setTitle("Confirmation").setMessage("Do you want to finish this session?")
                    .setPositiveButton(android.R.string.yes,
                        object : DialogInterface.OnClickListener {
                            override fun onClick(
                                dialogInterface: DialogInterface,
                                i: Int
                            ) {
                                checkProcessList()

                                if (Store.getInstance().secretCodeResponse.componentType.equals("scodhvestComponent")) {
                                    println("!!!!!!!!!!!!!!!!checkfinish scodhvestComponent!!!!!!!!!!!1")

                                    val returnAnswer = ReturnAnswer(
                                        this@AttemptPage,
                                        Store.getInstance().currentPageNumber,
                                        position,
                                        completed!!,
                                        "Finish",
                                        layout
                                    )
                                    returnAnswer.executeOnExecutor(Async.THREAD_POOL_EXECUTOR)

                                } else {

                                    println("!!!!!!!!!!!!!!!!checkfinish!!!!!!!!!!!1")

                                    if (Store.getInstance().secretCodeResponse.getQuiz() != null && Store.getInstance().secretCodeResponse.getQuiz().getQuestionTypeList().get(0).equals(
                                            "LA"
                                        )
                                    ) {
                                        println("!!!!!!!!!!!!!!!!checkfinish   if!!!!!!!!!!!1")

                                        val returnAnswer = ReturnAnswer(
                                            this@AttemptPage,
                                            Store.getInstance().currentPageNumber,
                                            position,
                                            completed!!, "Finish", layout
                                        )
                                        returnAnswer.executeOnExecutor(Async.THREAD_POOL_EXECUTOR)


                                    } else {
                                        println("!!!!!!!!!!!!!!!!checkfinish   else!!!!!!!!!!!1")

                                        val finishQuiz = FinishQuiz(
                                            this@AttemptPage,
                                            Store.getInstance().currentPageNumber,
                                            position,
                                            completed!!,
                                            "Finish",
                                            layout
                                        )
                                        finishQuiz.executeOnExecutor(Async.THREAD_POOL_EXECUTOR)
                                    }
                                }

                            }
                        }).setNegativeButton(android.R.string.no,
                        object : DialogInterface.OnClickListener {
                            override fun onClick(
                                dialogInterface: DialogInterface,
                                i: Int
                            ) {
                            }
                        })


                val dialog = builder.create()
                dialog.show()

                val layoutParams = WindowManager.LayoutParams()
                layoutParams.copyFrom(dialog.window!!.attributes)
                val displaymetrics = DisplayMetrics()
                windowManager.defaultDisplay.getMetrics(displaymetrics)
                // Same 60% and 95% width rule as the other dialogs.
                if (displaymetrics.heightPixels < displaymetrics.widthPixels)
                    layoutParams.width = displaymetrics.widthPixels / 100 * 60
                else
                    layoutParams.width = displaymetrics.widthPixels / 100 * 95


                layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT


                dialog.window!!.attributes = layoutParams

                val buttonPositive = dialog.getButton(DialogInterface.BUTTON_POSITIVE)

                buttonPositive.setTextColor(primaryColor)
                val buttonNegative = dialog.getButton(DialogInterface.BUTTON_NEGATIVE)

                buttonNegative.setTextColor(primaryColor)
            }


        })

    }

    /**
     * Moves Store's pager, which may be the same view as mViewPager, to the given item.
     */
    fun setCurrentItem(paramInt: Int, paramBoolean: Boolean) {
        Store.getInstance().viewPager.setCurrentItem(paramInt, paramBoolean)
    }

    /**
     * Sends the opposite of the current question's review mark as "true" or "false", with the
     * current epoch milliseconds. Touches stay blocked until the request returns.
     */
    private fun markForReview(cardViewProgressBar: CardView) {
        cardViewProgressBar.visibility = View.VISIBLE
        window.setFlags(
            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
        )
        // The sent mark is the opposite of the stored one, so a stored true sends "false".
        val mark =
            "${!(Store.getInstance().secretCodeResponse.getQuiz().getQuestionList()[pagenumber] as QuizQuestion).getReviewMark()}"
        val epoch = "${Date().time}"
        val id =
            Store.getInstance().secretCodeResponse.getQuiz().getQuestionList()[pagenumber].getId()
        println("String.valueOf((!Store.getInstance().secretCodeResponse.getQuiz().getQuestionList().get((pagenumber)).getId()))-->${(Store.getInstance().secretCodeResponse.getQuiz().getQuestionList()[pagenumber] as QuizQuestion).getId()}")
        RestClient.with(apiInterface.markForReview(mark, id, epoch), this).subscribe(object :
            CustomSingleObserver<String>() {
            override fun success(markFlagStatus: String) {
                println("inside mark for review ---" + markFlagStatus)
                cardViewProgressBar.visibility = View.GONE
                window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
                // Only the exact text "true" counts as marked; the same string, read with
                // toBoolean, is stored back on the question.
                if (markFlagStatus.equals("true")) {
                    markForReview
                        .setColorFilter(
                            ContextCompat.getColor(
                                App.getContext(),
                                R.color.activeColor
                            ), PorterDuff.Mode.SRC_IN
                        )
                } else {
                    markForReview
                        .setColorFilter(
                            ContextCompat.getColor(
                                App.getContext(),
                                R.color.markForReview
                            ), PorterDuff.Mode.SRC_IN
                        )
                }
                Store.getInstance().secretCodeResponse.getQuiz().getQuestionList()[pagenumber].reviewMark =
                    markFlagStatus.toBoolean()
            }

            override fun error(e: Throwable) {
                cardViewProgressBar.visibility = View.GONE
                window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
                println("error")
                e.printStackTrace()
                Timber.e(e)
            }
        })

    }

    /**
     * Starts the scodhvest auto-save loop and ignores other component types. Each pass collects
     * input, starts ReturnAnswer with "Save" and posts itself again after codeAutoSaveInterval
     * minutes, 3 giving 180000 ms.
     */
    fun autoSave(type: String) {
        if (type.equals("scodhvestComponent")) {
            val handler = autoSaveHandler
            val runnable = object : Runnable {
                override fun run() {
                    // The stop flag ends the loop without saving.
                    if (stopThread!!) {
                        handler.removeCallbacks(this)
                        println("thread stop SchodvestComponent")
                        return
                    } else {
                        // Marks this save as automatic through the companion flag.
                        scodhvestAutoSave = true
                        checkProcessList()
                        println("Schodvest Auto save-->" + codeAutoSaveInterval!!)
                        val returnAnswer = ReturnAnswer(
                            this@AttemptPage,
                            Store.getInstance().currentPageNumber,
                            position,
                            completed!!,
                            "Save",
                            layout
                        )
                        returnAnswer.executeOnExecutor(Async.THREAD_POOL_EXECUTOR)

                        // The interval is read on each pass, so a changed value applies from the
                        // next post.
                        handler.postDelayed(this, codeAutoSaveInterval!! * 60 * 1000.toLong())
                    }
                }
            }

            // Clearing every earlier post first leaves one loop, even though onCreate and onResume
            // both call this method.
            handler.removeCallbacksAndMessages(null)
            handler.postDelayed(runnable, codeAutoSaveInterval!! * 60 * 1000.toLong())


        }

    }

    /**
     * Posts a new doubt with the message, the attempt id and the component id. problemType and
     * probId depend on the component type, and scodhvest components send neither.
     */
    private fun addDoubtThread(
        message: String,
        doubtFormCard: CardView,
        doubtListCard: CardView,
        footerLinearLayout: LinearLayout
    ) {

        val params = HashMap<String, Any?>()
        params["message"] = message
        params["amphiSessionUserAttemptId"] =
            Store.getInstance().secretCodeResponse.amphiSessionUserAttemptId
        params["compId"] = "${Store.getInstance().secretCodeResponse.compid}"

        when {
            Store.getInstance().secretCodeResponse.componentType.equals("quiz") -> {
                // For quizzes the problem id is the first question's id.
                params["problemType"] = "quiz"
                params["probId"] =
                    "${(Store.getInstance().secretCodeResponse.getQuiz().questionList[0] as QuizQuestion).id}"
            }
            Store.getInstance().secretCodeResponse.componentType.equals("projectComponent") -> {
                params["problemType"] = "problem"
                params["probId"] =
                    "${Store.getInstance().secretCodeResponse.projectComponent.getProblem().id}"
            }
            Store.getInstance().secretCodeResponse.componentType.equals("contestComponent") -> {
                params["problemType"] = "problem"
                params["probId"] =
                    "${Store.getInstance().secretCodeResponse.contestComponent.getProblem().id}"
            }
            Store.getInstance().secretCodeResponse.componentType.equals("dbmsComponent") -> {
                // dbms doubts use UIStore's current sub-problem position when it is set, and the
                // main problem id otherwise.
                if (UIStore.getInstance()!!.dbmsCurrentProblemPosition != null) {
                    params["problemType"] = "dbmsQuerySubProblem"
                    params["probId"] = "${UIStore.getInstance()!!.dbmsCurrentProblemPosition}"
                } else {
                    params["problemType"] = "dbmsQueryProblem"
                    params["probId"] =
                        Store.getInstance().secretCodeResponse.getDbmsComponent().getDbmsProblem().getId()
                }
            }
            Store.getInstance().secretCodeResponse.componentType.equals("scodhvestComponent") -> {

            }
        }

        RestClient.with(apiInterface.addDoubtThread(params), this).subscribe(object :
            CustomSingleObserver<String>() {
            override fun success(responseDoubtList: String) {

                // The reply is the new thread's DoubtKey, as DiscussActivity reads it. Only a key
                // above zero shows the doubt cards and hides the footer.
                if (Gson().fromJson(responseDoubtList, DoubtKey::class.java).key.toInt() > 0) {
                    doubtListCard.visibility = View.VISIBLE
                    doubtFormCard.visibility = View.VISIBLE
                    footerLinearLayout.visibility = View.GONE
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
     * Loads the module's sessions and shows them in a dialog whose rows, through
     * GotoSessionAdapter, can start another session. Both callbacks hide the spinner and clear the
     * touch block.
     */
    private fun gotoSessions(cardViewProgressBar: CardView) {

        cardViewProgressBar.visibility = View.VISIBLE
        window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        // The module id comes from Module for "course" and "AttemptPage", and from Store's module
        // list at the selected position otherwise.
        val moduleId: String?
        if (Store.getInstance().calledFrom == "course")
            moduleId = Module.getInstance().selectedid
        else if (Store.getInstance().calledFrom == "AttemptPage")
            moduleId = Module.getInstance().selectedid
        else
            moduleId = Store.getInstance().moduleList[Store.getInstance().selectedModulePosition].id


        RestClient.with(apiInterface.gotoSessions(moduleId), this)
                .subscribe(object : CustomResponseSingleObserver<ArrayList<GotoSession>>() {
                    override fun responseNonNullSuccess(gotoSessionsArrayList: ArrayList<GotoSession>) {
                        cardViewProgressBar.visibility = View.GONE
                        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
                        System.out.println("Session Response-->\n" + gotoSessionsArrayList)
                        // Both lists are cleared together so they stay aligned.
                        displaySessionName.clear()
                        gotoSessionList.clear()
                        for (gotoSession in gotoSessionsArrayList) {
                            // section header row: no session, keeps both lists index-aligned
                            displaySessionName.add(gotoSession.sessionType)
                            gotoSessionList.add(null)
                            for (session in gotoSession.sessionList) {
                                 displaySessionName.add(session.name)
                                 gotoSessionList.add(session)
                            } //inner for
                        }//outer for


                      val headerView = layoutInflater.inflate(R.layout.iquizroot, null)

                        headerView.findViewById<TextView>(R.id.my_status_title_text_view).visibility = View.VISIBLE
                        alertDialogBuilder = AlertDialog.Builder(this@AttemptPage, R.style.AlertDialogStyle)
                        // "GO TO COURSE" opens ModuleTab for the course of gotoSessionList[1], the
                        // first session after the first header: with [null, s1, s2] it uses s1.
                        alertDialogBuilder.setNeutralButton("GO TO COURSE", object : DialogInterface.OnClickListener {
                            override fun onClick(dialog: DialogInterface, which: Int) {
                                //Setting Course
                                val i = Intent(this@AttemptPage, ModuleTab::class.java)
                                Course.getInstance().selectedid = gotoSessionList[1]!!.courseId
                                Course.getInstance().name = gotoSessionList[1]!!.name
                                Store.getInstance().courseType = "current"
                                startActivity(i)
                            }
                        })


                        // "GO TO HOME" opens CourseTab without finishing this screen.
                        alertDialogBuilder.setPositiveButton("GO TO HOME", object : DialogInterface.OnClickListener {
                            override fun onClick(dialog: DialogInterface, which: Int) {

                                val i = Intent(this@AttemptPage, CourseTab::class.java)
                                startActivity(i)

                            }
                        })
                        alertDialogBuilder.setCustomTitle(headerView)
                        // The dialog's own item click only shows a toast; the work is done by the
                        // click handler that GotoSessionAdapter puts on each row's text view.
                        alertDialogBuilder.setAdapter(GotoSessionAdapter(), object : DialogInterface.OnClickListener {
                            override fun onClick(dialog: DialogInterface, which: Int) {
                                Toast.makeText(App.getContext(), "my test", Toast.LENGTH_SHORT).show()
                            }
                        })

                        alertDialogBuilder.setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener {
                            override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {
                                Toast.makeText(App.getContext(), "my test position", Toast.LENGTH_SHORT).show()
                            }

                            override fun onNothingSelected(parent: AdapterView<*>) {

                            }
                        })

                        alertD = alertDialogBuilder.create()
                        Store.getInstance().alertD = alertD
                        alertD.show()
                        val lp = WindowManager.LayoutParams()
                        lp.copyFrom(alertD.window!!.attributes)
                        val metrics = DisplayMetrics()
                        this@AttemptPage.windowManager.defaultDisplay.getMetrics(metrics)

                        if (metrics.heightPixels < metrics.widthPixels) {
                            lp.width = metrics.widthPixels / 100 * 60
                        } else {
                            // Portrait uses the full width after integer division: 1080 / 100 *
                            // 100 = 1000 pixels.
                            lp.width = metrics.widthPixels / 100 * 100
                        }

                            // The height is capped at 60% when this session has more than six
                            // pages; a 1920-pixel screen gives 19 * 60 = 1140.
                            if (dynamicPageCount > 6)
                                lp.height = metrics.heightPixels / 100 * 60
                            else
                            lp.height = WindowManager.LayoutParams.WRAP_CONTENT
                            // Rows are drawn without dividers.
                            alertD.listView.dividerHeight = 0



                        alertD.window!!.attributes = lp
                        alertD.window!!.setBackgroundDrawable(resources.getDrawable(R.drawable.custom_alert_dialog))
                        // Buttons are coloured after show(), once they exist.
                        alertD.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(primaryColor)
                        alertD.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(primaryColor)
                        alertD.getButton(AlertDialog.BUTTON_NEUTRAL).setTextColor(primaryColor)

                    }

                    override fun error(e: Throwable) {
                        cardViewProgressBar.visibility = View.GONE
                        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
                        println("error")
                        e.printStackTrace()
                        Timber.e(e)
                    }
                })

    }

    /**
     * Asks whether the user has attempted the session at this gotoSessionList index: no attempt
     * asks for confirmation first, an unfinished attempt goes straight to checkSecretCode, and a
     * finished one shows a toast.
     */
    private fun hasAttempt(position: Int) {
        cardViewProgressBar.visibility = View.VISIBLE
        window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        System.out.println("Inside TestingFragment inside HasAttempt background")

        val session = gotoSessionList[position]
        RestClient.with<AmphiSessionAttempt>(apiInterface.hasAttempt(Store.getInstance().user.id, session!!.id), this)
                .subscribe(object : CustomSingleObserver<AmphiSessionAttempt>() {

                    override fun success(amphiSessionAttempt: AmphiSessionAttempt) {
                        println("inside success of has attempt")
                        if (!amphiSessionAttempt.hasAttempt) {
                            LayoutInflater.from(App.getContext())
                            val builder = AlertDialog.Builder(this@AttemptPage, R.style.AlertDialogStyle)
                            builder.setCancelable(false)
                                    .setMessage("Are you sure you want to attend this?")
                                    .setPositiveButton("OK", object : DialogInterface.OnClickListener {

                                        override fun onClick(dialog: DialogInterface, id: Int) {
                                            checkSecretCode(position)

                                        }
                                    })
                                    .setNegativeButton("Cancel", object : DialogInterface.OnClickListener {
                                        override fun onClick(dialog: DialogInterface, id: Int) {
                                            // Cancel hides the spinner and clears the touch block
                                            // set at the start.
                                            cardViewProgressBar.visibility = View.GONE
                                            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
                                            dialog.cancel()
                                        }
                                    })
                            val alert11 = builder.create()
                            alert11.show()

                            val lp = WindowManager.LayoutParams()
                            lp.copyFrom(alert11.window!!.attributes)

                            val metrics = App.getContext().getResources().getDisplayMetrics()

                            if (metrics.heightPixels < metrics.widthPixels) {
                                lp.width = metrics.widthPixels / 100 * 60
                            } else {
                                lp.width = metrics.widthPixels / 100 * 95
                            }
                            lp.height = WindowManager.LayoutParams.WRAP_CONTENT

                            alert11.window!!.attributes = lp
                            val value = TypedValue()
                            // The button colour comes from the application context's theme.
                            App.getContext().getTheme().resolveAttribute(R.attr.primaryColor, value, true)
                            val x = value.data
                            alert11.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(x)
                            alert11.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(x)
                        } else if (!amphiSessionAttempt.hasAttemptFinished) {
                            checkSecretCode(position)

                        } else {
                            Toast.makeText(App.getContext(), "NO More Attempt", Toast.LENGTH_SHORT).show()

                        }
                    }

                    override fun error(e: Throwable) {
                        cardViewProgressBar.visibility = View.GONE
                        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
                        println("error")
                        e.printStackTrace()
                        Timber.e(e)
                    }


                })
    }

    /**
     * Opens the chosen session. With skipInstruction true it either loads categories or processes
     * the session directly; otherwise it fetches instructions and opens InstructionActivity,
     * finishing this screen.
     */
    private fun checkSecretCode(position: Int) {
        val session = gotoSessionList[position]!!
        println(gotoSessionList[position]!!.dynamicCategorySelection)
        println(gotoSessionList[position]!!.skipInstruction)
        println("inside check secret code---")
        if (gotoSessionList[position]!!.skipInstruction==true) {
            if(gotoSessionList[position]!!.dynamicCategorySelection==true){
                println("called choose category")
                RestClient.with<List<IQuiz>>(apiInterface.chooseCategory(session.id), this)
                        .subscribe(object : CustomSingleObserver<List<IQuiz>>() {
                            override fun success(iQuizList: List<IQuiz>) {
                                // This loops over Store's iQuiz, not the iQuizList response, and
                                // starts one IQuizCategory activity for the whole list.
                                for (i in 0 until Store.getInstance().iQuiz.size) {
                                    val iQuiz = Store.getInstance().iQuiz[i]
                                    println("id----"+iQuiz.id)
                                    println("iQuizCategoryList----"+iQuiz.getiQuizCategoryList().size)
                                    println("iQuizCategoryList----"+iQuiz.getiQuizCategoryList().size)
                                    println("link-----"+iQuiz.getiQuizCategoryList().getOrNull(i)?.name)
                                }
                                if (Store.getInstance().iQuiz.isNotEmpty()) {
                                    Store.getInstance().calledFrom ="AttemptPage"
                                    val intent = Intent(App.getContext(), com.ralsaro.mebox_ebox.activity.component.IQuizCategory::class.java)
                                    startActivity(intent)
                                }
                            }

                            override fun error(t: Throwable) {
                                println("error")
                                Timber.e(t)
                            }
                        })
            }else {
                RestClient.with<AttemptCodeResponse>(apiInterface.processSession(session.id), this).subscribe(object : CustomSingleObserver<AttemptCodeResponse>() {
                    override fun success(secretCodeResponse: AttemptCodeResponse) {
                        // The response replaces Store's, so every later step reads the new
                        // session's data.
                        Store.getInstance().secretCodeResponse = secretCodeResponse
                        // No key needed: a controlled session starts the page poll, "success"
                        // opens the component, and "Finished" shows the message and goes to
                        // CourseTab; any other result does nothing.
                        if (secretCodeResponse.keyRequired == null) {
                            if (java.lang.Boolean.valueOf(secretCodeResponse.controlledSession) != null && secretCodeResponse.controlledSession) {
                                println("checkSessionPageEnabled is invoked")
                                checkSessionPageEnabled(position)
                            } else if (secretCodeResponse.result == "success") {
                                invokeComponent(App.getContext(), position)
                            } else if (secretCodeResponse.result == "Finished") {
                                Toast.makeText(App.getContext(), secretCodeResponse.message, Toast.LENGTH_LONG).show()
                                val intent = Intent(App.getContext(), CourseTab::class.java)
                                startActivity(intent)
                            }
                        } else {
                            // A key is needed: the typed key goes into Store and verifySecretCode
                            // runs with the response's key type.
                            val promptsView = LayoutInflater.from(App.getContext()).inflate(R.layout.prompts, null)
                            val alertDialogBuilder = android.app.AlertDialog.Builder(this@AttemptPage)
                            alertDialogBuilder.setTitle("Type Secret Key")
                            alertDialogBuilder.setView(promptsView)

                            val userInput = promptsView.findViewById(R.id.userInput) as EditText

                            alertDialogBuilder
                                    .setCancelable(false)
                                    .setPositiveButton("OK",
                                            object : DialogInterface.OnClickListener {
                                                override fun onClick(dialog: DialogInterface, id: Int) {
                                                    val secretCode = userInput.text.toString()
                                                    Store.getInstance().secretCode = secretCode
                                                    verifySecretCode(position, secretCodeResponse.keyType)
                                                }
                                            })
                                    .setNegativeButton("Cancel",
                                            object : DialogInterface.OnClickListener {
                                                override fun onClick(dialog: DialogInterface, id: Int) {
                                                    dialog.cancel()
                                                }
                                            })

                            val alertD = alertDialogBuilder.create()

                            alertD.show()

                            val lp = WindowManager.LayoutParams()
                            lp.copyFrom(alertD.window!!.attributes)

                            val metrics = App.getContext().getResources().getDisplayMetrics()

                            if (metrics.heightPixels < metrics.widthPixels) {
                                lp.width = metrics.widthPixels / 100 * 60
                            } else {
                                lp.width = metrics.widthPixels / 100 * 95
                            }
                            lp.height = WindowManager.LayoutParams.WRAP_CONTENT

                            alertD.window!!.attributes = lp
                            val value = TypedValue()
                            App.getContext().getTheme().resolveAttribute(R.attr.primaryColor, value, true)
                            val x = value.data
                            alertD.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(x)
                            alertD.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(x)
                        }
                    }

                    override fun error(t: Throwable) {
                        Timber.e(t)
                    }
                })
            }
        }else{
                    // Instructions are passed on as JSON in the "response" extra, with 0 as
                    // "selectedSession".
                    RestClient.with<Instruction>(apiInterface.instructions(session.id), this).subscribe(object : CustomSingleObserver<Instruction>() {
                        override fun success(instruction: Instruction) {
                            Store.getInstance().instruction = instruction
                            val gson = Gson()
                            val json = gson.toJson(instruction)
                            val i = Intent(App.getContext(), InstructionActivity::class.java)
                            i.putExtra("response", json)
                            i.putExtra("calledFromActivity", "AttemptPage")
                            i.putExtra("selectedSession", 0)
                            startActivity(i)
                            finish();
                        }

                        override fun error(t: Throwable) {
                            Timber.e(t)
                        }
                    })
                }

    }

    private fun checkSessionPageEnabled(position: Int) {

        println("Inside TestingFragment checkSessionPageEnabled background")

        val session = gotoSessionList[position]
        // The current component id is sent as text with every poll.
        val currProperty = Store.getInstance().secretCodeResponse.compid.toString()
        val sessionId = session!!.id

        // polls the page state every 15 seconds
        pollTimer?.cancel()
        val timer = Timer()
        pollTimer = timer
        // Delay 0 runs the first poll at once, then every 15000 ms at fixed rate on the Timer's
        // own thread. Only the first successful poll calls invokeComponent; onDestroy cancels the
        // timer.
        var componentInvoked = false
        timer.scheduleAtFixedRate(object : TimerTask() {
            override fun run() {
                println("CheckSession page is started")

                RestClient.with<CheckSessionPage>(apiInterface.checkSessionPageEnabled(sessionId, currProperty), this@AttemptPage).subscribe(object : CustomSingleObserver<CheckSessionPage>() {

                    override fun success(checkSessionPage: CheckSessionPage) {
                        // Each poll replaces Store's enabled page list.
                        Store.getInstance().pageEnabledList = checkSessionPage.enabledPageList
                        if (!componentInvoked) {
                            componentInvoked = true
                            invokeComponent(App.getContext(), position)
                        }

                    }

                    override fun error(e: Throwable) {
                        Timber.e(e)
                    }
                })
            }
        }, 0, 15000)
    }

    /**
     * Starts the session held in Store's response; nothing happens unless the session at this
     * index is mobile-enabled. Resources open in a viewer, lessons fetch their content, and the
     * attempt types start a new AttemptPage with the index as its "position" extra, which that
     * page reads as its position.
     */
    fun invokeComponent(context: Context, position: Int) {
        val attemptCodeResponse = Store.getInstance().secretCodeResponse
        // Check for the mobile enabling process First

        if (gotoSessionList[position]!!.mobileEnable == true) {
            println("(secretCodeResponse.getComponentType()--->" + attemptCodeResponse!!.componentType + gotoSessionList[position]!!.mobileEnable + " " + gotoSessionList[position]!!.displaySessionType)
            if (attemptCodeResponse!!.componentType == "amphiResource") {
                // Type UR downloads the pdf and then opens it

                if (attemptCodeResponse!!.amphiResource.type == "UR") {
                    // Writes myresource.pdf on external storage, the same path WriteSwf then hands
                    // to WebResourceActivity once the file is written.
                    WriteSwf(context, position).execute()

                } else if (Store.getInstance().secretCodeResponse!!.amphiResource.type == "LR" && Store.getInstance().secretCodeResponse!!.amphiResource.linkType == "VL") {
                    println("Inside RTMP Stream")
                    // Open the stream in videoresourceplayer

                    try {
                        // Link resources of link type "VL" open in VideoResourcePlayer with the
                        // link and name; if no activity handles the intent a toast is shown.
                        val intent = Intent(context, VideoResourcePlayer::class.java)
                        intent.putExtra("link", Store.getInstance().secretCodeResponse!!.amphiResource.resourceLink)
                        intent.putExtra("title", Store.getInstance().secretCodeResponse!!.amphiResource.name)
                        startActivity(intent)
                    } catch (e: ActivityNotFoundException) {
                        Toast.makeText(context, "No Suitable player found,Try with MX Player", Toast.LENGTH_LONG).show()
                    }

                } else if (Store.getInstance().secretCodeResponse!!.amphiResource.type == "LR") {
                    // Open in videoresourceplayer

                    val intent = Intent(context, VideoResourcePlayer::class.java)
                    // Other link resources open the same player without that guard.
                    intent.putExtra("link", Store.getInstance().secretCodeResponse!!.amphiResource.resourceLink)
                    intent.putExtra("title", Store.getInstance().secretCodeResponse!!.amphiResource.name)
                    startActivity(intent)

                } else {

                    try {
                        // "WPR" resources fetch their link first; any other type opens
                        // myresource.pdf from external storage in WebResourceActivity.
                        if (Store.getInstance().secretCodeResponse!!.amphiResource.type == "WPR") {
                            webResourceComponent()
                        } else {
                            val file = File(Environment.getExternalStorageDirectory().toString() + "/myresource.pdf")
                            println("File Path " + file.absolutePath)
                            val path = Uri.fromFile(file)
                            println("PATH-->" + path)
                            val intent = Intent(context, WebResourceActivity::class.java)
                            intent.setDataAndType(path, "application/pdf")
                            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                            startActivity(intent)
                        }
                    } catch (ane: ActivityNotFoundException) {
                        Toast.makeText(context, "No PDF Viewer Installed", Toast.LENGTH_LONG).show()
                    }

                }
            } else if (attemptCodeResponse!!.componentType == "quiz") {
                // Quiz Session

                println("Inside the Quiz Session")
                // Quizzes open only when no key is required, after the question list and adaptive
                // mode are copied into Store for QuizAdapter and the save button.
                if (attemptCodeResponse!!.keyRequired == null) {
                    Store.getInstance().questionList = attemptCodeResponse!!.quiz.questionList
                    Store.getInstance().adaptiveMode = attemptCodeResponse!!.quiz.adaptiveMode
                    val intent = Intent(context, AttemptPage::class.java)
                    intent.putExtra("position", position)
                    startActivity(intent)

                }

            } else if (attemptCodeResponse!!.componentType == "scodhvestComponent") {
                println("Inside the scodhvestComponent")
                val intent = Intent(context, AttemptPage::class.java)
                intent.putExtra("position", position)
                startActivity(intent)
            } else if (attemptCodeResponse!!.componentType == "lessonComponent") {
                println("LessonComponent")
                lessonComponent()
            } else if (attemptCodeResponse!!.componentType == "questionnaireComponent") {
                println("questionnaireComponent -->")
                println("Questionnaire Component" + "\n" + attemptCodeResponse!!.questionnaireComponent.toString())
                val intent = Intent(context, AttemptPage::class.java)
                intent.putExtra("position", position)
                startActivity(intent)

            } else if (attemptCodeResponse!!.componentType == "digitalComponent") {
                val intent = Intent(context, AttemptPage::class.java)
                intent.putExtra("position", position)
                startActivity(intent)

            } else if (attemptCodeResponse!!.componentType == "projectComponent") {

                val projectComponent = Store.getInstance().secretCodeResponse!!.projectComponent


                // Project components open only when the problem is not an upload project and the
                // online editor is explicitly on.
                if (projectComponent.problem!!.uploadProject == true || projectComponent.showOnlineCodeEditor != true) {
                    Toast.makeText(context, "Currently unavailable for mobile application", Toast.LENGTH_SHORT).show()
                } else {
                    val intent = Intent(context, AttemptPage::class.java)
                    intent.putExtra("position", position)
                    startActivity(intent)
                }
            } else if (attemptCodeResponse!!.componentType == "dbmsComponent") {
                val intent = Intent(context, AttemptPage::class.java)
                intent.putExtra("position", position)
                startActivity(intent)

            } else if (attemptCodeResponse!!.componentType == "contestComponent") {
                val intent = Intent(context, AttemptPage::class.java)
                intent.putExtra("position", position)
                startActivity(intent)
            } else if (attemptCodeResponse!!.componentType == "writingComponent") {
                println("Inside writting component")
                val intent = Intent(context, AttemptPage::class.java)
                intent.putExtra("position", position)
                startActivity(intent)
            }
        }
    }

    /**
     * Sends the key held in Store; a key type of "inital" adds an attempt value of "1", and any
     * other key type sends none.
     */
    private fun verifySecretCode(position: Int, attempt: String) {

        val secretAttempt = if (attempt == "inital") "1" else null
        RestClient.with(apiInterface.verifySecretCode(gotoSessionList[position]!!.id, Store.getInstance().secretCode, secretAttempt), this).subscribe(object : CustomSingleObserver<AttemptCodeResponse>() {
            override fun success(attemptCodeResponse: AttemptCodeResponse) {
                // re assigning the secretCodeResponse with the newly received secretCodeResponse
                Store.getInstance().secretCodeResponse = attemptCodeResponse
                // On "success" the component opens; any other result shows the server's message in
                // an error dialog.
                if (attemptCodeResponse.result == "success") {
                    invokeComponent(App.getContext(), position)
                    println(" secret code Success")

                } else {
                    AlertDialog.Builder(this@AttemptPage)
                            .setTitle("Error")
                            .setMessage(attemptCodeResponse.message)
                            .setPositiveButton(android.R.string.yes, object : DialogInterface.OnClickListener {
                                override fun onClick(arg0: DialogInterface, arg1: Int) {
                                }
                            }).setIcon(android.R.drawable.ic_dialog_alert).show()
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
     * Fetches the link for a "WPR" resource, stores it as the response's resource link, then opens
     * WebResourceActivity without extras.
     */
    private fun webResourceComponent() {
        RestClient.with(apiInterface.webResourceComponent("WPR"), this).subscribe(object : CustomSingleObserver<String>() {
            override fun success(aString: String) {
                println("WebResource Component--" + aString)
                Store.getInstance().secretCodeResponse!!.amphiResource.resourceLink = aString
                val intent = Intent(App.getContext(), WebResourceActivity::class.java)
                startActivity(intent)
            }

            override fun error(e: Throwable) {
                println("error")
                e.printStackTrace()
                Timber.e(e)
            }
        })
    }

    /**
     * Requests the remaining milliseconds for this attempt and may start a one-second countdown
     * whose end collects the input and submits the attempt.
     */
    private fun remainingTiming(session: Session?) {
        var status = false
        val params = HashMap<String, String>()
        params.put("asuaId", Store.getInstance().secretCodeResponse!!.amphiSessionUserAttemptId)
        if (session != null) {
            params.put("sessionId", session!!.id)
        }
        // Notification launches send the id from sessionList at position, replacing the one added
        // above.
        if (Store.getInstance().calledFrom == "titBitNotification") {
            params.put("sessionId", Store.getInstance().sessionList[position].id)
        }
        params.put("userId", Store.getInstance().user.id)
        RestClient.with(apiInterface.remainingTiming(params), this).subscribe(object : CustomSingleObserver<Map<String, Long>>() {
            override fun success(result: Map<String, Long>) {

                // A reply without "remainingTime" throws here, and no countdown starts.
                remainingTime = result["remainingTime"]!!
                println(remainingTime)
                val timeStart = remainingTime


                // Start the timer for timed sessions, or for untimed ones ending within a day
                if (session != null) {
                    // A duration of -1 marks an untimed session, and 86400000 ms is 24 hours. The
                    // attempted session decides.
                    if (session.duration == (-1).toLong() && remainingTime < 86400000) {
                        status = true
                    } else if (session.duration != (-1).toLong()) {
                        status = true
                    }
                }
                if (status) {
                    timer = object : CountDownTimer(timeStart, 1000) {
                        override fun onTick(millisUntilFinished: Long) {
                            // Example: 3725000 ms is 1 hour, 62 - 60 = 2 minutes and 3725 - 3720 =
                            // 5 seconds, shown as 01:02:05.
                            val hms = String.format("%02d:%02d:%02d", TimeUnit.MILLISECONDS.toHours(millisUntilFinished), TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)), TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)))
                            time.setText(hms)
                        }

                        override fun onFinish() {

                            // On expiry the page is resynced and the auto-save loop stopped the
                            // same way as in onStop before the last input is collected.
                            getPageCount()
                            time.setText("Finishing")
                            stopThread = true
                            codeAutoSaveInterval = 0
                            autoSave(componentType)
                            checkProcessList()
                            if (Store.getInstance().secretCodeResponse!!.componentType == "scodhvestComponent") {

                                // sessionMode 2 always ends with "SectionFinish" and an empty
                                // option string. Otherwise scodhvest components send "Finish"
                                // through ReturnAnswer and every other type goes through
                                // FinishQuiz (the page's answers, then FinishAttempt). optionType
                                // is written to the shared response before the task starts.
                                if (Store.getInstance().secretCodeResponse!!.sessionMode != null && Store.getInstance().secretCodeResponse!!.sessionMode == 2) {
                                    Store.getInstance().secretCodeResponse!!.optionType = "SectionFinish"
                                    ReturnAnswer(this@AttemptPage, Store.getInstance().currentPageNumber, position, completed, "", layout).executeOnExecutor(Async.THREAD_POOL_EXECUTOR)

                                } else {
                                    Store.getInstance().secretCodeResponse!!.optionType = "Finish"
                                    ReturnAnswer(this@AttemptPage, Store.getInstance().currentPageNumber, position, completed, "Finish", layout).executeOnExecutor(Async.THREAD_POOL_EXECUTOR)
                                }
                            } else {
                                if (Store.getInstance().secretCodeResponse!!.sessionMode != null && Store.getInstance().secretCodeResponse!!.sessionMode == 2) {
                                    Store.getInstance().secretCodeResponse!!.optionType = "SectionFinish"
                                    ReturnAnswer(this@AttemptPage, Store.getInstance().currentPageNumber, position, completed, "", layout).executeOnExecutor(Async.THREAD_POOL_EXECUTOR)

                                } else {
                                    println("Else On Finish")
                                    FinishQuiz(this@AttemptPage, Store.getInstance().currentPageNumber, position, completed, "Finish", layout).executeOnExecutor(Async.THREAD_POOL_EXECUTOR)
                                }
                            }
                            println("Store.getInstance().currentPageNumber" + Store.getInstance().currentPageNumber)
                            println("Store.getInstance().secretCodeResponse.getPn()" + Store.getInstance().secretCodeResponse!!.pn)
                            // The label is rewritten with the same formulas as in execute.
                            if (Store.getInstance().secretCodeResponse!!.checkPointExist == true) {

                                currentPage.setText((Store.getInstance().currentPageNumber - Store.getInstance().secretCodeResponse!!.firststep.toInt() + 1).toString())
                                pageCount.setText("/" + dynamicPageCount.toString())

                            } else {
                                currentPage.setText((Store.getInstance().currentPageNumber + index).toString())
                                pageCount.setText("/" + dynamicPageCount.toString())


                            }
                        }
                    }.start()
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
     * Adapter for the sessions dialog: one row per displaySessionName entry, an item row for each
     * session and a header row for each null.
     */
    inner class GotoSessionAdapter : BaseAdapter() {

        override fun getCount(): Int {
            return displaySessionName.size
        }

        override fun getItem(position: Int): Any {
            return displaySessionName[position]
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            var convertView = convertView
            val text: TextView
            // Null entries render as section headers using the iquizroot layout, and clicking them
            // does nothing. displaySessionName and gotoSessionList must stay index-aligned,
            // because getCount uses only displaySessionName.
            if (gotoSessionList[position] != null) {
                // A new view is inflated for every row; convertView is not reused.
                convertView = layoutInflater.inflate(R.layout.iquizsubcategory, null)
                text = convertView!!.findViewById<View>(R.id.text) as TextView
                text.setVisibility(View.VISIBLE)
                text.setText(displaySessionName[position])
                text.setPadding(50, 0, 0, 10)
                // The current session gets its own arrow icon.
                if (gotoSessionList[position]!!.currentSession == true) {
                    text.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_current_session_right_arrow, 0, 0, 0)
                } else {
                    text.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_session_right_arrow, 0, 0, 0)
                }
            } else {
                convertView = layoutInflater.inflate(R.layout.iquizroot, null)
                convertView!!.findViewById<View>(R.id.mystatus_title).visibility = View.VISIBLE
                text = convertView.findViewById<View>(R.id.textSeparator) as TextView
                text.setText(displaySessionName[position])
                text.setTextColor(resources.getColor(R.color.white))
            }
            text.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // A session tap clears the editor state, selects the session's module and
                    // course, makes sessionList hold only this session with calledFrom
                    // "AttemptPage", closes the dialog and checks for an attempt.
                    if (gotoSessionList[position] != null) {
                        Store.getInstance().ceditorEditorProgram = ""
                        Store.getInstance().ceditorEditorProcess = null
                        Store.getInstance().ceditorSelectedlanguage = ""
                        Store.getInstance().ceditorSelectedLangId = ""
                        Store.getInstance().ceditorSelectedFileName = ""
                        Module.getInstance().setSelectedid(gotoSessionList[position]!!.moduleId)
                        Course.getInstance().setSelectedid(gotoSessionList[position]!!.courseId)
                        Store.getInstance().sessionList = ArrayList<Session>()
                        Store.getInstance().sessionList.add(gotoSessionList[position])
                        Store.getInstance().calledFrom = "AttemptPage"
                        alertD.cancel()
                        hasAttempt(position)
                    }
                }
            })

            return convertView
        }
    }

    /**
     * Downloads the resource to myresource.pdf in external storage, then opens that file in
     * WebResourceActivity; invokeComponent builds it for "UR" resources.
     */
    inner class WriteSwf : Async {
        var context: Context
        var response: String? = null
        var position: Int = 0

        constructor(context: Context, position: Int) : super(context) {
            this.context = context
            this.position = position
        }

        override fun preExecute() {
            println("swf-->")
        }

        override fun background(): String? {
            println("Inside TestingFragment WriteSwf background")
            val parameters = HashMap<String, String>()
            try {
                BufferedOutputStream(FileOutputStream(Environment.getExternalStorageDirectory().toString() + "/myresource.pdf")).use { fileOutputStream ->
                val length = Store.getInstance().secretCodeResponse!!.amphiResource.resourceLink.length
                // The first five characters of the link are dropped before the request, so
                // "abcdefgh" becomes "fgh".
                val url = Store.getInstance().secretCodeResponse!!.amphiResource.resourceLink.substring(5, length)
                println("URL-->>" + url)
                HTTPUtil.getWriteToStream(url, parameters, Store.getInstance().sessionId, fileOutputStream)
                fileOutputStream.flush()
                fileOutputStream.close()
                }
            } catch (e: IOException) {
                e.printStackTrace()
            } catch (e: URISyntaxException) {
                e.printStackTrace()
            }

            return null
        }

        /**
         * Runs after background and opens the file at the same path.
         */
        override fun postExecute(): String? {
            try {
                val file = File(Environment.getExternalStorageDirectory().toString() + "/myresource.pdf")
                println("File Path " + file.absolutePath)
                val path = Uri.fromFile(file)
                val intent = Intent(context, WebResourceActivity::class.java)
                intent.setDataAndType(path, "application/pdf")
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                startActivity(intent)
            } catch (ane: ActivityNotFoundException) {
                Toast.makeText(context, "No PDF Viewer Installed", Toast.LENGTH_LONG).show()
            }

            return null
        }

    }

    /**
     * Sends the final answers with the given action, then starts FinishAttempt with the reply. The
     * progress overlay is attached as soon as the task is built, and onPostExecute removes it.
     */
    inner class FinishQuiz(internal var context: Context?, internal var pageNumber: Int, internal var position: Int, internal var completedFlag: Boolean?, internal var action: String?, view: View) : AsyncTask<String, String, String>() {
        internal var contentLayout: ViewGroup
        internal var formedString = ""
        internal var customProgressBar: CustomProgressBar
        internal var relativeLayout: RelativeLayout
        internal var progressBar: ProgressBar

        init {
            System.out.println("___________________________inside finish quiz________________________")
            contentLayout = view as ViewGroup
            customProgressBar = CustomProgressBar(this.context)
            relativeLayout = customProgressBar.progressBarLayout
            progressBar = customProgressBar.progressBar
            contentLayout.addView(relativeLayout, customProgressBar.relativeLayoutParams)

        }

        override fun onPreExecute() {
            super.onPreExecute()

            progressBar.progress = 50
            // Touches stay blocked until onPostExecute.
            progressBar.visibility = View.VISIBLE
            (this.context as Activity).window.setFlags(
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)

        }

        override fun doInBackground(vararg params: String): String? {
            System.out.println("AttemptPage FinishQuiz doInBackground")
            val param = HashMap<String, Any?>()
            val amphiSession: Session
            // Session by calledFrom: "Testing" and "course" index their lists by position,
            // "AttemptPage" and "titBitNotification" use sessionList[0], and anything else uses
            // learningsessionList.
            if (Store.getInstance().calledFrom.equals("Testing")) {
                amphiSession = Store.getInstance().testingsessionList[this.position]
            } else if (Store.getInstance().calledFrom.equals("course")) {
                amphiSession = Store.getInstance().sessionList[this.position]
            } else if (Store.getInstance().calledFrom.equals("AttemptPage")) {
                amphiSession = Store.getInstance().sessionList[0]
            } else if (Store.getInstance().calledFrom.equals("titBitNotification")) {
                amphiSession = Store.getInstance().sessionList[0]
            } else {
                amphiSession = Store.getInstance().learningsessionList[this.position]
            }
            // Scodhvest answers send the problem id, attempt id and answer text, plus the id and
            // value pairs from fillUpid and fillUpValue for types 4 and 11 and for subtypes CCC4
            // and CCC5.
            if (Store.getInstance().secretCodeResponse.componentType.equals("scodhvestComponent")) {
                param["prob_id"] = Store.getInstance().secretCodeResponse.scodhvestComponent.prob_id
                param["asuaId"] = Store.getInstance().secretCodeResponse.scodhvestComponent.asuaId
                if (Store.getInstance().scodhvestanswer != null) {
                    param["answer"] = Store.getInstance().scodhvestanswer
                }
                if ((Store.getInstance().secretCodeResponse.scodhvestComponent.type == 4 || Store.getInstance().secretCodeResponse.scodhvestComponent.type ==11) && Store.getInstance().fillUpValue != null) {
                    for (a in 0 until Store.getInstance().fillUpValue.size) {
                        param[Store.getInstance().fillUpid[a]] = Store.getInstance().fillUpValue[a]
                    }
                }
                if (Store.getInstance().secretCodeResponse.scodhvestComponent.type == 15) {

                    val subType = Store.getInstance().secretCodeResponse.scodhvestComponent.subType
                    if (Store.getInstance().secretCodeResponse.scodhvestComponent.subType.equals("CCC4")) {
                        try {
                            var i = 0
                            while (i < Store.getInstance().fillUpValue.size) {
                                param[Store.getInstance().fillUpid[i]] = Store.getInstance().fillUpValue[i]
                                i++
                            }

                        } catch (e: Exception) {
                            System.out.println("exception in return ans " + e)
                        }

                    } else if (Store.getInstance().secretCodeResponse.scodhvestComponent.subType.equals("CCC5")) {
                        System.out.println("radioOrCheckBoxSize " + Store.getInstance().fillUpValue.size)

                        var i = 0
                        while (i < Store.getInstance().fillUpValue.size) {
                            param[Store.getInstance().fillUpid[i]] = Store.getInstance().fillUpValue[i]
                            i++
                        }


                    }
                    if (subType.equals("CCC1") || subType.equals("CCC2")) {
                        param["ans"] = Store.getInstance().scodhvestanswer
                    }
                    if (subType.equals("CCC3")) {
                        param["answer"] = Store.getInstance().scodhvestanswer
                    }
                }
            } else {
                System.out.println("%%%%%%%%%%%%%%%%%%%%fininhs quiz page %%%%%%%%%%%%%%%%%%%%%")

                // Quiz answers: entries without a short name overwrite any earlier value of the
                // same name, "MC" entries keep the first value of a name, and other short names
                // are not sent. Two "MC" entries named "12.answers" with 3 and 5 send 3.
                for (i in 0 until Store.getInstance().list.size) {
                    val quizAnswerFormat: QuizAnswerFormat = Store.getInstance().list[i]
                    if (quizAnswerFormat.shortName != null) {
                        if (quizAnswerFormat.shortName == "MC" && param[quizAnswerFormat.name] == null) {
                            param[quizAnswerFormat.name] = quizAnswerFormat.value
                            System.out.println("quizAnswerFormat.getValue()->" + quizAnswerFormat.value + " > " + i)
                        }
                    } else {
                        param[quizAnswerFormat.name] = quizAnswerFormat.value
                        System.out.println("quizAnswerFormat.getValue()->" + quizAnswerFormat.value + " > " + i)
                    }
                    System.out.println("ShortName->" + quizAnswerFormat.shortName)
                    System.out.println("Multiple correct answer->" + quizAnswerFormat.multipleCorrectAnswer)
                }

            }
            param["contentFormat"] = "json"
            param["hasAnswer"] = "1"
            param["_action_processSession"] = this.action
            System.out.println("selectedSession->" + amphiSession.id)
            param["optionType"] = "Finish"
            // The page number is sent as the caller gave it; the callers here pass Store's current
            // page.
            param["pn"] = java.lang.String.valueOf(this.pageNumber)
            param["compid"] = Store.getInstance().secretCodeResponse.compid
            param["automatic"] = Store.getInstance().secretCodeResponse.automatic
            param["compNumber"] = Store.getInstance().secretCodeResponse.compNumber.toString()
            var res: String? = null

            System.out.println("before Get")

            System.out.println("String Formed-->" + formedString)

            System.out.println("param inside the finish quiz" + param)

            try {
                // An IOException leaves res null, which onPostExecute reports as a poor
                // connection; a received reply is also written to the custom log.
                res = HTTPUtil.post("/amphiSession/processSession/" + amphiSession.id, param, Store.getInstance().sessionId)
                try {
                    System.out.println("calling custom log")
                    customLog.writeToLog(this@AttemptPage, res)
                } catch (e: FileNotFoundException) {
                    e.printStackTrace()
                } catch (e: UnsupportedEncodingException) {
                    e.printStackTrace()
                }

            } catch (e: IOException) {
                e.printStackTrace()
            }

            return res
        }

        override fun onPostExecute(jsonString: String?) {
            // The overlay and touch block end here on every path; FinishAttempt sets its own.
            contentLayout.removeView(relativeLayout)
            progressBar.visibility = View.GONE
            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
            try {
                if (jsonString != null) {
                    val gson = Gson()
                    // The reply is parsed only to log its option type; FinishAttempt then starts
                    // with the same context, position and layout.
                    val response = gson.fromJson<AttemptCodeResponse>(jsonString, AttemptCodeResponse::class.java!!)
                    System.out.println("Response from finish----->" + jsonString)
                    System.out.println("optionType->" + response.optionType)
                    val finishAttempt = FinishAttempt(this.context, this.position, layout)
                    finishAttempt.executeOnExecutor(Async.THREAD_POOL_EXECUTOR)
                } else if (this.context != null) {
                    Toast.makeText(this.context, "Sorry, Poor network connection", Toast.LENGTH_SHORT).show()
                }

            } catch (e: Exception) {
                // A reply that fails to parse opens TechDef with the raw text.
                val intent = Intent(applicationContext, TechDef::class.java)
                intent.putExtra("response", jsonString)
                startActivity(intent)
                System.out.println("Technical Difficulties")
                e.printStackTrace()
            }

        }
    }

    /**
     * Drawer list adapter: headers are section names, and each header's rows come from the map
     * under that name.
     */
    inner class ExpandListAdapter: BaseExpandableListAdapter {

        private var _context: Context? = null

        private var _expandableListMenu: List<String>? = null

        private var _expandableViewMap: HashMap<String, List<SpannableString>>? = null

        constructor(context: Context,
                    expandableListMenu: List<String>,
                    expandableViewMap: HashMap<String, List<SpannableString>>) {
            this._context = context
            this._expandableListMenu = expandableListMenu
            this._expandableViewMap = expandableViewMap
        }

        override fun getChild(arg0: Int, arg1: Int): Any {
            return this._expandableViewMap!![this._expandableListMenu!![arg0]]!![arg1]
        }

        override fun getChildId(headerPos: Int, childPos: Int): Long {
            return childPos.toLong()
        }
        override fun getChildView(headerPos: Int, childPos: Int, arg2: Boolean, view: View?, arg4: ViewGroup?): View {
            var view=view
            val expandableItemViewName = getChild(headerPos, childPos) as SpannableString
            if (view == null) {
                val layoutInflater = this._context!!.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                view = layoutInflater.inflate(com.ralsaro.mebox_ebox.R.layout.list_item_exapandable, null)
            }
            val listChildName = view!!.findViewById<View>(com.ralsaro.mebox_ebox.R.id.lblListItem) as TextView
            listChildName.text = expandableItemViewName
            // The row for the current page in the last tapped section gets a grey background: page
            // 3 with groupPos 1 greys the third row of group 1. Other rows are reset to
            // transparent because views are reused.
            if (childPos==Store.getInstance().currentPageNumber-1 &&  headerPos==Store.getInstance().groupPos){
                listChildName.setBackgroundColor(resources.getColor(com.ralsaro.mebox_ebox.R.color.lightgray))
            }else{
                listChildName.setBackgroundColor(resources.getColor(com.ralsaro.mebox_ebox.R.color.transparent))

            }

            return view
        }

        override fun getChildrenCount(arg0: Int): Int {
            return this._expandableViewMap!![this._expandableListMenu!![arg0]]!!.size
        }

        override fun getGroup(arg0: Int): Any {
            return this._expandableListMenu!![arg0]
        }

        override fun getGroupCount(): Int {
            return this._expandableListMenu!!.size
        }

        override fun getGroupId(groupPos: Int): Long {
            return groupPos.toLong()
        }

        override fun getGroupView(groupPos: Int, arg1: Boolean, view: View?, arg3: ViewGroup?): View {
            var view = view
            val expandableListHeader = getGroup(groupPos) as String
            if (view == null) {
                val layoutInflater = this._context!!.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                view = layoutInflater.inflate(com.ralsaro.mebox_ebox.R.layout.list_group_expandable, null)
            }
            // Each header view overwrites the activity's lblListHeader, so it ends up pointing at
            // the last header drawn.
            lblListHeader = view!!.findViewById(com.ralsaro.mebox_ebox.R.id.lblListHeader)
            lblListHeader.setTypeface(null, Typeface.BOLD)
            lblListHeader.text = expandableListHeader

            return view
        }

        /**
         * Ids are positions, not stable ids.
         */
        override fun hasStableIds(): Boolean {
            return false
        }

        override fun isChildSelectable(arg0: Int, arg1: Int): Boolean {
            return true
        }
    }

    /**
     * Grid of page buttons: each item is a page number, and the current page gets a different
     * background.
     */
    inner class GridAdapter(var mContext: Context, var list: List<Int>) : BaseAdapter() {
        internal var pageNumber: Int = 0
        internal var pageCount: Int = 0

        init {
            this.pageNumber = Store.getInstance().currentPageNumber
            this.pageCount = 1

        }

        override fun getCount(): Int {
            return list.size
        }

        override fun getItem(position: Int): Any? {
            return null
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {

            pageCount = this.pageCount + 1
            val gradientDrawable: GradientDrawable


            gradientDrawable = GradientDrawable()
            // Store's current page number picks the highlight colour.
            if (list[position] == Store.getInstance().currentPageNumber) {
                gradientDrawable.setColor(Color.parseColor("#471E7F"))
            } else {
                gradientDrawable.setColor(Color.parseColor("#303030"))
            }
            gradientDrawable.cornerRadius = 5f
            gradientDrawable.setStroke(1, Color.BLACK)
            var button: Button? = null
            // Reused views are cast back to Button, so only this adapter's own buttons can come
            // back in.
            if (convertView == null) {
                button = Button(mContext)
                button.gravity = Gravity.CENTER
                button.setPadding(8, 8, 8, 8)

            } else {
                button = convertView as Button
            }

            button.setTextColor(Color.WHITE)
            button.text = list[position].toString()
            System.out.println("String.valueOf " + list[position].toString())
            button.background = gradientDrawable
            // The button id is set to its grid position.
            button.id = position
            return button
        }


    }

    /**
     * Sectioned list adapter whose count, items and header positions are read from the adapter
     * held in mAdapter, so only that instance's data is shown.
     */
    inner class IQuizAdapter(context: Context) : BaseAdapter() {

        private val TYPE_ITEM = 0
        private val TYPE_SEPARATOR = 1

        private var context: Context? = null
        var iQuizSubCategoryName = ArrayList<String>()
        private var mInflater: LayoutInflater

        private var compId: Long = 0
        private var compIndex: Int = 0
        private var pageNumber: Int = 0
        internal var sectionHeader = TreeSet<Int>()
        var attemptCount = HashMap<Int, String>()


        init {

            System.out.println("called quiz adapter" + iQuizSubCategoryName.size)
            this.mInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            this.context = context

        }

        // Items are read back from the activity's shared adapter list
        fun addItem(item: String) {
            // The item is added to this instance's list, after which the field is pointed at
            // mAdapter's list.
            iQuizSubCategoryName.add(item)
            iQuizSubCategoryName = mAdapter.iQuizSubCategoryName
            notifyDataSetChanged()
        }

        fun addSectionHeaderItem(item: String) {
            iQuizSubCategoryName.add(item)
            iQuizSubCategoryName = mAdapter.iQuizSubCategoryName

            // The header index is the last index of mAdapter's list after the swap: with four
            // items it records 3.
            sectionHeader.add(this.iQuizSubCategoryName.size - 1)
            notifyDataSetChanged()
        }

        /**
         * Two view types keep recycled item and header rows apart.
         */
        override fun getViewTypeCount(): Int {
            return 2
        }

        override fun getItemViewType(position: Int): Int {
            return if (mAdapter.sectionHeader.contains(position)) TYPE_SEPARATOR else TYPE_ITEM
        }

        override fun getCount(): Int {
            return mAdapter.iQuizSubCategoryName.size
        }

        override fun getItem(position: Int): String {
            System.out.println(mAdapter.iQuizSubCategoryName[position])
            return mAdapter.iQuizSubCategoryName[position]
        }

        override fun getItemId(position: Int): Long {
            System.out.println(position)
            return position.toLong()
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View? {
            var convertView = convertView
            val type = getItemViewType(position)
            val holder: ViewHolder
            // Views are built once per type and their holder kept as the tag; a recycled view gets
            // its holder back from the tag.
            if (convertView == null) {

                holder = ViewHolder()
                when (type) {
                    TYPE_ITEM -> {
                        System.out.println("calling type sub ques")
                        convertView = mInflater.inflate(com.ralsaro.mebox_ebox.R.layout.iquizsubcategory, null)
                        holder.textView = convertView!!.findViewById(com.ralsaro.mebox_ebox.R.id.text) as TextView
                        holder.textView!!.visibility = View.VISIBLE
                        holder.textView1 = convertView.findViewById(com.ralsaro.mebox_ebox.R.id.attempts) as TextView
                        holder.textView1!!.visibility = View.VISIBLE
                        holder.finishText = convertView.findViewById(com.ralsaro.mebox_ebox.R.id.finish_text) as TextView
                        finishText1=holder.finishText!!
                        holder.textView!!.setPadding(50, 0, 0, 0)
                    }
                    TYPE_SEPARATOR -> {


                        convertView = mInflater.inflate(com.ralsaro.mebox_ebox.R.layout.iquizroot, null)
                        val root = convertView!!.findViewById<View>(com.ralsaro.mebox_ebox.R.id.mystatus_title)
                        root.visibility = View.VISIBLE
                        holder.textView = convertView.findViewById(com.ralsaro.mebox_ebox.R.id.textSeparator) as TextView


                    }
                }
                convertView!!.tag = holder
            } else {
                holder = convertView.tag as ViewHolder

            }

            when (type) {
                TYPE_ITEM -> {

                    holder.textView!!.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)

                    // Item rows are coloured from gotoSectionPageStatusList at the same flat
                    // position, with the same status codes and server-name split as the drawer
                    // rows.
                    if (gotoSectionPageStatusList != null && gotoSectionPageStatusList!!.size != 0) {
                        if (Store.getInstance().amphiProperties.serverName.equals("wiley")) {
                            if (gotoSectionPageStatusList!![position].equals("1")) {
                                holder.textView!!.setTextColor(resources.getColor(com.ralsaro.mebox_ebox.R.color.attemptedStatusColor))
                            } else if (gotoSectionPageStatusList!![position].equals("-1")) {
                                holder.textView!!.setTextColor(resources.getColor(com.ralsaro.mebox_ebox.R.color.wrongAnswerStatusColor))
                            } else if (gotoSectionPageStatusList!![position].equals("0")) {
                                holder.textView!!.setTextColor(resources.getColor(com.ralsaro.mebox_ebox.R.color.unattemptedStatusColor))
                            } else if (gotoSectionPageStatusList!![position].equals("0.5")) {
                                holder.textView!!.setTextColor(resources.getColor(com.ralsaro.mebox_ebox.R.color.unattemptedStatusColor))
                            } else if (gotoSectionPageStatusList!![position].equals("-1000")) {
                                holder.textView!!.setCompoundDrawablesWithIntrinsicBounds(com.ralsaro.mebox_ebox.R.drawable.ic_mark_for_preview_icon, 0, 0, 0)
                            }
                        } else {
                            if (gotoSectionPageStatusList!![position].equals("1")) {
                                holder.textView!!.setTextColor(resources.getColor(com.ralsaro.mebox_ebox.R.color.righttextcolor))
                            } else if (gotoSectionPageStatusList!![position].equals("-1")) {
                                holder.textView!!.setTextColor(resources.getColor(com.ralsaro.mebox_ebox.R.color.wrongAnswerStatusColor))
                            } else if (gotoSectionPageStatusList!![position].equals("0")) {
                                holder.textView!!.setTextColor(resources.getColor(com.ralsaro.mebox_ebox.R.color.unattemptedStatusColor))
                            } else if (gotoSectionPageStatusList!![position].equals("0.5")) {
                                holder.textView!!.setTextColor(resources.getColor(com.ralsaro.mebox_ebox.R.color.inProgressStatusColor))
                            } else if (gotoSectionPageStatusList!![position].equals("-1000")) {
                                holder.textView!!.setCompoundDrawablesWithIntrinsicBounds(com.ralsaro.mebox_ebox.R.drawable.ic_mark_for_preview_icon, 0, 0, 0)
                            }
                        }
                    }
                }

                TYPE_SEPARATOR -> {
                    holder.textView!!.visibility = View.VISIBLE
                    holder.textView!!.setTextColor(Color.WHITE)
                }
            }

            // Row text is the HTML name converted to plain text.
            val quiz: String
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                quiz = Html.fromHtml(mAdapter.iQuizSubCategoryName[position], Html.FROM_HTML_MODE_LEGACY).toString()
            } else {
                quiz = Html.fromHtml(mAdapter.iQuizSubCategoryName[position]).toString()
            }

            // Rows with a real page number show it before the name, and positions holding 999 show
            // the name alone. dbms rows show page and position, so page 2 at position 5 gives
            // "2.5".
            if (pageNumberByIndices[position] != null && pageNumberByIndices[position] != 999) {
                if (Store.getInstance().secretCodeResponse.componentType.equals("dbmsComponent")){
                    holder.textView!!.text = pageNumberByIndices[position].toString() + "." + position + "     " + quiz
                }else{
                    holder.textView!!.text = pageNumberByIndices[position].toString() + "     " + quiz
                }
            } else {
                holder.textView!!.text = quiz
            }
            // Taps read the flat lists at this position and set Store's component fields. Item
            // rows then collect input, navigate with the page minus one and update the label, so
            // page 4 sends 3. Every tap closes the sessions dialog.
            holder.textView!!.setOnClickListener { view ->
                compId = java.lang.Long.valueOf(compIdByIndices[position].toString())
                pageNumber = pageNumberByIndices[position]
                compIndex = componentIndex[position]
                Store.getInstance().compNumber=compIndex.toString()
                Store.getInstance().compId=compId
                Store.getInstance().calledFromActivity="gotoSections"

                if (getItemViewType(position) == TYPE_ITEM) {
                    Store.getInstance().secretCodeResponse.setCompid(compId)
                    checkProcessList()
                    val returnAnswer = ReturnAnswer(this@AttemptPage, this.pageNumber - 1, sessionPosition, completed, "sectionNavigate", layout)
                    returnAnswer.execute()
                    getPageCount()
                    currentPage.text = pageNumber.toString()
                    pageCount.text = "/" + dynamicPageCount.toString()

                }
                alertD.dismiss()
            }
            return convertView

        }


        /**
         * Holds the row's views between recycles.
         */
        inner class ViewHolder {
            var textView: TextView? = null
            var textView1: TextView? = null
            var finishText: TextView? = null
        }
    }

    /**
     * Text-change events from the highlighting editor are accepted and ignored.
     */
    override fun onTextChanged(text: String) {

    }

    /**
     * The animation callbacks are empty.
     */
    override fun onAnimationStart(animation: Animation) {

    }

    override fun onAnimationEnd(animation: Animation) {

    }

    override fun onAnimationRepeat(animation: Animation) {

    }

    companion object {
        const val REQUEST_PERMISSION_CODE = 1000
        var returnAnswer: ReturnAnswer? = null
        /**
         * This flag lives in the companion object, so it is shared by every instance of this page
         * and outlives any one of them.
         */
        // Null means not yet set, which is a different state from false.
        @JvmField
        var scodhvestAutoSave: Boolean? = null
    }
}
