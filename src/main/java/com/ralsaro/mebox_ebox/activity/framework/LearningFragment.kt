/*
 * Shows the learning sessions passed in the fragment arguments as a list, and leads the user from
 * a tap on a session to the screen for its component. The session list, the component response,
 * the secret code, the scores and the poll results all live in the shared Store singleton, which
 * the adapter, the network callbacks and invokeComponent read and write. A row tap or the row's
 * attempt button sets protocol and calls hasAttempt. That leads to ObtainAttemptPageDetails, which
 * opens instructions, opens quiz categories, asks for a secret code through verifySecretCode,
 * starts polling through checkSessionPageEnabled, or goes straight to invokeComponent.
 * invokeComponent then dispatches on the stored componentType to launch the matching activity,
 * while a row's score icon runs a background task that shows past attempts in a dialog.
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
import android.widget.ListView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import butterknife.BindView
import butterknife.ButterKnife
import butterknife.Unbinder

import com.ralsaro.mebox_ebox.R
import com.ralsaro.mebox_ebox.activity.component.LessonComponentPpt
import com.ralsaro.mebox_ebox.activity.component.PdfViewerActivity
import com.ralsaro.mebox_ebox.activity.component.VideoPlayer
import com.ralsaro.mebox_ebox.activity.component.VideoResource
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
import com.ralsaro.mebox_ebox.util.TextDrawable
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import java.io.BufferedOutputStream
import java.io.FileOutputStream
import java.io.IOException
import java.net.URISyntaxException
import java.util.ArrayList
import java.util.HashMap
import java.util.Timer
import java.util.TimerTask

import timber.log.Timber

/**
 * Ordinary row clicks go through myOnItemClickListener, which onCreateView sets on the list. Long
 * presses come here through the OnItemLongClickListener this class implements.
 */
class LearningFragment : BaseFragment(), AdapterView.OnItemLongClickListener {

    @BindView(R.id.listView)
    lateinit var list: ListView

    @BindView(R.id.textView)
    lateinit var textView: TextView
    /**
     * URL scheme prefix that invokeComponent joins with the domain and resource link. It is
     * assigned only in the row click handler and the attempt button handler, so it stays null
     * until one of them has fired.
     */
    var protocol: String? = null
    /**
     * Set in onCreateView by casting the host activity. The cast throws ClassCastException when
     * the fragment sits in any other activity.
     */
    lateinit var sessionTabActivity: SessionTab
    private val mColorGenerator = ColorGenerator.MATERIAL

    /**
     * Builder and dialog for the score list, built again each time a Scores task succeeds. The
     * dialog is also published to Store.alertD.
     */
    lateinit var alertDialogBuilder: AlertDialog.Builder
    lateinit var alertD: AlertDialog

    lateinit var unbinder: Unbinder

    /**
     * Client from ApiClient. Every request below is wrapped by RestClient.with together with this
     * fragment before a CustomSingleObserver subscribes.
     */
    var apiInterface: APIInterface = ApiClient.getClient()

    /**
     * Row tap handler. It uses the local protocol string resource when the configured domain
     * contains "192.168", and otherwise the protocol from amphiProperties. The !! on domain throws
     * when amphiProperties or its domain is null.
     */
    val myOnItemClickListener = AdapterView.OnItemClickListener { parent, v, position, id ->
        if (Store.getInstance().amphiProperties?.domain!!.contains("192.168")) {
            protocol = getString(R.string.protocol_local)
        } else {
            protocol = Store.getInstance().amphiProperties?.protocol
        }
        // Only mobileEnable == true goes on to hasAttempt; false and null both show the
        // unavailable dialog.
        if (Store.getInstance().learningsessionList?.get(position)?.mobileEnable == true) {
            hasAttempt(position)
        } else {
            val builder = AlertDialog.Builder(activity, R.style.AlertDialogStyle)
            builder.setMessage("Currently unavailable for mobile application")
                    .setPositiveButton("Ok") { dialog, id ->
                        dialog.cancel()
                    }
            val alert = builder.create()
            alert.show()

            // Resizes the dialog to a share of the screen width using integer arithmetic.
            // Landscape 1920x1080 gives 1920 / 100 * 60 = 1140 px, and portrait 1080x1920 gives
            // 1080 / 100 * 95 = 950 px. The attributes are copied after show() and written back,
            // so only width and height change.
            val params = WindowManager.LayoutParams()
            params.copyFrom(alert.window!!.attributes)
            val displayMetrics = context?.resources?.displayMetrics
            val height = displayMetrics?.heightPixels
            val width = displayMetrics?.widthPixels
            if (height!! < width!!) {
                params.width = width / 100 * 60
            } else {
                params.width = width / 100 * 95
            }
            params.height = WindowManager.LayoutParams.WRAP_CONTENT
            alert.window!!.attributes = params
            // getButton is called after show(), once the dialog's buttons exist.
            alert.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(primaryColor)
        }
    }

    /**
     * Action mode started by a long press. It inflates the activity_main menu, never updates it
     * (onPrepareActionMode returns false), and reports every item click as handled without acting
     * on it.
     */
    private var modeCallBack = object : ActionMode.Callback {
        override fun onPrepareActionMode(mode: ActionMode, menu: Menu): Boolean {
            return false
        }

        // Called to report a user click on an action button.
        override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean {

            return true

        }

        override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {
            val inflater = mode.menuInflater
            inflater.inflate(R.menu.activity_main, menu)
            return true
        }

        override fun onDestroyActionMode(mode: ActionMode) {

        }
    }

    /**
     * Theme colour resolved from R.attr.primaryColor in onCreateView and used to tint dialog
     * buttons. It stays 0 until onCreateView has run.
     */
    var primaryColor: Int = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        System.out.println("LearningFragment -> onCreateView")
        val view = inflater.inflate(R.layout.fragment_learning, container, false)
        unbinder = ButterKnife.bind(this, view)
        // The argument list is copied into Store before the adapter is set, because Listadapter
        // reads every row from Store.learningsessionList rather than from a field. arguments!!
        // throws when the fragment was not built through newInstance.
        Store.getInstance().learningsessionList = arguments!!.getParcelableArrayList("Session")
        list.adapter = Listadapter(activity)
        list.setOnItemClickListener(myOnItemClickListener)
        list.onItemLongClickListener = this
        list.isVerticalScrollBarEnabled = false

