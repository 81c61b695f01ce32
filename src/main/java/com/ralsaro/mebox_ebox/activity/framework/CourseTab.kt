/*
 * Runs the learner's main screen: a bottom navigation bar that swaps fragments into one frame, a
 * custom action-bar title, an optional forum card and an optional notification tab with a count
 * badge. onCreate reads the intent extras, applies the theme before setting the layout, and binds
 * views with ButterKnife. It then reads configuration flags from the shared Store singleton to
 * choose which tabs exist and which course request to send. Both course loaders fetch through
 * RestClient, write their results into Store, load CourseFragment and hide the progress card. The
 * navigation listener and loadFragment keep the frame's content matched to the selected tab, and a
 * nested Behavior slides the bar away while content scrolls.
 */
package com.ralsaro.mebox_ebox.activity.framework

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.AsyncTask
import android.os.Bundle
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.cardview.widget.CardView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment

import butterknife.BindColor
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import butterknife.Optional

import com.ralsaro.mebox_ebox.R
import com.ralsaro.mebox_ebox.activity.component.CourseFragment
import com.ralsaro.mebox_ebox.activity.component.MyProfileFragment
import com.ralsaro.mebox_ebox.activity.component.NotificationFragment
import com.ralsaro.mebox_ebox.activity.service.Async
import com.ralsaro.mebox_ebox.conf.api.ApiClient
import com.ralsaro.mebox_ebox.dataobject.Course
import com.ralsaro.mebox_ebox.dataobject.LearnersDashBoard
import com.ralsaro.mebox_ebox.dataobject.Store
import com.ralsaro.mebox_ebox.reactive.BaseActivity
import com.ralsaro.mebox_ebox.reactive.CustomResponseSingleObserver
import com.ralsaro.mebox_ebox.reactive.CustomSingleObserver
import com.ralsaro.mebox_ebox.reactive.RestClient
import com.ralsaro.mebox_ebox.util.ErrorMail
import com.ralsaro.mebox_ebox.util.NotificationAcknowledgement
import com.google.android.material.bottomnavigation.BottomNavigationItemView
import com.google.android.material.bottomnavigation.BottomNavigationMenuView
import com.google.android.material.bottomnavigation.BottomNavigationView

import java.io.PrintWriter
import java.io.StringWriter

import timber.log.Timber

class CourseTab : BaseActivity() {
    private var ThemeIndex: Int = 0
    private var mRegisterTask: AsyncTask<Void, Void, Void>? = null
    private var notificationCount: String? = null
    private var view: View? = null
    private var lblMessage: TextView? = null
    private var cd: ConnectionDetector? = null
    /**
     * Menu item id given to the notification tab when it is added at runtime; the same value is
     * used as a view id to find that tab's item view for the badge.
     */
    private val item_notification = 3
    private var deliveredTime: String? = null
    /**
     * Assigned in onCreate only when notifications are enabled; the success callback of
     * notificationCount writes the count into it.
     */
    lateinit var notificationCountText: TextView
    var primaryColor = 0
    /**
     * Bound by ButterKnife from R.color.white and used as the action bar background.
     */
    @JvmField
    @BindColor(R.color.white)
    var whiteColor: Int = 0
    @BindView(R.id.discuss_view)
    lateinit var messageCardView: CardView
    @BindView(R.id.new_message)
    lateinit var newDoubtMessage: ImageView
    /**
     * Static fields shared by every CourseTab instance; enrolledFlag is only ever set to true in
     * this class, by loadCourseList.
     */
    companion object {
        @JvmField
        var email: String? = null
        @JvmField
        var name: String? = null
        @JvmField
        var enrolledFlag: Boolean? = false
        @JvmField
        var calledfromCT = true
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A "finish" extra sends the user to MainActivity and returns before any theme, layout or
        // binding work is done.
        if (intent.getBooleanExtra("finish", false)) {
            startActivity(Intent(this, MainActivity::class.java))
            finish()
            return
        }
        ThemeIndex = intent.getIntExtra("ThemeIndex", 0)

        // When opened from a notification, the notification is acknowledged in the background on
        // the serial executor; deliveredTime is set only when both the id and the time extras are
        // present, otherwise it stays null.
        if (intent != null && intent.getStringExtra("calledFrom") != null && intent.getStringExtra("calledFrom").equals("notfication", ignoreCase = true)) {
            if (intent.getStringExtra("notificationId") != null && intent.getStringExtra("notificationDeliveredTime") != null) {
                deliveredTime = intent.getStringExtra("notificationDeliveredTime")
            }
            NotificationAcknowledgement("true", "true", intent.getStringExtra("notificationId"),
                deliveredTime).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR)
        }

