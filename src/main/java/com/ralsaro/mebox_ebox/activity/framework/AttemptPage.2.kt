package com.ralsaro.mebox_ebox.activity.framework

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.os.AsyncTask
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.PopupMenu
import android.widget.RelativeLayout
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import androidx.cardview.widget.CardView
import androidx.drawerlayout.widget.DrawerLayout
import androidx.viewpager.widget.PagerTitleStrip
import androidx.viewpager.widget.ViewPager
import com.ralsaro.mebox_ebox.R
import com.ralsaro.mebox_ebox.activity.CEditor.SoftKeyboard
import com.ralsaro.mebox_ebox.activity.component.ReturnAnswer
import com.ralsaro.mebox_ebox.activity.service.Async
import com.ralsaro.mebox_ebox.adapter.FeedbackPageAdapter
import com.ralsaro.mebox_ebox.dataobject.GotoSession
import com.ralsaro.mebox_ebox.dataobject.Session
import com.ralsaro.mebox_ebox.dataobject.Store
import com.ralsaro.mebox_ebox.dataobject.UIStore
import com.ralsaro.mebox_ebox.reactive.BaseActivity
import com.ralsaro.mebox_ebox.util.CustomLog
import com.ralsaro.mebox_ebox.util.ErrorMail
import com.ralsaro.mebox_ebox.util.HTTPUtil
import com.budiyev.android.circularprogressbar.CircularProgressBar
import com.google.android.material.navigation.NavigationView
import java.io.IOException
import java.io.PrintWriter
import java.io.StringWriter
import org.json.JSONException
import org.json.JSONObject

import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt

import xyz.iridiumion.enlightened.editor.IridiumHighlightingEditorJ

class AttemptPage : BaseActivity(), IridiumHighlightingEditorJ.OnTextChangedListener, Animation.AnimationListener {
    lateinit var left: ImageButton
    internal lateinit var textView: TextView
    internal var componentType: String? = null
    lateinit var v: ViewGroup
    internal lateinit var fadeAnimation: Animation
    var index: Int = 0
    internal lateinit var time: TextView
    internal lateinit var pageCount: TextView
    internal lateinit var title: TextView
    internal lateinit var gotoSections: Button
    internal lateinit var gotoSessions: List<GotoSession>
    internal lateinit var drawerLayout: DrawerLayout
    internal lateinit var review: Button
    lateinit var feedbackAdapterSupport: FeedbackPageAdapter
    internal lateinit var optionMenu: ImageView
    internal lateinit var mViewPager: ViewPager
    internal lateinit var markForReview: ImageView
    internal lateinit var footer: LinearLayout
    private lateinit var messageCardView: CardView
    private lateinit var addDoubtCardView: CardView
    private lateinit var discussionForumsCardView: CardView
    private lateinit var markForReviewLinearLayout: LinearLayout
    internal lateinit var navigationMenuImageView: ImageView
    private lateinit var navigationView: NavigationView
    internal lateinit var finishButton: Button
    internal lateinit var circularProgressBar: CircularProgressBar
    lateinit var save: Button

    internal var layout: RelativeLayout? = null

    internal var dummy: TextView? = null
    internal var primaryColor: Int = 0
    internal var leftButtonCard: CardView? = null
    internal var rightButtonCard: CardView? = null
    internal var progressBarTextView: TextView? = null

    private var openMessageViews: Boolean? = null

    internal var count: Int? = null
    internal lateinit var animation: Animation
    internal lateinit var currentPage: TextView
    internal var dynamicPageCount: Int = 0
    internal var cardViewProgressBar: CardView? = null
    var position: Int = 0

    internal var leftButtonFrameLayout: FrameLayout? = null
    internal var rightButtonFrameLayout: FrameLayout? = null

