/*
 * Shows the sessions of the selected module as action-bar tabs over a ViewPager. onCreate sets the
 * theme, the title and the layout, then calls sessionTask. That call fetches the sessions, groups
 * them by display type into displaySessionType, hands the map to SessionTabsPagerAdapter and
 * builds one tab per key. Tab and page selection are kept in step through onTabSelected and a
 * page-change listener. The options menu opens dialogs that post a secret-answer update or a
 * password change through RestClient. The result of each call is shown as a toast.
 */
package com.ralsaro.mebox_ebox.activity.framework

import android.app.ActionBar
import android.app.AlertDialog
import android.app.FragmentTransaction
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.StrictMode
import android.text.Html
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import androidx.cardview.widget.CardView
import androidx.viewpager.widget.ViewPager

import butterknife.BindView
import butterknife.ButterKnife

import com.ralsaro.mebox_ebox.R
import com.ralsaro.mebox_ebox.adapter.SessionTabsPagerAdapter
import com.ralsaro.mebox_ebox.conf.api.APIInterface
import com.ralsaro.mebox_ebox.conf.api.ApiClient
import com.ralsaro.mebox_ebox.dataobject.Module
import com.ralsaro.mebox_ebox.dataobject.Session
import com.ralsaro.mebox_ebox.dataobject.Store
import com.ralsaro.mebox_ebox.dataobject.UIStore
import com.ralsaro.mebox_ebox.reactive.BaseActivity
import com.ralsaro.mebox_ebox.reactive.CustomResponseSingleObserver
import com.ralsaro.mebox_ebox.reactive.CustomSingleObserver
import com.ralsaro.mebox_ebox.reactive.RestClient

import java.util.ArrayList
import java.util.LinkedHashMap

import timber.log.Timber

/**
 * Activity that owns the session pager. It is also the listener for every tab it creates, so tab
 * clicks come back to onTabSelected.
 */
class SessionTab : BaseActivity(), ActionBar.TabListener {

    /**
     * Filled only inside sessionTask's success callback. It stays null until the session list has
     * arrived.
     */
    internal var actionBar: ActionBar? = null

    /**
     * Maps each tab title to its sessions. Being a LinkedHashMap, it keeps keys in the order they
     * are first met in the response, and the tab loop walks the keys in that same order.
     */
    var displaySessionType = LinkedHashMap<String, ArrayList<Session>>()

    @BindView(R.id.pager)
    lateinit var viewPager: ViewPager

    /**
     * Built from displaySessionType once the sessions have loaded, and set on viewPager only when
     * an action bar exists.
     */
    internal var mAdapter: SessionTabsPagerAdapter? = null
    var apiInterface: APIInterface = ApiClient.getClient()

    /**
     * Progress card, shown while the session request is in flight and hidden on both success and
     * error.
     */
    @BindView(R.id.cardViewProgressBar)
    lateinit var cardView: CardView

    /**
     * Root view of the inflated sessiontab layout. The dialogs use its context as their themed
     * parent.
     */
    lateinit var view: ViewGroup

    /**
     * Theme colour resolved in onCreate and used to tint the dialog buttons.
     */
    var primaryColor: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        // Lifts every StrictMode thread restriction for this thread before anything else in
        // onCreate runs.
        val policy = StrictMode.ThreadPolicy.Builder().permitAll().build()
        StrictMode.setThreadPolicy(policy)
        super.onCreate(savedInstanceState)
        // The window feature has to be requested before setContentView adds content, so this stays
        // ahead of the layout inflation below.
        window.requestFeature(Window.FEATURE_ACTION_BAR)

        // Applies the app's chosen theme before the theme attribute lookup and the layout
        // inflation that depend on it.
        Utils.onActivityCreateSetTheme(this)

