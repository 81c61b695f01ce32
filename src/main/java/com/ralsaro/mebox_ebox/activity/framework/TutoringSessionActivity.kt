/*
 * Shows the classes of one tutoring batch and lets the user take a free or paid path to it.
 * onCreate reads tutoringBatchId and flag from the extras, acknowledges the notification when
 * opened from one, and requests the batch's class list. The reply fills a date strip and an event
 * strip, which a scroll listener keeps in step through positionscroll, and fills the header from
 * the matching entry in Store's tutoringBatchList. Buy now asks checkBatchTiming, whose reply
 * leads to a notice, a confirmation, or straight to assignUsersToBatch or onlinePurchase. The
 * review sheet shows the tutor of the class at positionscroll.
 */
package com.ralsaro.mebox_ebox.activity.framework

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.AsyncTask
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import butterknife.BindColor
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import butterknife.Optional

import com.ralsaro.mebox_ebox.App
import com.ralsaro.mebox_ebox.R
import com.ralsaro.mebox_ebox.conf.api.APIInterface
import com.ralsaro.mebox_ebox.conf.api.ApiClient
import com.ralsaro.mebox_ebox.dataobject.Store
import com.ralsaro.mebox_ebox.dataobject.Tutor
import com.ralsaro.mebox_ebox.dataobject.TutoringBatch
import com.ralsaro.mebox_ebox.dataobject.TutoringClass
import com.ralsaro.mebox_ebox.reactive.BaseActivity
import com.ralsaro.mebox_ebox.reactive.CustomResponseSingleObserver
import com.ralsaro.mebox_ebox.reactive.CustomSingleObserver
import com.ralsaro.mebox_ebox.reactive.RestClient
import com.ralsaro.mebox_ebox.util.NotificationAcknowledgement
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.squareup.picasso.Picasso

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale

import timber.log.Timber

class TutoringSessionActivity : BaseActivity() {

    /**
     * Its adapter's selectedPosition follows the event strip's first visible item whenever
     * scrolling stops.
     */
    @BindView(R.id.recycler_view_date)
    lateinit var daterecyclerView: RecyclerView

    /**
     * Its idle scroll position sets positionscroll and, through it, the date selection.
     */
    @BindView(R.id.recycler_view_date_event)
    lateinit var dateEventRecyclerView: RecyclerView

    @BindView(R.id.available_slots)
    lateinit var availableslots: TextView

    @BindView(R.id.amount)
    lateinit var amount: TextView

    @BindView(R.id.total_class)
    lateinit var totalClasses: TextView

    @BindView(R.id.batch_text_view)
    lateinit var batchtext: TextView

    @BindView(R.id.skill_image_view)
    lateinit var skillImageView: ImageView

    @BindView(R.id.time_duration)
    lateinit var timeDuration: TextView

    @BindView(R.id.back_image_view)
    lateinit var backButtonImageView: ImageView

    @BindColor(R.color.primaryColor)
    @JvmField
    var primaryColor: Int = 0

    /**
     * Hidden together with the price and slot views when flag is "0".
     */
    @BindView(R.id.buy_now)
    lateinit var buyNow:Button

    @BindView(R.id.date_duration)
    lateinit var dateDuration: TextView
    /**
     * Read from the required extras and matched against ids in Store's tutoringBatchList to find
     * tutoringBatchIns.
     */
    var tutoringBatchId: String? = null
    /**
     * Comes from the starting intent and is passed to the event adapter. It is separate from the
     * local flag in checkBatchTiming, which comes from the server reply.
     */
    var flag:String?=null
    /**
     * Empty until the class request succeeds. tutorReview indexes it with positionscroll, so it
     * expects a non-empty reply to have arrived.
     */
    internal var tutoringclassList: List<TutoringClass> = ArrayList()
    internal var apiInterface: APIInterface = ApiClient.getClient()
    /**
     * Set only when an entry in Store's tutoringBatchList has an id equal to tutoringBatchId. The
     * header code and buyNow read it with !!.
     */
    internal var tutoringBatchIns: TutoringBatch? = null
    /**
     * Index of the first visible event after the last idle scroll, starting at 0. Shared by the
     * date selection, scrollDate and the review sheet.
     */
    var positionscroll = 0
    var message:String?=null
    /**
     * Created at the end of onCreate. showPopupBtn gives it fresh content on each call.
     */
    lateinit var myDialog: BottomSheetDialog

