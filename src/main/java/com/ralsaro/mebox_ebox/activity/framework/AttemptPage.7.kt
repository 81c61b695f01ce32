package com.ralsaro.mebox_ebox.activity.framework

import android.app.AlertDialog
import android.content.DialogInterface
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.os.CountDownTimer
import android.os.Handler
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.view.animation.Animation
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.drawerlayout.widget.DrawerLayout

import com.ralsaro.mebox_ebox.App
import com.ralsaro.mebox_ebox.R
import com.ralsaro.mebox_ebox.activity.component.ReturnAnswer
import com.ralsaro.mebox_ebox.activity.service.Async
import com.ralsaro.mebox_ebox.conf.DataStore
import com.ralsaro.mebox_ebox.conf.api.APIInterface
import com.ralsaro.mebox_ebox.dataobject.GotoSection
import com.ralsaro.mebox_ebox.dataobject.QuizQuestion
import com.ralsaro.mebox_ebox.dataobject.SectionNavigation
import com.ralsaro.mebox_ebox.dataobject.Session
import com.ralsaro.mebox_ebox.dataobject.Store
import com.ralsaro.mebox_ebox.dataobject.UIStore
import com.ralsaro.mebox_ebox.reactive.BaseActivity
import com.ralsaro.mebox_ebox.reactive.CustomSingleObserver
import com.ralsaro.mebox_ebox.reactive.RestClient
import com.budiyev.android.circularprogressbar.CircularProgressBar
import java.util.ArrayList
import java.util.Date
import java.util.HashMap

import timber.log.Timber

import xyz.iridiumion.enlightened.editor.IridiumHighlightingEditorJ

/**
 * Activity for attempting a session. It holds the section drawer, the session score, the review
 * mark, the finish flow, periodic saves and doubt threads.
 */
