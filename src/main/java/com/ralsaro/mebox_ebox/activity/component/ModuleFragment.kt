/*
 * Shows the modules of the selected course in a list and lets the learner close that course.
 * onCreateView binds the views and reads progId and calledFrom from the launching intent. It then
 * resolves courseIns by matching Course.getInstance().selectedid against the dashboard, then the
 * all-courses list, then the program's semesters. If the license is not expired, moduleTask
 * fetches the modules, saves them in Store.moduleList and attaches ModuleAdapter, which reads that
 * shared list; otherwise a dialog sends the user to CourseTab. The close button asks for
 * confirmation and then calls closePremiumCourse.
 */
package com.ralsaro.mebox_ebox.activity.component

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import butterknife.Unbinder

import com.ralsaro.mebox_ebox.R
import com.ralsaro.mebox_ebox.activity.framework.CourseTab
import com.ralsaro.mebox_ebox.activity.framework.SessionTab
import com.ralsaro.mebox_ebox.activity.framework.TechDef
import com.ralsaro.mebox_ebox.conf.api.APIInterface
import com.ralsaro.mebox_ebox.conf.api.ApiClient
import com.ralsaro.mebox_ebox.dataobject.Course
import com.ralsaro.mebox_ebox.dataobject.Module
import com.ralsaro.mebox_ebox.dataobject.Store
import com.ralsaro.mebox_ebox.reactive.BaseFragment
import com.ralsaro.mebox_ebox.reactive.CustomResponseSingleObserver
import com.ralsaro.mebox_ebox.reactive.CustomSingleObserver
import com.ralsaro.mebox_ebox.reactive.RestClient
import com.ralsaro.mebox_ebox.util.ColorGenerator
import com.google.android.material.snackbar.Snackbar

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.TimeUnit

import timber.log.Timber

class ModuleFragment : BaseFragment() {