        val typedValue = TypedValue()
        // With resolveRefs set to true, resolveAttribute follows references, so data holds the
        // final colour value.
        context!!.theme.resolveAttribute(R.attr.primaryColor, typedValue, true)
        primaryColor = typedValue.data
        sessionTabActivity = activity as SessionTab
        return view
    }

    /**
     * Returning true consumes the long press, so no item click follows it. The pressed row view is
     * marked selected.
     */
    override fun onItemLongClick(parent: AdapterView<*>, v: View, position: Int, id: Long): Boolean {
        activity!!.startActionMode(modeCallBack)
        v.isSelected = true
        return true
    }

    /**
     * Dispatches on componentType of the response held in Store.secretCodeResponse, so
     * processSession or verifySecretCode must have stored one before this call. Types not matched
     * here do nothing. position goes to AttemptPage as the index of the chosen session.
     */
    fun invokeComponent(context: Context, position: Int) {
        System.out.println("LearningFragment invokeComponent Start")
        val response = Store.getInstance().secretCodeResponse
        if (response!!.componentType == "lessonComponent") {
            System.out.println("Hi LessonComponent")
            // Lesson components need one more request before a screen opens; see lessonComponent.
            lessonComponent()
        } else if (response!!.componentType == "amphiResource") {
            // A UR resource whose fileType is video, in any letter case, plays in
            // VideoResourcePlayer. Every other UR file opens as a document URL built from
            // protocol, domain and resourceLink.
            if (response!!.amphiResource.type ==  "UR") {
                if (response!!.amphiResource.fileType.equals("video", ignoreCase = true)) {
                    val intent = Intent(context, VideoResourcePlayer::class.java)
                    intent.putExtra("link", Store.getInstance().secretCodeResponse!!.amphiResource.resourceLink)
                    intent.putExtra("title", Store.getInstance().secretCodeResponse!!.amphiResource.name)
                    startActivity(intent)

                } else {
                    try {
                        // toString on these nullable chains yields the text "null" for a missing
                        // domain or link instead of throwing.
                        val url = protocol + Store.getInstance().amphiProperties?.domain.toString() + Store.getInstance().secretCodeResponse?.amphiResource?.resourceLink.toString()

                        val file = Intent(context, PdfViewerActivity::class.java)
                        file.putExtra("value", url)
                        startActivity(file)

                    } catch (e: ActivityNotFoundException) {
                        Toast.makeText(context, "No PDF Viewer Installed", Toast.LENGTH_LONG).show()
                    }

                }

            } else if (response!!.amphiResource.type == "LR" && response!!.amphiResource.linkType == "VL") {
                // This branch must stay before the plain LR test below, or LR resources with
                // linkType VL would take that branch instead. Both branches launch
                // VideoResourcePlayer with link and title, but only this one catches
                // ActivityNotFoundException.
                System.out.println("Inside LearningFragment RTMP Stream")
                try {
                    val intent = Intent(context, VideoResourcePlayer::class.java)

                    intent.putExtra("link", Store.getInstance().secretCodeResponse!!.amphiResource.resourceLink)
                    intent.putExtra("title", Store.getInstance().secretCodeResponse!!.amphiResource.name)
                    startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    Toast.makeText(context, "No Suitable player found,Try with MX Player", Toast.LENGTH_LONG).show()
                }

            } else if (response!!.amphiResource.type == "WPR") {
                // WPR resources need one more request for their link; see webResourceComponent.
                webResourceComponent()
            } else if (response!!.amphiResource.type ==  "LR") {
                val intent = Intent(context, VideoResourcePlayer::class.java)
                intent.putExtra("link", Store.getInstance().secretCodeResponse!!.amphiResource.resourceLink)
                intent.putExtra("title", Store.getInstance().secretCodeResponse!!.amphiResource.name)
                startActivity(intent)
            } else {
                try {

                    val url = protocol + Store.getInstance().amphiProperties!!.domain + Store.getInstance().secretCodeResponse!!.amphiResource.resourceLink

                    val file = Intent(context, PdfViewerActivity::class.java)
                    file.putExtra("value", url)
                    startActivity(file)
                } catch (e: ActivityNotFoundException) {

                    Toast.makeText(context, "No PDF Viewer Installed", Toast.LENGTH_LONG).show()

                }
            }
        } else if (response!!.componentType == "quiz") {
            System.out.println("Inside LearningFragment the Quiz Session")
            // A quiz opens only when no key is required; when keyRequired is set, nothing happens
            // here. The question list and adaptive mode are copied into Store before AttemptPage
            // starts.
            if (response!!.keyRequired == null) {

                Store.getInstance().setQuestionList(Store.getInstance().secretCodeResponse!!.quiz.questionList)
                Store.getInstance().setAdaptiveMode(Store.getInstance().secretCodeResponse!!.quiz.adaptiveMode)

                val intent = Intent(activity, AttemptPage::class.java)
                intent.putExtra("position", position)
                startActivity(intent)
            }
        } else if (response!!.componentType == "scodhvestComponent") {
            // The scodhvest, questionnaire, digital, dbms, contest and writing components all open
            // AttemptPage with only the position and no extra Store setup here.
            System.out.println("Inside LearningFragment the scodhvestComponent")
            val intent = Intent(activity, AttemptPage::class.java)
            intent.putExtra("position", position)
            startActivity(intent)
        } else if (response!!.componentType == "questionnaireComponent") {

            System.out.println("questionnaireComponent -->")
            println("Questionnaire Component\n" + response!!.questionnaireComponent.toString())
            val intent = Intent(context, AttemptPage::class.java)
            intent.putExtra("position", position)
            startActivity(intent)

        } else if (response!!.componentType == "digitalComponent") {
            val intent = Intent(context, AttemptPage::class.java)
            intent.putExtra("position", position)
            startActivity(intent)
        } else if (response!!.componentType == "projectComponent") {
            // && binds tighter than ||, so the toast shows when uploadProject is true, or when
            // showOnlineCodeEditor is null or false. AttemptPage opens only when uploadProject is
            // not true and showOnlineCodeEditor is true.
            if (Store.getInstance().secretCodeResponse!!.projectComponent.problem.uploadProject != null && Store.getInstance().secretCodeResponse!!.projectComponent.problem.uploadProject == true
                    || Store.getInstance().secretCodeResponse!!.projectComponent.showOnlineCodeEditor == null || Store.getInstance().secretCodeResponse!!.projectComponent.showOnlineCodeEditor == false) {
                Toast.makeText(context, "Currently unavailable for mobile application", Toast.LENGTH_SHORT).show()
            } else {
                val intent = Intent(context, AttemptPage::class.java)
                intent.putExtra("position", position)
                startActivity(intent)
            }
        } else if (response!!.componentType == "dbmsComponent") {
            val intent = Intent(context, AttemptPage::class.java)
            intent.putExtra("position", position)
            startActivity(intent)
        } else if (response!!.componentType == "contestComponent") {

            val intent = Intent(context, AttemptPage::class.java)
            intent.putExtra("position", position)
            startActivity(intent)
        } else if (response!!.componentType == "writingComponent") {
            val intent = Intent(context, AttemptPage::class.java)
            intent.putExtra("position", position)
            startActivity(intent)
        }
    }

    /**
     * Background task that streams the resource link into myresource.pdf at the root of external
     * storage, using the Store session id. preExecute only logs, and postExecute does nothing with
     * a result.
     */
    inner class WriteSwf(val context: Context, val position: Int) : Async(context) {
        internal var response: String? = null

        override fun preExecute() {

            println("swf-->")

        }

        override fun background(): String? {
            System.out.println("Inside LearningFragment WriteSwf background")
            val params = HashMap<String, String?>()

            // use closes the stream even when the download throws. IOException and
            // URISyntaxException are printed, and the task still returns null.
            try {
                BufferedOutputStream(FileOutputStream(Environment.getExternalStorageDirectory()
                        .toString() + "/myresource.pdf")).use { outputStream ->
                Store.getInstance().secretCodeResponse!!.amphiResource.resourceLink.length
                System.out.println("link-->>" + Store.getInstance().secretCodeResponse!!.amphiResource.resourceLink)
                val URL = Store.getInstance().secretCodeResponse!!.amphiResource.resourceLink
                System.out.println("URL-->>$URL")
                // An empty params map is sent with the request.
                HTTPUtil.getWriteToStream(URL, params, Store.getInstance().sessionId, outputStream)
                outputStream.flush()
                outputStream.close()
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
     * Second dispatcher for resource components, with the same lesson and quiz handling as
     * invokeComponent. Here UR starts WriteSwf, LR with linkType VL opens VideoPlayer with no
     * extras, and any other LR opens VideoResource with link and title. Component types other than
     * lessonComponent, amphiResource and quiz are ignored.
     */
    fun invokeComponentfromresource(context: Context, position: Int) {
        System.out.println("LearningFragment invokeComponentfromresource Start")
        val response = Store.getInstance().secretCodeResponse
        if (response!!.componentType == "lessonComponent") {
            println("Hi LessonConponent")
            lessonComponent()
        } else if (response!!.componentType == "amphiResource") {
            if (response!!.amphiResource.type == "UR") {
                // WriteSwf runs on the thread pool, so this method returns before the file has
                // been written.
                WriteSwf(activity!!, position).executeOnExecutor(Async.THREAD_POOL_EXECUTOR)
                try {
                    println("calling pdf viewer")
                } catch (e: ActivityNotFoundException) {

                    Toast.makeText(context, "No PDF Viewer Installed", Toast.LENGTH_LONG).show()

                }

            } else if (response!!.amphiResource.type ==  "LR" && response!!.amphiResource.linkType ==  "VL") {
                try {
                    Uri.parse(Store.getInstance().secretCodeResponse!!.amphiResource.resourceLink)
                    val vedio = Intent(activity, VideoPlayer::class.java)
                    System.out.println("Inside LearningFragment RTMP Stream = " + Uri.parse(Store.getInstance().secretCodeResponse!!.amphiResource.resourceLink))
                    startActivity(vedio)
                } catch (e: ActivityNotFoundException) {
                    Toast.makeText(context, "No Suitable player found,Try with MX Player", Toast.LENGTH_LONG).show()
                }

            } else if (response!!.amphiResource.type == "LR") {
                val intent = Intent(context, VideoResource::class.java)
                intent.putExtra("link", Store.getInstance().secretCodeResponse!!.amphiResource.resourceLink)
                intent.putExtra("title", Store.getInstance().secretCodeResponse!!.amphiResource.name)
                startActivity(intent)

            } else {
                try {

                    println("calling pdf viewer")

                } catch (e: ActivityNotFoundException) {

                    Toast.makeText(context, "No PDF Viewer Installed", Toast.LENGTH_LONG).show()

                }

            }
        } else if (response!!.componentType == "quiz") {
            System.out.println("Inside LearningFragment the Quiz Session")
            if (response!!.keyRequired == null) {
                Store.getInstance().setQuestionList(Store.getInstance().secretCodeResponse!!.quiz.questionList)
                Store.getInstance().setAdaptiveMode(Store.getInstance().secretCodeResponse!!.quiz.adaptiveMode)
                val intent = Intent(activity, AttemptPage::class.java)
                intent.putExtra("position", position)
                startActivity(intent)
            }
        }
    }

    /**
     * Row adapter that reads everything from Store.learningsessionList at call time. Count and
     * rows therefore follow whatever list Store holds when the ListView next asks.
     */
    internal inner class Listadapter(var context: Context?) : BaseAdapter() {

        override fun getCount(): Int {
            System.out.println("ss Learning sessionList Size->" + Store.getInstance().learningsessionList!!.size
                    + Store.getInstance().learningsessionList)
            // !! throws when the list was never set; an empty list gives zero rows.
            return Store.getInstance().learningsessionList!!.size
        }

        override fun getItem(position: Int): Any {
            println("Position $position")
            return Store.getInstance().learningsessionList!![position]
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        /**
         * A new row view is inflated on every call and convertView is never reused, so no state
         * from another row carries over. The layout depends on the amphiProperties theme: "ixel"
         * gets its own item layout, and any other value, including null, gets the e-box item
         * layout.
         */
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View? {
            val session = Store.getInstance().learningsessionList!![position]
            var convertView = convertView
            var viewHolder: ViewHolder? = null
            val inflater = context!!.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

            // equals on a nullable receiver returns false when the theme is null, so a missing
            // theme selects the e-box layout.
            if (Store.getInstance().amphiProperties?.theme.equals("ixel")) {
                convertView = inflater.inflate(R.layout.ixel_session_single_item, parent, false)
                // The header text is set only when displaySessionType is non-null and not empty.
                // Either way, the holder is bound again just below.
                if (session.displaySessionType != null && !session.displaySessionType.isEmpty()) {
                    viewHolder = ViewHolder(convertView)
                    System.out.println("Setting ixel layout")
                    viewHolder.ixelHeaderText!!.text = session!!.displaySessionType.toString()
                }
            } else {
                System.out.println("Setting e-box layout")
                convertView = inflater.inflate(R.layout.session_single_item_w_header, parent, false)
            }

            viewHolder = ViewHolder(convertView)

            // Tapping the score icon fetches this row's attempt scores in the background and shows
            // them in a dialog; see Scores.
            viewHolder!!.scores!!.setOnClickListener {
                Scores(activity!!, position).executeOnExecutor(Async.THREAD_POOL_EXECUTOR)
            }

            if (session != null) {
                viewHolder.textView!!.text = java.lang.String.valueOf(session.name)

                TextDrawable.builder()
                        .round()
                        .build(java.lang.String.valueOf(session.name[0]), mColorGenerator.getColor(session.name))
                // Status icon rules: a score with completion shows the completed icon, a score
                // without completion shows the last-attempt icon, and no score leaves the layout's
                // default.
                if (session.amphiSessionScore.score != null
                        && session.amphiSessionScore.completed)
                    viewHolder.scores!!.setBackgroundResource(R.drawable.ic_status_completed)
                else if (session.amphiSessionScore.score != null)
                    viewHolder.scores!!.setBackgroundResource(R.drawable.ic_status_last)
            }

            if (session.amphiSessionScore.score != null && session.amphiSessionScore.completed)
                viewHolder.scores!!.setBackgroundResource(R.drawable.ic_status_completed)
            else if (session.amphiSessionScore.score != null)
                viewHolder.scores!!.setBackgroundResource(R.drawable.ic_status_last)

            // A description that is empty after trim gives the compact row with only progress and
            // percentage. The edit button is removed and the more button is hidden but still takes
            // its space.
            if (session!!.description.trim().length < 1) {

                if (session.amphiSessionScore.score != null) {
                    // The score is a fraction. For 0.756 the bar gets (75.6).toInt() = 75 while
                    // the label uses Math.round(75.6) = 76, so bar and text can differ by one.
                    viewHolder.progressBar!!.progress = (session.amphiSessionScore.score * 100).toInt()

                    viewHolder.value!!.text = "" + Math.round(session.amphiSessionScore.score * 100) + "%"
                }
                viewHolder.btnEdit!!.visibility = View.GONE
                viewHolder.btnMore!!.visibility = View.INVISIBLE

            } else {
                if (session.amphiSessionScore.score != null) {
                    viewHolder.progressBar!!.progress = (session.amphiSessionScore.score * 100).toInt()
                    viewHolder.value!!.text = "" + Math.round(session.amphiSessionScore.score * 100) + "%"
                    val layoutParams = RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    layoutParams.addRule(RelativeLayout.BELOW, R.id.webFind)
                }

                //BIND HTML VIEW FOR SESSION
                viewHolder.webtext!!.setWebViewClient(MyBrowser())

                // JavaScript is enabled so the script run in onPageFinished below can execute.
                // Images in the description load without user action.
                viewHolder.webtext!!.settings.loadsImagesAutomatically = true
                viewHolder.webtext!!.settings.javaScriptEnabled = true
                viewHolder.webtext!!.scrollBarStyle = View.SCROLLBARS_INSIDE_OVERLAY

                // The description HTML is rendered straight from the string, with no base URL.
                viewHolder.webtext!!.loadDataWithBaseURL(null, session!!.description, "text/html", "UTF-8", null)
                // textZoom 80 draws the text at 80 percent of normal size.
                viewHolder.webtext!!.settings.textZoom = 80

                // Assigning webViewClient again replaces the MyBrowser client set above. This
                // client runs a script after each page finishes that sets the body text colour to
                // grey.
                viewHolder.webtext!!.webViewClient = object : WebViewClient() {
                    override fun onPageFinished(view: WebView?, url: String?) {
                        view!!.loadUrl("javascript:document.body.style.setProperty(\"color\", \"#808080\");")
                    }
                }

                // Touches on the description are forwarded as row clicks, so tapping it acts like
                // tapping the row.
                viewHolder.webtext!!.setOnTouchListener(WebViewClickListener(viewHolder.webtext!!, parent, position))

                // hasAttempted must be exactly true to show Continue; null and false both show
                // Start in the theme colour.
                if (session.hasAttempted != null && session.hasAttempted) {
                    viewHolder.attemptSessionButton!!.text = "Continue"
                    viewHolder.attemptSessionButton!!.setTextColor(context!!.resources.getColor(R.color.activeColor))
                    viewHolder.attemptSessionButton!!.setBackgroundResource(R.drawable.button_round_selected_color)
                } else {
                    viewHolder.attemptSessionButton!!.text = "Start"
                    val typedValue = TypedValue()
                    this@LearningFragment.context!!.theme.resolveAttribute(R.attr.primaryColor, typedValue, true)
                    val primaryColor = typedValue.data
                    viewHolder.attemptSessionButton!!.setTextColor(primaryColor)
                    viewHolder.attemptSessionButton!!.setBackgroundResource(R.drawable.button_round_very_light_purple_bg)
                }

                viewHolder.attemptSessionButton!!.setOnClickListener {

                    // Same gate as myOnItemClickListener: a session continues only when
                    // mobileEnable is true. The dialog sizing uses the same 60 or 95 percent width
                    // rule.
                    if (session!!.mobileEnable == null || session!!.mobileEnable == false) {
                        val builder = AlertDialog.Builder(activity, R.style.AlertDialogStyle)
                        builder.setMessage("Currently unavailable for mobile application")
                                .setPositiveButton("Ok") { dialog, id ->
                                    dialog.cancel()
                                }
                        val alert = builder.create()
                        alert.show()

                        val params = WindowManager.LayoutParams()
                        params.copyFrom(alert.window!!.attributes)
                        val displayMetrics = this@LearningFragment.context?.resources?.displayMetrics
                        val height = displayMetrics?.heightPixels
                        val width = displayMetrics?.widthPixels
                        if (height!! < width!!) {
                            params.width = width / 100 * 60
                        } else {
                            params.width = width / 100 * 95
                        }
                        params.height = WindowManager.LayoutParams.WRAP_CONTENT
                        alert.window!!.attributes = params
                        alert.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(primaryColor)
                    } else {
                        // protocol must be set before hasAttempt, because invokeComponent later
                        // builds resource URLs from it.
                        if (Store.getInstance().amphiProperties?.domain!!.contains("192.168")) {
                            protocol = getString(R.string.protocol_local)
                        } else {
                            protocol = Store.getInstance().amphiProperties?.protocol
                        }
                        hasAttempt(position)
                    }
                }

                // Long presses on the description are consumed here and long-click is turned off,
                // so nothing else reacts to them.
                viewHolder.webtext!!.setOnLongClickListener(object : View.OnLongClickListener {
                    override fun onLongClick(view: View): Boolean {
                        return true
                    }
                })
                viewHolder.webtext!!.isLongClickable = false

            }// end-else

            // Returns the freshly inflated view. In the compact row, the WebView and attempt
            // button keep their layout defaults.
            return convertView
        }

        /**
         * Forwards a finished tap on the description WebView to the ListView as a click at this
         * row's position.
         */
        private inner class WebViewClickListener(private val wv: WebView, private val vg: ViewGroup?, private val position: Int) : View.OnTouchListener {

            override fun onTouch(v: View, m: MotionEvent): Boolean {
                // ACTION_UP and ACTION_CANCEL are consumed. Returning false for everything else,
                // such as ACTION_DOWN and ACTION_MOVE, lets the WebView still see those events. A
                // drag that ends with ACTION_UP on the view also counts as a click.
                when (m.action) {
                    MotionEvent.ACTION_UP -> {
                        sendClick()
                        return true
                    }
                    MotionEvent.ACTION_CANCEL -> return true
                }
                return false
            }

            /**
             * vg is cast to ListView, so this throws ClassCastException under any other
             * AdapterView. The WebView is passed as the clicked view and 0 as the id.
             */
            fun sendClick() {
                (vg as ListView).performItemClick(wv, position, 0)
            }
        }

        /**
         * Keeps link navigation inside the WebView by loading each requested URL in the same view.
         */
        private inner class MyBrowser : WebViewClient() {

            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                view.loadUrl(url)
                return false
            }
        }

        /**
         * Holds a row's views, filled by the generated ButterKnife binding. Every lookup is
         * optional, so an id missing from the inflated layout leaves its field null, and the !!
         * uses in getView then throw.
         */
        internal inner class ViewHolder(convertView: View?) {

            @JvmField
            @BindView(R.id.textView)
            var textView: TextView? = null

            @JvmField
            @BindView(R.id.imageView)
            var imageView: ImageView? = null

            @JvmField
            @BindView(R.id.more)
            var btnMore: Button? = null

            @JvmField
            @BindView(R.id.button1)
            var btnEdit: Button? = null

            @JvmField
            @BindView(R.id.webText)
            var webView: WebView? = null

            @JvmField
            @BindView(R.id.webFind)
            var webtext: WebView? = null

            @JvmField
            @BindView(R.id.valueTV)
            var value: TextView? = null

            @JvmField
            @BindView(R.id.progressBar)
            var progressBar: ProgressBar? = null

            @JvmField
            @BindView(R.id.score)
            var score: TextView? = null

            @JvmField
            @BindView(R.id.display_session_type)
            var ixelHeaderText: TextView? = null

            @JvmField
            @BindView(R.id.ixel_header)
            var ixelHeader: ImageView? = null

            @JvmField
            @BindView(R.id.attempt_session_button)
            var attemptSessionButton: Button? = null

            @JvmField
            @BindView(R.id.get_score)
            var scores: ImageView? = null

            @JvmField
            @BindView(R.id.attempt_status)
            var attemptStatusRelativeLayout: RelativeLayout? = null

            /**
             * convertView!! throws on a null view; bind then runs the generated binding for this
             * class.
             */
            init {
                ButterKnife.bind(this, convertView!!)
            }
        }

        /**
         * Adapter for the score dialog over Store.sessionScores, whose first element is the header
         * that Scores inserts. Row 0 uses the score_header layout and every other row uses
         * session_score.
         */
        internal inner class ScoreView(val context: Context) : BaseAdapter() {

            override fun getCount(): Int {
                var count = 0
                println("Store.getInstance().sessionScores.radioOrCheckBoxSize(" + Store.getInstance().sessionScores!!.size)
                count = Store.getInstance().sessionScores!!.size
                return count
            }

            override fun getItem(position: Int): Any {
                return Store.getInstance().sessionScores!![position]
            }

            override fun getItemId(position: Int): Long {
                return position.toLong()
            }

            override fun getView(position: Int, convertView: View?, parent: ViewGroup): View? {
                var convertView = convertView
                var holder: ViewHolder? = null
                // The layout is chosen by position only when a view is inflated. A reused view
                // keeps its first layout and gets its holder back from the tag. Each inflation
                // also asks the list adapter held in UIStore to refresh.
                if (convertView == null) {
                    val mInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                    if (position == 0) {
                        convertView = mInflater.inflate(R.layout.score_header, parent, false)
                    } else {
                        convertView = mInflater.inflate(R.layout.session_score, parent, false)
                    }
                    holder = ViewHolder(convertView)
                    UIStore.getInstance().listadapter.notifyDataSetChanged()
                    convertView!!.tag = holder
                } else {
                    holder = convertView!!.tag as ViewHolder
                }

                val ss = Store.getInstance().sessionScores!![position]
                System.out.println("sessionScores" + ss.id)
                println("sessionScoreList.get(0).getId()" + ss.score)
                var scoreAttemptNumber: String
                var scoreNumber: String
                var scoreDate: String
                // The header row ignores the values in its element and prints column titles. Other
                // rows print the position as the attempt number, so the first real attempt is 1,
                // and print the score through Double.toString, so 0.5 shows as "50.0%".
                if (position == 0) {

                    scoreAttemptNumber = "S.N"
                    scoreNumber = "Score"
                    scoreDate = "Attempted Date"
                } else {
                    scoreNumber = java.lang.Double.toString(ss.score * 100) + "%"
                    scoreAttemptNumber = java.lang.Integer.toString(position)
                    scoreDate = ss.attemptedDate
                }

                holder.attemptNumber!!.text = scoreAttemptNumber
                holder.attemptScore!!.text = scoreNumber
                holder.attemptDate!!.text = scoreDate

                convertView.requestLayout()
                return convertView
            }

            /**
             * Finds the three cells by id. The casts throw if an id is missing from the inflated
             * layout.
             */
            internal inner class ViewHolder(view: View) {
                var attemptNumber: TextView? = null
                var attemptScore: TextView? = null
                var attemptDate: TextView? = null

                init {
                    attemptNumber = view.findViewById<View>(R.id.id) as TextView
                    attemptScore = view.findViewById<View>(R.id.score) as TextView
                    attemptDate = view.findViewById<View>(R.id.attempt_date) as TextView
                }
            }
        }

        /**
         * Fetches attempt scores for the row at position. background posts contentFormat json and
         * the session id to /course/attemptScores/ with the Store session id and keeps the raw
         * body; postExecute parses it and shows the dialog.
         */
        internal inner class Scores(val context: Context, val position: Int) : Async(context) {
            internal var response: String? = null

            override fun preExecute() {
            }

            override fun background(): String? {
                System.out.println("Inside LearningFragment Scores background")
                val session = Store.getInstance().learningsessionList!![position]

                val params = HashMap<String, String?>()
                params["contentFormat"] = "json"
                params["sessionId"] = session.id

                try {
                    // On IOException, response stays null, and postExecute then reports that score
                    // details are not available.
                    response = HTTPUtil.post("/course/attemptScores/", params, Store.getInstance().sessionId)
                } catch (e: IOException) {
                    e.printStackTrace()
                }

                return null
            }

            override fun postExecute(): String? {

                try {
                    println("Score response====" + response)

                    val gson = Gson()
                    val type = object : TypeToken<List<SessionScores>>() {

                    }.type
                    // Gson returns null for a null body, which leads to the toast below. Malformed
                    // JSON throws and is caught at the end, which shows the feature-unavailable
                    // toast.
                    val sessionScoreResponse = gson.fromJson<List<SessionScores>>(response, type)
                    Store.getInstance().sessionScores = sessionScoreResponse

                    if (Store.getInstance().sessionScores == null) {
                        Toast.makeText(activity, "Score details not available..!", Toast.LENGTH_SHORT).show()
                    } else {
                        val sessionScoreList: List<SessionScores> = Store.getInstance().sessionScores
                        // Header element for index 0. ScoreView prints column titles at position
                        // 0, so these values are never displayed.
                        val ss = SessionScores()
                        ss.setId(0)
                        ss.setAttemptedDate("Attempted Date")
                        ss.setScore(777.0)
                        SessionScores()

                        val newList = ArrayList<SessionScores>()
                        // Builds n + 1 entries, with the header at index 0 and score i - 1 at
                        // index i. For example, 3 scores give [header, s0, s1, s2].
                        for (i in 0 until sessionScoreList.size + 1) {
                            if (i == 0) {
                                newList.add(ss)
                            } else {
                                newList.add(sessionScoreList[i - 1])
                            }
                            println("newList" + newList.size)
                        }

                        // The list with the header replaces Store.sessionScores before the dialog
                        // is built, because ScoreView reads from Store.
                        Store.getInstance().sessionScores = newList
                        val dialogView = LayoutInflater.from(context).inflate(R.layout.goto_section, null)
                        alertDialogBuilder = AlertDialog.Builder(context)
                        alertDialogBuilder.setView(dialogView)
                        alertDialogBuilder.setTitle(Store.getInstance().learningsessionList!![position].name)
                        // set dialog message
                        alertDialogBuilder.setCancelable(false).setPositiveButton("Cancel") { dialog, id -> System.out.println("===id===$id") }
                        // Row taps and selections only show test toasts. The dialog is not
                        // cancelable, so it closes only through its Cancel button.
                        alertDialogBuilder.setAdapter(ScoreView(context)) { dialog, id ->
                            Toast.makeText(context, "my test", Toast.LENGTH_SHORT).show()
                        }
                        alertDialogBuilder.setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener {

                            override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {
                                Toast.makeText(context, "my test position", Toast.LENGTH_SHORT).show()
                            }

                            override fun onNothingSelected(parent: AdapterView<*>) {

                            }

                        })
                        // The dialog is also kept in Store.alertD, where code outside this
                        // fragment can reach it.
                        alertD = alertDialogBuilder.create()
                        Store.getInstance().alertD = alertD

                        alertD.show()
                    }
                } catch (e: Exception) {
                    Toast.makeText(context, "Currently this feature not available", Toast.LENGTH_SHORT).show()
                }

                return null
            }

        }
    }

    /**
     * Asks the server whether the current user has attempted the session at position. With no
     * attempt yet, a confirmation dialog appears whose OK goes on to ObtainAttemptPageDetails. An
     * unfinished attempt goes on directly, a finished one shows a toast, and errors are only
     * logged.
     */
    private fun hasAttempt(position: Int) {

        val refSession = Store.getInstance().learningsessionList!![position]

        RestClient.with(apiInterface.hasAttempt(Store.getInstance().getUser().id, refSession.id), this)
                .subscribe(object : CustomSingleObserver<AmphiSessionAttempt>() {
                    override fun success(amphiSessionAttempt: AmphiSessionAttempt) {
                        if (!amphiSessionAttempt!!.getHasAttempt()) {

                            LayoutInflater.from(context)
                            val builder = AlertDialog.Builder(context, R.style.AlertDialogStyle)
                            // The dialog is not cancelable, so the user must pick OK or Cancel.
                            // Cancel also clears FLAG_NOT_TOUCHABLE on the activity window so it
                            // accepts touches again.
                            builder.setCancelable(false).setMessage("Are you sure you want to attend this?")
                                    .setPositiveButton("OK") { dialog, id -> ObtainAttemptPageDetails(position) }
                                    .setNegativeButton("Cancel") { dialog, id ->
                                        activity!!.window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
                                        dialog.cancel()
                                    }
                            val alert = builder.create()
                            alert.show()
                            val params = WindowManager.LayoutParams()
                            params.copyFrom(alert.window!!.attributes)
                            val displayMetrics = context?.resources?.displayMetrics
                            val height = displayMetrics?.heightPixels
                            val width = displayMetrics?.widthPixels
                            if (height!! < width!!) {
                                params.width = width / 100 * 60
                            } else {
                                params.width = width / 100 * 95
                            }
                            params.height = WindowManager.LayoutParams.WRAP_CONTENT
                            alert.window!!.attributes = params

                            val typedValue = TypedValue()
                            context!!.theme.resolveAttribute(R.attr.primaryColor, typedValue, true)
                            val color = typedValue.data
                            alert.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(color)
                            alert.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(color)
                        } else {
                            if (!amphiSessionAttempt!!.getHasAttemptFinished()) {
                                ObtainAttemptPageDetails(position)
                            } else {
                                Toast.makeText(context, "No More Attempt", Toast.LENGTH_SHORT).show()
                            }
                        }
                    }

                    override fun error(t: Throwable) {
                        println("error")
                        t.printStackTrace()
                        Timber.e(t)
                    }
                })
    }

    /**
     * After setting calledFrom to Learning, chooses the next step for the session at position.
     * skipInstruction true with dynamicCategorySelection true fetches quiz categories, and
     * skipInstruction true alone processes the session. Any other value, including null, fetches
     * instructions.
     */
    private fun ObtainAttemptPageDetails(position: Int) {

        Store.getInstance().setCalledFrom("Learning")

        val refSession = Store.getInstance().learningsessionList!![position]

        if (refSession.skipInstruction == true) {
            if (refSession.dynamicCategorySelection == true) {

                RestClient.with(apiInterface.chooseCategory(refSession.id), this)
                        .subscribe(object : CustomSingleObserver<List<IQuiz>>() {
                            override fun success(iQuiz: List<IQuiz>) {
                                println("called choose category")

                                Store.getInstance().setCalledFrom("Learning")
                                // The chosen position and categories are stored before
                                // IQuizCategory starts. An empty category list leaves the user on
                                // this screen.
                                Store.getInstance().selectedPositionId = position
                                Store.getInstance().iQuiz = iQuiz
                                for (i in Store.getInstance().iQuiz!!.indices) {
                                    val result = Store.getInstance().iQuiz!![i]
                                    println("id----" + result.id)
                                    println("iQuizCategoryList----" + result.getiQuizCategoryList()!!.size)
                                    println("iQuizCategoryList----" + result.getiQuizCategoryList()!!.size)
                                    println("link-----" + result.getiQuizCategoryList()!!.getOrNull(i)?.name)
                                }
                                if (Store.getInstance().iQuiz!!.isNotEmpty()) {
                                    val intent = Intent(activity, com.ralsaro.mebox_ebox.activity.component.IQuizCategory::class.java)
                                    startActivity(intent)
                                }

                            }

                            override fun error(t: Throwable) {
                                println("error")
                                Timber.e(t)
                            }
                        })

            } else {

                RestClient.with(apiInterface.processSession(refSession.id), this)
                        .subscribe(object : CustomSingleObserver<AttemptCodeResponse>() {
                            override fun success(attemptCodeResponse: AttemptCodeResponse) {
                                // The response is stored first because invokeComponent and
                                // checkSessionPageEnabled read it from Store rather than taking it
                                // as an argument.
                                Store.getInstance().secretCodeResponse = attemptCodeResponse

                                if (attemptCodeResponse!!.keyRequired == null) {


                                    // Controlled sessions wait for the polling loop. Otherwise a
                                    // success result opens the component, Finished shows the
                                    // message and opens CourseTab, and any other result does
                                    // nothing.
                                    if (attemptCodeResponse!!.controlledSession) {
                                        println("checkSessionPageEnabled is invoked")
                                        checkSessionPageEnabled(position)
                                    } else {
                                        if (attemptCodeResponse!!.getResult() ==  "success") {
                                            invokeComponent(activity!!, position)
                                        } else if (attemptCodeResponse!!.getResult() == "Finished") {
                                            Toast.makeText(activity, attemptCodeResponse!!.getMessage(), Toast.LENGTH_LONG).show()
                                            val intent = Intent(activity, CourseTab::class.java)
                                            startActivity(intent)
                                        }
                                    }

                                } else {

                                    val layoutInflaterAndroid = LayoutInflater.from(activity)
                                    val mView = layoutInflaterAndroid.inflate(R.layout.prompts, null)
                                    val alertDialogBuilderUserInput = AlertDialog.Builder(activity)

                                    // The literal "inital" must match the keyType value, and
                                    // verifySecretCode compares the same literal. Any other key
                                    // type gets the intermediate title.
                                    if (attemptCodeResponse!!.getKeyType() ==  "inital")
                                        alertDialogBuilderUserInput.setTitle("Type Initial Secret Code")
                                    else
                                        alertDialogBuilderUserInput.setTitle("Type Intermediate Secret Code")
                                    alertDialogBuilderUserInput.setView(mView)
                                    val userInputDialogEditText = mView.findViewById<View>(R.id.userInput) as EditText
                                    alertDialogBuilderUserInput
                                            .setCancelable(false)
                                            .setPositiveButton("OK") { dialogBox, id ->

                                                val secretCode = userInputDialogEditText.text.toString()
                                                // The typed code goes into Store, where
                                                // verifySecretCode picks it up. An empty entry is
                                                // sent as it is.
                                                Store.getInstance().secretCode = secretCode
                                                verifySecretCode(position, attemptCodeResponse.getKeyType())
                                            }
                                            .setNegativeButton("Cancel"
                                            ) { dialogBox, id -> dialogBox.cancel() }

                                    val alertDialogAndroid = alertDialogBuilderUserInput.create()
                                    alertDialogAndroid.show()
                                    // Same dialog sizing as above: 60 percent of the width in
                                    // landscape and 95 percent in portrait.
                                    val params = WindowManager.LayoutParams()
                                    params.copyFrom(alertDialogAndroid.window!!.attributes)
                                    val displayMetrics = context?.resources?.displayMetrics
                                    val height = displayMetrics?.heightPixels
                                    val width = displayMetrics?.widthPixels
                                    if (height!! < width!!) {
                                        params.width = width / 100 * 60
                                    } else {
                                        params.width = width / 100 * 95
                                    }
                                    params.height = WindowManager.LayoutParams.WRAP_CONTENT
                                    alertDialogAndroid.window!!.attributes = params
                                    val typedValue = TypedValue()
                                    context!!.theme.resolveAttribute(R.attr.primaryColor, typedValue, true)
                                    val color = typedValue.data
                                    alertDialogAndroid.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(color)
                                    alertDialogAndroid.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(color)
                                }
                            }

                            override fun error(t: Throwable) {
                                Timber.e(t)
                            }
                        })
            }
        } else {
            // Instruction path: the response is stored in Store and also passed as JSON to
            // InstructionActivity, along with the caller tag and the session index.
            RestClient.with(apiInterface.instructions(refSession.id), this)
                    .subscribe(object : CustomSingleObserver<Instruction>() {
                        override fun success(instruction: Instruction) {
                            Store.getInstance().instruction = instruction

                            val intent = Intent(activity, InstructionActivity::class.java)
                            intent.putExtra("response", Gson().toJson(instruction))
                            intent.putExtra("calledFromActivity", "Learning")
                            intent.putExtra("selectedSession", position)
                            startActivity(intent)

                        }

                        override fun error(t: Throwable) {
                            Timber.e(t)
                        }
                    })
        }
    }

    /**
     * Sends the stored secret code for the session at position. keyType "inital" sends keyTypeId
     * "1", and any other key type sends null. A success result stores the new response and opens
     * the component; any other result shows the server message in an error dialog.
     */
    private fun verifySecretCode(position: Int, keyType: String) {

        val keyTypeId: String?

        val refSession = Store.getInstance().learningsessionList!![position]

        if (keyType ==  "inital")
            keyTypeId = "1"
        else
            keyTypeId = null

        RestClient.with(apiInterface.verifySecretCode(refSession.id, Store.getInstance().secretCode, keyTypeId), this)
                .subscribe(object : CustomSingleObserver<AttemptCodeResponse>() {
                    override fun success(secretCodeResponse: AttemptCodeResponse) {
                        Store.getInstance().secretCodeResponse = secretCodeResponse

                        if (secretCodeResponse!!.getResult() ==  "success") {
                            // context!! throws if the fragment has been detached by the time the
                            // reply arrives.
                            invokeComponent(context!!, position)
                            println(" secret code Success")
                        } else {
                            AlertDialog.Builder(context)
                                    .setTitle("Error")
                                    .setMessage(secretCodeResponse!!.getMessage())
                                    .setPositiveButton(android.R.string.yes) { dialog, which ->
                                    }
                                    .setIcon(android.R.drawable.ic_dialog_alert)
                                    .show()

                        }

                    }

                    override fun error(t: Throwable?) {
                        println("error")
                        t!!.printStackTrace()
                        Timber.e(t)
                    }
                })
    }

    /**
     * Used for controlled sessions, with compId taken from the stored response. Any earlier timer
     * is cancelled first so only one poll loop runs. The initial delay is 0, so the first request
     * goes out at once.
     */
    private fun checkSessionPageEnabled(position: Int) {
        System.out.println("Inside TestingFragment checkSessionPageEnabled background")
        val refSession = Store.getInstance().learningsessionList!![position]
        val compId = java.lang.String.valueOf(Store.getInstance().secretCodeResponse!!.compid)
        val sessionId = refSession.id

        // Poll the server every 15 seconds for the enabled pages of the session, until the screen stops
        pollTimer?.cancel()
        pollTimer = Timer()
        // Captured by the timer task so that invokeComponent runs on the first successful poll
        // only, while later polls just refresh Store.pageEnabledList. For example, if polls at 0
        // s, 15 s and 30 s succeed, the component opens after the 0 s reply and the other two only
        // update the list.
        var componentInvoked = false
        pollTimer!!.scheduleAtFixedRate(object : TimerTask() {
            override fun run() {
                println("CheckSession page is started")
                // this@LearningFragment ties the request to the fragment rather than to the
                // TimerTask. Each request is started from the Timer's own thread.
                RestClient.with(apiInterface.checkSessionPageEnabled(sessionId, compId), this@LearningFragment)
                        .subscribe(object : CustomSingleObserver<CheckSessionPage>() {
                            override fun success(page: CheckSessionPage) {
                                Store.getInstance().pageEnabledList = page.enabledPageList
                                if (!componentInvoked) {
                                    componentInvoked = true
                                    invokeComponent(context!!, position)
                                }
                            }

                            override fun error(t: Throwable) {
                                Timber.e(t)
                            }
                        })
            }
        }, 0L, 15000L)
    }

    /**
     * Fetches the web resource link and writes it into the stored resource's resourceLink.
     * WebResourceActivity starts without extras, so the link reaches it only through Store.
     */
    private fun webResourceComponent() {
        RestClient.with(apiInterface.webResourceComponent("WPR"), this).subscribe(object : CustomSingleObserver<String>() {
            override fun success(data: String?) {
                println("WebResource Component--$data")

                Store.getInstance().secretCodeResponse!!.amphiResource.resourceLink = data
                val intent = Intent(context, WebResourceActivity::class.java)
                startActivity(intent)
            }

            override fun error(t: Throwable?) {
                println("error")
                t!!.printStackTrace()
                Timber.e(t)
            }
        })
    }

    /**
     * Fetches a lesson address and passes it to LessonComponentPpt as the URL extra. Errors are
     * only logged, and no screen opens.
     */
    fun lessonComponent() {
        println("lesson component----------------------")
        RestClient.with(apiInterface.lessonComponent(), this).subscribe(object : CustomSingleObserver<String>() {
            override fun success(data: String?) {
                println("Lesson Component--$data")
                val intent = Intent(context, LessonComponentPpt::class.java)
                intent.putExtra("URL", data)
                startActivity(intent)
            }

            override fun error(t: Throwable?) {
                println("error")
                t!!.printStackTrace()
                Timber.e(t)
            }
        })
    }

    /**
     * Cuts text to at most 400 characters. A 500-character string returns its first 400 (indices 0
     * to 399), and a 399-character string comes back unchanged.
     */
    fun countString(str: String): String {
        return if (str.length < 400) str
        else str.substring(0, 400)
    }

    companion object {
        @JvmStatic
        fun newInstance(session: ArrayList<Session>): LearningFragment {
            val learningFragment = LearningFragment()
            val bundle = Bundle()
            bundle.putParcelableArrayList("Session", session)
            learningFragment.arguments = bundle
            return learningFragment
        }
    }

    /**
     * Timer of the checkSessionPageEnabled poll loop; it is null until the first controlled
     * session.
     */
    var pollTimer: Timer? = null

    override fun onStop() {
        super.onStop()
        // Polling stops whenever the fragment stops. A cancelled Timer cannot be scheduled again,
        // so checkSessionPageEnabled creates a new one.
        pollTimer?.cancel()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the ButterKnife bindings made in onCreateView.
        unbinder.unbind()
    }

}