    /**
     * Stays null unless both the notificationId and notificationDeliveredTime extras are present.
     */
    var deliveredTime:String?=null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tutoring_session)
        ButterKnife.bind(this)
        val intent = intent
        // extras!! requires the starting intent to carry a bundle. A missing key inside it just
        // yields null.
        tutoringBatchId = intent.extras!!.getString("tutoringBatchId")
        flag=intent.extras!!.getString("flag")
        println("flag=====$flag")


        // Only a calledFrom extra equal to "notfication", ignoring case, triggers the
        // acknowledgement.
        if(intent!=null&&intent.getStringExtra("calledFrom")!=null&&intent.getStringExtra("calledFrom")!!.equals("notfication",ignoreCase = true)){
            if(intent.getStringExtra("notificationId")!=null&& intent.getStringExtra("notificationDeliveredTime")!=null){
                deliveredTime=intent.getStringExtra("notificationDeliveredTime")!!
            }
            // The serial executor runs acknowledgements one at a time. notificationId is passed
            // even when it is null.
            NotificationAcknowledgement("true","true",intent.getStringExtra("notificationId"),deliveredTime).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR)
        }

        // The list and header views stay empty until this request's reply is handled.
        tutoringBatchClass(tutoringBatchId,flag)

        myDialog = BottomSheetDialog(this)
    }

    @Optional
    @OnClick(R.id.back_image_view)
    fun backButtonImageView(view: View) {
        onBackPressed()
    }

    /**
     * Each call rebuilds the review view for the class at positionscroll. The sheet is widened to
     * the full width only after show(), once its window exists.
     */
    fun showPopupBtn(view: View) {
        myDialog.setContentView(showTutoringReview())
        myDialog.show()
        myDialog.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    /**
     * The cast assumes the date strip holds the RecyclerViewAdapterDate set in tutoringBatchClass.
     * A full notifyDataSetChanged rebinds every date against the new selectedPosition.
     */
    private fun changeSelectPosition(position: Int) {
        (daterecyclerView.adapter as RecyclerViewAdapterDate).selectedPosition = position
        daterecyclerView.adapter!!.notifyDataSetChanged()
    }

    /**
     * Returns -1 (RecyclerView.NO_POSITION) when the event strip shows no items.
     */
    private val currentItem: Int
        get() = (dateEventRecyclerView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()

    /**
     * Once the smooth scroll settles, the idle listener in tutoringBatchClass updates
     * positionscroll and the date selection.
     */
    fun scrollEvent(position: Int) {
        dateEventRecyclerView.smoothScrollToPosition(position)
    }

    /**
     * Moves the date strip to positionscroll without changing which date is selected.
     */
    fun scrollDate() {
        daterecyclerView.smoothScrollToPosition(positionscroll)
    }

    private fun showTutoringReview(): View {
        return tutorReview()
    }

    /**
     * Inflates tutor_review without a parent. It fills the name, rating text and rating bar from
     * the tutorDetails of the class at positionscroll, and loads the photo only when myProfile is
     * non-null. The list below gets a TutorReviewRecyclerViewAdapter built from the same tutor.
     */
    private fun tutorReview(): View {
        val li = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val vg: Tutor? = null

        val completeResource = li.inflate(R.layout.tutor_review, null)

        val mentor = completeResource.findViewById(R.id.mentor) as RecyclerView
        val tutorName=completeResource.findViewById(R.id.tutor_name) as TextView
        val tutorProfile=completeResource.findViewById(R.id.tutor_profile) as ImageView
        val rating=completeResource.findViewById(R.id.rating) as TextView
        val ratingBar=completeResource.findViewById(R.id.rating_bar) as RatingBar

        val tutor:Tutor? = if (tutoringclassList[positionscroll].tutorDetails != null) {
            tutoringclassList[positionscroll].tutorDetails
        } else {
            vg
        }
        tutorName.text= tutor!!.name
        if(tutor!!.myProfile != null)
            Picasso.with(this).load(tutor!!.myProfile).into(tutorProfile)
        rating.text=tutor!!.rating.toString()
        ratingBar.rating= tutor!!.rating.toFloat()
        mentor.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        val viewAdapter = TutorReviewRecyclerViewAdapter(this, tutor)
        mentor.adapter = viewAdapter


        return completeResource
    }

    /**
     * Requests the classes for the stored user and this batch id. On a non-null reply it keeps the
     * list, finds the batch, builds both adapters and then fills the header. An exception anywhere
     * in that work is printed and leaves the remaining views as they were, while a failed request
     * is only logged.
     */
    private fun tutoringBatchClass(id: String?,flag:String?) {
        System.out.println("batchclass::::")
        RestClient.with(apiInterface.showTutoringBatchClassDetails(Store.getInstance().user.id, id), this)
                .subscribe(object : CustomResponseSingleObserver<List<TutoringClass>>() {
                    override fun responseNonNullSuccess(tutoringList: List<TutoringClass>) {
                        // Stored before anything else, so the list is kept even if a later step
                        // throws.
                        tutoringclassList = tutoringList
                        try {
                            // A linear search where the first matching id wins. With no match,
                            // tutoringBatchIns keeps its previous value.
                            for (batch in Store.getInstance().tutoringBatchList) {
                                if (batch.id == id) {
                                    tutoringBatchIns = batch
                                    break
                                }
                            }
                            daterecyclerView.layoutManager = LinearLayoutManager(App.getContext(), LinearLayoutManager.HORIZONTAL, false)
                            val date = RecyclerViewAdapterDate(this@TutoringSessionActivity, tutoringclassList)
                            daterecyclerView.adapter = date

                            dateEventRecyclerView.layoutManager = LinearLayoutManager(App.getContext(), LinearLayoutManager.HORIZONTAL, false)
                            // The adapter takes an ArrayList, so the reply's list must be one at
                            // runtime for this cast to succeed. flag is handed on unchanged.
                            val event = RecyclerViewAdapterDateEvent(this@TutoringSessionActivity, tutoringclassList as ArrayList<TutoringClass>,flag)
                            dateEventRecyclerView.adapter = event

                            // Reacts only to the idle state, so a fling updates positionscroll
                            // once, when the strip stops. For example, stopping with item 3 first
                            // visible selects date 3.
                            dateEventRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                                override fun onScrollStateChanged(rv: RecyclerView, newState: Int) {
                                    super.onScrollStateChanged(rv, newState)
                                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                                        positionscroll = currentItem
                                        changeSelectPosition(positionscroll)
                                    }
                                }
                            })

                            batchtext.text = tutoringBatchIns!!.name

                            // The skill logo is loaded into the header image through Picasso.
                            Picasso.with(App.getContext()).load(tutoringBatchIns!!.skill.logo).into(skillImageView)


                            val startDate = tutoringBatchIns!!.startDate
                            val endDate = tutoringBatchIns!!.endDate
                            // Input is day, English short month and year, as the server sends it,
                            // and the output, in the default locale, drops the year. With an end
                            // date, the output reads "<start> to <end>".
                            val df = SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH)
                            val format = SimpleDateFormat("dd MMM")


                            try {
                                val date1: Date
                                val date2: Date

                                // A null endDate shows only the start date. A date that fails to
                                // parse leaves the duration text unchanged.
                                if (endDate != null) {
                                    date1 = df.parse(startDate)
                                    date2 = df.parse(endDate)
                                    dateDuration.text = format.format(date1) + " to " + format.format(date2)
                                }else{
                                    date1 = df.parse(startDate)
                                    dateDuration.text = format.format(date1)
                                }
                            } catch (e: ParseException) {
                                e.printStackTrace()
                            }

                            // The times are shown as sent, without parsing, and endTime alone
                            // decides whether the joined form is used.
                            if (tutoringBatchIns!!.endTime != null) {
                                timeDuration.text = tutoringBatchIns!!.startTime + " to " + tutoringBatchIns!!.endTime
                            } else {
                                timeDuration.text = tutoringBatchIns!!.startTime
                            }

                            availableslots.text = tutoringBatchIns!!.availableSeat
                            amount.text = tutoringBatchIns!!.cost
                            // Counts the classes in this reply, so 8 entries give "8 classes".
                            totalClasses.text = tutoringclassList.size.toString() + " classes"

                            // Only the exact string "0" hides the slot, price and buy views. Any
                            // other value, including null, leaves them visible.
                            if(flag=="0"){
                                availableslots.visibility=View.GONE
                                amount.visibility=View.GONE
                                buyNow.visibility=View.GONE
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
     * Sends the selected batch's id, reference code and cost, and the server's answer in
     * checkBatchTiming decides what happens next.
     */
    @Optional
    @OnClick(R.id.buy_now)
    fun buyNow(view: View) {
        checkBatchTiming(tutoringBatchIns!!.id, tutoringBatchIns!!.referenceCode, tutoringBatchIns!!.cost)
    }

    /**
     * On success the raw string reply goes to PurchaseActivity under "purchaseResponse". A failure
     * is only logged.
     */
    private fun onlinePurchase(referenceCode: String?) {

        RestClient.with(apiInterface.onlinePurchase(referenceCode), this)
                .subscribe(object : CustomSingleObserver<String>() {
                    override fun success(t: String) {
                        val intent = Intent(App.getContext(), PurchaseActivity::class.java)
                        intent.putExtra("purchaseResponse",t)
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
     * Shows the server's string reply as a long toast and stays on this screen.
     */
    private fun assignUsersToBatch(referenceCode: String?) {

        RestClient.with(apiInterface.assignUsersToBatch(referenceCode), this)
                .subscribe(object : CustomSingleObserver<String>() {
                    override fun success(t: String) {
                        Toast.makeText(App.getContext(),t,Toast.LENGTH_LONG).show()
                    }

                    override fun error(e: Throwable) {
                        println("error")
                        e.printStackTrace()
                        Timber.e(e)
                    }
                })
    }
    /**
     * Reads isCapacity, flag and message from the reply map. isCapacity "true" with flag "true"
     * asks for confirmation showing message. isCapacity "true" with any other flag continues at
     * once, and any other isCapacity shows message as a notice only. Continuing calls
     * assignUsersToBatch when cost is exactly "0.0" and onlinePurchase otherwise, so "0" or "0.00"
     * takes the paid path. A missing isCapacity or flag ends in the catch with nothing shown.
     */
    private fun checkBatchTiming(batchId: String?, referenceCode: String?, cost: String?) {

        RestClient.with(apiInterface.checkBatchTiming(batchId,referenceCode,cost), this)
                .subscribe(object : CustomSingleObserver<Map<String, String>>() {
                    override fun success(t: Map<String, String>) {
                        val isCapacity:String?=t["isCapacity"]
                        val flag:String?=t["flag"]
                        val message:String?=t["message"]
                        try {
                            if(isCapacity!! == "true"){
                                if(flag!! == "true") {
                                    val alertDialog: AlertDialog.Builder
                                            alertDialog = AlertDialog.Builder(this@TutoringSessionActivity, R.style.AlertDialogStyle)


                                    alertDialog.setTitle("Are You Sure").setMessage(message)
                                            .setPositiveButton("Ok", object : DialogInterface.OnClickListener {

                                                override fun onClick(dialogInterface: DialogInterface?, i: Int) {
                                                    if(cost!! == "0.0"){
                                                        assignUsersToBatch(referenceCode)
                                                    }else{
                                                        onlinePurchase(referenceCode)
                                                    }
                                                }
                                            }).setNegativeButton("No", null)
                                    val alert = alertDialog.create()
                                    alert.show()

                                    // Same sizing as the other dialogs: integer division before
                                    // the percentage, with 60% of the width in landscape and 95%
                                    // in portrait.
                                    val layoutParams = WindowManager.LayoutParams()
                                    layoutParams.copyFrom(alert.window!!.attributes)

                                    val displayMetrics = DisplayMetrics()
                                    windowManager.defaultDisplay.getMetrics(displayMetrics)

                                    if (displayMetrics.heightPixels < displayMetrics.widthPixels) {
                                        // Width is 60% of Screen Width
                                        layoutParams.width = displayMetrics.widthPixels / 100 * 60
                                    } else {
                                        // Width is 95% of Screen Width
                                        layoutParams.width = displayMetrics.widthPixels / 100 * 95
                                    }
                                    layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
                                    alert.window!!.attributes = layoutParams
                                    // Set after show(), since an AlertDialog creates its buttons
                                    // only when it is shown.
                                    alert.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(primaryColor)
                                    alert.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(primaryColor)
                                }else{
                                    if(cost!! == "0.0"){
                                        assignUsersToBatch(referenceCode)
                                    }else{
                                        onlinePurchase(referenceCode)
                                    }
                                }
                            }else{
                                val alertDialog: AlertDialog.Builder
                                alertDialog = AlertDialog.Builder(this@TutoringSessionActivity, R.style.AlertDialogStyle)


                                alertDialog.setTitle("Notice").setMessage(message)
                                        .setPositiveButton("Ok", null)
                                val alert = alertDialog.create()
                                alert.show()

                                val layoutParams = WindowManager.LayoutParams()
                                layoutParams.copyFrom(alert.window!!.attributes)

                                val displayMetrics = DisplayMetrics()
                                windowManager.defaultDisplay.getMetrics(displayMetrics)

                                if (displayMetrics.heightPixels < displayMetrics.widthPixels) {
                                    // Width is 60% of Screen Width
                                    layoutParams.width = displayMetrics.widthPixels / 100 * 60
                                } else {
                                    // Width is 95% of Screen Width
                                    layoutParams.width = displayMetrics.widthPixels / 100 * 95
                                }
                                layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
                                alert.window!!.attributes = layoutParams
                                alert.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(primaryColor)
                                alert.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(primaryColor)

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


}