    @BindView(R.id.recyclerView)
    lateinit var recyclerView: RecyclerView
    // Plain fields so they do not clash with Fragment.getView() / Fragment.getId()
    @JvmField
    var view: View? = null
    @JvmField
    var id: String? = null
    /**
     * Name of the launching screen, read from the intent; closePremiumCourse compares it with
     * "ProgramPageActivity".
     */
    var calledFrom: String? = null
    @BindView(R.id.progressBar)
    lateinit var progressBar: ProgressBar
    private lateinit var unbinder: Unbinder
    private val mColorGenerator = ColorGenerator.MATERIAL
    val apiInterface: APIInterface = ApiClient.getClient()
    /**
     * Course matched to the selected id in onCreateView. The close-button rule, the close dialog
     * and the expiry snackbar in moduleTask all read it, so it must be resolved before moduleTask
     * runs.
     */
    var courseIns: Course? = null
    @BindView(R.id.cardViewProgressBar)
    lateinit var cardView: CardView
    @BindView(R.id.close_course_button)
    lateinit var closeCourseButton: Button


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        view = inflater.inflate(R.layout.fragment_module, container, false)
         unbinder = ButterKnife.bind(this, view!!)
        // progId from the launching intent; it is also the second argument sent by
        // closePremiumCourse.
        id = requireActivity().intent.getStringExtra("progId")
        calledFrom = requireActivity().intent.getStringExtra("calledFrom")
        System.out.println("courseIns licenseeexipired" + courseIns)
        // First source is the dashboard courses. This loop has no break, so when several entries
        // share the selected id, the last one wins.
        if (Store.getInstance().learnersDashBoard != null) {
            for (course in Store.getInstance().learnersDashBoard.courseList) {
                if (course.id.equals(Course.getInstance().selectedid)) {
                    courseIns = course
                }
            }
        }
        // Second source, tried only when the dashboard gave no match. Only the first element of
        // allCourses is searched, and the first match is kept.
        if (courseIns == null) {
            if (Store.getInstance().allCourses != null) {
                if (Store.getInstance().allCourses.get(0) != null) {
                    for (course in Store.getInstance().allCourses.get(0).courseList) {
                        if (course.id.equals(Course.getInstance().selectedid)) {
                            courseIns = course
                            break
                        }
                    }
                }
            }
        }
        // Third source is every semester of the program. The break leaves only the inner loop, so
        // a match in a later semester overwrites one from an earlier semester. The null check
        // looks only at semester 0's course list.
        if (courseIns == null) {
            if (Store.getInstance().program != null) {
                if (Store.getInstance().program.semesterList != null) {
                    if (Store.getInstance().program.semesterList.get(0).courseList != null) {
                        for (j in 0 until Store.getInstance().program.semesterList.size) {
                            for (course in Store.getInstance().program.semesterList.get(j).courseList) {
                                println("inside course.getId()-->" + course.id)
                                if (course.id.equals(Course.getInstance().selectedid)) {
                                    courseIns = course
                                    break
                                }
                            }
                        }
                    }
                }
            }
        }
        if (courseIns != null) {
            println("courseIns.getActive()-->" + courseIns!!.active + "courseIns.getEnableFinishButton()-->" + courseIns!!.enableFinishButton)
            // && binds tighter than ||, so this reads (platformEnrolled && active) ||
            // enableFinishButton. With the else-if, the button shows whenever active or
            // enableFinishButton is true; for example, platformEnrolled=false and active=true
            // falls through to the second branch. Otherwise the button keeps the layout's
            // visibility.
            if (courseIns!!.platformEnrolled == true && courseIns!!.active == true || courseIns!!.enableFinishButton == true) {
                closeCourseButton.visibility = View.VISIBLE
            } else if (courseIns!!.active == true || courseIns!!.enableFinishButton == true) {
                closeCourseButton.visibility = View.VISIBLE
            }
        }
        println("courseisn moduelfragments$courseIns")
        // Only an explicit false loads the modules; true or null shows the expiry dialog instead.
        if (courseIns!!.licenseExpired == false) {
            moduleTask(requireActivity(), cardView)
        } else {
            val adb = AlertDialog.Builder(requireContext(), R.style.AlertDialogStyle)
            // Pressing OK opens CourseTab; the module list is never loaded in this branch.
            adb.setMessage("Sorry !! Course Licence Expired").setPositiveButton("OK", DialogInterface.OnClickListener { di, i ->
                val intent = Intent(context, CourseTab::class.java)
                startActivity(intent)
            })
            val ad = adb.create()
            ad.show()
            val lp = WindowManager.LayoutParams()
            lp.copyFrom(ad.window!!.attributes)
            val displayMetrics = DisplayMetrics()
            requireActivity().windowManager.defaultDisplay.getMetrics(displayMetrics)
            // The dialog is 60% of the screen width in landscape and 95% in portrait. The integer
            // division runs first, so a 1080 px portrait width gives 1080/100*95 = 10*95 = 950 px,
            // not 1026.
            if (displayMetrics.heightPixels < displayMetrics.widthPixels) {
                lp.width = displayMetrics.widthPixels / 100 * 60
            } else {
                lp.width = displayMetrics.widthPixels / 100 * 95
            }
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT
            ad.window!!.attributes = lp
        }

