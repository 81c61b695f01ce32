/*
 * Shows the user's tutoring batches from the shared Store in two lists. Batches that already have
 * a batchClass go into a horizontal list that counts down to the class start and then offers a
 * join button. Batches with a referenceCode and a seat count other than "0" go into a two-column
 * grid. Tapping an owned batch fetches its classes and shows them in a dialog; tapping an
 * available batch opens TutoringSessionActivity. Purchase goes through checkBatchTiming, then
 * either assignUsersToBatch or onlinePurchase, and every countdown timer is kept in
 * countDownTimers so that rebinding and onDestroy can cancel it.
 */
package com.ralsaro.mebox_ebox.activity.framework

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Html
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import butterknife.BindColor
import butterknife.BindView
import butterknife.ButterKnife

import com.ralsaro.mebox_ebox.App
import com.ralsaro.mebox_ebox.R
import com.ralsaro.mebox_ebox.conf.api.APIInterface
import com.ralsaro.mebox_ebox.conf.api.ApiClient
import com.ralsaro.mebox_ebox.dataobject.Store
import com.ralsaro.mebox_ebox.dataobject.TutoringBatch
import com.ralsaro.mebox_ebox.dataobject.TutoringClass
import com.ralsaro.mebox_ebox.reactive.BaseActivity
import com.ralsaro.mebox_ebox.reactive.CustomResponseSingleObserver
import com.ralsaro.mebox_ebox.reactive.CustomSingleObserver
import com.ralsaro.mebox_ebox.reactive.RestClient
import com.squareup.picasso.Picasso

import java.io.IOException
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

import timber.log.Timber

class TutoringBatchActivity : BaseActivity() {
    /**
     * Grid of batches the user can take up; init fills it.
     */
    @BindView(R.id.re1)
    lateinit var availableBatchClassRecyclerView: RecyclerView
    @BindView(R.id.my_batches)
    lateinit var myBatchClassRecyclerView: RecyclerView
    /**
     * Every server call on this screen goes through this interface, wrapped by RestClient.with
     * together with this activity.
     */
    private var apiInterface: APIInterface = ApiClient.client