    var name: String? = null
    lateinit var right: ImageButton
    lateinit var dataList: ListView
    var completed: Boolean? = null
    internal lateinit var customLog: CustomLog
    internal lateinit var selectedSession: Session
    internal var sessionPosition: Int = 0


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The theme is applied before setContentView, so the layout inflates with it.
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
        val attemptPagePreference = getSharedPreferences("AttemptPage_Preference", Context.MODE_PRIVATE)
        val spEdit = attemptPagePreference.edit()
        val attemptPageVisited = attemptPagePreference.getString("attemptPageVisited",null)
        // The flag is written with apply() before the first prompt is shown. Leaving the tour half
        // way through, or leaving the screen, still counts as visited, so the tour is never shown
        // again.
        if(attemptPageVisited == null){
            spEdit.putString("attemptPageVisited","true")
            spEdit.apply()
            // 6 and 3 are the prompt's dismissed and focal pressed states
            MaterialTapTargetPrompt.Builder(this)
                    .setTarget(navigationMenuImageView)
                    .setBackgroundColour(resources.getColor(R.color.activeColor))
                    .setFocalColour(resources.getColor(R.color.greyTextColor))
                    .setPrimaryText("Navigate ")
                    .setSecondaryText("Click here to navigate between questions")
                    .setPromptStateChangeListener(object:MaterialTapTargetPrompt.PromptStateChangeListener{
                        override fun onPromptStateChanged(prompt: MaterialTapTargetPrompt, state: Int) {
                            // Each prompt shows the next one only when it reaches state 6 or 3, so
                            // the tour runs menu icon, then sessions button, then save button. The
                            // nested builders read gotoSections and save, which are assigned
                            // further down. That works because these states need user input, which
                            // is handled only after onCreate has returned.
                            if(state == 6 || state == 3){
                                MaterialTapTargetPrompt.Builder(this@AttemptPage)
                                        .setTarget(gotoSections)
                                        .setBackgroundColour(resources.getColor(R.color.primaryColor))
                                        .setPrimaryText("Navigate")
                                        .setSecondaryText("Click here to navigate between sessions")
                                        .setPromptStateChangeListener(object:MaterialTapTargetPrompt.PromptStateChangeListener{
                                            override fun onPromptStateChanged(prompt: MaterialTapTargetPrompt, state: Int) {
                                                if(state == 6 || state == 3){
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
        UIStore.getInstance().attemptPageLayout = layout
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
        // The footer is shared through Store so other components can reach it without this
        // activity.
        Store.getInstance().attemptPageFooter=footer

        left = findViewById(R.id.leftbutton)  //for movement
        right = findViewById(R.id.rightbutton)   //for movement


        time = findViewById(R.id.time)
        dummy = this.findViewById(R.id.dummy)
        save = findViewById(R.id.button3)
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

        animation = AnimationUtils.loadAnimation(applicationContext, R.anim.slide_out)
        fadeAnimation = AnimationUtils.loadAnimation(applicationContext, R.anim.fade_in)




        if (actionBar != null)
            actionBar!!.hide()

        customLog = CustomLog()


        val `val` = TypedValue()
        // The theme's primaryColor attribute is resolved once, following references. It is later
        // used for the tab strip and the dialog button text.
        theme.resolveAttribute(R.attr.primaryColor, `val`, true)
        primaryColor = `val`.data

        if (Store.getInstance().amphiProperties.serverName!!.equals("wiley")) {
            gotoSections!!.text = "My Progress"
        }

        // Taps do nothing when the page was opened from the notification, matching the hidden
        // button above.
        gotoSections!!.setOnClickListener {
            if (Store.getInstance().calledFrom == null || !Store.getInstance().calledFrom.equals("titBitNotification")) {
                gotoSections!!.visibility = View.VISIBLE
                gotoSessions(cardViewProgressBar!!)
            }
        }
        println("AttemptPage on create after gotoSection execute")
        val bundle = intent.extras
        println("Current Page->" + Store.getInstance().currentPageNumber)
        // If a step is missing or not numeric, an error mail is sent and dynamicPageCount stays 0.
        // The right button then never moves forward without check points, because 0 is never
        // greater than the current page.
        try {
            if (Store.getInstance().secretCodeResponse.checkPointExist) {
                val firstStep = Integer.parseInt(Store.getInstance().secretCodeResponse.firststep!!)
                // The check point page count includes both ends: firststep 4 and laststep 9 give 9
                // - 4 + 1 = 6 pages. The current page then jumps to the response's pn, so it is an
                // absolute step number, not one counted from 1.
                dynamicPageCount = Integer.parseInt(Store.getInstance().secretCodeResponse.laststep!!) - firstStep + 1
                Store.getInstance().currentPageNumber = Store.getInstance().secretCodeResponse.pn
            } else
                dynamicPageCount = Store.getInstance().secretCodeResponse.pageCount
        } catch (e: Exception) {
            val sw = StringWriter()
            e.printStackTrace(PrintWriter(sw))
            val exceptionAsString = sw.toString()
            // The error mail runs on the thread pool, so reporting does not block onCreate.
            ErrorMail(this, Store.getInstance().user.name, "MEbox - " + Store.getInstance().serverName + " " + Store.getInstance().user.name, "Server name : " + Store.getInstance().serverName + "\n" + exceptionAsString).executeOnExecutor(Async.THREAD_POOL_EXECUTOR)
        }

        println("dynamicPageCount" + dynamicPageCount)
        println("Store.getInstance().count " + Store.getInstance().count)
        componentType = Store.getInstance().secretCodeResponse.componentType

        // When count is 1, the page is built only if currentPageNumber - 1 is not in
        // pageEnabledList. If it is in the list, or either value is null, nothing below is set up
        // here. count!! throws if count is null.
        if (Store.getInstance().count!! == 1) {

            if (Store.getInstance().pageEnabledList != null && Store.getInstance().currentPageNumber != null) {
                if (Store.getInstance().pageEnabledList.contains(Store.getInstance().currentPageNumber!! - 1)) {

                    println("${Store.getInstance().pageEnabledList.toString()}<-List Size->${(Store.getInstance().currentPageNumber!! - 1)}")


                } else {

                    println("${Store.getInstance().pageEnabledList.toString()}<-List execute Size->${Store.getInstance().currentPageNumber!! - 1}")
                    if (Store.getInstance().secretCodeResponse.componentType.equals("scodhvestComponent")) {
                        layout!!.removeView(dataList)
                        layout!!.removeView(dummy)
                        val viewPagerTabStrip = mViewPager!!.findViewById<PagerTitleStrip>(R.id.pager_title_strip)
                        viewPagerTabStrip!!.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
                        viewPagerTabStrip!!.setTextColor(Color.WHITE)
                        viewPagerTabStrip!!.setBackgroundResource(R.drawable.button_blue)
                        Store.getInstance().viewPager = mViewPager
                        // The same fragment manager is stored under every type slot, so each
                        // component type finds one through its own Store field.
                        Store.getInstance().type1Fragmentsupport = supportFragmentManager
                        Store.getInstance().type2Fragmentsupport = supportFragmentManager
                        Store.getInstance().type3Fragmentsupport = supportFragmentManager
                        Store.getInstance().type4Fragmentsupport = supportFragmentManager
                        Store.getInstance().type5Fragmentsupport = supportFragmentManager
                        execute()
                    } else {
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
                        // List based components take the view pager out of the layout. It is put
                        // back only when the first question type is "DQ".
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
            // Any count other than 1 is reset to 0, and the page is always built in this branch.
            Store.getInstance().count = 0


            if (Store.getInstance().secretCodeResponse.componentType.equals("scodhvestComponent")) {

                layout!!.removeView(dataList)
                layout!!.removeView(dummy)
                val viewPagerTabStrip = mViewPager!!.findViewById<PagerTitleStrip>(R.id.pager_title_strip)
                viewPagerTabStrip!!.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
                viewPagerTabStrip!!.setTextColor(Color.WHITE)
                viewPagerTabStrip!!.setBackgroundColor(primaryColor)
                Store.getInstance().viewPager = mViewPager
                Store.getInstance().type1Fragmentsupport = supportFragmentManager
                Store.getInstance().type2Fragmentsupport = supportFragmentManager
                Store.getInstance().type3Fragmentsupport = supportFragmentManager
                Store.getInstance().type4Fragmentsupport = supportFragmentManager
                Store.getInstance().type5Fragmentsupport = supportFragmentManager


                // A scodhvest component with newSub also sets the list item layout, which the
                // other branch sets every time.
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
                // This check also guards against a null or empty question type list before reading
                // entry 0.
                if (Store.getInstance().secretCodeResponse.getQuiz() != null && Store.getInstance().secretCodeResponse.getQuiz().getQuestionTypeList() != null && Store.getInstance().secretCodeResponse.getQuiz().getQuestionTypeList().size > 0 && Store.getInstance().secretCodeResponse.getQuiz().getQuestionTypeList().get(0).equals("DQ"))

                    layout!!.addView(mViewPager)
                execute()
            }
        }

        // A position in the intent overrides selectedSessionId. Without extras, the id already
        // held in Store is used.
        if (bundle != null) {
            position = bundle.getInt("position")
            sessionPosition = position
            Store.getInstance().selectedSessionId = position
        }
        // The session comes from the list that matches calledFrom. "Learning" and "course" index
        // by selectedSessionId, and "AttemptPage" and "titBitNotification" always take entry 0 of
        // sessionList. Any other value, including null, indexes testingsessionList. An index
        // outside the list throws.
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
            autoSave(componentType!!)
        }


        save.setOnClickListener(View.OnClickListener {
            // save and execute respective component response operations
            getPageCount()
            if (Store.getInstance().secretCodeResponse.componentType.equals("scodhvestComponent")) {
                checkProcessList()
                // The shared auto save flag is cleared before a manual save is sent.
                scodhvestAutoSave = false
                println("Schodvest on save pressed")
                ReturnAnswer(this, Store.getInstance().currentPageNumber!!, position, completed, "Save", layout!!).executeOnExecutor(Async.THREAD_POOL_EXECUTOR)

            } else {
                if (Store.getInstance().secretCodeResponse.componentType.equals("questionnaireComponent")) {
                    checkProcessList()
                    saveAttempt(layout!!)
                } else if (Store.getInstance().secretCodeResponse.componentType.equals("quiz")) {
                    // Long answer quizzes send only when their media answer list holds at most one
                    // item. A larger list shows a toast and nothing is sent. When
                    // allowMediaQuestion is false or null, only the video list is checked. When
                    // allowMediaAnswer is false, pressing save does nothing.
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
                                if (Store.getInstance().videoQuizAnswerList.size > 1) {
                                    Toast.makeText(this@AttemptPage, "You can send only one Video answer", Toast.LENGTH_SHORT).show()
                                } else {
                                    ReturnAnswer(this@AttemptPage, Store.getInstance().currentPageNumber!!, position, completed, "Save", layout!!).executeOnExecutor(Async.THREAD_POOL_EXECUTOR)
                                }
                            }

                        }
                    } else {
                        // Other quizzes send only in adaptive mode. Otherwise only a toast is
                        // shown and no request is made.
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
            save.visibility = View.GONE
            markForReviewLinearLayout.visibility = View.VISIBLE
        } else {
            if (Store.getInstance().secretCodeResponse.scodhvestComponent != null && Store.getInstance().secretCodeResponse.scodhvestComponent.adaptiveMode != null && !Store.getInstance().secretCodeResponse.scodhvestComponent.adaptiveMode) {
                save.visibility = View.GONE
                markForReviewLinearLayout.visibility = View.GONE
            } else if (Store.getInstance().secretCodeResponse.questionnaireComponent != null) {
                save.visibility = View.VISIBLE
                save.text = "Submit"
            }
        }
        // This runs after the rules above, so any of these components always ends up with a
        // visible "Save" and no mark for review.
        if (Store.getInstance().secretCodeResponse.dbmsComponent != null || Store.getInstance().secretCodeResponse.contestComponent != null || Store.getInstance().secretCodeResponse.projectComponent != null || Store.getInstance().secretCodeResponse.digitalComponent != null || Store.getInstance().secretCodeResponse.writingComponent != null) {
            markForReviewLinearLayout.visibility = View.GONE
            save.visibility = View.VISIBLE
            save.text = "Save"
        }

        // page number to start with 1; with check points it is counted from the first step
        if (Store.getInstance().secretCodeResponse.checkPointExist) {
            // With check points the shown page is counted from the first step: firststep 4 and
            // current page 6 show "3", and laststep 9 gives "/6". Without check points the stored
            // page number is shown as is.
            currentPage!!.text = Integer.toString(Store.getInstance().currentPageNumber!! - Integer.parseInt(Store.getInstance().secretCodeResponse.firststep!!) + 1)
            pageCount!!.text = "/" + Integer.toString(dynamicPageCount)
        } else {
            currentPage!!.text = Integer.toString(Store.getInstance().currentPageNumber!!)
            pageCount!!.text = "/" + Integer.toString(dynamicPageCount)
            println("Pagination" + Store.getInstance().currentPageNumber + " of " + dynamicPageCount)

        }

        //on click on left button page navigation
        leftButtonFrameLayout!!.setOnClickListener {
            Store.getInstance().ceditorEditorProgram = ""


            Store.getInstance().ceditorEditorProcess = null
            Store.getInstance().ceditorSelectedlanguage = ""
            Store.getInstance().ceditorSelectedLangId = ""

            Store.getInstance().ceditorSelectedFileName = ""
            try {
                getPageCount()

                checkProcessList()


                if (Store.getInstance().secretCodeResponse.checkPointExist) {


                    // With check points, going back stops at firststep. Example: from step 6 the
                    // stored number becomes 5 before ReturnAnswer is built, and ReturnAnswer
                    // receives 4.
                    if (Store.getInstance().currentPageNumber!! > Integer.parseInt(Store.getInstance().secretCodeResponse.firststep!!)) {
                        Store.getInstance().currentPageNumber = Store.getInstance().currentPageNumber!! - 1

                        ReturnAnswer(this@AttemptPage, Store.getInstance().currentPageNumber!! - 1, position, completed, "Previous", layout!!).executeOnExecutor(Async.THREAD_POOL_EXECUTOR)

                        leftButtonCard!!.refreshDrawableState()
                        currentPage!!.text = Integer.toString(Store.getInstance().currentPageNumber!! - Integer.parseInt(Store.getInstance().secretCodeResponse.firststep!!) + 1)
                        pageCount!!.text = "/" + Integer.toString(dynamicPageCount)

                    }
                } else if (Store.getInstance().currentPageNumber!! > 1 && Store.getInstance().currentPageNumber!! <= dynamicPageCount) {

                    Store.getInstance().currentPageNumber = Store.getInstance().currentPageNumber!! - 1


                    // Going back applies the same one-media-answer limit as save. When the limit
                    // is hit, the page number is not changed.
                    if (Store.getInstance().secretCodeResponse.componentType.equals("quiz") && Store.getInstance().secretCodeResponse.getQuiz() != null && Store.getInstance().secretCodeResponse.getQuiz().getQuestionTypeList().get(0).equals("LA")) {
                        if (Store.getInstance().secretCodeResponse.getQuiz().getQuestionList() != null && Store.getInstance().secretCodeResponse.getQuiz().getQuestionList().get(0).allowMediaAnswer!!) {
                            if (Store.getInstance().secretCodeResponse.getQuiz().getQuestionList().get(0).allowMediaQuestion != null && Store.getInstance().secretCodeResponse.getQuiz().getQuestionList().get(0).allowMediaQuestion!!) {

                                if (Store.getInstance().secretCodeResponse.getQuiz().getQuestionList().get(0).questionType.equals("Audio")) {
                                    if (Store.getInstance().audioQuizAnswerList.size > 1) {
                                        Toast.makeText(this@AttemptPage, "You can send only one audio answer", Toast.LENGTH_SHORT).show()
                                    } else {
                                        ReturnAnswer(this@AttemptPage, Store.getInstance().currentPageNumber!! - 1, position, completed, "Previous", layout!!).executeOnExecutor(Async.THREAD_POOL_EXECUTOR)

                                        Store.getInstance().currentPageNumber = Store.getInstance().currentPageNumber!! - 1
                                        leftButtonCard!!.refreshDrawableState()
                                    }
                                } else if (Store.getInstance().secretCodeResponse.getQuiz().getQuestionList().get(0).questionType.equals("Video")) {
                                    if (Store.getInstance().videoQuizAnswerList.size > 1) {
                                        Toast.makeText(this@AttemptPage, "You can send only one Video answer", Toast.LENGTH_SHORT).show()
                                    } else {
                                        ReturnAnswer(this@AttemptPage, Store.getInstance().currentPageNumber!! - 1, position, completed, "Previous", layout!!).executeOnExecutor(Async.THREAD_POOL_EXECUTOR)
                                        Store.getInstance().currentPageNumber = Store.getInstance().currentPageNumber!! - 1
                                        leftButtonCard!!.refreshDrawableState()
                                    }
                                }
                            } else {
                                if (Store.getInstance().videoQuizAnswerList.size > 1) {
                                    Toast.makeText(this@AttemptPage, "You can send only one Video answer", Toast.LENGTH_SHORT).show()
                                } else {
                                    ReturnAnswer(this@AttemptPage, Store.getInstance().currentPageNumber!! - 1, position, completed, "Previous", layout!!).executeOnExecutor(Async.THREAD_POOL_EXECUTOR)
                                    Store.getInstance().currentPageNumber = Store.getInstance().currentPageNumber!! - 1
                                    leftButtonCard!!.refreshDrawableState()
                                }
                            }
                        }
                    } else {
                        // In this branch ReturnAnswer gets the old page minus one before the
                        // stored number is lowered. Example: from page 3 it receives 2, and the
                        // store then holds 2.
                        ReturnAnswer(this@AttemptPage, Store.getInstance().currentPageNumber!! - 1, position, completed, "Previous", layout!!).executeOnExecutor(Async.THREAD_POOL_EXECUTOR)
                        Store.getInstance().currentPageNumber = Store.getInstance().currentPageNumber!! - 1
                        leftButtonCard!!.refreshDrawableState()
                    }
                }
            } catch (e: Exception) {
                val intent = Intent(this@AttemptPage, TechDef::class.java)
                startActivity(intent)
                e.printStackTrace()
            }
        }


        //on click on right button of page navigation
        rightButtonFrameLayout!!.setOnClickListener {
            Store.getInstance().ceditorEditorProgram = ""

            Store.getInstance().ceditorEditorProcess = null

            Store.getInstance().ceditorSelectedlanguage = ""
            Store.getInstance().ceditorSelectedLangId = ""

            Store.getInstance().ceditorSelectedFileName = ""
            try {
                if (Store.getInstance().secretCodeResponse.checkPointExist) {
                    // With check points, forward moves are allowed only while the current page is
                    // below laststep. checkProcessList runs only when a move actually happens.
                    // Example: from step 3 the stored number becomes 4 and 3 is passed to
                    // ReturnAnswer.
                    if (Store.getInstance().currentPageNumber!! < Integer.parseInt(Store.getInstance().secretCodeResponse.laststep!!)) {
                        checkProcessList()

                        Store.getInstance().currentPageNumber = Store.getInstance().currentPageNumber!! + 1
                        ReturnAnswer(this@AttemptPage, Store.getInstance().currentPageNumber!! - 1, position, completed, "Next", layout!!).executeOnExecutor(Async.THREAD_POOL_EXECUTOR)

                        currentPage!!.text = Integer.toString(Store.getInstance().currentPageNumber!! - Integer.parseInt(Store.getInstance().secretCodeResponse.firststep!!) + 1)
                        pageCount!!.text = "/" + Integer.toString(dynamicPageCount)

                    }
                } else if (dynamicPageCount > Store.getInstance().currentPageNumber!!) {

                    checkProcessList()

                    if (Store.getInstance().secretCodeResponse.componentType.equals("quiz") && Store.getInstance().secretCodeResponse.getQuiz() != null && Store.getInstance().secretCodeResponse.getQuiz().getQuestionTypeList().get(0).equals("LA")) {

                        if (Store.getInstance().secretCodeResponse.getQuiz().getQuestionList() != null && Store.getInstance().secretCodeResponse.getQuiz().getQuestionList().get(0).allowMediaAnswer!!) {

                            if (Store.getInstance().secretCodeResponse.getQuiz().getQuestionList().get(0).allowMediaQuestion != null && Store.getInstance().secretCodeResponse.getQuiz().getQuestionList().get(0).allowMediaQuestion!!) {

                                if (Store.getInstance().secretCodeResponse.getQuiz().getQuestionList().get(0).questionType.equals("Audio")) {
                                    if (Store.getInstance().audioQuizAnswerList.size > 1) {
                                        Toast.makeText(this@AttemptPage, "You can send only one audio answer", Toast.LENGTH_SHORT).show()
                                    } else {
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
                        // In this branch ReturnAnswer gets the old page minus one before the
                        // stored number is raised. Example: from page 3 it receives 2, and the
                        // store then holds 4.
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

        // Names longer than 22 characters are cut: a 30 character name shows its first 22
        // characters followed by "....".
        if (Store.getInstance().secretCodeResponse.compName.length > 22)
            title.text = Store.getInstance().secretCodeResponse.compName.substring(0, 22) + "...."
        else
            title.text = Store.getInstance().secretCodeResponse.compName

        val mainLayout = findViewById<ViewGroup>(R.id.layout_root)
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // The keyboard callbacks only log the show and hide events.
        val softKeyboard = SoftKeyboard(mainLayout, imm)

        softKeyboard.setSoftKeyboardCallback(object : SoftKeyboard.SoftKeyboardChanged {

            override fun onSoftKeyboardHide() {
                println("\n\n keyboard Hidden \n\n")
            }

            override fun onSoftKeyboardShow() {
                println("\n\n keyboard Visible \n\n")
            }
        })
        // The option menu is shown only for one server name, the same one that renames the
        // sections button and picks the turquoise arrows.
        if (!Store.getInstance().amphiProperties.serverName!!.equals("wiley")) {
            optionMenu.visibility = View.GONE
        } else {
            optionMenu.visibility = View.VISIBLE
        }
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

            // Help, status, themes and notification are always hidden on this screen.
            help.isVisible = false
            status.isVisible = false
            themes.isVisible = false
            notification.isVisible = false
            // Change secret answer is hidden only when the flag is explicitly false. A null flag
            // keeps it visible.
            if (Store.getInstance().amphiProperties.showChangeSecretQuestion != null && !Store.getInstance().amphiProperties.showChangeSecretQuestion!!) {
                changeSecretAnswer.isVisible = false
            }

            //registering popup with OnMenuItemClickListener
            popup.setOnMenuItemClickListener(object : PopupMenu.OnMenuItemClickListener {
                override fun onMenuItemClick(item: MenuItem): Boolean {
                    // Every item, logout included, ends by returning true, so the popup treats
                    // each click as handled.
                    when (item.itemId) {
                        R.id.logout -> {
                            val logout: Intent
                            logout = Intent(this@AttemptPage, LogOut::class.java)
                            startActivity(logout)
                        }
                        R.id.my_profile -> {
                            println("--My Profile  in options menu--")
                            val i = Intent(this@AttemptPage, MyProfileAcivity::class.java)

                            i.putExtra("calledFrom", "Attempt")
                            startActivity(i)
                            return true
                        }

                        R.id.change_password -> {
                            val promptView = LayoutInflater.from(applicationContext).inflate(R.layout.password_pop_up, null)
                            val alertDialogBuilder = AlertDialog.Builder(v.context, R.style.AlertDialogStyle)
                            alertDialogBuilder.setView(promptView)
                            alertDialogBuilder.setTitle("Change password")
                            alertDialogBuilder.setPositiveButton("Change", object : DialogInterface.OnClickListener {
                                internal var newPasswordString: String? = null
                                internal var retypePasswordString: String? = null

                                override fun onClick(dialog: DialogInterface, id: Int) {
                                    val newPassword = promptView.findViewById<EditText>(R.id.newpasswordEditText)
                                    val retypePassword = promptView.findViewById<EditText>(R.id.retypepasswordEditText)
                                    newPasswordString = newPassword.text.toString()
                                    retypePasswordString = retypePassword.text.toString()
                                    newPasswordString = newPassword.text.toString()
                                    retypePasswordString = retypePassword.text.toString()

                                    // The update is sent only when both fields match and neither
                                    // is empty. Otherwise the first field is recoloured and a
                                    // toast is shown.
                                    if (newPasswordString == retypePasswordString && newPasswordString != "" && retypePasswordString != "") {
                                        println("update")
                                        update(v.context).executeOnExecutor(Async.THREAD_POOL_EXECUTOR)

                                    } else {
                                        newPassword.setTextColor(resources.getColor(R.color.activeColor))
                                        val toast = Toast.makeText(v.context, "Please, Enter a valid password", Toast.LENGTH_SHORT)
                                        toast.show()

                                    }


                                }

                                // The task reads the password strings from the enclosing click
                                // listener's fields. doInBackground returns null, so the reply
                                // travels in the response field instead.
                                private inner class update(context: Context) : AsyncTask<String, String, String>() {
                                    var response: String? = null

                                    public override fun onPreExecute() {


                                    }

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
                                            // On an IOException the response stays null.
                                            response = HTTPUtil.post("/user/updatePassword", params, Store.getInstance().sessionId)
                                        } catch (e: IOException) {
                                            e.printStackTrace()
                                        }

                                        return null
                                    }

                                    override fun onPostExecute(result: String?) {
                                        println("responseUpdate = $response")
                                        try {
                                            // The reply must be JSON with a "result" string, which
                                            // is shown as a toast. A reply that is not JSON opens
                                            // TechDef with the raw response attached.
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
                            // Width and button colours are set after show(). Before the dialog is
                            // shown, getButton returns null and the window attributes are not yet
                            // in use.
                            val mAlertDialog = alertDialogBuilder.create()
                            mAlertDialog.show()


                            val lp = WindowManager.LayoutParams()
                            lp.copyFrom(mAlertDialog.window!!.attributes)
                            val metrics = applicationContext.resources.displayMetrics

                            // The width is 60% of the screen in landscape and 95% in portrait.
                            // Division comes first, so 1080 px gives 1080 / 100 * 95 = 10 * 95 =
                            // 950 px.
                            if (metrics.heightPixels < metrics.widthPixels) {
                                lp.width = metrics.widthPixels / 100 * 60
                            } else
                                lp.width = metrics.widthPixels / 100 * 95

                            lp.height = WindowManager.LayoutParams.WRAP_CONTENT
                            mAlertDialog.window!!.attributes = lp
                            mAlertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(primaryColor)
                            mAlertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(primaryColor)
                        }

                        R.id.change_secret_answer -> {
                            val promptView1 = LayoutInflater.from(applicationContext).inflate(R.layout.change_secret_answer_pop_up, null)
                            val alertDialogBuilder1 = AlertDialog.Builder(v.context, R.style.AlertDialogStyle)
                            alertDialogBuilder1.setView(promptView1)
                            alertDialogBuilder1.setTitle("Choose Question")
                            // This one-element array holds the chosen spinner index, shared
                            // between the spinner listener and the Update button.
                            val position = arrayOfNulls<Int>(1)


                            // Both arrays use the same index, so a spinner position maps to the
                            // question id at that position.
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
                            val adapter = object : ArrayAdapter<String>(this@AttemptPage, R.layout.spinner_single_item_missing_user_details, secretQuestions) {
                                // Dropdown rows reuse the closed spinner's row view with a white
                                // background, so both show the same text colour.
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
                                    retypePasswordString = retypePassword.text.toString()

                                    // The answer is sent only when it is not empty.
                                    if (retypePasswordString != "") {
                                        println("update")
                                        UpdateSecretQuestion(v.context, position[0]!!).executeOnExecutor(Async.THREAD_POOL_EXECUTOR)

                                    } else {
                                        val toast = Toast.makeText(v.context, "Please, Enter a Answer", Toast.LENGTH_SHORT)
                                        toast.show()

                                    }


                                }

                                private inner class UpdateSecretQuestion(context: Context, internal var position: Int?) : AsyncTask<String, String, String>() {
                                    var response: String? = null

                                    public override fun onPreExecute() {


                                    }

                                    override fun doInBackground(vararg p1: String): String? {
                                        println("Bakcgorund")
                                        val params = HashMap<String, String?>()
                                        params.put("contentFormat", "json")
                                        params.put("answer", retypePassword.text.toString())
                                        // The spinner position picks the question id from the
                                        // array built in the same order as the shown questions.
                                        params.put("question", finalSecretQuestionIdList1[position!!])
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

                            // Same sizing as the password dialog: 1080 px in portrait gives 950
                            // px.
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
        markForReview.setOnClickListener {
            markForReview(cardViewProgressBar!!)
        }
        if (Store.getInstance().amphiProperties.serverName!!.equals("wiley")) {
            left!!.setImageDrawable(resources.getDrawable(R.drawable.ic_left_turquoise_arrow))
            right!!.setImageDrawable(resources.getDrawable(R.drawable.ic_right_turquoise_arrow))

        } else {
            left!!.setImageDrawable(resources.getDrawable(R.drawable.ic_left_purple_arrow))
            right!!.setImageDrawable(resources.getDrawable(R.drawable.ic_right_purple_arrow))
        }
        messageCardView.setOnClickListener {
            // When the message views are open, a tap hides both cards. When they are closed, only
            // the add doubt card is shown.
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
        addDoubtCardView.setOnClickListener {
            clarifyDoubt()
        }

        // This is called last, after every view it may use has been assigned.
        gotoSections(cardViewProgressBar!!)


        setUpNavigationMenuListener()

    }

    companion object {
        /**
         * This flag lives in the companion object, so it is shared by every instance of this page
         * and outlives any one of them.
         */
        var scodhvestAutoSave: Boolean? = null
    }
}
