package com.ralsaro.mebox_ebox.activity.framework

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.os.AsyncTask
import android.os.Build
import android.text.Html
import android.text.SpannableString
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.Animation
import android.widget.BaseAdapter
import android.widget.BaseExpandableListAdapter
import android.widget.Button
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import com.ralsaro.mebox_ebox.activity.component.QuizAdapter
import com.ralsaro.mebox_ebox.activity.component.ReturnAnswer
import com.ralsaro.mebox_ebox.activity.service.Async
import com.ralsaro.mebox_ebox.activity.service.CustomProgressBar
import com.ralsaro.mebox_ebox.dataobject.AttemptCodeResponse
import com.ralsaro.mebox_ebox.dataobject.QuizAnswerFormat
import com.ralsaro.mebox_ebox.dataobject.Session
import com.ralsaro.mebox_ebox.dataobject.Store
import com.ralsaro.mebox_ebox.reactive.BaseActivity
import com.ralsaro.mebox_ebox.util.CustomLog
import com.ralsaro.mebox_ebox.util.HTTPUtil
import com.google.gson.Gson
import java.io.FileNotFoundException
import java.io.IOException
import java.io.UnsupportedEncodingException
import java.util.TreeSet
import xyz.iridiumion.enlightened.editor.IridiumHighlightingEditorJ

class AttemptPage : BaseActivity(), IridiumHighlightingEditorJ.OnTextChangedListener, Animation.AnimationListener {

    lateinit var alertD: AlertDialog
    private var pageNumber: Int = 0
    var position: Int = 0
    var sessionPosition: Int = 0
    lateinit var currentPage: TextView
    lateinit var pageCount: TextView
    lateinit var customLog: CustomLog
    private var compIndex: Int = 0
    var dynamicPageCount: Int = 0
    private var compId: Long = 0
    var completed: Boolean? = null
    lateinit var compIdByIndices: List<Int>
    lateinit var componentType: String
    lateinit var pageNumberByIndices: List<Int>
    lateinit var componentIndex: List<Int>
    lateinit var adapter: QuizAdapter
    lateinit var mAdapter: IQuizAdapter
    lateinit var layout: RelativeLayout
    lateinit var textView: TextView
    lateinit var finishText1: TextView
    var gotoSectionPageStatusList: ArrayList<String>? = null
    lateinit var lblListHeader: TextView