    /**
     * The adapter is given this same list before init fills it. Filling happens in onCreate before
     * the first layout pass, so no change notification is needed.
     */
    private var myBatchClass: MutableList<TutoringBatch> = ArrayList()
    /**
     * Unlike myBatchClass, this list gets its adapter only after init has filled it.
     */
    private var availableBatchClass = mutableListOf<TutoringBatch>()
    /**
     * Parses a date and a time joined by a space with a 12-hour clock and marker, e.g. "05 Mar
     * 2020 04:30 PM". It uses English month names and markers, as the server sends them.
     */
    private var simpleDateFormat = SimpleDateFormat("dd MMM yyyy hh:mm a", Locale.ENGLISH)
    /**
     * No Locale is given, so the month names follow the device locale, e.g. "Mar 05, 2020" under
     * English. It only formats start dates on the available-batch cards.
     */
    private var tutoringSDF = SimpleDateFormat("MMM dd, yyyy")
    /**
     * One field is shared by all running timers; each tick overwrites it and then copies it
     * straight into its own row.
     */
    private var countDown: String? = null
    /**
     * Injected by ButterKnife.bind in onCreate; TutoringClassAdapter uses it as the tint for a
     * class that is in progress.
     */
    @BindColor(R.color.darkPinkBgColor)
    @JvmField internal var darkPinkBgColor: Int = 0
    /**
     * Tint and line colour for a class whose end time has passed.
     */
    @BindColor(R.color.solvedColor)
    @JvmField internal var solvedColor: Int = 0
    /**
     * Stays null until onCreate resolves it from the theme; the dialogs in checkBatchTiming use it
     * for button text.
     */
    private var primaryColor: Int? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before setContentView, because a theme applied after inflation would not affect
        // views that already exist.
        Utils.onActivityCreateSetTheme(this)
        setContentView(R.layout.activity_tutoring_plan)
        // Must follow setContentView so the @BindView and @BindColor fields can be found; init
        // depends on them.
        ButterKnife.bind(this)
        actionBar!!.setDisplayHomeAsUpEnabled(true)
        actionBar!!.setHomeButtonEnabled(true)
        // The two-argument Html.fromHtml exists only from API 24 (N), so older devices use the
        // single-argument form. Either way the title is rendered in white.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            actionBar!!.title = Html.fromHtml("<font color='#ffffff'>Tutoring Session</font>", Html.FROM_HTML_MODE_LEGACY)
        } else {
            actionBar!!.title = Html.fromHtml("<font color='#ffffff'>Tutoring Session</font>")
        }
        // Resolves the theme's primaryColor attribute; passing true follows a colour reference
        // through to its value in typedValue.data.
        val typedValue = TypedValue()
        theme.resolveAttribute(R.attr.primaryColor, typedValue, true)
        primaryColor = typedValue.data
        init()
        setListeners()
    }

    /**
     * The class-detail dialog built by tutoringBatchClass; each fetch replaces it, and its close
     * icon cancels it.
     */
    private var alertD: AlertDialog? = null

    /**
     * Holds every timer started by MyTutoringBatchClassAdapter rows. A row removes its own timer
     * before rebinding, and onDestroy cancels the rest.
     */
    private val countDownTimers = mutableListOf<CountDownTimer>()

    override fun onDestroy() {
        // Cancelling stops ticks and onFinish from touching the views of a destroyed activity.
        countDownTimers.forEach { it.cancel() }
        countDownTimers.clear()
        super.onDestroy()
    }

    /**
     * Sorts Store.tutoringBatchList into the two lists. A batch with a batchClass goes to "my"; a
     * batch with no batchClass but with a referenceCode and availableSeat "3" goes to "available";
     * availableSeat "0" or no referenceCode skips the batch. A heading gets its text and margins
     * only if its section receives at least one batch.
     */
    private fun init() {
        val myTutoringSessionTextView = findViewById<TextView>(R.id.tutoring_session_text)
        val availableTutoringSessionTextView = findViewById<TextView>(R.id.available_tutoring_session_text)
        myBatchClassRecyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        myBatchClassRecyclerView.adapter = MyTutoringBatchClassAdapter(this, myBatchClass)
        availableBatchClassRecyclerView.layoutManager = GridLayoutManager(this, 2)
        val linearLayoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        // setMargins takes pixels, so these margins do not scale with screen density.
        linearLayoutParams.setMargins(20, 10, 10, 10)
        // The Store list must be set before this screen opens; a null list throws here.
        Store.getInstance().tutoringBatchList!!.forEach {
            if (it.batchClass != null) {
                myTutoringSessionTextView.text = "My Tutoring Sessions"
                myTutoringSessionTextView.layoutParams = linearLayoutParams
                myBatchClass.add(it)
                myBatchClassRecyclerView.layoutParams = linearLayoutParams
            } else if (it.referenceCode != null) {
                // This is a string comparison, so only the exact text "0" counts as sold out.
                if (it.availableSeat != "0") {
                    availableTutoringSessionTextView.text = "Available Tutoring Sessions"
                    availableTutoringSessionTextView.layoutParams = linearLayoutParams
                    availableBatchClass.add(it)
                    availableBatchClassRecyclerView.layoutParams = linearLayoutParams
                }
            }
        }
        availableBatchClassRecyclerView.adapter = AvailableTutoringBatchClassAdapter(this, availableBatchClass)
    }

    /**
     * Loads the classes of batchId for the current user and shows them in a dialog. A flag of "0"
     * hides the batch details and the buy button; any other flag shows cost, seats, timing and a
     * buy button that calls checkBatchTiming.
     */
    private fun tutoringBatchClass(batchId: String, flag: String, tutoringBatch: TutoringBatch) {
        println("batchclass::::")
        // Requires a logged-in user in the Store; the !! throws otherwise.
        RestClient.with(apiInterface.showTutoringBatchClassDetails(Store.getInstance().user!!.id, batchId), this).subscribe(object : CustomResponseSingleObserver<List<TutoringClass>>() {
            override fun error(e: Throwable) {
                Timber.e(e)
            }

            override fun responseNonNullSuccess(tutoringclassList: List<TutoringClass>) {
                try {
                    val dialogView = this@TutoringBatchActivity.layoutInflater.inflate(R.layout.tutoring_batch_session_detail_view, null)
                    val purchaseBatchTextView = dialogView.findViewById<TextView>(R.id.buy_now_tv)
                    val batchTextView = dialogView.findViewById<TextView>(R.id.batch_text_view)
                    val skillImageView = dialogView.findViewById<ImageView>(R.id.skill_image_view)
                    // A batch without a skill throws here; the catch below prints the exception
                    // and no dialog is shown.
                    Picasso.with(this@TutoringBatchActivity.application).load(tutoringBatch.skill!!.logo).into(skillImageView)
                    // For example, tutors ["A", "B"] give "Name Tutored by A, B"; a null tutor
                    // list leaves nothing after "Tutored by ".
                    batchTextView.text = tutoringBatch.name + " Tutored by " + (tutoringBatch.tutorNameList?.joinToString(", ") ?: "")

                    dialogView.findViewById<ImageView>(R.id.close_image_view).setOnClickListener {
                        // alertD is assigned below before show(), so it is set by the time this
                        // icon can be clicked.
                        alertD!!.cancel()
                    }
                    val classRecyclerView = dialogView.findViewById<RecyclerView>(R.id.tutoring_session_detail_recycler_view)
                    classRecyclerView.layoutManager = LinearLayoutManager(this@TutoringBatchActivity)
                    // The flag is passed on so that each class row decides whether to highlight
                    // "join now".
                    classRecyclerView.adapter = TutoringClassAdapter(this@TutoringBatchActivity, flag, tutoringclassList)
                    // Visibility changes made after show() still take effect because they act on
                    // the same view tree.
                    alertD = AlertDialog.Builder(this@TutoringBatchActivity, R.style.AlertDialogStyle).setView(dialogView).create()
                    alertD!!.show()
                    if (flag == "0") {
                        val batchDetailsLinearLayout = dialogView.findViewById<LinearLayout>(R.id.batch_details_linear_layout)
                        batchDetailsLinearLayout.visibility = View.GONE
                        purchaseBatchTextView.visibility = View.GONE
                    } else {
                        val costTextView = dialogView.findViewById<TextView>(R.id.cost_tv)
                        val seatsTextView = dialogView.findViewById<TextView>(R.id.seats_tv)
                        val timingTextView = dialogView.findViewById<TextView>(R.id.timing_tv)
                        costTextView.text = "Rs. " + tutoringBatch.cost
                        // Shown as free over total seats, e.g. "3 / 10".
                        seatsTextView.text = tutoringBatch.availableSeat + " / " + tutoringBatch.totalSeat
                        timingTextView.text = tutoringBatch.startTime + " to " + tutoringBatch.endTime

                        purchaseBatchTextView.setOnClickListener {
                                try {
                                    // Sends this batch's id, referenceCode and cost to the server
                                    // check that starts the purchase flow.
                                    checkBatchTiming(tutoringBatch!!.id, tutoringBatch!!.referenceCode, tutoringBatch!!.cost)
                                } catch (e: IOException) {
                                    e.printStackTrace()
                                }
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        })
    }

    /**
     * The home (up) arrow is routed to onBackPressed so that both lead to the same place.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        // super is not called, so this starts CourseTab instead of finishing this activity.
        startActivity(Intent(this@TutoringBatchActivity, CourseTab::class.java))
    }

    @Throws(IOException::class)
    private fun checkBatchTiming(id: String?, referenceCode: String?, cost: String) {
        RestClient.with(apiInterface.checkBatchTiming(id, referenceCode, cost), this).subscribe(object : CustomSingleObserver<Map<String, String>>() {
            override fun success(stringStringMap: Map<String, String>) {
                val capacity = stringStringMap["isCapacity"]
                val flag = stringStringMap["flag"]
                val msg = stringStringMap["message"]
                try {
                    if (capacity!! == "true") {
                        if (flag!! == "true") {
                            val alertDialogBuilder = AlertDialog.Builder(this@TutoringBatchActivity, R.style.AlertDialogStyle)
                            // OK repeats the same free-or-paid choice as the no-confirmation path
                            // below.
                            alertDialogBuilder.setTitle("Are You Sure")
                                    .setMessage(msg)
                                    .setPositiveButton("Ok") { dialog, which ->
                                        if (cost == "0.0") {
                                            assignUsersToBatch(referenceCode)
                                        } else {
                                            onlinePurchase(referenceCode)
                                        }
                                    }.setNegativeButton("No", null)
                            val alertDialog = alertDialogBuilder.create()
                            alertDialog.show()
                            // The width is 60% of screen width in landscape and 95% in portrait,
                            // with integer division first. For example, 1080 px wide in portrait
                            // gives 1080/100 = 10, then 10*95 = 950 px.
                            val lp = WindowManager.LayoutParams()
                            lp.copyFrom(alertDialog.window!!.attributes)
                            val dm = DisplayMetrics()
                            windowManager.defaultDisplay.getMetrics(dm)
                            if (dm.heightPixels < dm.widthPixels) {
                                lp.width = dm.widthPixels / 100 * 60
                            } else {
                                lp.width = dm.widthPixels / 100 * 95
                            }
                            lp.height = LinearLayout.LayoutParams.WRAP_CONTENT
                            alertDialog.window!!.attributes = lp
                            // AlertDialog creates its buttons during show(), so the colours can
                            // only be set after it.
                            alertDialog.getButton(DialogInterface.BUTTON_POSITIVE)
                                    .setTextColor(primaryColor!!)
                            alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE)
                                    .setTextColor(primaryColor!!)
                        } else {
                            if (cost == "0.0") {
                                assignUsersToBatch(referenceCode)
                            } else {
                                onlinePurchase(referenceCode)
                            }
                        }
                    } else {
                        // Without capacity, the server message is shown with a single OK that does
                        // nothing more.
                        val alertDialogBuilder = AlertDialog.Builder(this@TutoringBatchActivity, R.style.AlertDialogStyle)
                        alertDialogBuilder.setTitle("Notice").setMessage(msg).setPositiveButton("Ok", null)
                        val alertDialog = alertDialogBuilder.create()
                        alertDialog.show()
                        val lp = WindowManager.LayoutParams()
                        lp.copyFrom(alertDialog.window!!.attributes)
                        val dm = DisplayMetrics()
                        windowManager.defaultDisplay.getMetrics(dm)
                        if (dm.heightPixels < dm.widthPixels) {
                            lp.width = dm.widthPixels / 100 * 60
                        } else {
                            lp.width = dm.widthPixels / 100 * 95
                        }
                        lp.height = LinearLayout.LayoutParams.WRAP_CONTENT
                        alertDialog.window!!.attributes = lp
                        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE)
                                .setTextColor(primaryColor!!)
                        alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE)
                                .setTextColor(primaryColor!!)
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
     * The server's response string is handed unchanged to PurchaseActivity as the
     * "purchaseResponse" extra. The intent is started from this activity even though it was built
     * with the app context.
     */
    private fun onlinePurchase(referenceCode: String?) {
        RestClient.with(apiInterface.onlinePurchase(referenceCode), this).subscribe(object : CustomSingleObserver<String>() {
            override fun success(s: String) {
                val intent = Intent(App.getContext(), PurchaseActivity::class.java)
                intent.putExtra("purchaseResponse", s)
                this@TutoringBatchActivity.startActivity(intent)
            }

            override fun error(e: Throwable) {
                println("error")
                e.printStackTrace()
                Timber.e(e)
            }
        })
    }

    /**
     * The user is enrolled in the batch by reference code, and the server's reply is shown as a
     * long toast.
     */
    private fun assignUsersToBatch(referenceCode: String?) {
        RestClient.with(apiInterface.assignUsersToBatch(referenceCode), this).subscribe(object : CustomSingleObserver<String>() {
            override fun success(s: String) {
                Toast.makeText(App.getContext(), s, Toast.LENGTH_LONG).show()
            }

            override fun error(e: Throwable) {
                println("error")
                e.printStackTrace()
                Timber.e(e)
            }
        })
    }

    private fun setListeners() {

    }

    /**
     * Lists the classes of one batch inside the detail dialog; flag is the value that
     * tutoringBatchClass received.
     */
    inner class TutoringClassAdapter(internal var context: Context, internal var flag: String, internal var tutoringclassList: List<TutoringClass>) : RecyclerView.Adapter<TutoringClassAdapter.MyViewHolder>() {


        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
            val itemView = LayoutInflater.from(context).inflate(R.layout.tutoring_session_details_single_card_view, parent, false)
            return MyViewHolder(itemView)
        }

        /**
         * Builds a bullet line per topic and then parses the class start and end. If flag is "0"
         * and now is within [start, end], inclusive, the join text is shown with a pink tint. If
         * now is past the end, the row is tinted with solvedColor and its date and join text are
         * hidden. Otherwise only the join text is hidden.
         */
        override fun onBindViewHolder(viewHolder: MyViewHolder, i: Int) {
            if (viewHolder != null) {
                val tutoringClass = tutoringclassList[i]
                var endDate: Date? = Date()
                var startDate: Date? = Date()
                var date: Date? = Date()
                viewHolder.classNameTextView!!.text = tutoringClass.name
                var topics = ""
                // Each topic becomes "   • topic" plus a newline; a class with null topics throws
                // at the !!.
                for (t in tutoringClass.topics!!) {
                    topics += "   \u2022 " + t + "\n"
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    viewHolder.topicsTextView!!.text = Html.fromHtml(topics, Html.FROM_HTML_MODE_LEGACY)
                } else {
                    viewHolder.topicsTextView!!.text = Html.fromHtml(topics)
                }
                try {
                    // The end is parsed first, so an end parse failure also skips the start parse.
                    // On a failure the dates keep the current time set above, and the comparisons
                    // run against now instead of the class times.
                    endDate = simpleDateFormat.parse(tutoringClass.endDate + " " + tutoringClass.endTime)
                    startDate = simpleDateFormat.parse(tutoringClass.startDate + " " + tutoringClass.startTime)
                } catch (ex: ParseException) {
                    ex.printStackTrace()
                }

                viewHolder.startDateTextView!!.text = "Starts on " + tutoringClass.startDate + " at " + tutoringClass.startTime
                if (flag == "0" && date!!.time >= startDate!!.time && date!!.time <= endDate!!.time) {
                    viewHolder.joinNowTextView!!.visibility = View.VISIBLE
                    // The colour int is turned into hex and parsed back; an opaque colour
                    // round-trips to the same ARGB value. The single-entry list is keyed on the
                    // enabled state.
                    ViewCompat.setBackgroundTintList(viewHolder.textView!!, ColorStateList(
                            arrayOf(intArrayOf(android.R.attr.state_enabled)), // enabled
                            intArrayOf(Color.parseColor("#" + Integer.toHexString(darkPinkBgColor)))
                    ))
                } else if (date!!.time > endDate!!.time) {
                    ViewCompat.setBackgroundTintList(viewHolder.textView!!, ColorStateList(
                            arrayOf(intArrayOf(android.R.attr.state_enabled)), // enabled
                            intArrayOf(Color.parseColor("#" + Integer.toHexString(solvedColor)))
                    ))
                    viewHolder.view!!.setBackgroundColor(solvedColor)
                    viewHolder.startDateTextView!!.visibility = View.GONE
                    viewHolder.joinNowTextView!!.visibility = View.GONE
                } else {
                    viewHolder.joinNowTextView!!.visibility = View.GONE
                }
            }
        }

        override fun getItemCount(): Int {
            return tutoringclassList.size
        }

        /**
         * ButterKnife.bind fills these fields from itemView; they are nullable because unbind sets
         * them back to null.
         */
        inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            @BindView(R.id.class_name_text_view)
            internal var classNameTextView: TextView? = null

            @BindView(R.id.join_now_text_view)
            internal var joinNowTextView: TextView? = null

            @BindView(R.id.date_text_view)
            internal var startDateTextView: TextView? = null

            @BindView(R.id.circle_tv)
            internal var textView: TextView? = null

            @BindView(R.id.topics_text_view)
            internal var topicsTextView: TextView? = null

            @BindView(R.id.line_tv)
            internal var view: View? = null

            init {
                ButterKnife.bind(this, itemView)
            }
        }
    }

    /**
     * Grid cards for batches the user can take up; a tap opens TutoringSessionActivity for that
     * batch.
     */
    inner class AvailableTutoringBatchClassAdapter(internal var context: Context, internal var tutoringBatchList: List<TutoringBatch>) : RecyclerView.Adapter<AvailableTutoringBatchClassAdapter.MyViewHolder>() {
        /**
         * One field is shared by every row and recomputed on each click before it is sent: "0"
         * when the batch has a batchClass and "1" otherwise. init only puts batches without a
         * batchClass into this list, so those clicks send "1".
         */
        internal var flag = ""


        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
            val itemView = LayoutInflater.from(context).inflate(R.layout.available_tutoring_session_single_card_view, parent, false)
            return MyViewHolder(itemView)
        }

        override fun onBindViewHolder(viewHolder: MyViewHolder, i: Int) {
            if (viewHolder != null) {
                val tutoringBatch = tutoringBatchList[i]
                var date: Date? = Date()
                try {
                    // Start date and time are joined with a space for simpleDateFormat. On a parse
                    // failure the start date text is left as it was.
                    date = simpleDateFormat.parse(tutoringBatch.startDate + " " + tutoringBatch.startTime)
                    viewHolder.startDate!!.text = "Starts on " + tutoringSDF.format(date)
                } catch (ex: ParseException) {
                    ex.printStackTrace()
                }

                viewHolder.startTime!!.text = tutoringBatch.startTime + " to " + tutoringBatch.endTime
                viewHolder.availableSlots!!.text = tutoringBatch.availableSeat
                viewHolder.amount!!.text = tutoringBatch.cost
                // Picasso loads the skill logo asynchronously into the card; a batch without a
                // skill throws at the !!.
                Picasso.with(context).load(tutoringBatch.skill!!.logo).into(viewHolder.skillImageView)
                viewHolder.batchTextView!!.text = tutoringBatch.name
                println("----->tutoringBatch.batchClass" + tutoringBatch.batchClass)
                viewHolder.itemView.setOnClickListener {
                    if (tutoringBatch.batchClass != null) {
                        println("Inside flag if" + tutoringBatch.name)
                        flag = "0"
                    } else {
                        println("Inside flag else" + tutoringBatch.name)
                        flag = "1"
                    }
                    val intent = Intent(context, TutoringSessionActivity::class.java)
                    // The receiving activity gets the batch id as "tutoringBatchId" and the flag
                    // as "flag".
                    intent.putExtra("tutoringBatchId", tutoringBatch.id)
                    intent.putExtra("flag", flag)
                    context.startActivity(intent)
                }
            }
        }

        override fun getItemCount(): Int {
            return tutoringBatchList.size
        }

        inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

            @BindView(R.id.batch_text_view)
            internal var batchTextView: TextView? = null
            @BindView(R.id.start_date)
            internal var startDate: TextView? = null
            @BindView(R.id.start_time)
            internal var startTime: TextView? = null
            @BindView(R.id.amount)
            internal var amount: TextView? = null
            @BindView(R.id.available_slots)
            internal var availableSlots: TextView? = null
            @BindView(R.id.skill_image_view)
            internal var skillImageView: ImageView? = null

            init {
                ButterKnife.bind(this, itemView)
            }
        }
    }


    /**
     * Horizontal cards for batches the user already holds, each showing a countdown to, or a join
     * button for, its batchClass start.
     */
    inner class MyTutoringBatchClassAdapter(internal var context: Context, internal var tutoringBatchList: List<TutoringBatch>) : RecyclerView.Adapter<MyTutoringBatchClassAdapter.MyViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
            val itemView = LayoutInflater.from(context).inflate(R.layout.tutoring_batch_single_card_view, parent, false)
            return MyViewHolder(itemView)
        }

        /**
         * The start moment is built from batchClass.startTime plus the year of the batch's
         * startDate. A start more than a day away shows "Starts in N Days". A start less than a
         * day away runs a per-second countdown that switches to Join Now. A start already passed
         * shows JOIN NOW at once. Tapping the card opens the class dialog with flag "0".
         */
        override fun onBindViewHolder(viewHolder: MyViewHolder, i: Int) {
            if (viewHolder != null) {
                val tutoringBatch = tutoringBatchList[i]
                // A recycled holder may still have a timer running for its previous batch;
                // cancelling it stops that timer from writing onto this row.
                viewHolder.countDownTimer?.let {
                    it.cancel()
                    countDownTimers.remove(it)
                }
                viewHolder.countDownTimer = null
                // This local format hides the activity's simpleDateFormat within this method, and
                // its hour field is 24-hour.
                val simpleDateFormat = SimpleDateFormat("dd MMMM yyyy, HH : mm a", Locale.ENGLISH)
                // Display format, e.g. "16:30, 05 Mar", in the device locale.
                val format = SimpleDateFormat("HH:mm, dd MMM")
                var date: Date? = null
                var date2:Date?=null

                try {
                    // Parsed only to obtain the year. If this fails, date2 stays null, formatting
                    // it below throws, and the outer catch leaves the start fields unset.
                    date2 = SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH).parse(tutoringBatch.startDate)
                } catch (e1: ParseException) {
                    e1.printStackTrace()
                    date2 = null
                }

                val date3 = Date()


                if (tutoringBatch.batchClass != null) {
                    try {
                        try {
                            // The year goes in before every comma. For example, startTime "05
                            // March, 16 : 30 PM" with a 2020 startDate becomes "05 March 2020, 16
                            // : 30 PM".
                            date = simpleDateFormat.parse( tutoringBatch.batchClass!!.startTime!!.replace(",", " "+ SimpleDateFormat("yyyy").format(date2)+","))
                        } catch (e: ParseException) {
                            e.printStackTrace()
                            // retry with dotted lowercase meridiem markers
                            try {
                                date = simpleDateFormat.parse( tutoringBatch.batchClass!!.startTime!!.replace(",", " "+ SimpleDateFormat("yyyy").format(date2)+",").replace("AM", "a.m").replace("PM", "p.m"))
                            } catch (ex: ParseException) {
                                ex.printStackTrace()
                            }
                        }

                        // diff is the milliseconds until the class starts, and daysCount is whole
                        // days, rounded down. For example, 36 h gives 1 and "Starts in 1 Days",
                        // while 20 h gives 0 and a countdown. If both parses failed, date is null
                        // and the !! throws into the catch below.
                        val diff = date!!.time - date3.time
                        val daysCount = diff / (24 * 60 * 60 * 1000)
                        if (diff > 0) {

                            viewHolder.startDateTime!!.text = format.format(date)

                            if (daysCount > 0) {
                                viewHolder.joinNow!!.text = "Starts in $daysCount Days"
                            } else {

                                // Ticks every second for diff ms. For example, 5,025,000 ms left
                                // gives hours 1, minutes 83-60 = 23 and seconds 5025-4980 = 45, so
                                // "01:23:45".
                                viewHolder.countDownTimer = object : CountDownTimer(diff, 1000) {
                                    override fun onTick(millisUntilFinished: Long) {
                                        countDown = String.format("%02d:%02d:%02d",
                                                TimeUnit.MILLISECONDS.toHours(millisUntilFinished),
                                                TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)),
                                                TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)))
                                        viewHolder.joinNow!!.text = "Starts in  $countDown"
                                    }

                                    // At start time the button turns into a join action, which
                                    // stores the class id and meeting id in the shared Store
                                    // before starting InitAuthSDKActivity.
                                    override fun onFinish() {
                                        viewHolder.joinNow!!.text = "Join Now"
                                        viewHolder.startDateTime!!.text = ""
                                        viewHolder.startDateTime!!.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                                        viewHolder.joinNow!!.setOnClickListener { view ->
                                            val homeIntent = Intent(App.getContext(), InitAuthSDKActivity::class.java)
                                            Store.getInstance().batchClassId = tutoringBatch.batchClass!!.id
                                            Store.getInstance().meetingId = tutoringBatch.batchClass!!.meetingId
                                            this@TutoringBatchActivity.startActivity(homeIntent)
                                        }
                                    }
                                }.start()
                                // The timer is registered so that a later rebind or onDestroy can
                                // cancel it.
                                countDownTimers.add(viewHolder.countDownTimer!!)

                            }
                            viewHolder.joinNow!!.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                        } else {
                            // The start has already passed, so the join action is wired
                            // immediately, the same as in the timer's onFinish.
                            viewHolder.joinNow!!.text = "JOIN NOW"
                            viewHolder.startDateTime!!.text = ""
                            viewHolder.startDateTime!!.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                            viewHolder.joinNow!!.setOnClickListener { view ->
                                val homeIntent = Intent(App.getContext(), InitAuthSDKActivity::class.java)
                                Store.getInstance().batchClassId = tutoringBatch.batchClass!!.id
                                Store.getInstance().meetingId = tutoringBatch.batchClass!!.meetingId
                                this@TutoringBatchActivity.startActivity(homeIntent)
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                } else {
                    // Batches from init always have a batchClass, so from this screen's lists this
                    // branch is not reached.
                    viewHolder.joinNow!!.text = "BUY NOW"

                }
                viewHolder.batchName!!.text = tutoringBatch.name
                // Needs batchClass and a non-empty tutorNameList; only the first tutor is shown.
                viewHolder.className!!.text = tutoringBatch.batchClass!!.tutoringClassName
                viewHolder.tutoredBy!!.text = "by " + tutoringBatch.tutorNameList!![0]
                var topics = ""
                for (t in tutoringBatch.batchClass!!.topics!!) {
                    topics += "   \u2022 " + t + "\n\n"
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    viewHolder.topics!!.text = Html.fromHtml(topics, Html.FROM_HTML_MODE_LEGACY)
                } else {
                    viewHolder.topics!!.text = Html.fromHtml(topics)
                }
                viewHolder.itemView.setOnClickListener {
                    // Flag "0" makes the dialog hide the batch details and the buy button.
                    tutoringBatchClass(tutoringBatch.id, "0", tutoringBatch)
                }

            }
        }

        override fun getItemCount(): Int {
            return tutoringBatchList.size
        }

        /**
         * Besides its bound views, the holder keeps the timer it started so that the next bind can
         * cancel it.
         */
        inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            @BindView(R.id.join_now)
            internal var joinNow: Button? = null

            internal var countDownTimer: CountDownTimer? = null

            @BindView(R.id.start_date_time)
            internal var startDateTime: TextView? = null
            @BindView(R.id.class_name_text_view)
            internal var className: TextView? = null
            @BindView(R.id.tutored_by)
            internal var tutoredBy: TextView? = null
            @BindView(R.id.batch_text_view)
            internal var batchName: TextView? = null
            @BindView(R.id.topics_text_view)
            internal var topics: TextView? = null

            init {
                ButterKnife.bind(this, itemView)
            }
        }
    }
}