        if (getActionBar() != null)
            // The title comes from the module at selectedModulePosition. It is set only when the
            // module list is non-empty, otherwise the default title stays.
            if (Store.getInstance().moduleList != null && Store.getInstance().moduleList.size > 0) {
                // On API 24 and above, fromHtml needs a mode flag. Both branches build the same
                // white font markup around the module name.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    getActionBar()!!.title = Html.fromHtml("<font color='#ffffff'>" + Store.getInstance().moduleList[Store.getInstance().selectedModulePosition].name + "</font>", Html.FROM_HTML_MODE_LEGACY)
                } else {
                    getActionBar()!!.title = Html.fromHtml("<font color='#ffffff'>" + Store.getInstance().moduleList[Store.getInstance().selectedModulePosition].name + "</font>")
                }

            }

        val typedValue = TypedValue()
        // Reads primaryColor from the current theme. The resolved value's data field holds the
        // colour int.
        theme.resolveAttribute(R.attr.primaryColor, typedValue, true)
        primaryColor = typedValue.data


        setContentView(R.layout.sessiontab)
        ButterKnife.bind(this)
        // Takes the first child of the content frame, which is the root of the layout just set.
        view = (findViewById<View>(android.R.id.content) as ViewGroup).getChildAt(0) as ViewGroup
        // Must come after ButterKnife.bind, because sessionTask uses the bound cardView and
        // viewPager.
        sessionTask() // Calling web service

    }

    /**
     * Four items are always hidden here. The change-secret-answer item is hidden only when the
     * server flag is explicitly false; a null flag leaves it as inflated.
     */
    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        val mystatus = menu.findItem(R.id.mystatus)
        val help = menu.findItem(R.id.help)
        val themes = menu.findItem(R.id.themes)
        val notification = menu.findItem(R.id.notification)
        val changeSecretAnswer = menu.findItem(R.id.change_secret_answer)

        help.isVisible = false
        mystatus.isVisible = false
        themes.isVisible = false
        notification.isVisible = false
        if (Store.getInstance().amphiProperties.showChangeSecretQuestion != null) {
            if (!Store.getInstance().amphiProperties.showChangeSecretQuestion!!)
                changeSecretAnswer.isVisible = false
        }

        return true
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        val inflater = menuInflater
        // The menu resource depends on whether the stored server name equals the domain_server
        // string. The two menus may hold different items.
        if (Store.getInstance().serverName!! == getString(R.string.domain_server)) {
            inflater.inflate(R.menu.ixel_menu, menu)
        } else {
            inflater.inflate(R.menu.items, menu)
        }
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The base class sees every selection first, but its return value is ignored here; only
        // the default branch returns it.
        super.onOptionsItemSelected(item)

        when (item.itemId) {
            // The up arrow goes through onBackPressed, so it also opens ModuleTab and finishes
            // this activity.
            android.R.id.home -> {
                onBackPressed()
                return true
            }
            R.id.logout -> {
                startActivity(Intent(this@SessionTab, LogOut::class.java))
                return true
            }
            R.id.themes -> {
                startActivity(Intent(this@SessionTab, Themes::class.java))
                Toast.makeText(baseContext, "Loading themes...", Toast.LENGTH_SHORT).show()
                return true
            }
            R.id.my_profile -> {
                println("--My Profile  in options menu--")
                val myProfileIntent = Intent(this@SessionTab, MyProfile::class.java)
                // Tells MyProfile that it was opened from this screen.
                myProfileIntent.putExtra("calledFrom", "Session")
                startActivity(myProfileIntent)
                return true
            }
            R.id.change_secret_answer -> {
                // A one-slot array so the spinner listener and the Update button lambda can share
                // the selected position.
                val selectedQuestionId = arrayOfNulls<Int>(1)

                val promptView = LayoutInflater.from(applicationContext).inflate(R.layout.change_secret_answer_pop_up, null)
                val alertDialog = AlertDialog.Builder(view.context, R.style.AlertDialogStyle)
                alertDialog.setView(promptView)
                alertDialog.setTitle("Choose Question")

                // Two parallel arrays built from the user's secret question list. The spinner
                // shows the question texts, and the same index picks the matching id.
                val secretQuestions = arrayOfNulls<String>(Store.getInstance().user.secretQuestionList.size)
                val questionIds = arrayOfNulls<String>(Store.getInstance().user.secretQuestionList.size)
                for (i in 0 until Store.getInstance().user.secretQuestionList.size) {
                    secretQuestions[i] = Store.getInstance().user.secretQuestionList[i].question
                    questionIds[i] = Store.getInstance().user.secretQuestionList[i].id
                }
                for (i in 0 until Store.getInstance().user.secretQuestionList.size) {
                    println("Spinner-->" + secretQuestions[i])
                }
                val spinner = promptView.findViewById<Spinner>(R.id.spinner)
                val retypePasswordEditText = promptView.findViewById<EditText>(R.id.retypepasswordEditText)
                // The adapter recolours item text with primaryTextColor, both in the closed
                // spinner and in its drop-down rows.
                val dataAdapter = object : ArrayAdapter<String>(this@SessionTab, R.layout.spinner_single_item_missing_user_details, secretQuestions) {


                    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup?): View {
                        // Builds drop-down rows with getView rather than getDropDownView, so they
                        // use the same item layout, on a white background.
                        val view = super.getView(position, convertView, parent)
                        view.setBackgroundColor(Color.WHITE)
                        val tv = view.findViewById<TextView>(android.R.id.text1)
                        tv.setTextColor(applicationContext.resources.getColor(R.color.primaryTextColor))
                        return view
                    }

                    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {

                        val view = super.getView(position, convertView, parent)
                        val tv = view.findViewById<TextView>(android.R.id.text1)
                        tv.setTextColor(applicationContext.resources.getColor(R.color.primaryTextColor))
                        return view
                    }
                }

                println("Before adapter-->")
                // attaching data adapter to spinner
                spinner.adapter = dataAdapter
                println("After adapter-->")

                spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                    override fun onItemSelected(adapterView: AdapterView<*>?, view: View?, position: Int, id: Long) {
                        // Stores the list position, which indexes questionIds when Update is
                        // pressed.
                        selectedQuestionId[0] = position
                    }

                    override fun onNothingSelected(arg0: AdapterView<*>?) {
                    }
                }
                println("id--->" + selectedQuestionId[0])

                alertDialog.setPositiveButton("Update") { dialog, which ->
                    var newPasswordString: String? = null
                    var retypePasswordString: String? = null

                    retypePasswordString = retypePasswordEditText.text.toString()

                    // Only a non-empty answer is sent, paired with the id of the last selected
                    // question. An empty answer just shows a toast.
                    if (retypePasswordString!! != "") {
                        println("update")
                        updateSecretQuestion(retypePasswordEditText.text.toString(), questionIds[selectedQuestionId[0]!!]!!)
                    } else {
                        Toast.makeText(view.context, "Please, Enter a Answer", Toast.LENGTH_SHORT).show()
                    }
                }
                alertDialog.setNegativeButton("Cancel") { dialog, which -> dialog.dismiss() }

                // The window size can only be changed once the dialog has been created and shown,
                // so the sizing follows show().
                val dialog = alertDialog.create()
                dialog.show()
                val lp = WindowManager.LayoutParams()
                lp.copyFrom(dialog.window!!.attributes)
                val m = applicationContext.resources.displayMetrics
                // Landscape when height is below width. Integer division runs before the multiply:
                // a width of 1080 gives 1080/100 = 10, times 60 = 600 pixels wide.
                if (m.heightPixels < m.widthPixels) {
                    lp.width = m.widthPixels / 100 * 60

                } else {
                    lp.width = m.widthPixels / 100 * 95

                }
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT
                dialog.window!!.attributes = lp
                // The buttons exist only after show(), so they are tinted here.
                val positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE)
                positiveButton.setTextColor(primaryColor)
                val negativeButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE)
                negativeButton.setTextColor(primaryColor)

                return true
            }
            R.id.change_password -> {
                // Get the layout inflater
                var newPasswordString: String? = null
                var retypePasswordString: String? = null


                val inflater = LayoutInflater.from(applicationContext)

                val promptView = inflater.inflate(R.layout.password_pop_up, null)
                val builder = AlertDialog.Builder(view.context, R.style.AlertDialogStyle)
                builder.setView(promptView)
                builder.setTitle("Change password")

                // The edit texts are looked up inside the click handler, from the inflated
                // promptView held by the closure.
                builder.setPositiveButton("Change") { dialog, which ->
                    val newPasswordEditText = promptView.findViewById<EditText>(R.id.newpasswordEditText)
                    val retypePasswordEditText = promptView.findViewById<EditText>(R.id.retypepasswordEditText)
                    newPasswordString = newPasswordEditText.text.toString()
                    retypePasswordString = retypePasswordEditText.text.toString()

                    newPasswordString = newPasswordEditText.text.toString()
                    retypePasswordString = retypePasswordEditText.text.toString()

                    // Sends the change only when both entries match and neither is empty.
                    // Otherwise the new-password text turns activeColor and a toast asks again.
                    if (newPasswordString == retypePasswordString && newPasswordString!! != "" && retypePasswordString!! != "") {
                        println("update")
                        changePassword(newPasswordString!!, retypePasswordString!!)
                    } else {
                        newPasswordEditText.setTextColor(resources.getColor(R.color.activeColor))
                        Toast.makeText(view.context, "Please, Enter a valid password", Toast.LENGTH_SHORT).show()
                    }
                }
                builder.setNegativeButton("Cancel") { dialog, which -> dialog.dismiss() }

                val dialog = builder.create()
                dialog.show()
                val lp = WindowManager.LayoutParams()
                lp.copyFrom(dialog.window!!.attributes)
                val m = applicationContext.resources.displayMetrics
                // Same sizing rule as the secret-answer dialog: 60 percent of the width in
                // landscape, 95 percent in portrait, after integer division by 100.
                if (m.heightPixels < m.widthPixels) {
                    lp.width = m.widthPixels / 100 * 60

                } else {
                    lp.width = m.widthPixels / 100 * 95

                }
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT
                dialog.window!!.attributes = lp

                val positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE)
                positiveButton.setTextColor(primaryColor)
                val negativeButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE)
                negativeButton.setTextColor(primaryColor)

                return true
            }
            R.id.mystatus -> {
                val myScoreIntent = Intent(this@SessionTab, MyScore::class.java)
                // MyScore reads calledFromActivity from the shared UI store to know which screen
                // opened it.
                UIStore.getInstance().calledFromActivity = "SessionTab"
                startActivity(myScoreIntent)
                Toast.makeText(baseContext, "Loading scores...", Toast.LENGTH_SHORT).show()
                return true
            }
            R.id.help -> {
                Toast.makeText(baseContext, "Help", Toast.LENGTH_SHORT).show()
                return true
            }

            else -> return super.onOptionsItemSelected(item)
        }
    }

    /**
     * Back always opens ModuleTab and finishes this activity, so this screen does not stay on the
     * back stack.
     */
    override fun onBackPressed() {
        val modulesIntent = Intent(this, ModuleTab::class.java)
        startActivity(modulesIntent)
        finish()
    }

    /**
     * Posts the answer and question id. On success it toasts the response's "result" entry; on
     * failure it only logs the throwable.
     */
    private fun updateSecretQuestion(answer: String, questionId: String) {
        RestClient.with(apiInterface.updateSecretQuestion(answer, questionId), this).subscribe(object : CustomSingleObserver<Map<String, String>>() {
            override fun success(stringStringMap: Map<String, String>) {
                val msg = stringStringMap["result"]!!.toString()
                Toast.makeText(applicationContext, msg, Toast.LENGTH_SHORT).show()
            }

            override fun error(e: Throwable) {
                Timber.e(e)
            }
        })
    }

    /**
     * Sends the stored user's id, name, id again and email together with both password entries.
     * Success toasts the "result" entry, and failure is only logged.
     */
    fun changePassword(newPassword: String, retypePassword: String) {
        RestClient.with(apiInterface.changePassword(Store.getInstance().user.getId(),
                Store.getInstance().user.getName(), Store.getInstance().user.getId(),
                Store.getInstance().user.getEmail(), newPassword, retypePassword), this).subscribe(object : CustomSingleObserver<Map<String, String>>() {
            override fun success(stringStringMap: Map<String, String>) {
                val msg = stringStringMap["result"]!!.toString()
                Toast.makeText(applicationContext, msg, Toast.LENGTH_SHORT).show()
            }

            override fun error(e: Throwable) {
                Timber.e(e)
            }
        })
    }

    /**
     * Requests the sessions of Module's selectedid and builds the tab UI from the reply. The
     * progress card is visible until either callback runs.
     */
    fun sessionTask() { //  must communicate with web service to retrieve information

        cardView.visibility = View.VISIBLE
        RestClient.with(apiInterface.sessionTask(Module.getInstance().selectedid), this)
                .subscribe(object : CustomResponseSingleObserver<List<Session>>() {
                    override fun responseNonNullSuccess(sessionsList: List<Session>) {
                        cardView.visibility = View.GONE
                        // Clears the stored learning and testing lists and stores the full reply
                        // as the session list before grouping.
                        Store.getInstance().learningsessionList.clear()
                        Store.getInstance().testingsessionList.clear()
                        Store.getInstance().sessionList = sessionsList
                        // Starts as an empty string, so no tab is chosen by this value until a
                        // session with latestAccessedSession set supplies its type.
                        var lastAccessed: Any? = ""
                        for (i in 0 until sessionsList.size) {
                            val session = sessionsList[i]
                            println("value.getLatestAccessedSession()-->  " + session.latestAccessedSession)
                            if (session.latestAccessedSession) {
                                println("lastAccessed.toString()----->" + lastAccessed.toString())
                                // remember the last accessed session type so that its tab is selected
                                lastAccessed = session.latestAccessedSessionType
                            }
                            println("Session Tab - sessionsList.get(i)-> " + sessionsList[i].sessionType)
                            println("Session Tab - displaySessionType-> " + session.displaySessionType + " " + sessionsList.size)

                            val displayType = session.displaySessionType
                            // A session with a display type is grouped under that type. One
                            // without it is grouped under its sessionType, but only for "Learning
                            // Session" or "Testing Session". Any other session is left out of the
                            // tabs.
                            if (displayType != "") {
                                // remember the last accessed session type so that its tab is selected
                                if (session.latestAccessedSession) {
                                    lastAccessed = session.latestAccessedSessionType
                                }
                                // The first session of a type creates that type's list, and later
                                // ones are appended. For example, display types X, Y, X give the
                                // keys X and Y, with two sessions under X.
                                if (displaySessionType.containsKey(displayType)) {
                                    println("value.getDisplaySessionType()->1 " + displayType)
                                    // has key

                                    displaySessionType[displayType]!!.add(session)
                                } else {
                                    println("value.getDisplaySessionType()->2 $displayType")
                                    val newDisplayType = ArrayList<Session>()
                                    newDisplayType.add(session)
                                    displaySessionType[displayType] = newDisplayType
                                }
                            } else if (session.displaySessionType.isEmpty() && (session.sessionType == "Learning Session" || session.sessionType == "Testing Session")) {
                                if (displaySessionType.containsKey(session.sessionType)) {
                                    println("value.getDisplaySessionType()->3 " + displayType)
                                    // has key

                                    displaySessionType[session.sessionType]!!.add(session)
                                } else {
                                    println("value.getDisplaySessionType()->4 $displayType")
                                    val newDisplayType = ArrayList<Session>()
                                    newDisplayType.add(session)
                                    displaySessionType[session.sessionType!!] = newDisplayType
                                }
                            }
                        }
                        actionBar = getActionBar()
                        // The adapter receives the same map whose keys become the tabs, so page
                        // positions follow the key order.
                        mAdapter = SessionTabsPagerAdapter(supportFragmentManager, displaySessionType)

                        // Without an action bar, neither the pager adapter nor the tabs are set
                        // up.
                        if (actionBar != null) {
                            viewPager!!.adapter = mAdapter
                            actionBar!!.setHomeButtonEnabled(true)
                            actionBar!!.setDisplayHomeAsUpEnabled(true)
                            // Looks up the platform's action bar title view by name. title?. skips
                            // the recolouring when no such view is found.
                            val androidviewID = resources.getIdentifier("action_bar_title", "id", "android")
                            val title = findViewById<TextView>(androidviewID)
                            title?.setTextColor(resources.getColor(R.color.white))
                            // With no grouped sessions, a dialog says so, and OK opens ModuleTab.
                            // The tab setup below still runs but adds no tabs.
                            if (displaySessionType.isEmpty()) {

                                val noSession = AlertDialog.Builder(this@SessionTab, R.style.AlertDialogStyle)
                                noSession.setTitle("No Sessions")
                                        .setMessage("Sorry !! No Sessions are available in this module")
                                        .setPositiveButton(android.R.string.ok) { dialogInterface, i ->
                                            val sessionIntent = Intent(applicationContext, ModuleTab::class.java)
                                            startActivity(sessionIntent)
                                        }

                                val dialog = noSession.create()
                                dialog.show()
                                val lp = WindowManager.LayoutParams()
                                lp.copyFrom(dialog.window!!.attributes)
                                val m = DisplayMetrics()
                                windowManager.defaultDisplay.getMetrics(m)
                                // Uses the window's display metrics this time, with the same 60 or
                                // 95 percent rule as the other dialogs.
                                if (m.heightPixels < m.widthPixels) {
                                    lp.width = m.widthPixels / 100 * 60

                                } else {
                                    lp.width = m.widthPixels / 100 * 95

                                }
                                lp.height = WindowManager.LayoutParams.WRAP_CONTENT
                                dialog.window!!.attributes = lp

                                val typedValue = TypedValue()
                                theme.resolveAttribute(R.attr.primaryColor, typedValue, true)
                                val primaryColor = typedValue.data

                                val positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE)
                                positiveButton.setTextColor(primaryColor)

                            }
                            // Switches the action bar to tab navigation before any tab is added.
                            actionBar!!.navigationMode = ActionBar.NAVIGATION_MODE_TABS
                            var index = 0
                            var tab: ActionBar.Tab
                            for (tabName in displaySessionType.keys) {

                                println("lastAccessed.toString()----->" + tabName)
                                // The tab whose name equals the last accessed type is added
                                // selected. Any other tab is selected only when index equals size
                                // minus 1. With keys A, B, C and no match, A and B are added
                                // unselected and C selected. With lastAccessed B, index lags by
                                // one after B, so C gets index 1 and is not selected.
                                if (lastAccessed.toString() == tabName) {

                                    tab = actionBar!!.newTab().setText(tabName).setTabListener(this@SessionTab)
                                    actionBar!!.addTab(tab, true)
                                } else {
                                    val last_index = index == displaySessionType.size - 1
                                    tab = actionBar!!.newTab().setText(tabName).setTabListener(this@SessionTab)
                                    actionBar!!.addTab(tab, last_index)
                                    ++index

                                }


                            }
                            // Swiping the pager selects the matching tab. Together with
                            // onTabSelected, this keeps tabs and pages in step.
                            viewPager!!.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {

                                override fun onPageSelected(position: Int) {

                                    actionBar!!.setSelectedNavigationItem(position)
                                }

                                override fun onPageScrolled(arg0: Int, arg1: Float, arg2: Int) {}

                                override fun onPageScrollStateChanged(arg0: Int) {}
                            })
                        }
                    }

                    override fun error(e: Throwable) {
                        // On failure the progress card is hidden. No tabs or adapter are set up.
                        cardView.visibility = View.GONE
                    }
                })
    }

    /**
     * Moves the pager to the tab's position. This works because tabs were added in the map's key
     * order, which is also the adapter's order.
     */
    override fun onTabSelected(tab: ActionBar.Tab, ft: FragmentTransaction?) {
        // on tab selected
        // show respected fragment view
        viewPager!!.currentItem = tab.position
    }

    override fun onTabReselected(tab: ActionBar.Tab, ft: FragmentTransaction?) {

    }

    override fun onTabUnselected(tab: ActionBar.Tab, ft: FragmentTransaction?) {

    }
}
