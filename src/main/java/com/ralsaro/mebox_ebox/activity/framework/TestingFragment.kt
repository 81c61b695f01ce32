/*
 * Shows one tab's list of test sessions and takes a tapped session through the server checks that
 * decide which screen opens for it. newInstance stores the session list in a static map keyed by
 * tab index. onCreateView reads that list back and hands it to Listadapter, and both row taps and
 * the row's Start/Continue button lead to hasAttempt. From there, obtainAttemptPageDetails,
 * verifySecretCode and checkSessionPageEnabled fetch the session's AttemptCodeResponse into Store,
 * and invokeComponent routes on its componentType to the matching activity. Touches on the host
 * window stay blocked from hasAttempt until one of the later branches clears the flag.
 */
package com.ralsaro.mebox_ebox.activity.framework

import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.util.TypedValue
import android.view.ActionMode
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.AdapterView
import android.widget.BaseAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.cardview.widget.CardView

import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnTouch
import butterknife.Unbinder

import com.ralsaro.mebox_ebox.R
import com.ralsaro.mebox_ebox.activity.component.LessonComponentPpt
import com.ralsaro.mebox_ebox.activity.component.VideoResourcePlayer
import com.ralsaro.mebox_ebox.activity.component.WebResourceActivity
import com.ralsaro.mebox_ebox.activity.service.Async
import com.ralsaro.mebox_ebox.conf.api.APIInterface
import com.ralsaro.mebox_ebox.conf.api.ApiClient
import com.ralsaro.mebox_ebox.dataobject.AmphiSessionAttempt
import com.ralsaro.mebox_ebox.dataobject.AttemptCodeResponse
import com.ralsaro.mebox_ebox.dataobject.CheckSessionPage
import com.ralsaro.mebox_ebox.dataobject.IQuiz
import com.ralsaro.mebox_ebox.dataobject.Instruction
import com.ralsaro.mebox_ebox.dataobject.Session
import com.ralsaro.mebox_ebox.dataobject.SessionScores
import com.ralsaro.mebox_ebox.dataobject.Store
import com.ralsaro.mebox_ebox.dataobject.UIStore
import com.ralsaro.mebox_ebox.reactive.BaseFragment
import com.ralsaro.mebox_ebox.reactive.CustomSingleObserver
import com.ralsaro.mebox_ebox.reactive.RestClient
import com.ralsaro.mebox_ebox.util.ColorGenerator
import com.ralsaro.mebox_ebox.util.HTTPUtil
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.net.URISyntaxException
import java.util.ArrayList
import java.util.HashMap
import java.util.Timer
import java.util.TimerTask

import timber.log.Timber

/**
 * Handles row long presses itself by starting a contextual action mode; single taps go through
 * myOnItemClickListener instead.
 */
class TestingFragment : BaseFragment(), AdapterView.OnItemLongClickListener {
    private val mColorGenerator = ColorGenerator.MATERIAL

    @BindView(R.id.listView)
    internal lateinit var list: ListView

    @BindView(R.id.textView)
    internal lateinit var textView: TextView

    @BindView(R.id.cardViewProgressBar)
    lateinit var cardViewProgressBar: CardView

    /**
     * Reassigned on every Scores.postExecute run, which uses it to build the score dialog.
     */
    internal lateinit var alertDialogBuilder: AlertDialog.Builder

    internal lateinit var amphiConfig: AmphiConfig
    internal lateinit var SIZE_ZERO: LinearLayout.LayoutParams
    internal lateinit var unbinder: Unbinder
    /**
     * Holds the last score dialog built by Scores; the same dialog is also put in Store.alertD.
     */
    lateinit var alertD: AlertDialog

    /**
     * The list this fragment shows. It is set once in onCreateView and indexed by list position in
     * every click handler, in the adapter and in each network callback, so positions must match
     * this list.
     */
    internal lateinit var testingSessionList: List<Session>

    /**
     * Built when the fragment is constructed; the !! throws at construction if
     * ApiClient.getClient() returns null.
     */
    internal var apiInterface: APIInterface = ApiClient.getClient()!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        // ButterKnife fills the @BindView fields from this view, and the returned Unbinder is
        // released in onDestroy.
        val rootView = inflater.inflate(R.layout.fragment_learning, container, false)
        unbinder = ButterKnife.bind(this, rootView)
        amphiConfig = AmphiConfig(activity)
        System.out.println("Testing Fragment ----> On create view")
        System.out.println(testingSessionMap)
        // The key is the string that newInstance wrote. The lookup needs the static map in the
        // same process, so the !! throws if the entry is absent, for example when the arguments
        // survive but the map was rebuilt empty.
        val index = arguments!!.getString("Index")
        System.out.println("Index -------->" + index)
        testingSessionList = testingSessionMap[index]!!
        System.out.println("Testing session List ----->" + testingSessionList)
        // Published to Store so other code can index the same list by position.
        Store.getInstance().testingsessionList = testingSessionList
        // The adapter is also published through UIStore; ScoreView calls notifyDataSetChanged on
        // it whenever it creates a score row.
        val listad = Listadapter(activity!!)
        UIStore.getInstance().listadapter = listad