        return view
    }


    /**
     * Builds a confirmation dialog that states the courseSwitchInterval waiting period. Only the
     * positive button calls closePremiumCourse; the negative handler does nothing beyond
     * dismissing. Nothing happens when courseIns was never resolved.
     */
    @OnClick(R.id.close_course_button)
    fun closeCourseButtonClick() {
        if (courseIns != null) {
            val ab1 = AlertDialog.Builder(requireActivity(), R.style.AlertDialogStyle)
            ab1.setTitle("Are You Sure?")
                    .setMessage("Closing this course will prevent you from continuing your learning progress.\n\nOnce closed you will be able to access it after " + courseIns!!.courseSwitchInterval + " day(s).").setPositiveButton("Close Course", DialogInterface.OnClickListener { di, i -> closePremiumCourse(requireActivity()) })
            ab1.setNegativeButton("CANCEL", DialogInterface.OnClickListener { dialog, which -> })
            val alert = ab1.create()
            alert.show()
            val lp = WindowManager.LayoutParams()
            lp.copyFrom(alert.window!!.attributes)
            val displayMetrics = DisplayMetrics()
            requireActivity().windowManager.defaultDisplay.getMetrics(displayMetrics)
            // Same integer 60%/95% width rule as the license expiry dialog.
            if (displayMetrics.heightPixels < displayMetrics.widthPixels) {
                lp.width = displayMetrics.widthPixels / 100 * 60
            } else {
                lp.width = displayMetrics.widthPixels / 100 * 95
            }
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT
            alert.window!!.attributes = lp
        }
    }

    /**
     * Shows the progress card, then requests the modules of the selected course through RestClient
     * tied to this fragment. Both callbacks hide the card; only success fills the list.
     */
    fun  moduleTask(context: Context, cardViewProgressBar: CardView) {
        cardViewProgressBar.setVisibility(View.VISIBLE)
        RestClient.with(apiInterface.moduleTask(Course.getInstance().selectedid), this)
                .subscribe(object : CustomResponseSingleObserver<List<Module>>() {
                    override fun responseNonNullSuccess(e: List<Module>) {
                        cardViewProgressBar.setVisibility(View.GONE)
                        // The expiry snackbar appears only when the course carries an expiry date
                        // string.
                        val enDate = courseIns!!.licenseExpiryDate
                        if (enDate != null) {
                            val sdf = SimpleDateFormat("dd-MM-yyyy")
                            var days: Long = 0
                            try {
                                val fDate = sdf.parse(enDate)
                                val toDate = Date()
                                // Milliseconds from now to the start of the parsed day. Converting
                                // to seconds and dividing by 86400 truncates: 36 hours left gives
                                // 129600 s, which is 1 day. A date already past gives zero or a
                                // negative count.
                                val duration = fDate.time - toDate.time
                                days = TimeUnit.MILLISECONDS.toSeconds(duration) / 60 / 60 / 24
                            } catch (exp: ParseException) {
                                exp.printStackTrace()
                            }

                            // LENGTH_INDEFINITE keeps the snackbar up until the user presses OK;
                            // the empty action handler only lets the snackbar's default dismissal
                            // happen.
                            val snackbar = Snackbar.make(view!!, "Course Licence will expire within $days days", Snackbar.LENGTH_INDEFINITE)
                            val snackbarView = snackbar.view
                            snackbarView.setBackgroundColor(resources.getColor(R.color.primaryButtonColor))
                            snackbar.setAction("OK") {

                            }
                            snackbar.setActionTextColor(resources.getColor(R.color.black))
                            val textView = snackbarView.findViewById<View>(R.id.snackbar_text) as TextView
                            textView.setTextColor(resources.getColor(R.color.white))
                            snackbar.show()
                        }
                        println("moduleTaskSuccess")
                        // Saved before the adapter is attached, because ModuleAdapter reads
                        // Store.moduleList for every bind and for the item count instead of using
                        // the response directly.
                        Store.getInstance().moduleList = e
                        recyclerView.setNestedScrollingEnabled(false)
                        recyclerView.setAdapter(ModuleAdapter(requireActivity().applicationContext))
                        val mLayoutManager = LinearLayoutManager(requireActivity().applicationContext)
                        recyclerView.setLayoutManager(mLayoutManager)
                        recyclerView.setItemAnimator(DefaultItemAnimator())
                    }

                    override fun error(e: Throwable) {
                        println("moduleTaskError")
                        cardViewProgressBar.setVisibility(View.GONE)
                        Timber.e(e)
                    }
                })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the ButterKnife bindings made in onCreateView, so the bound views must not be
        // touched after this.
        unbinder.unbind()
    }

    override fun onPause() {
        super.onPause()
    }



    /**
     * Renders the rows of Store.moduleList. Each row shows the module name and a status icon, and
     * opens SessionTab when tapped.
     */
    inner class ModuleAdapter(context: Context) : RecyclerView.Adapter<ModuleAdapter.ModuleViewHolder>(){

        var moduleList: List<Module>? = null

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ModuleViewHolder {
            val view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.module_single_item, parent, false)
            return ModuleViewHolder(view)
        }

        override fun onBindViewHolder(holder: ModuleViewHolder, positionForClickListener: Int) {
            val m = Store.getInstance().moduleList.get(positionForClickListener)
            if (m != null ) {

                holder.textView!!.setText(java.lang.String.valueOf(m.name))
                holder.textView!!.setGravity(Gravity.NO_GRAVITY)
                // Icon priority is completed first, then the latest accessed module, otherwise the
                // attempted icon. The image is made visible in every case.
                if (m.isCompleted) {
                    holder.status!!.setBackgroundResource(R.drawable.ic_status_completed)
                    holder.status!!.setVisibility(View.VISIBLE)
                } else if (m.latestAccessedModule) {
                    holder.status!!.setBackgroundResource(R.drawable.ic_status_last)
                    holder.status!!.setVisibility(View.VISIBLE)
                } else {
                    holder.status!!.setBackgroundResource(R.drawable.ic_status_attempted)
                    holder.status!!.setVisibility(View.VISIBLE)
                }

            }

            if (m.description != null && m.description.trim().length >= 1) {
                println("moduleIns.getDescription().trim().length() ->" + m.description.trim().length)
            }

            // The listener captures the bind-time position. It records that position and the
            // module's id in the shared singletons before SessionTab starts.
            holder.itemView.setOnClickListener {

                println("ItemCLicked")
                val intent = Intent(requireActivity(), SessionTab::class.java)
                val moduleIns = Store.getInstance().moduleList.get(positionForClickListener)
                Store.getInstance().selectedModulePosition = positionForClickListener
                Module.getInstance().setSelectedid(moduleIns.id)
                startActivity(intent)
            }
        }

        override fun getItemCount(): Int {

            // If reading the shared list throws, for example because it was never set, TechDef is
            // opened and the list reports no rows.
            try {
                return Store.getInstance().moduleList.size
            }catch (e: Exception){
                val intent = Intent(requireActivity(), TechDef::class.java)
                startActivity(intent)
            }
            return 0
        }




        /**
         * These fields are filled by the ButterKnife binding created in init, and set back to null
         * when that binding is unbound.
         */
        inner class ModuleViewHolder(view: View) : RecyclerView.ViewHolder(view) {

            @BindView(R.id.textView)
            var textView: TextView ?= null
            @BindView(R.id.more)
            var btnMore: Button ?= null
            @BindView(R.id.module_status_image)
            var  status: ImageView ?= null

            init {
                ButterKnife.bind(this, view)
            }
        }

    }

    /**
     * Sends the selected course id and progId to the close-course endpoint. On success the given
     * context starts CourseTab; on error the failure is only logged.
     */
    fun closePremiumCourse(context: Context) {
        var calledFromId: String? = null
        if (calledFrom == "ProgramPageActivity") {
            calledFromId = id
        }
        RestClient.with(apiInterface.closePremiumCourse(Course.getInstance().selectedid,id), this)
                .subscribe(object : CustomSingleObserver<String>() {
                    override fun success(closeCourse: String) {
                        println("CPCS")
                        val intent = Intent(requireActivity(), CourseTab::class.java)
                        context.startActivity(intent)
                    }

                    override fun error(e: Throwable) {
                        println("CPCE")
                        Timber.e(e)
                    }
                })
    }
}