        // Window features must be requested, and the theme set, before setContentView adds
        // content; requesting a feature afterwards throws.
        window.requestFeature(Window.FEATURE_ACTION_BAR)
        Utils.onActivityCreateSetTheme(this@CourseTab)

        setContentView(R.layout.coursetab)
        // Binding must follow setContentView so that every @BindView and @BindColor field below
        // resolves against the inflated layout.
        ButterKnife.bind(this)
        try {
            // A "newMessage" extra of exactly "true" reveals the new-message indicator on the
            // forum card; any exception shows a toast and opens TechDef.
            if (intent != null && intent.getStringExtra("newMessage") != null) {
                if (intent.getStringExtra("newMessage").equals("true"))
                    newDoubtMessage.visibility = View.VISIBLE
            }
        } catch (e: Exception) {
            Toast.makeText(this, e.toString(), Toast.LENGTH_LONG).show()
            e.printStackTrace()
            startActivity(Intent(applicationContext, TechDef::class.java))
        }
        title = "Learner Dashboard"
        val typedValue = TypedValue()
        // For a colour attribute the resolved TypedValue keeps the colour itself in data.
        theme.resolveAttribute(R.attr.primaryColor, typedValue, true)
        primaryColor = typedValue.data
        view = (findViewById(android.R.id.content) as ViewGroup).getChildAt(0)
        val actionBar = actionBar
        // The action bar exists because FEATURE_ACTION_BAR was requested above; its custom view
        // supplies the title_text that every tab change rewrites.
        actionBar!!.setDisplayShowCustomEnabled(true)
        actionBar.setBackgroundDrawable(ColorDrawable(whiteColor))
        actionBar.setCustomView(R.layout.action_bar_custom_view)
        val titleBar = actionBar.customView
            .findViewById<View>(R.id.title_text) as TextView
        lateinit var fragment: Fragment
        BottomNavigationViewHelper.removeShiftMode(bottomNavigationView)
        // The courses tab is selected before the listener is attached further down, so this
        // selection does not trigger a fragment load.
        bottomNavigationView.selectedItemId = R.id.item_courses
        // The notification tab exists only when disableNotification is explicitly false; a null
        // flag is treated like true. The unread count request starts here as well.
        if (Store.getInstance().user.amphiConfigProperties != null && Store.getInstance().user.amphiConfigProperties.disableNotification != null && !Store.getInstance().user.amphiConfigProperties.disableNotification)
        {
            notificationCount()
            bottomNavigationView.menu.add(0, item_notification, 0,getString(R.string.notification)).setIcon(R.drawable.ic_notification_grey)
        }
        println("getIntent().getStringExtra(\"from\")" + intent.getStringExtra("from"))
        // Arriving with from=notification opens the notification tab directly: its item is
        // checked, the progress card is hidden and no course list is requested.
        if (intent != null && intent.getStringExtra("from") != null && intent.getStringExtra("from").equals("notification")) {
            println("notificatin called notify")
            titleBar.text = "Notification"
            bottomNavigationView.menu.findItem(item_notification).isChecked = true
            cardView.visibility = View.GONE

            fragment = NotificationFragment()
            loadFragment(fragment)
        } else {
            // learnerDashBoard set to true selects the learner dashboard request; null or false
            // selects the plain course list.
            if (Store.getInstance().user != null && Store.getInstance().user.amphiConfigProperties != null && Store.getInstance().user.amphiConfigProperties.learnerDashBoard != null && Store.getInstance().user.amphiConfigProperties.learnerDashBoard) {
                loadLearnersCourseList()
            } else {
                loadCourseList()
            }
        }

