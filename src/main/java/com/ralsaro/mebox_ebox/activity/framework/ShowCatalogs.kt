/*
 * Shows a catalog screen of online degrees, course tracks or courses, chosen by the "level" intent
 * extra. onCreate starts one of three requests (getPrograms, getTracks, getCourse) and sets up the
 * action bar with a search field. Degrees and tracks fill the single two-column grid
 * `recyclerView`. Courses are saved to Store, then getCourses builds one titled horizontal row per
 * course type inside `linearLayout`. Every adapter keeps a full snapshot of its list and a shown
 * list; the search field's text watchers run each adapter's Filter, and tapping an item records
 * the selection in Store and the Course singleton before starting the next activity.
 */
package com.ralsaro.mebox_ebox.activity.framework

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Rect
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.Filter
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ralsaro.mebox_ebox.R
import com.ralsaro.mebox_ebox.activity.service.Async
import com.ralsaro.mebox_ebox.activity.service.ImagesCache
import com.ralsaro.mebox_ebox.conf.api.APIInterface
import com.ralsaro.mebox_ebox.conf.api.ApiClient
import com.ralsaro.mebox_ebox.dataobject.AllCourses
import com.ralsaro.mebox_ebox.dataobject.Course
import com.ralsaro.mebox_ebox.dataobject.OnlineDegree
import com.ralsaro.mebox_ebox.dataobject.OnlineTrack
import com.ralsaro.mebox_ebox.dataobject.Store
import com.ralsaro.mebox_ebox.reactive.BaseActivity
import com.ralsaro.mebox_ebox.reactive.CustomSingleObserver
import com.ralsaro.mebox_ebox.reactive.RestClient
import com.ralsaro.mebox_ebox.util.ErrorMail
import com.squareup.picasso.Picasso

import java.io.PrintWriter
import java.io.StringWriter

import timber.log.Timber

class ShowCatalogs : BaseActivity() {
    /**
     * Search box in the custom action bar. It is shown in place of the title when the search icon
     * is tapped, and every text change is passed to the filters of the adapters that have been
     * built.
     */
    private lateinit var searchUserShowCatalog: EditText

    lateinit var recyclerView: RecyclerView
    /**
     * One horizontal row per course type, in the same order as Store's allCourses. It is filled in
     * getCourses and read by setTitleVisibility and the text watchers through matching indices.
     */
    lateinit var recyclerViews: Array<RecyclerView?>
    /**
     * Section headers that match recyclerViews index for index; setTitleVisibility hides a header
     * whose row has no items.
     */
    lateinit var textViews: Array<TextView?>
    lateinit var linearLayout: LinearLayout
    /**
     * Scheme prefix placed in front of "serverName:serverPort" plus an image path to build each
     * image URL. The adapters read it at bind time, so it must be set in onCreate before any item
     * is bound.
     */
    lateinit var protocol: String
    lateinit var imm: InputMethodManager
    /**
     * Loading indicator. It is hidden in both the success and error callbacks of whichever request
     * onCreate starts.
     */
    lateinit var progressBar: RelativeLayout
    var activeAdapter: String? = null
    /**
     * Client for the three catalog requests; each request is wrapped by RestClient.with and
     * delivered to a CustomSingleObserver.
     */
    var apiInterface: APIInterface = ApiClient.getClient()

