package com.ralsaro.mebox_ebox.activity.framework

import android.app.AlertDialog
import android.os.CountDownTimer
import android.view.ViewGroup
import android.view.animation.Animation
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.ExpandableListView
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.drawerlayout.widget.DrawerLayout
import androidx.viewpager.widget.ViewPager
import com.ralsaro.mebox_ebox.activity.component.QuizAdapter
import com.ralsaro.mebox_ebox.activity.component.ReturnAnswer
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
import com.ralsaro.mebox_ebox.conf.api.APIInterface
import com.ralsaro.mebox_ebox.conf.api.ApiClient
import com.ralsaro.mebox_ebox.dataobject.GotoSession
import com.ralsaro.mebox_ebox.dataobject.Session
import com.ralsaro.mebox_ebox.reactive.BaseActivity
import com.ralsaro.mebox_ebox.util.CustomLog
import com.budiyev.android.circularprogressbar.CircularProgressBar
import com.google.android.material.navigation.NavigationView
import xyz.iridiumion.enlightened.editor.IridiumHighlightingEditorJ

/**
 * Activity that is also the listener for highlighting-editor text changes and animation events, so
 * those callbacks arrive on this same instance.
 */
class AttemptPage : BaseActivity(), IridiumHighlightingEditorJ.OnTextChangedListener, Animation.AnimationListener {

    /**
     * Differs from pageNumber below only by letter case; the two are separate fields, both
     * starting at 0, and writing one never updates the other.
     */
    internal var pagenumber: Int = 0
    private var pageNumber: Int = 0

    internal var expListView: ExpandableListView? = null
    internal var lblListHeader: TextView? = null

    internal var listAdapter: ExpandListAdapter? = null
    internal var mAdapter: IQuizAdapter? = null

    var pageAdapter: DescriptivePageAdapter? = null
    var ceditorAdapterSupport: CeditorAdapter? = null
    internal var mType1Adapter: Type1Adapter? = null
    internal var mType2Adapter: Type2Adapter? = null
    internal var mType3Adapter: Type3Adapter? = null
    internal var mType4Adapter: Type4Adapter? = null
    internal var mType5Adapter: Type5Adapter? = null


    var feedbackAdapterSupport: FeedbackPageAdapter? = null

    internal var time: TextView? = null
    internal var dummy: TextView? = null
    internal var finishText1: TextView? = null

    internal var title:TextView? = null
    internal var optionMenu: ImageView? = null
    internal var leftButtonCard: CardView? = null
    internal var rightButtonCard: CardView? = null
    private var addDoubtCardView: CardView? = null
    private var discussionForumsCardView: CardView? = null
    private var messageCardView: CardView? = null
    private var markForReviewLinearLayout: LinearLayout? = null
    internal var navigationMenuImageView: ImageView? = null

    internal var leftButtonFrameLayout: FrameLayout? = null
    internal var rightButtonFrameLayout: FrameLayout? = null

    /**
     * Every lateinit view below throws UninitializedPropertyAccessException if read before it is
     * assigned.
     */
    lateinit var currentPage: TextView
    lateinit var pageCount: TextView
    lateinit var right: ImageButton
    lateinit var left: ImageButton
    lateinit var footer: LinearLayout
    var save: Button? = null
    lateinit var finish: Button
    lateinit var review: Button
    lateinit var mLinearScroll: LinearLayout
    internal lateinit var layout: RelativeLayout
    private var navigationView: NavigationView? = null

    lateinit var markForReview: ImageView

    var alertDialogBuilder: AlertDialog.Builder? = null
    var alertD: AlertDialog? = null


    var fadeAnimation: Animation? = null

    internal lateinit var textView: TextView
    var finishButton: Button? = null
    lateinit var gotoSections: Button
    lateinit var pagenum: Button
    var circularProgressBar: CircularProgressBar? = null
    var cardViewProgressBar: CardView? = null
    internal lateinit var drawerLayout: DrawerLayout
    lateinit var dataList: ListView
    internal var elogicaAdapter: ElogicaAdapter? = null

    lateinit var mediaQuizAdapter: MediaQuizAdapter

    private var timer: CountDownTimer? = null
    internal var progressBarTextView: TextView? = null

    lateinit var adapter: QuizAdapter

    var values: MutableList<String> = ArrayList()
    var value: String? = null
    var name: String? = null
    var position: Int = 0
    var p: Int = 0

    internal lateinit var componentType: String

    var index: Int = 0
    /**
     * Declared Boolean? and started at FALSE, so readers must still allow for null once other code
     * assigns it; openMessageViews, stopThread and finishclicked follow the same pattern.
     */
    internal var completed: Boolean? = java.lang.Boolean.FALSE
    var gotoSessions: List<GotoSession>? = null
    /**
     * Starts as an empty ArrayList but is exposed as a read-only List, so updates must assign a
     * new list rather than add to this one.
     */
    var componentIndex: List<Int>? = ArrayList()
    var selectedSession: Session? = null
    private var openMessageViews: Boolean? = java.lang.Boolean.FALSE

    internal var customLog: CustomLog? = null


    lateinit var animation: Animation

    var timeResponse: String? = null
    var dbmsCEditorAdapter: DbmsCEditorAdapter? = null
    var dynamicPageCount: Int = 0

    var displaySessionName: List<String>? = ArrayList()

    var sessionPosition: Int = 0
    var count: Int? = 0
    var arrayAdapter: ArrayAdapter<String>? = null

    internal var primaryColor: Int = 0
    var v: ViewGroup? = null
    lateinit var mViewPager: ViewPager
    var compIdByIndices: List<Int>? = ArrayList()

    private var compId: Long = 0
    private var compIndex: Int = 0
    /**
     * Starts as an empty map rather than null, so lookups work before any data is loaded; the
     * nullable type still lets later code set it to null.
     */
    var compIds: Map<Int, List<Int>>? = HashMap()
    var pageMap: MutableMap<Int, List<Int>>? = HashMap()
    var gotoSectionPageStatusMap: MutableMap<Int, List<String>>? = HashMap()

    var pageNumberByIndices: List<Int>? = ArrayList()
    var remainingTime: Long = 0
    /**
     * Defaults to 3 but is nullable, so code reading it must handle a missing value.
     */
    var codeAutoSaveInterval: Int? = 3


    private var stopThread: Boolean? = java.lang.Boolean.FALSE
    var finishclicked: Boolean? = java.lang.Boolean.FALSE

    var gotoSectionPageStatusList: ArrayList<String>? = ArrayList()


    /**
     * Companion members are shared by every AttemptPage instance and outlive any single activity
     * while the process runs.
     */
    companion object {
        const val REQUEST_PERMISSION_CODE = 1000
        var returnAnswer: ReturnAnswer? = null
        // Null means not yet set, which is a different state from false.
        var scodhvestAutoSave: Boolean? = null
    }

    var gotoSesssionList: List<Session>? = ArrayList()

    /**
     * Created when the activity object is constructed, before onCreate, and each instance keeps
     * its own reference.
     */
    internal var apiInterface: APIInterface = ApiClient.getClient()

    internal var amphiSessionScore: String? = null


}