class AttemptPage : BaseActivity(), IridiumHighlightingEditorJ.OnTextChangedListener,
    Animation.AnimationListener {

    lateinit var circularProgressBar: CircularProgressBar
    lateinit var componentType: String
    lateinit var drawerLayout: DrawerLayout
    lateinit var finishButton: Button
    lateinit var gotoSections: Button
    lateinit var layout: RelativeLayout
    lateinit var markForReview: ImageView
    var pagenumber: Int = 0
    var position: Int = 0
    var primaryColor: Int = 0
    lateinit var progressBarTextView: TextView
    lateinit var selectedSession: Session
    private var timer: CountDownTimer? = null
    var completed: Boolean? = null
    lateinit var compIdByIndices: MutableList<Int>
    lateinit var compIds: MutableMap<Int, MutableList<Int>>
    lateinit var pageMap: MutableMap<Int, MutableList<Int>>
    lateinit var gotoSectionPageStatusMap: MutableMap<Int, MutableList<String>>
    lateinit var pageNumberByIndices: MutableList<Int>
    lateinit var componentIndex: MutableList<Int>
    var codeAutoSaveInterval: Int? = null
    private var stopThread: Boolean? = null
    lateinit var gotoSectionPageStatusList: ArrayList<String>
    lateinit var apiInterface: APIInterface
    var amphiSessionScore: String? = null

    /**
     * Fetches section navigation for the resolved session id and fills the flat row lists, the
     * per-section maps and the expandable drawer list.
     */
    private fun gotoSections(cardViewProgressBar: CardView) {
        System.out.println("store->>>" + Store.getInstance().sessionId)
        System.out.println("datastore->>>" + DataStore.getInstance().JSESSIONID)

        val listDataHeader = ArrayList<String>()
        val listDataChild = HashMap<String, List<SpannableString>>()

        cardViewProgressBar.visibility = View.VISIBLE
        // Touches are blocked until the request returns. Only success clears the flag and hides
        // the spinner.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
        )

        var id: String?
        val map = HashMap<String, Any?>()
        map["compId"] = Store.getInstance().secretCodeResponse.getCompid()

        // calledFrom decides where the session id comes from. "course", "Testing" and the default
        // case index their lists by position, while "AttemptPage" and "titBitNotification" always
        // take entry 0.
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
                // For a notification launch a null id falls back to the intent extra
                // "selectedSession".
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
                Store.getInstance().gotoSections = response1


                // A null page list only shows a toast, and the lists and drawer contents stay as
                // they were.
                if (response1 == null) {
                    Toast.makeText(
                        applicationContext,
                        "Component details does not exist ..!",
                        Toast.LENGTH_SHORT
                    ).show()
                } else {
                    gotoSectionPageStatusList.clear()

                    // Each section adds one 999 placeholder to compIdByIndices,
                    // pageNumberByIndices, componentIndex and gotoSectionPageStatusList, then one
                    // entry per page, so one flat index reads the same row in all four lists.
                    // Example: sections of 3 and 2 pages give 7 entries each: index 0 is the first
                    // header, 1 to 3 its pages, 4 the second header, 5 and 6 its pages.
                    for (i in response1!!.indices) {

                        // placeholder entries for the section header row
                        compIdByIndices.add(999)
                        pageNumberByIndices.add(999)
                        componentIndex.add(999)
                        gotoSectionPageStatusList.add("999")

                        listDataHeader.add((response1!![i] as GotoSection).getName().toString())

                        val top250 = ArrayList<SpannableString>()
                        compIds[i] = ArrayList<Int>()
                        pageMap[i] = ArrayList<Int>()
                        gotoSectionPageStatusMap[i] = ArrayList()

                        for (k in (response1!![i] as GotoSection).getPageList().indices) {

                            compIdByIndices.add((response1!![i] as GotoSection).getId().toInt())

                            compIds[i]!!.add((response1!![i] as GotoSection).getId().toInt())
                            // Every page in pageMap records the page number that is current when
                            // the response arrives, not that page's own number.
                            pageMap[i]!!.add(Store.getInstance().currentPageNumber)
                            // For dbmsComponent every row gets the current page number. Other
                            // types take each page's own entry from getPageNumberList.
                            if (Store.getInstance().secretCodeResponse.componentType.equals("dbmsComponent")) {
                                pageNumberByIndices.add(Store.getInstance().currentPageNumber)
                            } else {
                                pageNumberByIndices.add(
                                    (response1!![i] as GotoSection).getPageNumberList().get(k)
                                )
                            }


                            componentIndex.add((response1!![i] as GotoSection).getCompIndex())
                            // Row text is the 1-based page number, five spaces, then the trimmed
                            // page title, e.g. "3     Loops". The "-1000" image span covers
                            // characters 0 to 2, so it replaces "3 " here, or both digits of "10"
                            // from the tenth page on.
                            val top250SpannableString =
                                SpannableString(
                                    "" + (k + 1) + "     " + (response1!![i] as GotoSection).getPageList().get(k).toString().trim()
                                )
                            gotoSectionPageStatusList.add(
                                (response1!![i] as GotoSection).getPageStatusList().get(k).toString()
                            )
                            gotoSectionPageStatusMap[i]!!.add(
                                (response1!![i] as GotoSection).getPageStatusList().get(k).toString()
                            )

                            // The drawable is loaded for every page, even when no "-1000" status
                            // uses it. ImageSpan draws nothing unless the drawable has bounds,
                            // hence setBounds.
                            val d: Drawable? = ContextCompat.getDrawable(
                                this@AttemptPage,
                                R.drawable.ic_mark_for_preview_icon
                            )
                            d!!.setBounds(
                                0,
                                0,
                                d.intrinsicWidth,
                                d.intrinsicHeight
                            )
                            val span = ImageSpan(d, ImageSpan.ALIGN_BASELINE)
                            // Status strings map to colours: "1", "-1", "0" and "0.5" colour the
                            // whole row, "-1000" puts the icon over the row number, and any other
                            // value leaves the row unstyled.
                            if (gotoSectionPageStatusMap != null && gotoSectionPageStatusMap!!.size != 0) {
                                // This match is case-sensitive. Under "wiley", "1" uses
                                // attemptedStatusColor and "0.5" shares the unattempted colour
                                // with "0". Other servers use righttextcolor for "1" and
                                // inProgressStatusColor for "0.5".
                                if (Store.getInstance().amphiProperties!!.getServerName()
                                        .equals("wiley")
                                ) {
                                    if (gotoSectionPageStatusMap!![i]!![k].equals("1")) {
                                        top250SpannableString.setSpan(
                                            ForegroundColorSpan(resources.getColor(R.color.attemptedStatusColor)),
                                            0,
                                            top250SpannableString.length,
                                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                                        )
                                    } else if (gotoSectionPageStatusMap!![i]!![k].equals("-1")) {
                                        top250SpannableString.setSpan(
                                            ForegroundColorSpan(resources.getColor(R.color.wrongAnswerStatusColor)),
                                            0,
                                            top250SpannableString.length,
                                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                                        )
                                    } else if (gotoSectionPageStatusMap!![i]!![k].equals("0")) {
                                        top250SpannableString.setSpan(
                                            ForegroundColorSpan(resources.getColor(R.color.unattemptedStatusColor)),
                                            0,
                                            top250SpannableString.length,
                                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                                        )
                                    } else if (gotoSectionPageStatusMap!![i]!![k].equals("0.5")) {
                                        top250SpannableString.setSpan(
                                            ForegroundColorSpan(resources.getColor(R.color.unattemptedStatusColor)),
                                            0,
                                            top250SpannableString.length,
                                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                                        )
                                    } else if (gotoSectionPageStatusMap!![i]!![k].equals("-1000")) {
                                        top250SpannableString.setSpan(
                                            span,
                                            0,
                                            2,
                                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                                        )
                                    }
                                } else {
                                    if (gotoSectionPageStatusMap!![i]!![k].equals("1")) {
                                        top250SpannableString.setSpan(
                                            ForegroundColorSpan(resources.getColor(R.color.righttextcolor)),
                                            0,
                                            top250SpannableString.length,
                                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                                        )
                                    } else if (gotoSectionPageStatusMap!![i]!![k].equals("-1")) {
                                        top250SpannableString.setSpan(
                                            ForegroundColorSpan(resources.getColor(R.color.wrongAnswerStatusColor)),
                                            0,
                                            top250SpannableString.length,
                                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                                        )
                                    } else if (gotoSectionPageStatusMap!![i]!![k].equals("0")) {
                                        top250SpannableString.setSpan(
                                            ForegroundColorSpan(resources.getColor(R.color.unattemptedStatusColor)),
                                            0,
                                            top250SpannableString.length,
                                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                                        )
                                    } else if (gotoSectionPageStatusMap!![i]!![k].equals("0.5")) {
                                        top250SpannableString.setSpan(
                                            ForegroundColorSpan(resources.getColor(R.color.inProgressStatusColor)),
                                            0,
                                            top250SpannableString.length,
                                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                                        )
                                    } else if (gotoSectionPageStatusMap!![i]!![k].equals("-1000")) {
                                        top250SpannableString.setSpan(
                                            span,
                                            0,
                                            2,
                                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                                        )
                                    }
                                }
                            }


                            top250.add(top250SpannableString)

                        }
                        // Children are keyed by section name, so two sections with the same name
                        // share one key and the later section's rows replace the earlier ones.
                        listDataChild[listDataHeader[i]] = top250

                    }

                    // enable expandable list
                    enableExpandableList(listDataChild, listDataHeader)

                    // session score progress
                    circularProgressBar.setProgress(amphiSessionScore!!.toFloat() * 100)
                    // The score is a fraction sent as a string and scaled to a percentage.
                    // Example: "0.456" gives progress 45.6 and the text "46%". A null score fails
                    // at !!, and non-numeric text fails in toFloat.
                    progressBarTextView.text =
                        String.format(
                            "%.0f",
                            amphiSessionScore!!.toFloat() * 100
                        ) + "%"


                    if (Store.getInstance().secretCodeResponse.showFinishButton) {
                        finishButton.visibility = View.VISIBLE
                        finishButton.setOnClickListener {
                            // The drawer is closed before the confirmation dialog opens.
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
                println("error")
                e.printStackTrace()
                Timber.e(e)
            }

            // Confirmation dialog for finishing the session. "Yes" submits with the "Finish"
            // action on the shared thread pool. "No" only dismisses.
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
                                // checkProcessList runs before any submit on every finish path,
                                // and autoSave does the same.
                                checkProcessList()

                                if (Store.getInstance().secretCodeResponse.componentType.equals("scodhvestComponent")) {
                                    println("!!!!!!!!!!!!!!!!checkfinish scodhvestComponent!!!!!!!!!!!1")

                                    // completed!! throws if completed is still null when the user
                                    // confirms.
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

                                    // Only the first entry of the question type list decides the
                                    // path. "LA" goes through ReturnAnswer, other quizzes through
                                    // FinishQuiz.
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


                // The dialog is shown before its window attributes are set and its buttons
                // fetched, because getButton returns null until the dialog has been created.
                val dialog = builder.create()
                dialog.show()

                val layoutParams = WindowManager.LayoutParams()
                layoutParams.copyFrom(dialog.window!!.attributes)
                val displaymetrics = DisplayMetrics()
                windowManager.defaultDisplay.getMetrics(displaymetrics)
                // A wider-than-tall screen gets a 60% wide dialog, otherwise 95%. Integer division
                // runs first, so 1080 px gives 1080 / 100 * 95 = 950, not 1026.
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
     * The countdown timer is cancelled so it cannot tick after the activity is gone.
     */
    public override fun onDestroy() {
        super.onDestroy()
        if (timer != null) {
            timer!!.cancel()
        }
    }

    public override fun onPause() {
        super.onPause()
    }


    /**
     * Each resume resets stopThread and the interval before scheduling auto-save and the
     * remaining-time display.
     */
    public override fun onResume() {
        super.onResume()
        System.out.println("onResume called-=-=-=-=")
        stopThread = false
        codeAutoSaveInterval = 3
        autoSave(componentType)
        remainingTiming(selectedSession)
    }

    protected override fun onStart() {
        super.onStart()
    }

    /**
     * Page changes go through the view pager held in Store, not one owned by this activity.
     */
    fun setCurrentItem(paramInt: Int, paramBoolean: Boolean) {
        Store.getInstance().viewPager.setCurrentItem(paramInt, paramBoolean)
    }


    /**
     * Sends the opposite of the current question's review mark as "true" or "false", with the
     * current epoch milliseconds. Touches stay blocked until the request succeeds.
     */
    private fun markForReview(cardViewProgressBar: CardView) {
        cardViewProgressBar.visibility = View.VISIBLE
        window.setFlags(
            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
        )
        // pagenumber must be a valid index into the quiz question list.
        val mark =
            "${!(Store.getInstance().secretCodeResponse.getQuiz().getQuestionList()[pagenumber] as QuizQuestion).getReviewMark()}"
        val epoch = "${Date().time}"
        val id =
            (Store.getInstance().secretCodeResponse.getQuiz().getQuestionList()[pagenumber] as QuizQuestion).getId()
        println("String.valueOf((!Store.getInstance().secretCodeResponse.getQuiz().getQuestionList().get((pagenumber)).getId()))-->${(Store.getInstance().secretCodeResponse.getQuiz().getQuestionList()[pagenumber] as QuizQuestion).getId()}")
        RestClient.with(apiInterface.markForReview(mark, id, epoch), this).subscribe(object :
            CustomSingleObserver<String>() {
            override fun success(markFlagStatus: String) {
                println("inside mark for review ---" + markFlagStatus)
                cardViewProgressBar.visibility = View.GONE
                window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
                // Only the exact string "true" gets activeColor, and every other reply gets the
                // markForReview tint. The local flag is then taken from the server's reply rather
                // than from the value sent.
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
                (Store.getInstance().secretCodeResponse.getQuiz().getQuestionList()[pagenumber] as QuizQuestion).reviewMark =
                    markFlagStatus.toBoolean()
            }

            override fun error(e: Throwable) {
                println("error")
                e.printStackTrace()
                Timber.e(e)
            }
        })

    }


    /**
     * Only scodhvestComponent auto-saves. The first save happens one interval after scheduling and
     * then repeats. With the interval of 3 set in onResume, that is 3 * 60 * 1000 = 180000 ms. The
     * chain ends on the first tick that finds stopThread true.
     */
    fun autoSave(type: String) {
        if (type.equals("scodhvestComponent")) {
            val handler = Handler()
            val runnable = object : Runnable {
                override fun run() {
                    // stopThread!! throws if it is null, which is why onResume sets it before
                    // calling autoSave.
                    if (stopThread!!) {
                        handler.removeCallbacks(this)
                        println("thread stop SchodvestComponent")
                        return
                    } else {
                        // The shared flag is set before each save so that other code can read it
                        // as static state.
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

                        // The next save is scheduled only after this one is handed to the
                        // executor, so a stop request takes effect at the following tick.
                        handler.postDelayed(this, codeAutoSaveInterval!! * 60 * 1000.toLong())
                    }
                }
            }

            handler.postDelayed(runnable, codeAutoSaveInterval!! * 60 * 1000.toLong())


        }

    }


    /**
     * Posts a doubt message for the current attempt. problemType and probId depend on
     * componentType, and scodhvestComponent or an unmatched type sends neither.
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
                // When a dbms sub-problem position is set, that position is sent as probId.
                // Otherwise the id of the main dbms problem is sent.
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

                // The reply must be an integer string, and a non-numeric reply throws inside
                // success. Only a count above zero shows the doubt cards and hides the footer.
                if (responseDoubtList.toInt() > 0) {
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

    companion object {

        @JvmField
        var scodhvestAutoSave: Boolean? = null
    }

}