    /**
     * Order matters: imm is set before a request starts because the success callbacks use it, and
     * the theme is applied before setContentView so the layout is inflated with it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        Utils.onActivityCreateSetTheme(this)
        setContentView(R.layout.activity_show_catalogs)

        val intent = intent
        // Selects which catalog to load. Any other value, or no extra at all, starts no request,
        // so the progress bar stays visible and the list stays empty.
        val value = intent.getStringExtra("level")
        linearLayout = findViewById(R.id.linear_layout)
        progressBar = findViewById(R.id.cardViewProgressBar)

         when (value) {
             "onlineDegree" -> getPrograms()
             "courseTrack" -> getTracks()
             "course" -> getCourse()
         }

        // A domain containing "192.168" takes the scheme from a local string resource; any other
        // domain takes it from the stored properties.
        if (!Store.getInstance().amphiProperties.domain.contains("192.168"))
            protocol = Store.getInstance().amphiProperties.getProtocol();
        else protocol = getString(R.string.protocol_local);


        val actionBar = actionBar
        // The `!!` requires the theme to provide an action bar. The custom view replaces the
        // default title area, and the title text, back icon and search icons are all looked up
        // inside it.
        actionBar!!.setDisplayShowCustomEnabled(true)
        actionBar.setBackgroundDrawable(ColorDrawable(resources.getColor(R.color.white)))
        actionBar.setCustomView(R.layout.custom_action_bar)

        searchUserShowCatalog = findViewById(R.id.user_search_show_catalog);
        searchUserShowCatalog.requestFocus();
        val textView = actionBar.customView.findViewById<TextView>(R.id.title_text)
        val imageView = actionBar.customView.findViewById<ImageView>(R.id.imageView1)
        val imageViewSearchClose =
            actionBar.customView.findViewById<ImageView>(R.id.imageViewSearchClose)
        // The back icon in the custom bar does the same thing as the system back button.
        imageView.setOnClickListener { onBackPressed() }

        val imageViewSearch = actionBar.customView.findViewById<ImageView>(R.id.imageView_search)
        imageViewSearch.visibility = View.VISIBLE


        // This local reads the same input service as the `imm` field; the two click listeners
        // below use this local.
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Opening search swaps the title, back icon and search icon for the search field and its
        // close icon, then brings up the keyboard with the field focused.
        imageViewSearch.setOnClickListener {
            searchUserShowCatalog.visibility = View.VISIBLE
            imageViewSearchClose.visibility = View.VISIBLE
            imageViewSearch.visibility = View.GONE
            textView.visibility = View.GONE
            imageView.visibility = View.GONE
            try {
                // toggleSoftInput flips the keyboard state rather than setting it. The open and
                // close handlers both call it, so each tap reverses the last one. Any exception
                // here is swallowed and the field may stay disabled.
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0)
                searchUserShowCatalog.isEnabled = true
                searchUserShowCatalog.requestFocus()
            } catch (e: Exception) {

            }

        }

        // Closing search restores the title bar and disables the field. The text is left in place,
        // so any filter already applied stays in effect on the list.
        imageViewSearchClose.setOnClickListener {
            searchUserShowCatalog.visibility = View.GONE
            imageViewSearchClose.visibility = View.GONE
            imageViewSearch.visibility = View.VISIBLE
            textView.visibility = View.VISIBLE
            imageView.visibility = View.VISIBLE
            try {
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0)
                searchUserShowCatalog.isEnabled = false
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // Screen title comes from the "title" extra; if it is missing, the title is empty.
        textView.text = intent.getStringExtra("title")

        recyclerView =  findViewById(R.id.recycler_view)
        // Two-column vertical grid. It holds degrees or tracks; the course level leaves it empty
        // and adds its rows to linearLayout instead.
        val gridLayoutManager = GridLayoutManager(this@ShowCatalogs, 2, LinearLayoutManager.VERTICAL, false)
        recyclerView?.layoutManager = gridLayoutManager
        recyclerView?.itemAnimator = DefaultItemAnimator()
        recyclerView?.addItemDecoration(MyItemDecoration(this@ShowCatalogs))
    }

    /**
     * Every menu item is reported as handled; only the home item does anything, by going back.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        if (id == android.R.id.home) {
            onBackPressed()
        }
        return true
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    /**
     * Builds one header and one horizontal list per entry in Store's allCourses. It must run after
     * getCourse has saved that list, and a null list builds nothing. Any exception is reported by
     * ErrorMail and opens the TechDef screen.
     */
    fun getCourses() {
        try {

            if (Store.getInstance().allCourses != null) {

                recyclerViews = arrayOfNulls(Store.getInstance().allCourses.size)
                val linearLayoutManagers = arrayOfNulls<LinearLayoutManager>(Store.getInstance().allCourses.size)
                var lp: FrameLayout.LayoutParams? = null
                textViews = arrayOfNulls(Store.getInstance().allCourses.size)
                // A single LayoutParams object is shared by every row. Its margins are raw pixels:
                // 20 on the left and 25 above and below.
                lp = FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                lp.setMargins(20, 25, 0, 25)
                for (i in Store.getInstance().allCourses.indices) {

                    recyclerViews[i] = RecyclerView(this)
                    linearLayoutManagers[i] = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
                    recyclerViews[i]!!.layoutParams = lp
                    textViews[i] = TextView(this)
                    textViews[i]!!.textSize = 20f
                    textViews[i]!!.setPadding(50, 0, 0, 0)
                    // The header text is the course type of that entry, turned into a string.
                    textViews[i]!!.text = Store.getInstance().allCourses.get(i).getCourseType().toString()
                    textViews[i]!!.setTextColor(resources.getColor(R.color.primaryColor))
                    textViews[i]!!.setTypeface(Typeface.DEFAULT_BOLD)
                    recyclerViews[i]!!.layoutManager = linearLayoutManagers[i]
                    recyclerViews[i]!!.itemAnimator = DefaultItemAnimator()
                    recyclerViews[i]!!.addItemDecoration(MyItemDecoration(this))
                    // The activity itself is passed as context, and the adapter's click dialogs
                    // use it to build AlertDialogs. The adapter keeps the list it is given, and
                    // filtering clears and refills that same list.
                    recyclerViews[i]!!.adapter = CourseAdapter(
                        this,
                        Store.getInstance().allCourses.get(i).getCourseList(), "current"
                    )
                    // The index is copied into a val so the watcher below keeps pointing at this
                    // section's row.
                    val finalI: Int = i
                    // The view id is the section index, so ids run 0..n-1 in insertion order.
                    recyclerViews[i]!!.id = i
                    imm.showSoftInput(searchUserShowCatalog, InputMethodManager.SHOW_IMPLICIT)
                    // A separate watcher is added to the same search field for each section, so
                    // one keystroke runs every section's filter. For example, three course types
                    // add three watchers and run three filter passes.
                    searchUserShowCatalog.addTextChangedListener(object : TextWatcher {
                        override fun beforeTextChanged(
                            charSequence: CharSequence?,
                            start: Int,
                            count: Int,
                            after: Int
                        ) {

                        }

                        override fun onTextChanged(
                            charSequence: CharSequence?,
                            start: Int,
                            before: Int,
                            count: Int
                        ) {

                            (recyclerViews[finalI]!!.adapter as CourseAdapter).getFilter().filter(
                                charSequence
                            )
                        }

                        override fun afterTextChanged(editable: Editable?) {

                        }
                    })
                    // Header and row are appended as a pair, so the layout alternates header, row,
                    // header, row in Store order.
                    linearLayout?.addView(textViews[i])
                    linearLayout?.addView(recyclerViews[i])

                }
            }
        } catch (e: Exception) {
            // The stack trace is written into a string so it can go into the error mail body after
            // the server name.
            val sw = StringWriter()
            val pw = PrintWriter(sw)
            e.printStackTrace(pw)
            val sStackTrack = sw.toString() // stack trace as a string

            val errorMail =
                ErrorMail(
                    this,
                    Store.getInstance().user.name,
                    "MEbox - " + Store.getInstance().serverName + " " + Store.getInstance().user.name,
                    "Server name : " + Store.getInstance().serverName + "\n" + sStackTrack
                )
            // The mail task runs on a thread pool, and the technical-error screen opens at once
            // without waiting for the mail to finish.
            errorMail.executeOnExecutor(Async.THREAD_POOL_EXECUTOR)
            this.startActivity(Intent(this.applicationContext, TechDef::class.java))
        }

    }