    inner class FinishQuiz(internal var context: Context?, internal var pageNumber: Int, internal var position: Int, internal var completedFlag: Boolean?, internal var action: String?, view: View) : AsyncTask<String, String, String>() {
        internal var contentLayout: ViewGroup
        internal var formedString = ""
        internal var customProgressBar: CustomProgressBar
        internal var relativeLayout: RelativeLayout
        internal var progressBar: ProgressBar

        init {
            System.out.println("___________________________inside finish quiz________________________")
            // The view passed in must be a ViewGroup, because the progress overlay is added to it
            // as a child.
            contentLayout = view as ViewGroup
            customProgressBar = CustomProgressBar(this.context)
            relativeLayout = customProgressBar.progressBarLayout
            progressBar = customProgressBar.progressBar
            contentLayout.addView(relativeLayout, customProgressBar.relativeLayoutParams)

        }

        override fun onPreExecute() {
            super.onPreExecute()

            progressBar.progress = 50
            progressBar.visibility = View.VISIBLE
            (this.context as Activity).window.setFlags(
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)

        }

        override fun doInBackground(vararg params: String): String? {
            System.out.println("AttemptPage FinishQuiz doInBackground")
            val param = HashMap<String, Any?>()
            val amphiSession: Session
            // The session list and index depend on where the attempt was opened. "AttemptPage" and
            // "titBitNotification" always use the first entry of sessionList, and any unmatched
            // caller falls back to learningsessionList.
            if (Store.getInstance().calledFrom.equals("Testing")) {
                amphiSession = Store.getInstance().testingsessionList[this.position]
            } else if (Store.getInstance().calledFrom.equals("course")) {
                amphiSession = Store.getInstance().sessionList[this.position]
            } else if (Store.getInstance().calledFrom.equals("AttemptPage")) {
                amphiSession = Store.getInstance().sessionList[0]
            } else if (Store.getInstance().calledFrom.equals("titBitNotification")) {
                amphiSession = Store.getInstance().sessionList[0]
            } else {
                amphiSession = Store.getInstance().learningsessionList[this.position]
            }
            if (Store.getInstance().secretCodeResponse.componentType.equals("scodhvestComponent")) {
                param["prob_id"] = Store.getInstance().secretCodeResponse.scodhvestComponent.prob_id
                param["asuaId"] = Store.getInstance().secretCodeResponse.scodhvestComponent.asuaId
                if (Store.getInstance().scodhvestanswer != null) {
                    param["answer"] = Store.getInstance().scodhvestanswer
                }
                // For types 4 and 11, fillUpid and fillUpValue are parallel lists: each id becomes
                // a parameter key for the value at the same index. fillUpid must be at least as
                // long as fillUpValue.
                if ((Store.getInstance().secretCodeResponse.scodhvestComponent.type == 4 || Store.getInstance().secretCodeResponse.scodhvestComponent.type ==11) && Store.getInstance().fillUpValue != null) {
                    for (a in 0 until Store.getInstance().fillUpValue.size) {
                        param[Store.getInstance().fillUpid[a]] = Store.getInstance().fillUpValue[a]
                    }
                }
                if (Store.getInstance().secretCodeResponse.scodhvestComponent.type == 15) {

                    val subType = Store.getInstance().secretCodeResponse.scodhvestComponent.subType
                    if (Store.getInstance().secretCodeResponse.scodhvestComponent.subType.equals("CCC4")) {
                        // For CCC4, an index mismatch between the two lists is caught and logged,
                        // and the pairs copied before it are still sent.
                        try {
                            var i = 0
                            while (i < Store.getInstance().fillUpValue.size) {
                                param[Store.getInstance().fillUpid[i]] = Store.getInstance().fillUpValue[i]
                                i++
                            }

                        } catch (e: Exception) {
                            System.out.println("exception in return ans " + e)
                        }

                    } else if (Store.getInstance().secretCodeResponse.scodhvestComponent.subType.equals("CCC5")) {
                        System.out.println("radioOrCheckBoxSize " + Store.getInstance().fillUpValue.size)

                        var i = 0
                        while (i < Store.getInstance().fillUpValue.size) {
                            param[Store.getInstance().fillUpid[i]] = Store.getInstance().fillUpValue[i]
                            i++
                        }


                    }
                    // CCC1 and CCC2 send the answer under "ans", while CCC3 and the plain case
                    // send it under "answer".
                    if (subType.equals("CCC1") || subType.equals("CCC2")) {
                        param["ans"] = Store.getInstance().scodhvestanswer
                    }
                    if (subType.equals("CCC3")) {
                        param["answer"] = Store.getInstance().scodhvestanswer
                    }
                }
            } else {
                System.out.println("%%%%%%%%%%%%%%%%%%%%fininhs quiz page %%%%%%%%%%%%%%%%%%%%%")

                for (i in 0 until Store.getInstance().list.size) {
                    val quizAnswerFormat: QuizAnswerFormat = Store.getInstance().list[i]
                    if (quizAnswerFormat.shortName != null) {
                        // An "MC" entry is stored only while its name has no value yet, so the
                        // first entry per name wins; entries without a short name overwrite, so
                        // the last one wins. Entries with any other short name are never sent.
                        if (quizAnswerFormat.shortName == "MC" && param[quizAnswerFormat.name] == null) {
                            param[quizAnswerFormat.name] = quizAnswerFormat.value
                            System.out.println("quizAnswerFormat.getValue()->" + quizAnswerFormat.value + " > " + i)
                        }
                    } else {
                        param[quizAnswerFormat.name] = quizAnswerFormat.value
                        System.out.println("quizAnswerFormat.getValue()->" + quizAnswerFormat.value + " > " + i)
                    }
                    System.out.println("ShortName->" + quizAnswerFormat.shortName)
                    System.out.println("Multiple correct answer->" + quizAnswerFormat.multipleCorrectAnswer)
                }

            }
            param["contentFormat"] = "json"
            param["hasAnswer"] = "1"
            param["_action_processSession"] = this.action
            System.out.println("selectedSession->" + amphiSession.id)
            param["optionType"] = "Finish"
            param["pn"] = java.lang.String.valueOf(this.pageNumber)
            param["compid"] = Store.getInstance().secretCodeResponse.compid
            param["automatic"] = Store.getInstance().secretCodeResponse.automatic
            param["compNumber"] = Store.getInstance().secretCodeResponse.compNumber.toString()
            var res: String? = null

            System.out.println("before Get")

            System.out.println("String Formed-->" + formedString)

            System.out.println("param inside the finish quiz" + param)

            // On an IOException, res stays null, and onPostExecute shows the network toast instead
            // of continuing.
            try {
                res = HTTPUtil.post("/amphiSession/processSession/" + amphiSession.id, param, Store.getInstance().sessionId)
                // A failure to write the log is caught on its own, so the server response is still
                // returned.
                try {
                    System.out.println("calling custom log")
                    customLog.writeToLog(this@AttemptPage, res)
                } catch (e: FileNotFoundException) {
                    e.printStackTrace()
                } catch (e: UnsupportedEncodingException) {
                    e.printStackTrace()
                }

            } catch (e: IOException) {
                e.printStackTrace()
            }

            return res
        }

        override fun onPostExecute(jsonString: String?) {
            // Any failure while parsing or handling the response opens TechDef with the raw
            // response text.
            try {
                if (jsonString != null) {
                    val gson = Gson()
                    val response = gson.fromJson<AttemptCodeResponse>(jsonString, AttemptCodeResponse::class.java!!)
                    System.out.println("Response from finish----->" + jsonString)
                    System.out.println("optionType->" + response.optionType)
                    // FinishAttempt starts after any response that parses; optionType is only
                    // logged.
                    val finishAttempt = FinishAttempt(this.context, this.position, layout)
                    finishAttempt.executeOnExecutor(Async.THREAD_POOL_EXECUTOR)
                } else if (this.context != null) {
                    Toast.makeText(this.context, "Sorry, Poor network connection", Toast.LENGTH_SHORT).show()
                }

            } catch (e: Exception) {
                val intent = Intent(applicationContext, TechDef::class.java)
                intent.putExtra("response", jsonString)
                startActivity(intent)
                System.out.println("Technical Difficulties")
                e.printStackTrace()
            }

        }
    }