        SIZE_ZERO = LinearLayout.LayoutParams(0, 0)
        list.adapter = listad
        // Taps go to myOnItemClickListener; taps on a row's HTML description are forwarded here
        // too, through WebViewClickListener.
        list.onItemClickListener = myOnItemClickListener
        list.onItemLongClickListener = this
        list.isVerticalScrollBarEnabled = false
        return rootView
    }

    /**
     * Contextual action bar shown on long press. It inflates R.menu.activity_main, reports no
     * change on prepare, and reports every item click as handled without acting on it.
     */
    private val modeCallBack = object : ActionMode.Callback {

        override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {
            mode.menuInflater.inflate(R.menu.activity_main, menu)
            return true
        }

        override fun onPrepareActionMode(mode: ActionMode, menu: Menu): Boolean {
            return false
        }

        override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean {
            return true
        }

        override fun onDestroyActionMode(mode: ActionMode) {

        }
    }

    /**
     * Row tap handler: a session whose mobileEnable is true starts the attempt check, and any
     * other session (false or null) gets a notice dialog instead.
     */
    var myOnItemClickListener: AdapterView.OnItemClickListener = AdapterView.OnItemClickListener { parent, clickedView, position, id ->
        println("Testing Session Index -> $position")
        println("Testing Session List ---->$testingSessionList")
        // position indexes testingSessionList directly, which holds because the adapter is built
        // over this same list.
        val session = testingSessionList[position]
        println("Sesssion Name --->" + session.name)
        if (session.mobileEnable != null && session.mobileEnable) {
            hasAttempt(position)
        } else {

            val builder = AlertDialog.Builder(activity,
                    R.style.AlertDialogStyle)
            builder.setMessage("Currently unavailable for mobile application")
                    .setPositiveButton("Ok") { di, which ->
                        di.cancel()
                    }
            val dialog = builder.create()
            dialog.show()
            // Resizes the shown dialog to a share of the screen width. Integer division runs
            // first, so on a 2340-pixel-wide landscape screen the width is 2340 / 100 = 23, times
            // 60 = 1380 pixels; on a 1080-pixel-wide portrait screen it is 10 times 95 = 950.
            val m_Params = WindowManager.LayoutParams()
            m_Params.copyFrom(dialog.window!!.attributes)
            val displayMetrics = context!!.resources.displayMetrics
            if (displayMetrics.heightPixels < displayMetrics.widthPixels) {
                m_Params.width = displayMetrics.widthPixels / 100 * 60
            } else {
                m_Params.width = displayMetrics.widthPixels / 100 * 95
            }
            m_Params.height = WindowManager.LayoutParams.WRAP_CONTENT
            dialog.window!!.attributes = m_Params
            // Resolves the theme's primaryColor attribute, and tv.data holds the resolved color
            // int. getButton returns the button only once the dialog has been shown, which is why
            // this follows show().
            val tv = TypedValue()
            context!!.theme.resolveAttribute(R.attr.primaryColor, tv, true)
            val themeColor = tv.data
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(themeColor)
        }

    }

    /**
     * Starts the action mode and marks the pressed row selected; returning true keeps the long
     * press from also counting as a tap.
     */
    override fun onItemLongClick(parent: AdapterView<*>, clickedView: View, position: Int, id: Long): Boolean {
        activity!!.startActionMode(modeCallBack)
        clickedView.isSelected = true
        return true
    }


    /**
     * Starts the same attempt check as a row tap, for the given position.
     */
    fun invokeSession(index: Int) {
        val session = Store.getInstance().testingsessionList[index]

        hasAttempt(index)
    }


    /**
     * Asks the server for the lesson component's URL string and opens LessonComponentPpt with it
     * as the URL extra; errors are only logged.
     */
    fun lessonComponent() {
        println("lesson component----------------------")
        RestClient.with(apiInterface.lessonComponent(), this)
                .subscribe(object : CustomSingleObserver<String>() {
                    override fun success(response: String) {
                        println("Lesson Component--$response")
                        val intent = Intent(context, LessonComponentPpt::class.java)
                        intent.putExtra("URL", response)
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
     * Routes the session at index to its screen using the AttemptCodeResponse already stored in
     * Store by processSession or verifySecretCode, so it must run after one of those succeeds.
     * Nothing happens unless the session's mobileEnable is true. Most component types open
     * AttemptPage with the list position, while lesson components, amphi resources, quizzes and
     * projects get their own handling below.
     */
    fun invokeComponent(context: Context, index: Int) {
        val secretCodeResponse = Store.getInstance().secretCodeResponse
        // A componentType that matches none of the strings below falls through every branch and
        // opens nothing.
        if (testingSessionList[index].mobileEnable) {
            System.out.println(
                    "(secretCodeResponse.getComponentType()--->" + secretCodeResponse.componentType
                            + testingSessionList[index].mobileEnable + " "
                            + testingSessionList[index]
                            .displaySessionType)

            if (secretCodeResponse.componentType == "lessonComponent") {
                println("Hi LessonComponent")
                lessonComponent()

            } else if (secretCodeResponse.componentType == "amphiResource") {
                // A UR resource is first downloaded to myresource.pdf by WriteSwf, which then
                // opens the file itself.
                if (secretCodeResponse.amphiResource.type == "UR") {
                    WriteSwf(activity!!, index).execute()

                } else if (Store.getInstance()
                                .secretCodeResponse.amphiResource.type == "LR" && Store.getInstance()
                                .secretCodeResponse.amphiResource.linkType == "VL") {
                    // Linked video (type LR with linkType VL): VideoResourcePlayer gets the link
                    // and name, and a missing activity is reported with a toast.
                    System.out.println("Inside RTMP Stream")
                    try {
                        val intent = Intent(context, VideoResourcePlayer::class.java)
                        intent.putExtra("link",
                               Store.getInstance().secretCodeResponse.amphiResource.resourceLink)
                        intent.putExtra("title",
                                Store.getInstance().secretCodeResponse.amphiResource.name)
                        startActivity(intent)
                    } catch (e: ActivityNotFoundException) {
                        Toast.makeText(context, "No Suitable player found,Try with MX Player", Toast.LENGTH_LONG)
                                .show()
                    }

                } else if (Store.getInstance().secretCodeResponse.amphiResource.type == "LR") {
                    // Any other LR resource opens the same player, but without the
                    // ActivityNotFoundException guard.
                    val intent = Intent(context, VideoResourcePlayer::class.java)
                    intent.putExtra("link",
                            Store.getInstance().secretCodeResponse.amphiResource.resourceLink)
                    intent.putExtra("title",
                           Store.getInstance().secretCodeResponse.amphiResource.name)
                    startActivity(intent)
                } else {
                    try {
                        // WPR fetches its link first. Any other type expects myresource.pdf, the
                        // same path WriteSwf writes, to already be on external storage, and opens
                        // it in WebResourceActivity with CLEAR_TOP.
                        if (Store.getInstance().secretCodeResponse.amphiResource
                                        .type == "WPR") {
                            webResourceComponent()
                        } else {
                            val file = File(
                                    Environment.getExternalStorageDirectory().toString() + "/myresource.pdf")
                            System.out.println("File Path " + file.absolutePath)
                            val path = Uri.fromFile(file)
                            System.out.println("PATH-->$path")
                            val pdfIntent = Intent(context, WebResourceActivity::class.java)
                            pdfIntent.setDataAndType(path, "application/pdf")
                            pdfIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                            startActivity(pdfIntent)
                        }
                    } catch (e: ActivityNotFoundException) {
                        Toast.makeText(context, "No PDF Viewer Installed",
                                Toast.LENGTH_LONG).show()
                    }

                }
            } else if (secretCodeResponse.componentType == "quiz") {
                println("Inside the Quiz Session")
                // A quiz that needs a key opens nothing here; otherwise its question list and
                // adaptive mode are copied into Store before AttemptPage starts.
                if (secretCodeResponse.keyRequired == null) {

                    Store.getInstance()
                            .questionList = secretCodeResponse.quiz.questionList
                   Store.getInstance().adaptiveMode = secretCodeResponse.quiz.adaptiveMode

                    val intent = Intent(activity, AttemptPage::class.java)
                    intent.putExtra("position", index)
                    startActivity(intent)
                }


            } else if (secretCodeResponse.componentType == "scodhvestComponent") {
                // scodhvestComponent opens AttemptPage with no extra setup.
                println("Inside the scodhvestComponent")


                val intent = Intent(activity, AttemptPage::class.java)
                intent.putExtra("position", index)
                startActivity(intent)
            } else if (secretCodeResponse.componentType == "questionnaireComponent") {
                println("questionnaireComponent -->")
                println(
                        "Questionnaire Component\n" + secretCodeResponse.questionnaireComponent.toString())
                val i = Intent(context, AttemptPage::class.java)
                i.putExtra("position", index)
                startActivity(i)

            } else if (secretCodeResponse.componentType == "digitalComponent") {
                // The questionnaire, digital, dbms, contest and writing components all go straight
                // to AttemptPage with the list position.
                val i = Intent(context, AttemptPage::class.java) // AttemptPage
                i.putExtra("position", index)
                startActivity(i)

            } else if (secretCodeResponse.componentType == "projectComponent") {
                // && binds tighter than ||, so the toast shows when uploadProject is true, or when
                // showOnlineCodeEditor is null or false. Only a project with uploadProject false
                // or null and showOnlineCodeEditor true reaches AttemptPage.
                if (Store.getInstance()
                                .secretCodeResponse.projectComponent.problem.uploadProject != null
                        && Store.getInstance().secretCodeResponse.projectComponent.problem.uploadProject || Store.getInstance()
                                .secretCodeResponse.projectComponent.showOnlineCodeEditor == null || !Store.getInstance()
                                .secretCodeResponse.projectComponent.showOnlineCodeEditor) {
                    Toast.makeText(context, "Currently unavailable for mobile application",
                            Toast.LENGTH_SHORT).show()
                } else {

                    // A project opened from the list starts on its own language, not the one an
                    // earlier session chose (its relaunches keep the one chosen in it).
                    Store.getInstance().ceditorSelectedLangId = ""
                    val intent = Intent(context, AttemptPage::class.java)
                    intent.putExtra("position", index)
                    startActivity(intent)


                }


            } else if (secretCodeResponse.componentType == "dbmsComponent") {

                val intent = Intent(context, AttemptPage::class.java)
                intent.putExtra("position", index)
                startActivity(intent)


            } else if (secretCodeResponse.componentType == "contestComponent") {


                val intent = Intent(context, AttemptPage::class.java)
                intent.putExtra("position", index)
                startActivity(intent)

            } else if (secretCodeResponse.componentType == "writingComponent") {

                val intent = Intent(context, AttemptPage::class.java)
                intent.putExtra("position", index)
                startActivity(intent)
            }
        }
    }

    /**
     * Caps text at 400 characters: a 450-character string returns its first 400, and anything
     * shorter comes back unchanged.
     */
    fun countString(s: String): String {
        if (s.length < 400) {
            return s
        }
        return s.substring(0, 400)
    }

    /**
     * Row adapter over testingSessionList; item ids are just the positions.
     */
    inner class Listadapter(var context: Context) : BaseAdapter() {

        override fun getItemId(index: Int): Long {
            return index.toLong()
        }

        override fun getCount(): Int {
            return testingSessionList.size
        }

        override fun getItem(index: Int): Any {

            return testingSessionList[index]
        }

        /**
         * Builds a fresh row on every call, ignoring convertView, and picks the layout by the app
         * theme. Rows for the ixel theme show the session's displaySessionType as a header when it
         * is non-empty.
         */
        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View? {
            val sessionIns = testingSessionList[position]
            // Records in UIStore.ixelHeader the position of the row built most recently.
            UIStore.getInstance().ixelHeader = position
            val inflater = context.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            var parentView: View? = convertView
            lateinit var viewHolder: ViewHolder
            System.out
                    .println("Store.getInstance().amphiProperties.getTheme().equals)" + Store.getInstance().amphiProperties.theme)
            if (Store.getInstance().amphiProperties.theme == "ixel") {
                parentView = inflater.inflate(R.layout.ixel_session_single_item, parent, false)
                viewHolder = ViewHolder(parentView)
                if (sessionIns.displaySessionType != null && !sessionIns.displaySessionType.isEmpty()) {
                    viewHolder.ixelHeaderText!!.text = sessionIns.displaySessionType.toString()
                }

            } else {
                parentView = inflater.inflate(R.layout.session_single_item_w_header, parent, false)
                viewHolder = ViewHolder(parentView)

            }
            val color = this@TestingFragment.resources.getColor(R.color.activeColor)
            for (i in 0 until viewHolder.test.size) {
                viewHolder.test[i] = TextView(context)
                viewHolder.test[i]!!.text = "test"
            }

            if (sessionIns != null) {

                viewHolder.textView!!.text = sessionIns.name.toString()
                // Status icon: a score with completed true shows the completed badge, and a score
                // alone shows the last-attempt badge. With no score, the layout's default stays.
                if (sessionIns.amphiSessionScore.score != null
                        && sessionIns.amphiSessionScore.completed) {
                    viewHolder.scores!!.setBackgroundResource(R.drawable.ic_status_completed)
                } else if (sessionIns.amphiSessionScore.score != null) {
                    viewHolder.scores!!.setBackgroundResource(R.drawable.ic_status_last)

                }

            }

            // A description that is blank after trimming spaces and control characters gives a
            // plain row: progress and percentage only, with edit removed from layout and more kept
            // in place but invisible.
            if (sessionIns.description.trim { it <= ' ' }.length < 1) {
                if (sessionIns.amphiSessionScore.score != null) {
                    // score is a fraction: 0.756 becomes 75.6, so the bar gets 75 (toInt
                    // truncates) while the label reads 76% (Math.round).
                    val value = sessionIns.amphiSessionScore.score * 100
                    viewHolder.progressBar!!.progress = value.toInt()
                    viewHolder.value!!.text = Math.round(value)
                            .toString() + "%"
                }
                viewHolder.btnEdit!!.visibility = View.GONE

                viewHolder.btnMore!!.visibility = View.INVISIBLE

            } else {

                val param = RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT)

                val progressBar = viewHolder.progressBar
                val valueView = viewHolder.value
                // The score is shown the same way as in the plain row above.
                if (sessionIns.amphiSessionScore.score != null) {
                    val value = sessionIns.amphiSessionScore.score * 100
                    viewHolder.progressBar!!.progress = value.toInt()
                    viewHolder.value!!.text = Math.round(value).toString() + "%"
                    param.addRule(RelativeLayout.BELOW, R.id.webFind)
                }

                // Rows with a description render it as HTML in the webFind WebView and hide the
                // webText one.
                viewHolder.webView!!.visibility = View.INVISIBLE
                viewHolder.webtext!!.webViewClient = MyBrowser()
                viewHolder.webtext!!.settings.loadsImagesAutomatically = true
                viewHolder.webtext!!.settings.javaScriptEnabled = true
                viewHolder.webtext!!.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY)

                // Loads the description as inline HTML with no base URL; the text zoom of 80 then
                // shrinks it.
                viewHolder.webtext!!.loadDataWithBaseURL(null, sessionIns.description, "text/html", "UTF-8", null)
                viewHolder.webtext!!.settings.textZoom = 80
                // After each page load, a script sets the body text to grey, which is why
                // JavaScript is enabled above.
                viewHolder.webtext!!.webViewClient = object : WebViewClient() {
                    override fun onPageFinished(view: WebView, url: String) {

                        view.loadUrl("javascript:document.body.style.setProperty(\"color\", \"#808080\");")
                    }
                }
                // Taps on the HTML are sent to the ListView as an item click for this position, so
                // they reach myOnItemClickListener like a tap on the row. parent must be that
                // ListView.
                viewHolder.webtext!!.setOnTouchListener(WebViewClickListener(viewHolder.webtext!!, parent!!, position))

                // hasAttempted true labels the button Continue, in the active color; false or null
                // labels it Start, in the theme's primary color.
                if (sessionIns.hasAttempted != null && sessionIns.hasAttempted) {
                    viewHolder.attemptSessionButton!!.text = "Continue"
                    viewHolder.attemptSessionButton!!.setTextColor(
                            context.resources.getColor(R.color.activeColor))
                    viewHolder.attemptSessionButton!!.setBackgroundResource(
                            R.drawable.button_round_selected_color)
                } else {
                    viewHolder.attemptSessionButton!!.text = "Start"

                    val tv = TypedValue()
                    this@TestingFragment.context!!.theme.resolveAttribute(R.attr.primaryColor, tv, true)
                    val themeColor = tv.data
                    viewHolder.attemptSessionButton!!.setTextColor(themeColor)
                    viewHolder.attemptSessionButton!!.setBackgroundResource(
                            R.drawable.button_round_very_light_purple_bg)
                }

                // Same check as a row tap: mobileEnable true starts hasAttempt, otherwise the
                // notice dialog appears, sized as in myOnItemClickListener.
                viewHolder.attemptSessionButton!!.setOnClickListener {
                    if (sessionIns.mobileEnable != null && sessionIns.mobileEnable) {
                        hasAttempt(position)
                    } else {
                        val builder = AlertDialog.Builder(activity,
                                R.style.AlertDialogStyle)
                        builder.setMessage("Currently unavailable for mobile application")
                                .setPositiveButton("Ok") { di, which ->
                                    di.cancel()
                                }
                        val dialog = builder.create()
                        dialog.show()
                        val m_Params = WindowManager.LayoutParams()
                        m_Params.copyFrom(dialog.window!!.attributes)
                        val displayMetrics = this@TestingFragment.context!!.resources.displayMetrics
                        if (displayMetrics.heightPixels < displayMetrics.widthPixels) {
                            m_Params.width = displayMetrics.widthPixels / 100 * 60
                        } else {
                            m_Params.width = displayMetrics.widthPixels / 100 * 95
                        }
                        m_Params.height = WindowManager.LayoutParams.WRAP_CONTENT
                        dialog.window!!.attributes = m_Params
                        val tv = TypedValue()
                        this@TestingFragment.context!!.theme.resolveAttribute(R.attr.primaryColor, tv, true)
                        val themeColor = tv.data
                        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(themeColor)

                    }

                }
                // Long presses on the HTML are consumed and long clicking is switched off, so they
                // neither select text nor reach onItemLongClick.
                viewHolder.webtext!!.setOnLongClickListener { //Do nothing
                    true
                }

                viewHolder.webtext!!.isLongClickable = false

            }

            return parentView
        }

        /**
         * Holds a session row's views. ButterKnife fills the fields through
         * TestingFragment$Listadapter$ViewHolder_ViewBinding, where only webText is required, so
         * each !! use in getView expects the inflated layout to contain that view.
         */
        inner class ViewHolder(view: View) {

            @BindView(R.id.progressBar)
            internal var progressBar: ProgressBar? = null

            @BindView(R.id.textView)
            internal var textView: TextView? = null

            @BindView(R.id.display_session_type)
            internal var ixelHeaderText: TextView? = null

            @BindView(R.id.ixel_header)
            internal var ixelHeader: ImageView? = null

            @BindView(R.id.attempt_status)
            internal var attemptStatusRelativeLayout: RelativeLayout? = null

            @BindView(R.id.attempt_session_button)
            internal var attemptSessionButton: Button? = null

            @BindView(R.id.get_score)
            internal var scores: ImageView? = null

            @BindView(R.id.more)
            var btnMore: Button? = null

            @BindView(R.id.button1)
            var btnEdit: Button? = null

            @BindView(R.id.valueTV)
            var value: TextView? = null

            @BindView(R.id.webFind)
            internal var webtext: WebView? = null

            /**
             * Bound to webText's touch listener; returning true consumes every touch on that view.
             */
            @OnTouch(R.id.webText)
            fun webViewOnTouch(): Boolean {
                return true
            }

            @BindView(R.id.webText)
            internal var webView: WebView? = null

            internal var listview: ListView? = null

            internal var test: Array<TextView?>

            /**
             * webView is bound through findRequiredView, which throws when the view is missing, so
             * the !! below holds once bind returns.
             */
            init {

                ButterKnife.bind(this, view)
                // Ten empty slots, which getView fills with placeholder TextViews.
                test = arrayOfNulls(10)
                webView!!.performClick()
                UIStore.getInstance().scoreView = listview
            }
        }
    }

    /**
     * Blocks all touches on the host window and shows the progress card, then asks the server
     * whether the current user already has an attempt for this session. With no attempt, a confirm
     * dialog appears and OK goes on to obtainAttemptPageDetails. An unfinished attempt goes
     * straight on, and a finished one shows No More Attempt. Cancel, no more attempts and request
     * errors clear the touch block; the paths that go on leave it set for later steps.
     */
    private fun hasAttempt(position: Int) {
        cardViewProgressBar!!.visibility = View.VISIBLE
        activity!!.window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        val session = testingSessionList[position]

        Store.getInstance().testingsessionList = testingSessionList
        RestClient.with(apiInterface.hasAttempt(Store.getInstance().user.id, session.id), this)
                .subscribe(object : CustomSingleObserver<AmphiSessionAttempt>() {
                    // Hides the progress card, but the touch block stays until a branch below or a
                    // later step clears it.
                    override fun success(response: AmphiSessionAttempt) {
                        cardViewProgressBar!!.visibility = View.GONE
                        if (!response.hasAttempt) {

                            val inflater = LayoutInflater.from(context)
                            val builder = AlertDialog.Builder(context,
                                    R.style.AlertDialogStyle)
                            builder.setCancelable(false)
                                    .setMessage("Are you sure you want to attend this?")
                                    .setPositiveButton("OK") { di, which ->
                                        obtainAttemptPageDetails(position)
                                        cardViewProgressBar!!.visibility = View.GONE

                                    }
                                    .setNegativeButton("Cancel") { di, which ->
                                        cardViewProgressBar!!.visibility = View.GONE
                                        activity!!.window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
                                        di.cancel()
                                    }
                            val dialog = builder.create()
                            dialog.show()
                            // Sized the same way as the row notice dialog.
                            val m_Params = WindowManager.LayoutParams()
                            m_Params.copyFrom(dialog.window!!.attributes)
                            val displayMetrics = context!!.resources.displayMetrics
                            if (displayMetrics.heightPixels < displayMetrics.widthPixels) {
                                m_Params.width = displayMetrics.widthPixels / 100 * 60
                            } else {
                                m_Params.width = displayMetrics.widthPixels / 100 * 95
                            }
                            m_Params.height = WindowManager.LayoutParams.WRAP_CONTENT
                            dialog.window!!.attributes = m_Params
                            val tv = TypedValue()
                            context!!.theme.resolveAttribute(R.attr.primaryColor, tv, true)
                            val themeColor = tv.data
                            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(themeColor)
                            // Both buttons take the theme color once the dialog is shown.
                            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(themeColor)
                        } else {
                            // hasAttemptFinished false means an attempt is still open, so the flow
                            // continues without asking.
                            if (!response.hasAttemptFinished) {
                                obtainAttemptPageDetails(position)

                            } else {
                                Toast.makeText(context, "No More Attempt", Toast.LENGTH_SHORT)
                                        .show()
                                activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
                            }
                        }
                    }

                    override fun error(e: Throwable) {
                        println("error")
                        e.printStackTrace()
                        Timber.e(e)
                        activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
                    }
                })
    }

    /**
     * Decides how the session opens, after marking Store.calledFrom as Testing. With
     * skipInstruction, a session with dynamicCategorySelection fetches its categories for
     * IQuizCategory, and any other session asks processSession for its AttemptCodeResponse.
     * Without skipInstruction, the instructions are fetched and InstructionActivity shows them
     * first.
     */
    private fun obtainAttemptPageDetails(position: Int) {
        Store.getInstance().calledFrom = "Testing"
        val session = testingSessionList[position]
        if (session.skipInstruction) {
            if (session.dynamicCategorySelection) {
                RestClient.with(apiInterface.chooseCategory(session.id), this)
                        .subscribe(object : CustomSingleObserver<List<IQuiz>>() {
                            override fun success(response: List<IQuiz>) {

                                println("called choose category")

                                // The category list and the chosen position are kept in Store; an
                                // empty list leaves the user on this screen with nothing opened.
                                Store.getInstance().iQuiz = response
                                Store.getInstance().selectedPositionId = position
                                for (i in Store.getInstance().iQuiz.indices) {
                                    val quizResponse = Store.getInstance().iQuiz[i]
                                    println("id----" + quizResponse.id)
                                    println(
                                            "iQuizCategoryList----" + quizResponse.iQuizCategoryList.size)
                                    println(
                                            "iQuizCategoryList----" + quizResponse.iQuizCategoryList.size)
                                    println(
                                            "link-----" + quizResponse.iQuizCategoryList.map { it.name })
                                }

                                if (Store.getInstance().iQuiz.isNotEmpty()) {
                                    Store.getInstance().calledFrom = "Testing"
                                    val intent = Intent(activity,
                                            com.ralsaro.mebox_ebox.activity.component.IQuizCategory::class.java)
                                    startActivity(intent)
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
                            override fun success(secretCodeResponse: AttemptCodeResponse) {
                                // Stored before branching because invokeComponent and
                                // checkSessionPageEnabled read the response back from Store.
                                Store.getInstance().secretCodeResponse = secretCodeResponse
                                // When no key is needed, a controlled session starts the page
                                // poll, result success opens the component, and Finished shows the
                                // server message and goes to CourseTab; any other result does
                                // nothing.
                                if (secretCodeResponse.keyRequired == null) {
                                    if (secretCodeResponse.controlledSession) {
                                        println("checkSessionPageEnabled is invoked")
                                        checkSessionPageEnabled(position)

                                    } else if (secretCodeResponse.result == "success") {
                                        invokeComponent(activity!!, position)
                                    } else if (secretCodeResponse.result == "Finished") {
                                        Toast.makeText(activity, secretCodeResponse.message,
                                                Toast.LENGTH_LONG).show()
                                        val intent = Intent(activity, CourseTab::class.java)
                                        startActivity(intent)
                                    }
                                } else {
                                    // A key is needed: the prompt asks for the initial code when
                                    // keyType is inital and for the intermediate one otherwise. OK
                                    // stores the typed text in Store.secretCode for
                                    // verifySecretCode.
                                    val layout = LayoutInflater.from(activity).inflate(R.layout.prompts, null)
                                    val builder = AlertDialog.Builder(activity)
                                    if (secretCodeResponse.keyType == "inital") {
                                        builder.setTitle("Type Initial Secret Code")
                                    } else {
                                        builder.setTitle("Type Intermediate Secret Code")
                                    }

                                    builder.setView(layout)
                                    // userInput is read only when OK is pressed, so it holds what
                                    // the user had typed by then.
                                    val userInput = layout.findViewById<View>(R.id.userInput) as EditText
                                    builder.setCancelable(false)
                                            .setPositiveButton("OK") { di, which ->
                                                val st = userInput.text.toString()
                                                Store.getInstance().secretCode = st

                                                verifySecretCode(
                                                        position, secretCodeResponse.keyType)
                                            }
                                            .setNegativeButton("Cancel") { di, which ->
                                                activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
                                                // Cancel lifts the touch block set in hasAttempt.
                                                di.cancel()
                                            }
                                    val dialog = builder.create()
                                    dialog.show()
                                    val m_Params = WindowManager.LayoutParams()
                                    m_Params.copyFrom(dialog.window!!.attributes)
                                    val displayMetrics = context!!.resources
                                            .displayMetrics
                                    if (displayMetrics.heightPixels < displayMetrics.widthPixels) {
                                        m_Params.width = displayMetrics.widthPixels / 100 * 60
                                    } else {
                                        m_Params.width = displayMetrics.widthPixels / 100 * 95
                                    }
                                    m_Params.height = WindowManager.LayoutParams.WRAP_CONTENT
                                    dialog.window!!.attributes = m_Params
                                    val tv = TypedValue()
                                    context!!.theme.resolveAttribute(R.attr.primaryColor, tv, true)
                                    val themeColor = tv.data
                                    dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(themeColor)
                                    dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(themeColor)
                                }
                            }

                            override fun error(t: Throwable) {
                                Timber.e(t)
                                // A failed processSession lifts the touch block and tells the
                                // user.
                                activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
                                activity?.let {
                                    Toast.makeText(it, "Unable to open the session, please try again",
                                            Toast.LENGTH_SHORT).show()
                                }
                            }
                        })
            }
        } else {
            // The instruction goes into Store and also, as Gson JSON, into the response extra,
            // together with the caller name and the list position.
            RestClient.with(apiInterface.instructions(session.id), this)
                    .subscribe(object : CustomSingleObserver<Instruction>() {
                        override fun success(instruction: Instruction) {
                            Store.getInstance().instruction = instruction
                            cardViewProgressBar!!.visibility = View.GONE
                            val intent = Intent(activity, InstructionActivity::class.java)
                            intent.putExtra("response", Gson().toJson(instruction))
                            intent.putExtra("calledFromActivity", "Testing")
                            intent.putExtra("selectedSession", position)
                            startActivity(intent)
                        }

                        override fun error(t: Throwable) {
                            Timber.e(t)
                            // On failure, the card is hidden and touches are allowed again.
                            cardViewProgressBar.visibility = View.GONE
                            activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
                        }
                    })
        }
    }

    /**
     * Sends the code typed into Store.secretCode. isInitial is "1" only when keyType is inital and
     * null otherwise, so an intermediate key sends null. On success, the new response replaces the
     * stored one and the component opens; otherwise the server message appears in an error dialog.
     */
    private fun verifySecretCode(position: Int, type: String) {
        val session = testingSessionList[position]
        var isInitial: String? = null

        if (type == "inital") {
            isInitial = "1"
        }

        RestClient.with(apiInterface.verifySecretCode(session.id,
                Store.getInstance().secretCode, isInitial), this)
                .subscribe(object : CustomSingleObserver<AttemptCodeResponse>() {
                    override fun success(secretCodeResponse: AttemptCodeResponse) {
                        Store.getInstance().secretCodeResponse = secretCodeResponse
                        if (secretCodeResponse.result == "success") {
                            invokeComponent(context!!, position)
                            println(" secret code Success")
                        } else {
                            AlertDialog.Builder(context!!)
                                    .setTitle("Error")
                                    .setMessage(secretCodeResponse.message)
                                    .setPositiveButton(android.R.string.yes
                                    ) { dialog, which ->
                                        // do nothing
                                    }
                                    .setIcon(android.R.drawable.ic_dialog_alert)
                                    .show()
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
     * Polls the server for the pages enabled in this controlled session, starting at once and then
     * every 15 seconds, and writes each answer into Store.pageEnabledList. Only the first
     * successful answer opens the component; later ticks keep refreshing the list until onStop or
     * another call here cancels the timer.
     */
    private fun checkSessionPageEnabled(position: Int) {
        println("Inside TestingFragment checkSessionPageEnabled background")
        val session = testingSessionList[position]
        // compid comes from the response that processSession stored, so this needs that call to
        // have succeeded first.
        val compId = Store.getInstance().secretCodeResponse.compid.toString()
        val sessionId = session.id
        // Keeps at most one poll running: any earlier timer is cancelled before the new one is
        // stored.
        pollTimer?.cancel()
        val timer = Timer()
        pollTimer = timer
        // Captured by the timer task so invokeComponent fires once per poll rather than every 15
        // seconds.
        var componentInvoked = false
        timer.scheduleAtFixedRate(object : TimerTask() {
            override fun run() {
                println("CheckSession page is started")

                RestClient.with(apiInterface.checkSessionPageEnabled(sessionId, compId), this@TestingFragment)
                        .subscribe(object : CustomSingleObserver<CheckSessionPage>() {
                            override fun success(checkSessionPage: CheckSessionPage) {

                                // Every answer overwrites the enabled-page list, including answers
                                // that arrive after the component has opened.
                                Store.getInstance()
                                        .pageEnabledList = checkSessionPage.enabledPageList
                                if (!componentInvoked) {
                                    componentInvoked = true
                                    // context!! throws if the fragment is no longer attached when
                                    // the first answer arrives.
                                    invokeComponent(context!!, position)
                                }

                            }

                            override fun error(e: Throwable) {
                                Timber.e(e)
                            }
                        })
            }
        }, 0L, 15000L)

    }

    /**
     * Fetches the link for a WPR resource and writes it into the stored response's amphiResource
     * before opening WebResourceActivity; the intent itself carries no extra.
     */
    private fun webResourceComponent() {

        RestClient.with(apiInterface.webResourceComponent("WPR"), this)
                .subscribe(object : CustomSingleObserver<String>() {
                    override fun success(response: String) {
                        println("WebResource Component--$response")
                        Store.getInstance().secretCodeResponse.amphiResource.resourceLink = response
                        val intent = Intent(context, WebResourceActivity::class.java)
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
     * Timer of the current controlled-session poll, or null before any poll has started.
     */
    var pollTimer: Timer? = null

    // the controlled-session poll stops when the screen does
    override fun onStop() {
        super.onStop()
        pollTimer?.cancel()
    }

    /**
     * Releases the ButterKnife bindings made in onCreateView.
     */
    override fun onDestroy() {
        super.onDestroy()

        unbinder.unbind()
    }

    /**
     * Fetches the session's past attempt scores and shows them in a dialog backed by ScoreView.
     * response is filled in background() and read in postExecute(), so this relies on Async
     * calling them in that order.
     */
    internal inner class Scores(var context: Context, var position: Int) : Async(context) {
        var response: String? = null

        override fun preExecute() {

        }

        override fun background(): String? {
            println("Inside TestingFragment Scores background")
            val session = testingSessionList[position]
            val params = HashMap<String, String>()
            params["contentFormat"] = "json"
            params["sessionId"] = session.id
            try {
                // Posts the sessionId with contentFormat json; an IOException is printed and
                // leaves response null.
                response = HTTPUtil.post("/course/attemptScores/", params, Store.getInstance().sessionId)

            } catch (e: IOException) {
                e.printStackTrace()
            }

            // Returns null; the result travels through response.
            return null
        }

        override fun postExecute(): String? {
            try {
                println("Score response====" + response)
                val gson = Gson()

                // The TypeToken keeps the List<SessionScores> element type, which Gson needs to
                // build SessionScores objects rather than maps.
                val listType = object : TypeToken<List<SessionScores>>() {

                }.type

                // Gson returns null for a null response, which leads to the not-available toast
                // below.
                val values = gson.fromJson<List<SessionScores>>(response, listType)

                // Stored first, so the null check below reads the parsed value.
                Store.getInstance().sessionScores = values
                if (Store.getInstance().sessionScores == null) {
                    Toast.makeText(activity, "Score details not available..!", Toast.LENGTH_SHORT).show()
                } else {
                    val sessionScores = Store.getInstance().sessionScores
                    // ScoreView renders index 0 with fixed labels, so this placeholder only shifts
                    // the real scores down by one and its own values are not shown.
                    val header = SessionScores()
                    header.id = 0
                    header.attemptedDate = "Attempted Date"
                    header.score = 777.0
                    val emptySessionScore = SessionScores()
                    val newList = ArrayList<SessionScores>()
                    // Prepends the header: with 3 scores the loop runs i = 0..3, adding the header
                    // and then scores 0, 1 and 2, for 4 rows.
                    for (i in 0 until sessionScores.size + 1) {

                        if (i == 0) {
                            newList.add(header)
                        } else {
                            newList.add(sessionScores[i - 1])
                        }
                        println("newList" + newList.size)

                    }
                    Store.getInstance().sessionScores = newList
                    // goto_section is the dialog's custom view; the list rows come from ScoreView,
                    // set as the adapter below.
                    val layout = LayoutInflater.from(context).inflate(R.layout.goto_section, null)
                    alertDialogBuilder = AlertDialog.Builder(context)
                    alertDialogBuilder.setView(layout)
                    // Titled with the session's name. setCancelable(false) stops back presses and
                    // outside taps from closing it, so only the Cancel-labelled button, which
                    // dismisses by AlertDialog default, closes the dialog.
                    alertDialogBuilder.setTitle(testingSessionList[position].name)
                    alertDialogBuilder.setCancelable(false)
                            .setPositiveButton("Cancel") { di, id -> println("===id===$id") }
                    // ScoreView reads Store.sessionScores, so the header-prefixed list has to be
                    // stored there before this.
                    alertDialogBuilder.setAdapter(ScoreView(context!!)) { dialogInterface, `in` ->

                    }
                    alertDialogBuilder
                            .setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener {
                                override fun onItemSelected(adapter: AdapterView<*>, v: View, which: Int, id: Long) {

                                }

                                override fun onNothingSelected(parent: AdapterView<*>) {

                                }
                            })
                    alertD = alertDialogBuilder.create()
                    Store.getInstance().alertD = alertD
                    alertD.show()
                }
            } catch (e: Exception) {
                // Any failure while parsing or building the dialog ends in this toast.
                Toast.makeText(context, "Currently this feature not available", Toast.LENGTH_SHORT).show()

            }

            return null
        }

    }

    /**
     * Lists Store.sessionScores in the score dialog, with row 0 serving as the column header.
     */
    inner class ScoreView(var context: Context) : BaseAdapter() {

        /**
         * Counts the header-prefixed list, so the result is one more than the number of stored
         * scores.
         */
        override fun getCount(): Int {
            println("Store.getInstance().sessionScores.radioOrCheckBoxSize(" + Store.getInstance().sessionScores.size)
            return Store.getInstance().sessionScores.size
        }

        override fun getItemId(index: Int): Long {
            return index.toLong()
        }

        override fun getItem(position: Int): Any {
            return Store.getInstance().sessionScores[position]
        }

        override fun getView(index: Int, convertView: View?, parent: ViewGroup?): View {
            var rowView: View? = convertView
            val viewHolder: ViewHolder
            // A new row picks its layout by index, score_header for 0 and session_score otherwise;
            // recycled rows keep whatever layout they were created with.
            if (convertView == null) {
                val inflater = context.getSystemService(
                        Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                if (index == 0) {
                    rowView = inflater.inflate(R.layout.score_header, parent, false)
                } else {
                    rowView = inflater.inflate(R.layout.session_score, parent, false)
                }
                viewHolder = ViewHolder(rowView)
                // Also refreshes the session list adapter published in UIStore each time a score
                // row is created.
                UIStore.getInstance().listadapter.notifyDataSetChanged()
                rowView!!.tag = viewHolder
            } else {
                // Reuses the holder kept in the tag of a recycled row.
                viewHolder = rowView!!.tag as ViewHolder
            }
            val sessionScores = Store.getInstance().sessionScores[index]
            println("sessionScores" + sessionScores.id.toString())

            println("sessionScoreList.get(0).getId()" + sessionScores.score.toString())
            val button_value: String
            var attempt_text: String
            var score: String
            // The header row shows fixed labels. Other rows show the row number and the score
            // fraction times 100, unrounded, so 0.5 gives 50.0%.
            if (index == 0) {
                attempt_text = "S.N"
                score = "Score"
                button_value = "Attempted Date"
            } else {
                val value = sessionScores.score * 100
                score = "$value%"
                attempt_text = index.toString()
                button_value = sessionScores.attemptedDate
            }

            viewHolder.attemptNumber!!.text = attempt_text
            viewHolder.attemptScore!!.text = score
            viewHolder.attemptDate!!.text = button_value
            rowView!!.requestLayout()
            return rowView
        }

        /**
         * Holder for score rows; all three views are optional in the binding, so each layout used
         * must contain them for the !! uses above.
         */
        inner class ViewHolder(view: View) {

            @BindView(R.id.id)
            internal var attemptNumber: TextView? = null

            @BindView(R.id.score)
            internal var attemptScore: TextView? = null

            @BindView(R.id.attempt_date)
            internal var attemptDate: TextView? = null

            init {

                ButterKnife.bind(this, view)
            }
        }
    }

    /**
     * Turns a finished tap on a row's HTML into a ListView item click for that row. ACTION_UP
     * fires the click and ACTION_CANCEL is swallowed; other actions return false, so the WebView
     * still handles presses and scrolling.
     */
    private class WebViewClickListener(private val wv: WebView, private val vg: ViewGroup, private val position: Int) : View.OnTouchListener {

        override fun onTouch(view: View, e: MotionEvent): Boolean {
            val action = e.action
            when (action) {

                MotionEvent.ACTION_UP
                -> {
                    sendClick()
                    return true
                }

                MotionEvent.ACTION_CANCEL -> return true
            }
            return false
        }

        /**
         * vg must be the ListView the row belongs to; any other ViewGroup makes this cast throw a
         * ClassCastException.
         */
        fun sendClick() {
            (vg as ListView).performItemClick(wv, position, 0)
        }

    }
    //sets the com.ralsaro.mebox_ebox.activity.framework.TestingFragment.MyBrowser of the webtext

    private class MyBrowser : WebViewClient() {
        /**
         * Loads the link in the same WebView, and returning false lets the WebView carry on with
         * the navigation itself as well.
         */
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {

            view.loadUrl(url)

            return false
        }
    }

    /**
     * Downloads a UR resource to myresource.pdf on external storage, then opens that file in
     * WebResourceActivity.
     */
    inner class WriteSwf(var context: Context, var position: Int) : Async(context) {
        var response: String? = null

        override fun preExecute() {
            println("swf-->")

        }

        /**
         * params stays empty; the session id is passed separately.
         */
        override fun background(): String? {
            println("Inside TestingFragment WriteSwf background")
            val params = HashMap<String, String>()

            try {

                // Writes to a fixed file in the external storage root, and FileOutputStream
                // truncates any earlier download at that path. use closes the stream even when the
                // write throws.
                BufferedOutputStream(FileOutputStream(Environment.getExternalStorageDirectory().toString() + "/myresource.pdf")).use { file ->
                    val length = Store.getInstance().secretCodeResponse.amphiResource.resourceLink.length
                    // Drops the first five characters of resourceLink before requesting it; a link
                    // shorter than five characters throws StringIndexOutOfBoundsException, which
                    // neither catch handles.
                    val URL = Store.getInstance().secretCodeResponse.amphiResource.resourceLink.substring(5, length)
                    println("URL-->>$URL")
                    HTTPUtil.getWriteToStream(URL, params, Store.getInstance().sessionId, file)
                    file.flush()
                }
            } catch (e: IOException) {
                e.printStackTrace()
            } catch (e: URISyntaxException) {
                e.printStackTrace()
            }

            return null
        }

        /**
         * Opens the file whether or not the download succeeded, since background() only prints its
         * exceptions.
         */
        override fun postExecute(): String? {
            try {
                // Reopens the same fixed path that background() wrote.
                val file = File(
                        Environment.getExternalStorageDirectory().toString() + "/myresource.pdf")
                System.out.println("File Path " + file.absolutePath)
                val path = Uri.fromFile(file)
                val pdfIntent = Intent(context, WebResourceActivity::class.java)
                pdfIntent.setDataAndType(path, "application/pdf")
                pdfIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                startActivity(pdfIntent)
            } catch (e: ActivityNotFoundException) {
                Toast.makeText(context, "No PDF Viewer Installed",
                        Toast.LENGTH_LONG).show()
            }

            return null
        }

    }

    companion object {

        /**
         * Shared by all instances: each newInstance call stores its list under the index string,
         * replacing any list already there for that index.
         */
        internal val testingSessionMap: HashMap<String, ArrayList<Session>> = HashMap()

        @JvmStatic
        fun newInstance(sessionList: ArrayList<Session>, index: Int): TestingFragment {
            println("Index at testing --->$index")
            val f = TestingFragment()
            val bundle = Bundle()
            // index.toString() + "" is just the decimal string, so 2 becomes "2", the same key
            // used for the map.
            bundle.putString("Index", index.toString() + "")
            println(sessionList)
            testingSessionMap[index.toString() + ""] = sessionList
            f.arguments = bundle
            return f
        }
    }

}