    /**
     * Hides each header whose row adapter currently has no items and shows the rest. It loops over
     * Store's allCourses size, so recyclerViews and textViews must already be built with that same
     * length. It is called once per section filter result, so three sections re-check all headers
     * three times per keystroke.
     */
    fun setTitleVisibility() {
        for (i in 0 until Store.getInstance().allCourses.size) {
            if (recyclerViews[i]!!.adapter!!.itemCount <= 0) {
                textViews[i]!!.visibility = View.GONE
            } else {
                textViews[i]!!.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Adapter for the courses of one course type. `courseList` is the shown list and is changed in
     * place by the filter, while `courseListFull` keeps the original items for filtering.
     * `courseType` is copied into Store when an item is opened.
     */
    inner class CourseAdapter(var context: Context, var courseList: MutableList<Course>,var courseType: String ) :
        RecyclerView.Adapter<CourseAdapter.MyViewHolder>() {

        /**
         * Snapshot copied in init, before any filtering, so clearing courseList never loses items
         * from later searches.
         */
        var courseListFull: MutableList<Course>
        var bm: Bitmap? = null
        var cache: ImagesCache

        init {
            // The shared image cache is fetched and initialized each time an adapter is created.
            cache = ImagesCache.getInstance()
            cache.initializeCache()
            courseListFull = ArrayList<Course>(courseList)
        }

        /**
         * Holds the views of one card. The credit and duration views are looked up only under the
         * same config condition that picks the banner layout in onCreateViewHolder; otherwise they
         * stay null.
         */
        inner class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            lateinit var textView: TextView

            lateinit var imageView: ImageView
            lateinit var statusIcon: ImageView
            lateinit var statusTextView: TextView
            lateinit var frameLayout: FrameLayout
            lateinit var openTextView: TextView
            var creditTexView: TextView? = null
            var durationTextView:TextView? = null
            var btnEdit: Button? = null

            init {
                textView = view.findViewById(R.id.textView)
                imageView = view.findViewById(R.id.imageView)
                statusIcon = view.findViewById(R.id.courseStatusIcon)
                statusTextView = view.findViewById(R.id.course_status)
                frameLayout = view.findViewById(R.id.background_frame_layout)
                openTextView = view.findViewById(R.id.open_textView)
                // The config flag counts as true only when both the properties and the flag are
                // non-null and the flag is true.
                if(Store.getInstance().user.amphiConfigProperties!= null && Store.getInstance().user.amphiConfigProperties.getShowDurationAndCreditsInCoursetabs() != null
                    && Store.getInstance().user.amphiConfigProperties.getShowDurationAndCreditsInCoursetabs()){
                    creditTexView = view.findViewById(R.id.credits_text_view)
                    durationTextView = view.findViewById(R.id.duration_text_view)
                }
            }
        }

        /**
         * When the duration-and-credits flag is on, cards use the banner layout; otherwise they
         * use the plain single-card layout.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {

            val itemView = if(Store.getInstance().user.amphiConfigProperties!=null
                && Store.getInstance().user.amphiConfigProperties.getShowDurationAndCreditsInCoursetabs() != null
                &&Store.getInstance().user.amphiConfigProperties.getShowDurationAndCreditsInCoursetabs())
                LayoutInflater.from(parent.context)
                .inflate(R.layout.course_fragment_single_card_banner_image, parent, false)
            else
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.course_single_card, parent, false)
            return MyViewHolder(itemView)
        }

        /**
         * Fills one card. It picks the image path, shows the course name and image, and sets the
         * status and open labels. It also sets a click listener that sends the user to a warning
         * dialog, the preview screen or the module screen.
         */
        override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
            val courseIns = courseList.get(position)
            var path: String
            // A server name matching this literal uses the course logo; every other server, and a
            // null server name, uses the banner image. Both paths are built as protocol +
            // serverName + ":" + serverPort + image path.
            if (Store.getInstance().amphiProperties != null && Store.getInstance().amphiProperties.getServerName() != null &&
                Store.getInstance().amphiProperties.getServerName().equals("wiley")
            )
                path = protocol + Store.getInstance().serverName + ":" + Store.getInstance().serverPort + courseIns.getLogo()
            else
                path = protocol + Store.getInstance().serverName + ":" + Store.getInstance().serverPort + courseIns.getBannerImage()

            // A cached bitmap is shown directly. On a cache miss, a grey placeholder is shown and
            // Picasso loads the URL, resized to 1000x520 and center-cropped.
            var imageBm: Bitmap? = cache.getImageFromWareHouse(path)
            if (courseIns != null) {
                holder.textView.text = "${courseIns.getName()}"

                if (imageBm != null) {
                    holder.imageView.setImageBitmap(imageBm)
                } else {
                    holder.imageView.setImageResource(R.color.lightGreyBgColor)
                    Picasso.with(context).load(path).resize(1000, 520).centerCrop().into(holder.imageView)
                }

                // The status label is hidden only when the status is exactly "Enrolled"; this
                // check is case-sensitive, while the click checks below ignore case.
                if (courseIns.getStatus().equals("Enrolled")) {
                    holder.statusTextView.visibility = View.GONE
                } else {
                    holder.statusTextView.visibility = View.VISIBLE
                }
            }
            // The "open" label shows only when both platformEnrolled and active are true. A null
            // in either one counts as false.
            if (courseIns.getPlatformEnrolled() != null && courseIns.getPlatformEnrolled() &&
                    courseIns.getActive() != null && courseIns.getActive()) {
                holder.openTextView.setVisibility(View.VISIBLE);
            } else {
                holder.openTextView.setVisibility(View.GONE);
            }


            // The listener is set again on every bind and reads courseList at the position
            // captured when the card was bound.
            holder.itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    val coursePos = courseList.get(position)
                    // First case: enrolled, inactive, platform-enrolled, and not able to enroll.
                    // This shows a closed-course warning with the closed date and how many days
                    // until the course is available again.
                    if (coursePos.getStatus().equals("Enrolled", ignoreCase = true) && coursePos.getActive() == false &&
                            coursePos.getPlatformEnrolled() == true && !coursePos.getCanEnroll()) {
                        val builder = AlertDialog.Builder(
                            this@CourseAdapter.context,
                            R.style.AlertDialogStyle
                        )
                        builder.setTitle("Warning!")
                            .setMessage("You have closed this course on " + coursePos.getClosedDate()
                                    + ".\n\nThis course will be available in " + coursePos.getCourseSwitchInterval() + " day(s).")
                            .setPositiveButton("Ok", object : DialogInterface.OnClickListener {
                                override fun onClick(dialog: DialogInterface, which: Int) {
                                }
                            });
                        val dialog = builder.create()

                        dialog.show()
                        // The dialog is resized after show(). When the screen is wider than tall,
                        // the dialog is 60% of the screen width; otherwise it is 95%. The width is
                        // divided by 100 before multiplying, so a 1080-pixel screen gives
                        // 10*60=600, not 648.
                        val lp = WindowManager.LayoutParams();
                        lp.copyFrom(dialog.getWindow().getAttributes());
                        val displaymetrics = DisplayMetrics();
                        this@ShowCatalogs.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
                        if (displaymetrics.heightPixels <  displaymetrics.widthPixels) {
                            lp.width = displaymetrics.widthPixels /100*60;
                        } else {
                            lp.width = displaymetrics.widthPixels/100*95;
                        }
                        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                        dialog.getWindow().setAttributes(lp);
                    }
                    else if(coursePos.getStatus().equals("Enrolled", ignoreCase = true) && (coursePos.getActiveCourseCount() == coursePos.getActualCount()) &&
                            coursePos.getActive() == false && coursePos.getPlatformEnrolled() == true && coursePos.getCanEnroll()) {
                        val dialogView = LayoutInflater.from(this@CourseAdapter.context).inflate(R.layout.warning_custom_dialog, null)
                        val builder = AlertDialog.Builder(
                            this@CourseAdapter.context,
                            R.style.AlertDialogStyle
                        )
                        builder.setView(dialogView)
                        builder.setTitle("Warning!")
                        val course1 = dialogView.findViewById<TextView>(R.id.textView1)
                        val course2 = dialogView.findViewById<TextView>(R.id.textView2)
                        val logo1 = dialogView.findViewById<ImageView>(R.id.image_view_1)
                        val logo2 = dialogView.findViewById<ImageView>(R.id.image_view_2)
                        val warningText = dialogView.findViewById<TextView>(R.id.warning_text)
                        warningText.text = "Your license allows you to use only 2 courses at a time.\n" +
                                "Kindly close any one of the courses and try again."

                        // The path variable is reused for the two active courses' banner images.
                        // getActiveCourseList must contain at least two entries, because indices 0
                        // and 1 are read.
                        path = protocol + Store.getInstance().serverName + ":" + Store.getInstance().serverPort + courseIns.getActiveCourseList().get(0).getBannerImage()
                        Picasso.with(this@CourseAdapter.context)
                                .load(path)
                                .into(logo1)
                        path = protocol + Store.getInstance().serverName + ":" + Store.getInstance().serverPort + courseIns.getActiveCourseList()[1].getBannerImage()
                        Picasso.with(this@CourseAdapter.context)
                                .load(path)
                                .into(logo2)

                        course1.text = courseIns.getActiveCourseList()[0].getName()
                        course2.text = courseIns.getActiveCourseList()[1].getName()

                        builder.setPositiveButton("Ok", object : DialogInterface.OnClickListener {
                            override fun onClick(dialog: DialogInterface, which: Int) {
                                dialog.cancel()
                            }
                        });
                        val dialog = builder.create()

                        dialog.show()
                        val lp = WindowManager.LayoutParams();
                        lp.copyFrom(dialog.getWindow().getAttributes());
                        val displaymetrics = DisplayMetrics();
                        this@ShowCatalogs.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
                        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                        dialog.getWindow().setAttributes(lp);
                        // Dialog buttons exist only after show(), so the button color is set here
                        // rather than on the builder.
                        val positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE)
                        positiveButton.setTextColor(this@ShowCatalogs.getResources().getColor(R.color.primaryColor))
                        val negativeButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE)
                        negativeButton.setTextColor(this@ShowCatalogs.getResources().getColor(R.color.primaryColor))
                    }
                    else {
                        // Any other click opens the course. A "new" or "UpSelling" status,
                        // ignoring case, goes to CoursePreview with levelName "course"; every
                        // other status goes to ModuleTab.
                        var nextActivityName: Intent?= null;
                        if (coursePos.getStatus().equals("new", ignoreCase = true) || coursePos.getStatus().equals("UpSelling", ignoreCase = true)) {
                            nextActivityName = Intent(context, CoursePreview::class.java)
                            nextActivityName.putExtra("id", courseIns.id)
                            nextActivityName.putExtra("levelName", "course")
                            nextActivityName.putExtra("courseName", courseIns.name)
                        } else {
                            nextActivityName = Intent(context, ModuleTab::class.java)
                            nextActivityName.putExtra("id", courseIns.id)
                            nextActivityName.putExtra("courseName", courseIns.name)
                        }
                        val course = courseList.get(position)
                        // The selection is written to Store and the Course singleton before the
                        // activity starts, so the next screen can read the position, course type,
                        // id and name from them.
                        Store.getInstance().selectedCoursePosition = position;
                        Store.getInstance().courseType = courseType;
                        Course.getInstance().setSelectedid(courseIns.id)
                        Course.getInstance().setName(course.name)

                        startActivity(nextActivityName)
                    }
                }
            })
        }

        override fun getItemCount(): Int {
            return courseList.size
        }

        /**
         * Returns a new Filter on each call. An empty or null query restores the full snapshot.
         * Otherwise it keeps the courses whose lowercased name contains the trimmed, lowercased
         * query; for example, " Bio" becomes "bio" and matches "Intro Biology". Android runs
         * performFiltering off the main thread and publishResults on it.
         */
        fun getFilter(): Filter {
            return object : Filter() {
                override fun performFiltering(charSequence: CharSequence?): FilterResults {
                    var filteredList: MutableList<Course> = ArrayList()
                    if (charSequence == null || charSequence.length == 0) {
                        filteredList.addAll(courseListFull)
                    } else {
                        val filterPattern = charSequence.toString().toLowerCase().trim()
                        for (course in courseListFull) {
                            if (course.getName().toLowerCase().contains(filterPattern.toLowerCase())) {
                                filteredList.add(course)
                            }
                        }
                    }
                    val filterResults = FilterResults();
                    filterResults.values = filteredList;
                    return filterResults;
                }

                /**
                 * Replaces the shown list's contents with the result, redraws, then updates the
                 * section headers, since this adapter is one of the course-type rows.
                 */
                override fun publishResults(charSequence: CharSequence?, filterResults: FilterResults) {
                    courseList?.clear()
                    courseList?.addAll(filterResults.values as MutableList<Course>)
                    notifyDataSetChanged()
                    setTitleVisibility()
                }
            }
        }
    }

    /**
     * Track version of the course adapter. It uses the logo image, shows a course count, and opens
     * CoursePreview or ProgramPageActivity with levelName "courseTrack". Its filter does not touch
     * section headers, because tracks are shown in the single grid.
     */
    inner class RoleBasedCourseAdapter(var context: Context, var courseList: MutableList<OnlineTrack>,var courseType: String ) :
        RecyclerView.Adapter<RoleBasedCourseAdapter.MyViewHolder>() {
        /**
         * Unfiltered copy taken at construction; performFiltering always reads from this list,
         * never from courseList.
         */
        var courseListFull: MutableList<OnlineTrack>
        var bm: Bitmap? = null
        var cache: ImagesCache

        init {
            cache = ImagesCache.getInstance()
            cache.initializeCache()
            courseListFull = ArrayList<OnlineTrack>(courseList)
        }

        inner class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            lateinit var textView: TextView

            lateinit var imageView: ImageView
            lateinit var statusIcon: ImageView
            lateinit var statusTextView: TextView
            lateinit var frameLayout: FrameLayout
            var relativeLayout: RelativeLayout? = null;
            lateinit var courseCount: TextView
            var btnEdit: Button? = null
            var semesterCount: TextView? = null
            var creditTexView: TextView? = null
            var durationTextView:TextView? = null

            init {
                textView = view.findViewById(R.id.textView)
                imageView = view.findViewById(R.id.imageView)
                statusIcon = view.findViewById(R.id.courseStatusIcon)
                statusTextView = view.findViewById(R.id.course_status)
                frameLayout = view.findViewById(R.id.background_frame_layout)
                relativeLayout = view.findViewById(R.id.relativeLayoutSingleCard);
                courseCount = view.findViewById(R.id.course_count);
                semesterCount = view.findViewById(R.id.semester_count)
                // Same config check as onCreateViewHolder, so the credit and duration views are
                // looked up only when the banner layout was inflated.
                if(Store.getInstance().user.amphiConfigProperties!= null && Store.getInstance().user.amphiConfigProperties.getShowDurationAndCreditsInCoursetabs() != null
                    && Store.getInstance().user.amphiConfigProperties.getShowDurationAndCreditsInCoursetabs()){
                    creditTexView = view.findViewById(R.id.credits_text_view)
                    durationTextView = view.findViewById(R.id.duration_text_view)
                }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
            val itemView = if(Store.getInstance().user.amphiConfigProperties!=null
                && Store.getInstance().user.amphiConfigProperties.getShowDurationAndCreditsInCoursetabs() != null
                &&Store.getInstance().user.amphiConfigProperties.getShowDurationAndCreditsInCoursetabs())
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.course_fragment_single_card_banner_image, parent, false)
            else
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.course_single_card, parent, false)
            return MyViewHolder(itemView)
        }

        override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
            val courseIns = courseList.get(position)
            // Tracks always use the logo path, whatever the server name, unlike courses.
            var path: String = protocol + Store.getInstance().serverName + ":" + Store.getInstance().serverPort + courseIns.getLogo()
            var imageBm: Bitmap? = cache.getImageFromWareHouse(path)
            if (courseIns != null) {
                holder.textView.text = "${courseIns.getName()}"
                // Shows the track's course count followed by " Courses".
                holder.courseCount.text = courseIns.getNumberOfCourses().toString() + " Courses"
                holder.courseCount.visibility = View.VISIBLE
                if (imageBm != null) {
                    holder.imageView.setImageBitmap(imageBm)
                } else {
                    holder.imageView.setImageResource(R.color.lightGreyBgColor)
                    Picasso.with(context).load(path).resize(1000, 520).centerCrop().into(holder.imageView)
                }

                if (courseIns.getStatus().equals("Enrolled")) {
                    holder.statusTextView.visibility = View.GONE
                } else {
                    holder.statusTextView.visibility = View.VISIBLE
                }
            }

            holder.itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    var nextActivityName: Intent
                    val track = courseList.get(position)
                    // A "new" or "UpSelling" status, ignoring case, opens the preview; any other
                    // status opens the program page. Both intents carry the same id and name.
                    if (track.getStatus().equals("new", ignoreCase = true) || track.getStatus().equals("UpSelling", ignoreCase = true)) {
                        nextActivityName = Intent(context, CoursePreview::class.java)
                        nextActivityName.putExtra("id", courseIns.id)
                        nextActivityName.putExtra("levelName", "courseTrack")
                        nextActivityName.putExtra("courseName", courseIns.name)
                    } else {
                        nextActivityName = Intent(context, ProgramPageActivity::class.java)
                        nextActivityName.putExtra("id", courseIns.id)
                        nextActivityName.putExtra("courseName", courseIns.name)
                        nextActivityName.putExtra("levelName", "courseTrack")
                    }
                    val onlineTrack = courseList.get(position)
                    // Saves the tapped position, adapter type, id and name before starting the
                    // next screen, as the course adapter does.
                    Store.getInstance().selectedCoursePosition = position;
                    Store.getInstance().courseType = courseType;
                    Course.getInstance().setSelectedid(onlineTrack.id)
                    Course.getInstance().setName(onlineTrack.name)

                    startActivity(nextActivityName)
                }
            })
        }

        override fun getItemCount(): Int {
            return courseList.size
        }

        fun getFilter(): Filter {
            return object : Filter() {
                /**
                 * Same matching as the course filter: a case-insensitive substring on the track
                 * name, with an empty query restoring every track.
                 */
                override fun performFiltering(charSequence: CharSequence?): FilterResults {
                    var filteredList: MutableList<OnlineTrack> = ArrayList()
                    if (charSequence == null || charSequence.length == 0) {
                        filteredList.addAll(courseListFull)
                    } else {
                        val filterPattern = charSequence.toString().toLowerCase().trim()
                        for (track in courseListFull) {
                            if (track.getName().toLowerCase().contains(filterPattern.toLowerCase())) {
                                filteredList.add(track)
                            }
                        }
                    }
                    val filterResults = FilterResults();
                    filterResults.values = filteredList;
                    return filterResults;
                }

                /**
                 * Refills the shown list in place and redraws; the grid has no headers to update.
                 */
                override fun publishResults(charSequence: CharSequence?, filterResults: FilterResults) {
                    courseList?.clear()
                    courseList?.addAll(filterResults.values as MutableList<OnlineTrack>)
                    notifyDataSetChanged()
                }
            }
        }


    }

    /**
     * Degree version of the adapter. It shows course and semester counts and opens CoursePreview
     * or ProgramPageActivity with levelName "onlineDegree".
     */
    inner class OnlineDegreeAdapter(var context: Context, var courseList: MutableList<OnlineDegree>,var courseType: String ) :
        RecyclerView.Adapter<OnlineDegreeAdapter.MyViewHolder>() {

        /**
         * Unfiltered snapshot used as the source for every filter pass.
         */
        var courseListFull: MutableList<OnlineDegree>
        var bm: Bitmap? = null
        var cache: ImagesCache

        init {
            cache = ImagesCache.getInstance()
            cache.initializeCache()
            courseListFull = ArrayList<OnlineDegree>(courseList)
        }

        inner class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            lateinit var textView: TextView

            lateinit var imageView: ImageView
            lateinit var statusIcon: ImageView
            lateinit var statusTextView: TextView
            lateinit var frameLayout: FrameLayout
            lateinit var courseCount: TextView
            var btnEdit: Button? = null
            var creditTexView: TextView? = null
            var durationTextView:TextView? = null
            lateinit var semesterCount: TextView

            init {
                textView = view.findViewById(R.id.textView)
                imageView = view.findViewById(R.id.imageView)
                statusIcon = view.findViewById(R.id.courseStatusIcon)
                statusTextView = view.findViewById(R.id.course_status)
                frameLayout = view.findViewById(R.id.background_frame_layout)
                courseCount = view.findViewById(R.id.course_count);
                // semesterCount is lateinit here, so both card layouts are expected to provide the
                // semester_count view.
                semesterCount = view.findViewById(R.id.semester_count);
                if(Store.getInstance().user.amphiConfigProperties!= null && Store.getInstance().user.amphiConfigProperties.getShowDurationAndCreditsInCoursetabs() != null
                    && Store.getInstance().user.amphiConfigProperties.getShowDurationAndCreditsInCoursetabs()){
                    creditTexView = view.findViewById(R.id.credits_text_view)
                    durationTextView = view.findViewById(R.id.duration_text_view)
                }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
            val itemView = if(Store.getInstance().user.amphiConfigProperties!=null
                && Store.getInstance().user.amphiConfigProperties.getShowDurationAndCreditsInCoursetabs() != null
                &&Store.getInstance().user.amphiConfigProperties.getShowDurationAndCreditsInCoursetabs())
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.course_fragment_single_card_banner_image, parent, false)
            else
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.course_single_card, parent, false)
            return MyViewHolder(itemView)
        }

        override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
            val courseIns = courseList.get(position)
            // Degrees, like tracks, always build the image URL from the logo.
            var path: String = protocol + Store.getInstance().serverName + ":" + Store.getInstance().serverPort + courseIns.getLogo()
            var imageBm: Bitmap? = cache.getImageFromWareHouse(path)
            if (courseIns != null) {
                holder.textView.text = "${courseIns.getName()}"
                // Labels read "<n> courses" and "<n> Semesters" and are made visible on every
                // bind.
                holder.courseCount.text = courseIns.getNumberOfCourses().toString() + " courses"
                holder.courseCount.visibility = View.VISIBLE
                holder.semesterCount.text = courseIns.getNumberOfSemesters().toString() + " Semesters"
                holder.semesterCount.visibility = View.VISIBLE
                if (imageBm != null) {
                    holder.imageView.setImageBitmap(imageBm)
                } else {
                    holder.imageView.setImageResource(R.color.lightGreyBgColor)
                    Picasso.with(context).load(path).resize(1000, 520).centerCrop().into(holder.imageView)
                }

                if (courseIns.getStatus().equals("Enrolled")) {
                    holder.statusTextView.visibility = View.GONE
                } else {
                    holder.statusTextView.visibility = View.VISIBLE
                }
            }

            holder.itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    var nextActivityName: Intent
                    val onlineDegree = courseList.get(position)
                    // A "new" or "UpSelling" status, ignoring case, opens the preview; any other
                    // status opens the program page, with levelName "onlineDegree" either way.
                    if (onlineDegree.getStatus().equals("new", ignoreCase = true) || onlineDegree.getStatus().equals("UpSelling", ignoreCase = true)) {
                        nextActivityName = Intent(context, CoursePreview::class.java)
                        nextActivityName.putExtra("id", courseIns.id)
                        nextActivityName.putExtra("levelName", "onlineDegree")
                        nextActivityName.putExtra("courseName", courseIns.name)
                    } else {
                        nextActivityName = Intent(context, ProgramPageActivity::class.java)
                        nextActivityName.putExtra("id", courseIns.id)
                        nextActivityName.putExtra("courseName", courseIns.name)
                        nextActivityName.putExtra("levelName", "onlineDegree")
                    }
                    val degree = courseList.get(position)
                    // Saves the tapped position, adapter type, id and name for the next screen.
                    Store.getInstance().selectedCoursePosition = position;
                    Store.getInstance().courseType = courseType;
                    Course.getInstance().setSelectedid(degree.id)
                    Course.getInstance().setName(degree.name)

                    startActivity(nextActivityName)
                }
            })
        }

        override fun getItemCount(): Int {
            return courseList.size
        }

        fun getFilter(): Filter {
            return object : Filter() {
                /**
                 * Keeps the degrees whose lowercased name contains the trimmed query; a null or
                 * empty query brings back all of them.
                 */
                override fun performFiltering(charSequence: CharSequence?): FilterResults {
                    var filteredList: MutableList<OnlineDegree> = ArrayList()
                    if (charSequence == null || charSequence.length == 0) {
                        filteredList.addAll(courseListFull)
                    } else {
                        val filterPattern = charSequence.toString().toLowerCase().trim()
                        for (track in courseListFull) {
                            if (track.getName().toLowerCase().contains(filterPattern.toLowerCase())) {
                                filteredList.add(track)
                            }
                        }
                    }
                    val filterResults = FilterResults();
                    filterResults.values = filteredList;
                    return filterResults;
                }

                /**
                 * Replaces the shown degrees with the filter result and redraws the grid.
                 */
                override fun publishResults(charSequence: CharSequence?, filterResults: FilterResults) {
                    courseList?.clear()
                    courseList?.addAll(filterResults.values as MutableList<OnlineDegree>)
                    notifyDataSetChanged()
                }
            }
        }


    }

    /**
     * Spacing decoration added to every list in this screen. It applies the same offset on all
     * four sides of each item, and that offset is 0, so it adds no spacing now.
     */
    private class MyItemDecoration internal constructor(context: Context) :
        RecyclerView.ItemDecoration() {
        private val offset: Int

        init {
            offset = 0
        }

        override fun getItemOffsets(
            rect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            rect.set(offset, offset, offset, offset)
        }
    }

    /**
     * Loads degrees into the grid. On success, it hides the loader, sets the adapter and attaches
     * one search watcher. On error, it logs the error, hides the loader and shows a toast, leaving
     * the grid empty.
     */
    private fun getPrograms() {
        val observable = apiInterface.GetPrograms()
        RestClient.with(observable, this)
            .subscribe(object : CustomSingleObserver<List<OnlineDegree>>() {

                override fun success(onlineDegrees: List<OnlineDegree>) {
                    progressBar.visibility = View.GONE
                    // The result is cast to MutableList because the adapter's filter clears and
                    // refills it in place.
                    recyclerView.adapter =
                        OnlineDegreeAdapter(
                            applicationContext,
                            onlineDegrees as MutableList<OnlineDegree>,
                            "current"
                        )
                    imm!!.showSoftInput(searchUserShowCatalog, InputMethodManager.SHOW_IMPLICIT)
                    // The watcher reads recyclerView.adapter on each keystroke and casts it to
                    // OnlineDegreeAdapter, so that adapter must stay in place.
                    searchUserShowCatalog.addTextChangedListener(object : TextWatcher {
                        override fun beforeTextChanged(
                            charSequence: CharSequence?,
                            start: Int,
                            count: Int,
                            after: Int
                        ) {
                        }

                        override fun onTextChanged(
                            charSequence: CharSequence?,
                            start: Int,
                            before: Int,
                            count: Int
                        ) {

                            (recyclerView.adapter as OnlineDegreeAdapter).getFilter().filter(
                                charSequence
                            )
                        }

                        override fun afterTextChanged(editable: Editable?) {
                        }
                    })
                }

                // Errors are logged with Timber, and the user only sees a short "Connection issue"
                // toast.
                override fun error(e: Throwable) {
                    // Called if error occurs during the request.
                    Timber.e(e)
                    progressBar.visibility = View.GONE
                    Toast.makeText(this@ShowCatalogs,"Connection issue", Toast.LENGTH_SHORT).show()
                }
            })
    }
    /**
     * Loads tracks into the grid the same way getPrograms loads degrees, using
     * RoleBasedCourseAdapter and its filter.
     */
    private fun getTracks() {
        val observable = apiInterface.GetTracks()
        RestClient.with(observable, this)
            .subscribe(object : CustomSingleObserver<List<OnlineTrack>>() {

                override fun success(onlineTracks: List<OnlineTrack>) {
                    progressBar.visibility = View.GONE
                    // The list is cast to MutableList for in-place filtering, as in getPrograms.
                    recyclerView.adapter =
                        RoleBasedCourseAdapter(applicationContext,onlineTracks as MutableList<OnlineTrack>,"current")
                    imm!!.showSoftInput(searchUserShowCatalog, InputMethodManager.SHOW_IMPLICIT)
                    searchUserShowCatalog.addTextChangedListener(object : TextWatcher {
                        override fun beforeTextChanged(
                            charSequence: CharSequence?,
                            start: Int,
                            count: Int,
                            after: Int
                        ) {
                        }

                        override fun onTextChanged(
                            charSequence: CharSequence?,
                            start: Int,
                            before: Int,
                            count: Int
                        ) {

                            (recyclerView.adapter as RoleBasedCourseAdapter).getFilter().filter(
                                charSequence
                            )
                        }

                        override fun afterTextChanged(editable: Editable?) {
                        }
                    })
                }

                override fun error(e: Throwable) {
                    // Called if error occurs during the request.
                    Timber.e(e)
                    progressBar.visibility = View.GONE
                    Toast.makeText(this@ShowCatalogs,"Connection issue", Toast.LENGTH_SHORT).show()
                }
            })
    }
    /**
     * Loads every course group. The result is saved to Store first, because getCourses and
     * setTitleVisibility read Store.allCourses rather than a parameter.
     */
    private fun getCourse() {
        val observable =  apiInterface.GetCourses()
        RestClient.with(observable, this)
            .subscribe(object : CustomSingleObserver<List<AllCourses>>() {

                override fun success(allCourses: List<AllCourses>) {
                    progressBar.visibility = View.GONE
                    Store.getInstance().allCourses = allCourses
                    getCourses();
                }

                override fun error(e: Throwable) {
                    // Called if error occurs during the request.
                    Timber.e(e)
                    // On failure nothing is saved to Store and getCourses is not called, so no
                    // sections are built.
                    progressBar.visibility = View.GONE
                    Toast.makeText(this@ShowCatalogs,"Connection issue", Toast.LENGTH_SHORT).show()
                }
            })
    }
}