    inner class ExpandListAdapter: BaseExpandableListAdapter {

        private var _context: Context? = null

        private var _expandableListMenu: List<String>? = null

        private var _expandableViewMap: HashMap<String, List<SpannableString>>? = null

        constructor(context: Context,
                    expandableListMenu: List<String>,
                    expandableViewMap: HashMap<String, List<SpannableString>>) {
            this._context = context
            this._expandableListMenu = expandableListMenu
            this._expandableViewMap = expandableViewMap
        }

        override fun getChild(arg0: Int, arg1: Int): Any {
            // Children are looked up by header text. A header with no map entry throws.
            return this._expandableViewMap!![this._expandableListMenu!![arg0]]!![arg1]
        }

        /**
         * Child ids are unique only within a group, which matches hasStableIds returning false.
         */
        override fun getChildId(headerPos: Int, childPos: Int): Long {
            return childPos.toLong()
        }
        override fun getChildView(headerPos: Int, childPos: Int, arg2: Boolean, view: View?, arg4: ViewGroup?): View {
            var view=view
            val expandableItemViewName = getChild(headerPos, childPos) as SpannableString
            if (view == null) {
                val layoutInflater = this._context!!.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                view = layoutInflater.inflate(com.ralsaro.mebox_ebox.R.layout.list_item_exapandable, null)
            }
            val listChildName = view!!.findViewById<View>(com.ralsaro.mebox_ebox.R.id.lblListItem) as TextView
            listChildName.text = expandableItemViewName
            // childPos is zero-based while currentPageNumber is one-based, so page 1 highlights
            // child 0 of group groupPos.
            if (childPos==Store.getInstance().currentPageNumber-1 &&  headerPos==Store.getInstance().groupPos){
                listChildName.setBackgroundColor(resources.getColor(com.ralsaro.mebox_ebox.R.color.lightgray))
            }else{
                listChildName.setBackgroundColor(resources.getColor(com.ralsaro.mebox_ebox.R.color.transparent))

            }

            return view
        }

        override fun getChildrenCount(arg0: Int): Int {
            return this._expandableViewMap!![this._expandableListMenu!![arg0]]!!.size
        }

        override fun getGroup(arg0: Int): Any {
            return this._expandableListMenu!![arg0]
        }

        override fun getGroupCount(): Int {
            return this._expandableListMenu!!.size
        }

        override fun getGroupId(groupPos: Int): Long {
            return groupPos.toLong()
        }

        override fun getGroupView(groupPos: Int, arg1: Boolean, view: View?, arg3: ViewGroup?): View {
            var view = view
            val expandableListHeader = getGroup(groupPos) as String
            if (view == null) {
                val layoutInflater = this._context!!.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                view = layoutInflater.inflate(com.ralsaro.mebox_ebox.R.layout.list_group_expandable, null)
            }
            // The activity field ends up pointing at the header view bound most recently.
            lblListHeader = view!!.findViewById(com.ralsaro.mebox_ebox.R.id.lblListHeader)
            lblListHeader.setTypeface(null, Typeface.BOLD)
            lblListHeader.text = expandableListHeader

            return view
        }

        override fun hasStableIds(): Boolean {
            return false
        }

        override fun isChildSelectable(arg0: Int, arg1: Int): Boolean {
            return true
        }
    }