        // Each icon is forced to 20 dp square, converted to pixels; on a display with density 2.0
        // that is 40 by 40 pixels.
        val menuView = bottomNavigationView.getChildAt(0) as BottomNavigationMenuView
        for (i in 0 until menuView.childCount) {
            val iconView = menuView.getChildAt(i).findViewById<View>(R.id.navigation_bar_item_icon_view)
            val layoutParams = iconView.layoutParams
            val displayMetrics = resources.displayMetrics
            // set your height here
            layoutParams.height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20f, displayMetrics).toInt()
            // set your width here
            layoutParams.width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20f, displayMetrics).toInt()
            iconView.layoutParams = layoutParams
        }
        try {
            // hideNewsFeed set to true removes the tab that opens ScheduleFragment. Any failure is
            // mailed with its stack trace and the server and user names, then TechDef is opened.
            if (Store.getInstance().user != null && Store.getInstance().user.amphiConfigProperties != null && Store.getInstance().user.amphiConfigProperties.hideNewsFeed != null && Store.getInstance().user.amphiConfigProperties.hideNewsFeed) {
                bottomNavigationView.menu.removeItem(R.id.item_newsfeeds)
            }
        } catch (e: Exception) {
            val sw = StringWriter()
            val pw = PrintWriter(sw)
            e.printStackTrace(pw)
            val stackTrace = sw.toString()
            ErrorMail(this, Store.getInstance().user.name, "MEbox - " + Store.getInstance().serverName + " " + Store.getInstance().user.name, "Server name : " + Store.getInstance().serverName + "\n" + stackTrace).executeOnExecutor(Async.THREAD_POOL_EXECUTOR)
            startActivity(Intent(applicationContext, TechDef::class.java))
            println("Technical Difficulties $e")
        }
        // The badge is inflated into the notification tab's item view and starts hidden;
        // notificationCount reveals it only for a count from 1 to 99.
        if (Store.getInstance().user.amphiConfigProperties != null && Store.getInstance().user.amphiConfigProperties.disableNotification != null && !Store.getInstance().user.amphiConfigProperties.disableNotification)
        {
            val menuView1 = bottomNavigationView.getChildAt(0) as BottomNavigationMenuView
            // The badge goes on the item view of the notification tab added above, found by its
            // item id.
            val itemView = menuView1.findViewById<BottomNavigationItemView>(item_notification)
            itemView.addView(LayoutInflater.from(this).inflate(R.layout.notification_badge, menuView1, false))
            notificationCountText = findViewById(R.id.notifications_badge)
            notificationCountText.visibility = View.GONE
        }
        val layoutParams = bottomNavigationView.layoutParams as CoordinatorLayout.LayoutParams
        // Replaces the bar's CoordinatorLayout behaviour so that it hides and shows with nested
        // scrolling.
        layoutParams.behavior = BottomNavigationViewBehavior()
        // Every selection builds a new fragment, sets the matching title and replaces the frame's
        // content; returning true marks the item as selected.
        bottomNavigationView.setOnNavigationItemSelectedListener(object : BottomNavigationView.OnNavigationItemSelectedListener {
            override fun onNavigationItemSelected(item: MenuItem): Boolean {
                val titleBar = actionBar!!.customView
                    .findViewById<View>(R.id.title_text) as TextView
                var fragment: Fragment? = null
                when (item.itemId) {
                    R.id.item_courses -> {
                        println("Store.getInstance().courseList--->" + Store.getInstance().courseList)
                        // If the cached data for the active mode (learnersDashBoard or courseList)
                        // is still null, a new CourseTab is started, which fetches it again; a
                        // CourseFragment is loaded here in either case.
                        if (Store.getInstance().user != null && Store.getInstance().user.amphiConfigProperties != null && Store.getInstance().user.amphiConfigProperties.learnerDashBoard != null && Store.getInstance().user.amphiConfigProperties.learnerDashBoard) {
                            if (Store.getInstance().learnersDashBoard == null) {
                                startActivity(Intent(this@CourseTab, this@CourseTab::class.java))
                            }
                        } else {
                            if (Store.getInstance().courseList == null) {
                                startActivity(Intent(this@CourseTab, this@CourseTab::class.java))
                            }
                        }
                        fragment = CourseFragment()
                        titleBar.text = " Dashboard"

                    }
                    R.id.item_newsfeeds -> {
                        fragment = ScheduleFragment()
                        titleBar.text = "Schedule"
                    }
                    R.id.item_profile -> {
                        fragment = MyProfileFragment()
                        titleBar.text = "Profile"
                    }
                    // This branch can only be reached when the notification tab was added in
                    // onCreate.
                    item_notification -> {
                        fragment = NotificationFragment()
                        titleBar.text = "Notification"
                    }
                }
                loadFragment(fragment)
                return true
            }
        })

        println(Store.getInstance().user.role)
        // The forum card stays visible only when enableForum is true and the user's role equals
        // "Participant", ignoring case; a null enableForum hides it.
        if (Store.getInstance().amphiProperties.enableForum == null || !Store.getInstance().amphiProperties.enableForum) {
            messageCardView.visibility = View.GONE
        } else if (!Store.getInstance().user.role.equals("Participant", ignoreCase = true)) {
            messageCardView.visibility = View.GONE
        }
    }
    @Optional
    @OnClick(R.id.discuss_view)
    fun message() {
        val intentDis = Intent(this@CourseTab, DiscussActivity::class.java)
        if (intent != null && intent.getStringExtra("newMessage") != null) {
            if (intent.getStringExtra("newMessage").equals("true"))
                intentDis.putExtra("newMessage", "true")
        }
        newDoubtMessage.visibility = View.GONE
        startActivity(intentDis)

        finish()
    }

    /**
     * Each call replaces the whole frame and records a back-stack entry. commitAllowingStateLoss
     * does not throw when it runs after the activity's state is saved, which can happen when the
     * call comes from a network callback, but that state may then be lost.
     */
    private fun loadFragment(fragment: Fragment?) {
        // load fragment
        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(R.id.frame_layout, fragment!!)
        transaction.addToBackStack(null)
        transaction.commitAllowingStateLoss()
    }

    /**
     * Back never pops fragments or closes the screen directly, because super is not called; it
     * asks for confirmation, and "Yes" opens LogOut.
     */
    override fun onBackPressed() {

        val alertDialog = AlertDialog.Builder(this@CourseTab, R.style.AlertDialogStyle)
            .setTitle("Exit")
            .setMessage("Do you want to exit?")
            .setPositiveButton("Yes") { di, i ->
                val intentlogout = Intent(this@CourseTab, LogOut::class.java)
                startActivity(intentlogout)
            }
            .setNegativeButton("No", null)

        val dialog = alertDialog
            .create()

        dialog.show()
        // The window attributes are resized after show(). The width is 60% of the screen in
        // landscape and 95% in portrait, with the division done first: a 1080-pixel portrait width
        // gives 1080 / 100 = 10, times 95 = 950 pixels.
        val lp = WindowManager.LayoutParams()
        lp.copyFrom(dialog.window!!.attributes)
        val displaymetrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(displaymetrics)
        if (displaymetrics.heightPixels < displaymetrics.widthPixels) {
            lp.width = displaymetrics.widthPixels / 100 * 60
        } else {
            lp.width = displaymetrics.widthPixels / 100 * 95
        }
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        dialog.window!!.attributes = lp

        val tv = TypedValue()
        this.theme.resolveAttribute(R.attr.primaryColor, tv, true)
        val color = tv.data

        // getButton returns the dialog's buttons only once the dialog has been shown, so the
        // colouring has to follow show().
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(color)
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(color)

    }

    /**
     * Stores the dashboard in Store. A result of "failed", ignoring case, is treated as an
     * inactivity logout: MainActivity opens with an "Inactive Logout" extra and a toast is shown.
     * Any other result loads CourseFragment. The progress card is hidden after success and after
     * error.
     */
    private fun loadLearnersCourseList() {
       RestClient.with(ApiClient.getClient().LearnersCourseTab("true"), this).subscribe(object : CustomSingleObserver<LearnersDashBoard>() {
            public override fun success(learnersDashBoard: LearnersDashBoard) {
                Store.getInstance().learnersDashBoard = learnersDashBoard
                if (Store.getInstance().learnersDashBoard != null && Store.getInstance().learnersDashBoard.result != null && Store.getInstance().learnersDashBoard.result.equals("failed", ignoreCase = true)) {
                    val i = Intent(applicationContext, MainActivity::class.java)
                    i.putExtra("Inactive Logout", "true")
                    startActivity(i)
                    Toast.makeText(this@CourseTab, "Sorry you've been logged out due to inactivity", Toast.LENGTH_LONG).show()
                } else {
                    println("$$ else")
                    val fragment = CourseFragment()
                    loadFragment(fragment)
                }
                cardView!!.visibility = View.GONE
            }

            public override fun error(e: Throwable) {
                Timber.e(e)
                cardView!!.visibility = View.GONE

            }
        })
    }

    /**
     * Fetches the course list, stores it in Store and rebuilds the future and current lists from
     * it before showing CourseFragment. Errors only hide the progress card and log.
     */
    private fun loadCourseList() {

        val apiService = ApiClient.getClient()
        println("loadCourseList::::")
        RestClient.with(apiService.courseTab("true"), this).subscribe(object : CustomResponseSingleObserver<List<Course>>() {
            public override fun error(e: Throwable) {
                println("Exception-->" + e.stackTrace.toString())
                cardView!!.visibility = View.GONE
                Timber.e(e)
                println("Failure::::")
            }

            public override fun responseNonNullSuccess(courseList: List<Course>) {
                Store.getInstance().courseList = courseList
                // Both derived lists are cleared first so that repeated loads do not duplicate
                // entries.
                Store.getInstance().futurecourseList.clear()
                Store.getInstance().currentcourseList.clear()
                // The first pass puts "New" courses at the front of futurecourseList. The second
                // pass appends every other course and also collects "Enrolled" ones into
                // currentcourseList. For [A Enrolled, B New, C Completed] this gives future [B, A,
                // C] and current [A]. Status matching is exact and case-sensitive.
                for (i in courseList.indices) {
                    val courseInfo = courseList[i]
                    if (courseInfo.status == "New") {
                        Store.getInstance().futurecourseList.add(courseInfo)
                    }
                }
                for (i in courseList.indices) {
                    val courseInfo = courseList[i]
                    if (courseInfo.status == "Enrolled") {
                        enrolledFlag = true
                        Store.getInstance().currentcourseList.add(courseInfo)
                    }
                    if (courseInfo.status != "New")
                        Store.getInstance().futurecourseList.add(courseInfo)
                }
                // The inactivity check reads Store's learnersDashBoard, which this method does not
                // set, so only a value stored earlier by loadLearnersCourseList can lead to the
                // logout branch.
                if (Store.getInstance().learnersDashBoard != null && Store.getInstance().learnersDashBoard.result != null && Store.getInstance().learnersDashBoard.result.equals("failed", ignoreCase = true)) {
                    val i = Intent(applicationContext, MainActivity::class.java)
                    i.putExtra("Inactive Logout", "true")
                    startActivity(i)
                } else {
                    println("$$ else")
                    val fragment = CourseFragment()
                    loadFragment(fragment)
                }
                cardView!!.visibility = View.GONE
            }
        })
    }

    /**
     * Requests the unread notification count with an empty registration id and the current session
     * id. Only values from 1 to 99 are written to the badge: 5 shows "5", while 0, a missing
     * "count" or 120 leave the badge as it was.
     */
    private fun notificationCount() {
        val registration_id = ""
        val apiService = ApiClient.getClient()
        RestClient.with(apiService.notificationcount("true", "", registration_id, Store.getInstance().sessionId), this).subscribe(object : CustomSingleObserver<Map<String, Int>>() {
            public override fun success(notificationCount: Map<String, Int>) {
                val countval = notificationCount["count"]
                if (countval != null && countval > 0 && countval < 100) {
                    notificationCountText!!.text = Integer.toString(countval)
                    notificationCountText.visibility = View.VISIBLE
                }
            }

            public override fun error(e: Throwable) {
                Timber.e(e)

            }
        })
    }

    object BottomNavigationViewHelper {

        /**
         * Turns off the private "mShiftingMode" flag of the menu view by reflection. If the field
         * is missing or cannot be accessed, the exception is caught and the bar is left unchanged.
         */
        internal fun removeShiftMode(view: BottomNavigationView) {
            val menuView = view.getChildAt(0) as BottomNavigationMenuView
            try {
                val shiftingMode = menuView.javaClass.getDeclaredField("mShiftingMode")
                shiftingMode.isAccessible = true
                shiftingMode.setBoolean(menuView, false)
                shiftingMode.isAccessible = false
                // Re-applying each item's current checked state makes every item view refresh with
                // the new mode.
                for (i in 0 until menuView.childCount) {
                    val item = menuView.getChildAt(i) as BottomNavigationItemView
                    item.setChecked(item.itemData!!.isChecked)
                }
            } catch (e: NoSuchFieldException) {
                // shift mode is left unchanged when the field is not available
            } catch (e: IllegalAccessException) {
                // shift mode is left unchanged when the field is not accessible
            }

        }
    }

    @BindView(R.id.navigation)
    lateinit var bottomNavigationView: BottomNavigationView
    @BindView(R.id.frame_layout)
    lateinit var frameLayout: FrameLayout
    @BindView(R.id.cardViewProgressBar)
    lateinit var cardView: CardView
    /**
     * Hides the bar while content scrolls one way and shows it again when it scrolls back, sliding
     * it by its own measured height.
     */
    private inner class BottomNavigationViewBehavior : CoordinatorLayout.Behavior<BottomNavigationView>() {

        private var height: Int = 0

        override fun onLayoutChild(parent: CoordinatorLayout, child: BottomNavigationView, layoutDirection: Int): Boolean {
            // The height is recorded on every layout, so slideDown moves the bar exactly off the
            // bottom edge.
            height = child.height
            return super.onLayoutChild(parent, child, layoutDirection)
        }

        override fun onStartNestedScroll(coordinatorLayout: CoordinatorLayout,
                                         child: BottomNavigationView,
                                         directTargetChild: View,
                                         target: View,
                                         axes: Int,
                                         type: Int): Boolean {
            // Only vertical nested scrolls are followed; returning false for any other axis means
            // onNestedScroll is not called for it.
            return axes == ViewCompat.SCROLL_AXIS_VERTICAL
        }

        override fun onNestedScroll(coordinatorLayout: CoordinatorLayout,
                                    child: BottomNavigationView,
                                    target: View,
                                    dxConsumed: Int,
                                    dyConsumed: Int,
                                    dxUnconsumed: Int,
                                    dyUnconsumed: Int,
                                    type: Int) {
            // Positive consumed dy hides the bar and negative dy shows it; a zero dy leaves it
            // where it is.
            if (dyConsumed > 0) {
                slideDown(child)
            } else if (dyConsumed < 0) {
                slideUp(child)
            }
        }
        private fun slideUp(child: BottomNavigationView) {
            child.clearAnimation()
            // Animates back to a translation of 0 over 200 ms; clearAnimation first stops any view
            // animation still running on the bar.
            child.animate().translationY(0f).duration = 200
        }

        private fun slideDown(child: BottomNavigationView) {
            child.clearAnimation()
            // Animates the bar down by its full height over 200 ms, moving it off the screen while
            // keeping its layout space.
            child.animate().translationY( height.toFloat()).duration = 200
        }
    }


}