    inner class GridAdapter(var mContext: Context, var list: List<Int>) : BaseAdapter() {
        internal var pageNumber: Int = 0
        internal var pageCount: Int = 0

        init {
            this.pageNumber = Store.getInstance().currentPageNumber
            this.pageCount = 1

        }

        override fun getCount(): Int {
            return list.size
        }

        override fun getItem(position: Int): Any? {
            return null
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {

            // Counts getView calls, starting from 1.
            pageCount = this.pageCount + 1
            val gradientDrawable: GradientDrawable


            // A new drawable is created per call, so recycled buttons never share background
            // state.
            gradientDrawable = GradientDrawable()
            // List values are page numbers, and the cell equal to the current page gets the
            // highlight colour.
            if (list[position] == Store.getInstance().currentPageNumber) {
                gradientDrawable.setColor(Color.parseColor("#471E7F"))
            } else {
                gradientDrawable.setColor(Color.parseColor("#303030"))
            }
            gradientDrawable.cornerRadius = 5f
            gradientDrawable.setStroke(1, -0x1000000)
            var button: Button? = null
            if (convertView == null) {
                button = Button(mContext)
                button.gravity = Gravity.CENTER
                button.setPadding(8, 8, 8, 8)

            } else {
                button = convertView as Button
            }

            button.setTextColor(-0x1)
            button.text = list[position].toString()
            System.out.println("String.valueOf " + list[position].toString())
            button.background = gradientDrawable
            // The view id equals the adapter position.
            button.id = position
            return button
        }


    }

    inner class IQuizAdapter(context: Context) : BaseAdapter() {

        private val TYPE_ITEM = 0
        private val TYPE_SEPARATOR = 1

        private var context: Context? = null
        var iQuizSubCategoryName = ArrayList<String>()
        private var mInflater: LayoutInflater

        private var compId: Long = 0
        private var compIndex: Int = 0
        private var pageNumber: Int = 0
        internal var sectionHeader = TreeSet<Int>()
        var attemptCount = HashMap<Int, String>()


        init {

            System.out.println("called quiz adapter" + iQuizSubCategoryName.size)
            this.mInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            this.context = context

        }

        // Items are read back from the activity's shared adapter list
        fun addItem(item: String) {
            iQuizSubCategoryName.add(item)
            // The item is added to this instance's list before the reference is swapped. getCount,
            // getItem and getView read only mAdapter's list, so entries added on any other
            // instance never show.
            iQuizSubCategoryName = mAdapter.iQuizSubCategoryName
            notifyDataSetChanged()
        }

        fun addSectionHeaderItem(item: String) {
            iQuizSubCategoryName.add(item)
            iQuizSubCategoryName = mAdapter.iQuizSubCategoryName

            // The header index is the last position of mAdapter's list, because the reference was
            // swapped on the line above.
            sectionHeader.add(this.iQuizSubCategoryName.size - 1)
            notifyDataSetChanged()
        }

        /**
         * Must equal the number of view types: TYPE_ITEM (0) and TYPE_SEPARATOR (1) cover 0..1.
         */
        override fun getViewTypeCount(): Int {
            return 2
        }

        override fun getItemViewType(position: Int): Int {
            // Header positions are read from mAdapter as well, so headers recorded on another
            // instance render as normal items.
            return if (mAdapter.sectionHeader.contains(position)) TYPE_SEPARATOR else TYPE_ITEM
        }

        override fun getCount(): Int {
            return mAdapter.iQuizSubCategoryName.size
        }

        override fun getItem(position: Int): String {
            System.out.println(mAdapter.iQuizSubCategoryName[position])
            return mAdapter.iQuizSubCategoryName[position]
        }

        override fun getItemId(position: Int): Long {
            System.out.println(position)
            return position.toLong()
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View? {
            var convertView = convertView
            val type = getItemViewType(position)
            val holder: ViewHolder
            if (convertView == null) {

                holder = ViewHolder()
                when (type) {
                    TYPE_ITEM -> {
                        System.out.println("calling type sub ques")
                        convertView = mInflater.inflate(com.ralsaro.mebox_ebox.R.layout.iquizsubcategory, null)
                        holder.textView = convertView!!.findViewById(com.ralsaro.mebox_ebox.R.id.text) as TextView
                        holder.textView!!.visibility = View.VISIBLE
                        holder.textView1 = convertView.findViewById(com.ralsaro.mebox_ebox.R.id.attempts) as TextView
                        holder.textView1!!.visibility = View.VISIBLE
                        holder.finishText = convertView.findViewById(com.ralsaro.mebox_ebox.R.id.finish_text) as TextView
                        // Holds the finish label of the most recently inflated item row.
                        finishText1=holder.finishText!!
                        holder.textView!!.setPadding(50, 0, 0, 0)
                    }
                    TYPE_SEPARATOR -> {


                        convertView = mInflater.inflate(com.ralsaro.mebox_ebox.R.layout.iquizroot, null)
                        val root = convertView!!.findViewById<View>(com.ralsaro.mebox_ebox.R.id.mystatus_title)
                        root.visibility = View.VISIBLE
                        holder.textView = convertView.findViewById(com.ralsaro.mebox_ebox.R.id.textSeparator) as TextView


                    }
                }
                convertView!!.tag = holder
            } else {
                // ListView recycles views by view type, so the cached holder always matches this
                // row's layout.
                holder = convertView.tag as ViewHolder

            }

            when (type) {
                TYPE_ITEM -> {

                    // Clears any mark icon left on a recycled row before the status is applied.
                    holder.textView!!.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)

                    // Status strings are indexed by list position, so the status list must be as
                    // long as the item list, with separator slots included.
                    if (gotoSectionPageStatusList != null && gotoSectionPageStatusList!!.size != 0) {
                        if (Store.getInstance().amphiProperties.serverName.equals("wiley")) {
                            if (gotoSectionPageStatusList!![position].equals("1")) {
                                holder.textView!!.setTextColor(resources.getColor(com.ralsaro.mebox_ebox.R.color.attemptedStatusColor))
                            } else if (gotoSectionPageStatusList!![position].equals("-1")) {
                                holder.textView!!.setTextColor(resources.getColor(com.ralsaro.mebox_ebox.R.color.wrongAnswerStatusColor))
                            } else if (gotoSectionPageStatusList!![position].equals("0")) {
                                holder.textView!!.setTextColor(resources.getColor(com.ralsaro.mebox_ebox.R.color.unattemptedStatusColor))
                            } else if (gotoSectionPageStatusList!![position].equals("0.5")) {
                                holder.textView!!.setTextColor(resources.getColor(com.ralsaro.mebox_ebox.R.color.unattemptedStatusColor))
                            } else if (gotoSectionPageStatusList!![position].equals("-1000")) {
                                holder.textView!!.setCompoundDrawablesWithIntrinsicBounds(com.ralsaro.mebox_ebox.R.drawable.ic_mark_for_preview_icon, 0, 0, 0)
                            }
                        } else {
                            if (gotoSectionPageStatusList!![position].equals("1")) {
                                holder.textView!!.setTextColor(resources.getColor(com.ralsaro.mebox_ebox.R.color.righttextcolor))
                            } else if (gotoSectionPageStatusList!![position].equals("-1")) {
                                holder.textView!!.setTextColor(resources.getColor(com.ralsaro.mebox_ebox.R.color.wrongAnswerStatusColor))
                            } else if (gotoSectionPageStatusList!![position].equals("0")) {
                                holder.textView!!.setTextColor(resources.getColor(com.ralsaro.mebox_ebox.R.color.unattemptedStatusColor))
                            } else if (gotoSectionPageStatusList!![position].equals("0.5")) {
                                holder.textView!!.setTextColor(resources.getColor(com.ralsaro.mebox_ebox.R.color.inProgressStatusColor))
                            } else if (gotoSectionPageStatusList!![position].equals("-1000")) {
                                holder.textView!!.setCompoundDrawablesWithIntrinsicBounds(com.ralsaro.mebox_ebox.R.drawable.ic_mark_for_preview_icon, 0, 0, 0)
                            }
                        }
                    }
                }

                TYPE_SEPARATOR -> {
                    holder.textView!!.visibility = View.VISIBLE
                    holder.textView!!.setTextColor(Color.WHITE)
                }
            }

            val quiz: String
            // FROM_HTML_MODE_LEGACY is required from API 24 on. Older versions only have the
            // one-argument form. toString() drops the markup styling either way.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                quiz = Html.fromHtml(mAdapter.iQuizSubCategoryName[position], Html.FROM_HTML_MODE_LEGACY).toString()
            } else {
                quiz = Html.fromHtml(mAdapter.iQuizSubCategoryName[position]).toString()
            }

            // Entries equal to 999 show the title without a page prefix.
            if (pageNumberByIndices[position] != null && pageNumberByIndices[position] != 999) {
                if (Store.getInstance().secretCodeResponse.componentType.equals("dbmsComponent")){
                    // For dbmsComponent, the label combines page and row position. For example,
                    // page 3 at position 7 reads "3.7     title".
                    holder.textView!!.text = pageNumberByIndices[position].toString() + "." + position + "     " + quiz
                }else{
                    holder.textView!!.text = pageNumberByIndices[position].toString() + "     " + quiz
                }
            } else {
                holder.textView!!.text = quiz
            }
            holder.textView!!.setOnClickListener { view ->
                compId = java.lang.Long.valueOf(compIdByIndices[position].toString())
                pageNumber = pageNumberByIndices[position]
                compIndex = componentIndex[position]
                Store.getInstance().compNumber=compIndex.toString()
                Store.getInstance().compId=compId
                Store.getInstance().calledFromActivity="gotoSections"

                // Only item rows navigate. A separator tap just closes the dialog.
                if (getItemViewType(position) == TYPE_ITEM) {
                    Store.getInstance().secretCodeResponse.setCompid(compId)
                    checkProcessList()
                    val returnAnswer = ReturnAnswer(this@AttemptPage, this.pageNumber - 1, sessionPosition, completed, "sectionNavigate", layout)
                    returnAnswer.execute()
                    getPageCount()
                    currentPage.text = pageNumber.toString()
                    pageCount.text = "/" + dynamicPageCount.toString()

                }
                // alertD must be initialised before any row can be tapped.
                alertD.dismiss()
            }
            return convertView

        }


        inner class ViewHolder {
            var textView: TextView? = null
            var textView1: TextView? = null
            var finishText: TextView? = null
        }
    }
}
