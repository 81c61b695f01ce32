package com.ralsaro.mebox_ebox.activity.framework

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.CountDownTimer
import android.text.SpannableString
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.view.animation.Animation
import android.widget.Button
import android.widget.EditText
import android.widget.ExpandableListView
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.drawerlayout.widget.DrawerLayout
import com.ralsaro.mebox_ebox.R
import com.ralsaro.mebox_ebox.activity.component.ReturnAnswer
import com.ralsaro.mebox_ebox.dataobject.Store
import com.ralsaro.mebox_ebox.dataobject.UIStore
import com.ralsaro.mebox_ebox.reactive.BaseActivity
import xyz.iridiumion.enlightened.editor.IridiumHighlightingEditorJ
import java.util.ArrayList
import java.util.HashMap

class AttemptPage : BaseActivity(), IridiumHighlightingEditorJ.OnTextChangedListener, Animation.AnimationListener {

    private var compId: Long = 0
    lateinit var review: Button
    var codeAutoSaveInterval: Int? = null
    var completed: Boolean? = null

    var drawerLayout: DrawerLayout? = null

    private var compIndex: Int = 0

    lateinit var layout: RelativeLayout
    lateinit var right: ImageButton
    lateinit var left: ImageButton
    lateinit var rightButtonCard: CardView
    lateinit var leftButtonCard: CardView
    lateinit var listAdapter: ExpandListAdapter
    lateinit var expListView: ExpandableListView
    lateinit var title: TextView
    lateinit var navigationMenuImageView: ImageView
    lateinit var componentType: String
    var sessionPosition:Int = 0
    var dynamicPageCount: Int = 0
    lateinit var currentPage: TextView
    private var pageNumber : Int= 0
    lateinit var pageCount: TextView
    private  var stopThread: Boolean? = null
    lateinit var compIds: Map<Int, List<Int>>
    lateinit var pageMap: Map<Int, List<Int>>
    lateinit var componentIndex: List<Int>

    var primaryColor: Int = 0


    private fun enableExpandableList(
        listChild: HashMap<String, List<SpannableString>>,
        listDataHeader: ArrayList<String>
    ) {
        expListView = findViewById(R.id.expandable_list_view)
        // The indicator sits in the last 150 px of the list. With right = 1080 and width = 1080
        // the bounds are 930 to 1080.
        expListView.setIndicatorBounds(expListView.right - 150, expListView.width)

        listAdapter = ExpandListAdapter(this, listDataHeader, listChild)
        expListView.setAdapter(listAdapter)
        println("expandableListMenu.size() >" + listDataHeader.size)
        // A lone group is opened at once, because there is nothing else to choose.
        if (listDataHeader.size == 1) {
            expListView.expandGroup(0)
        }
        expListView.setOnGroupClickListener(object : ExpandableListView.OnGroupClickListener {
            override fun onGroupClick(
                expandableListView: ExpandableListView,
                view: View,
                i: Int,
                l: Long
            ): Boolean {

                // Returning false keeps the default expand and collapse on a header tap.
                return false
            }
        })

        // Keep only the newly expanded group open
        expListView.setOnGroupExpandListener(object : ExpandableListView.OnGroupExpandListener {
            override fun onGroupExpand(i: Int) {
                for (k in 0 until listDataHeader.size) {
                    if (i != k) {
                        expListView.collapseGroup(k)
                    }
                }
            }
        })

        expListView.setOnGroupCollapseListener(object : ExpandableListView.OnGroupCollapseListener {
            override fun onGroupCollapse(i: Int) {}
        })

        expListView.setOnChildClickListener(object : ExpandableListView.OnChildClickListener {
            override fun onChildClick(
                expandableListView: ExpandableListView,
                view: View,
                groupPos: Int,
                childPos: Int,
                l: Long
            ): Boolean {
                Store.getInstance().groupPos = groupPos
                val txtListChild = view.findViewById<View>(R.id.lblListItem) as TextView
                val txt = view.findViewById<View>(R.id.lblListItem)
                txt.setBackgroundColor(resources.getColor(R.color.transparent))

                // Both maps are keyed by group position and hold one entry per child, so every
                // group that can be clicked must have a list at least childPos + 1 long; otherwise
                // `!!` or the index throws.
                compId = compIds[groupPos]!![childPos].toString().toLong()
                pageNumber = pageMap[groupPos]!![childPos].toString().toInt()

                // componentIndex is read one slot ahead of the child position: child 0 reads
                // element 1, so the list needs childPos + 2 entries.
                compIndex = componentIndex[childPos + 1]
                // The Store fields are written before checkProcessList and ReturnAnswer are
                // called.
                Store.getInstance().compNumber = groupPos.toString()
                Store.getInstance().compId = compId
                Store.getInstance().calledFromActivity = "gotoSections"
                Store.getInstance().secretCodeResponse.compid = compId
                checkProcessList()
                ReturnAnswer(
                    this@AttemptPage,
                    childPos,
                    sessionPosition,
                    completed,
                    "sectionNavigate",
                    layout
                ).execute()
                // dynamicPageCount is recomputed before the label is built. For example, child 2
                // with 5 pages shows "3" and "/5".
                getPageCount()
                currentPage.text = "" + (childPos + 1)
                pageCount.text = "/" + dynamicPageCount.toString()
                // Returning false leaves the click unconsumed, so the list still gets its default
                // handling.
                return false
            }
        })

    }

    fun setUpNavigationMenuListener(){
        navigationMenuImageView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // The drawer is opened only if it exists and is not already open. The title below
                // behaves the same way.
                if (drawerLayout != null && !drawerLayout!!.isDrawerOpen(Gravity.START)) {
                    drawerLayout!!.openDrawer(Gravity.START)
                }
            }
        })
        title.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (drawerLayout != null && !drawerLayout!!.isDrawerOpen(Gravity.START)) {
                    drawerLayout!!.openDrawer(Gravity.START)
                }
            }
        })
    }

    private var timer: CountDownTimer? = null
    override fun onStop() {
        super.onStop()
        println("onStop")
        // The timer is cancelled and cleared, and the interval is set to 0, before the final
        // autoSave. componentType must already be set, or that call throws.
        if (timer != null) {
            timer!!.cancel()
        }
        timer = null
        stopThread = true
        codeAutoSaveInterval = 0
        autoSave(componentType)
    }


    fun getPageCount() {
        // pn is stored one higher here. The checkpoint branch below overwrites it with pn itself,
        // without the +1.
        Store.getInstance().currentPageNumber =
            Store.getInstance().secretCodeResponse.pn.toInt() + 1
        println("Current Page->" + Store.getInstance().currentPageNumber)
        if (Store.getInstance().secretCodeResponse.checkPointExist) {
            val start = Store.getInstance().secretCodeResponse.firststep.toInt()
            val last = Store.getInstance().secretCodeResponse.laststep.toInt()
            // The count is inclusive of both ends, so firststep 4 and laststep 8 give 5 pages.
            dynamicPageCount = last - start + 1
            Store.getInstance().currentPageNumber =
                Store.getInstance().secretCodeResponse.pn
            println("Current page number from pageCount" + Store.getInstance().currentPageNumber)
        } else {
            dynamicPageCount = Store.getInstance().secretCodeResponse.pageCount
        }
    }


    fun disableButton() {
        getPageCount()
        if (Store.getInstance().secretCodeResponse.checkPointExist) {
            // This is the position inside the checkpoint range. With firststep 4, page 4 is 1 and
            // page 8 is 5.
            val pageNumber = (Store.getInstance().currentPageNumber.toInt()
                    - Store.getInstance().secretCodeResponse.firststep.toInt() + 1)
            println("Store.getInstance().currentPageNumber=" + Store.getInstance().currentPageNumber)
            println(
                "Integer.parseInt(Store.getInstance().secretCodeResponse.getFirststep()" +
                        Store.getInstance().secretCodeResponse.firststep.toInt()
            )
            println("pageNumber$pageNumber")
            // On the first page of the range the back control is hidden.
            if (pageNumber == 1) {
                println("Changing color")
                UIStore.getInstance().left.visibility =  View.GONE
                leftButtonCard.visibility =  View.GONE

            } else {
                UIStore.getInstance().left.visibility =  View.VISIBLE
                leftButtonCard.visibility =  View.VISIBLE
            }
            // On the last page the forward control gives way to review. The click listener is set
            // again on each call and replaces the previous one.
            if (pageNumber == dynamicPageCount) {
                review.visibility =  View.VISIBLE
                review.setOnClickListener(object : View.OnClickListener {
                    override  fun onClick(view: View) {
                        val intent = Intent(this@AttemptPage, SessionTab::class.java)
                        startActivity(intent)
                    }
                })
                UIStore.getInstance().right.visibility =  View.GONE
                rightButtonCard.visibility =  View.GONE

            } else {
                // INVISIBLE keeps the review button's space in the layout. The non-checkpoint
                // branch below uses GONE.
                review.visibility =  View.INVISIBLE
                UIStore.getInstance().right.visibility =  View.VISIBLE
                rightButtonCard.visibility =  View.VISIBLE
            }
        } else {
            println(
                "disableButton()::::::direct page number from response " +
                        Store.getInstance().secretCodeResponse.pn
            )
            println("disableButton()::::::current page number " + Store.getInstance().currentPageNumber)
            // Without a checkpoint, the stored page number is compared to 1 and to
            // dynamicPageCount directly, with no offset.
            if (Store.getInstance().currentPageNumber.toInt() == 1) {
                UIStore.getInstance().left.visibility =  View.GONE
                leftButtonCard.visibility =  View.GONE
            } else {
                UIStore.getInstance().left.visibility =  View.VISIBLE
                leftButtonCard.visibility =  View.VISIBLE
            }
            if (Store.getInstance().secretCodeResponse.componentType == "quiz") {
                if (Store.getInstance().currentPageNumber == dynamicPageCount) {
                    review.visibility =  View.VISIBLE
                    UIStore.getInstance().right.visibility =  View.GONE
                    rightButtonCard.visibility =  View.GONE
                    review.setOnClickListener(object : View.OnClickListener {
                        override   fun onClick(view: View) {
                            val intent = Intent(this@AttemptPage, SessionTab::class.java)
                            startActivity(intent)
                        }
                    })
                } else {
                    review.visibility =  View.GONE
                    UIStore.getInstance().right.visibility =  View.VISIBLE
                    rightButtonCard.visibility =  View.VISIBLE
                }
            } else {
                if (Store.getInstance().currentPageNumber == dynamicPageCount) {
                    review.visibility =  View.VISIBLE
                    UIStore.getInstance().right.visibility =  View.GONE
                    rightButtonCard.visibility =  View.GONE
                    review.setOnClickListener(object : View.OnClickListener {
                        override  fun onClick(view: View) {
                            val intent = Intent(this@AttemptPage, SessionTab::class.java)
                            startActivity(intent)
                        }
                    })
                } else {
                    review.visibility =  View.GONE
                    UIStore.getInstance().right.visibility =  View.VISIBLE
                    rightButtonCard.visibility =  View.VISIBLE
                }
            }
        }
    }

    private fun clarifyDoubt() {
        val rootView = LayoutInflater.from(applicationContext).inflate(R.layout.doubt_clarification_layout, null)
        val  sendCardView = rootView.findViewById<CardView>(R.id.card_view_sent)
        val  receivedCardView = rootView.findViewById<CardView>(R.id.card_view_received)
        val  messageTextView = rootView.findViewById<TextView>(R.id.message_text_view)
        val  footerLinearLayout = rootView.findViewById<LinearLayout>(R.id.footer_linear_layout)
        val  editText = rootView.findViewById<EditText>(R.id.edit_text)
        val  sendImageView = rootView.findViewById<ImageView>(R.id.send_image_view)
        val alertDialogBuilder = AlertDialog.Builder(this@AttemptPage, R.style.AlertDialogStyle)
        alertDialogBuilder.setView(rootView)
        alertDialogBuilder.setTitle("Ask your doubt")
        alertDialogBuilder.setPositiveButton("Done", object : DialogInterface.OnClickListener {
            override  fun onClick(di: DialogInterface, i: Int) {
                // Done only cancels the dialog. Messages go out through the send icon.
                di.cancel()
            }
        })
        val dialog = alertDialogBuilder.create()
        dialog.show()
        val lp = WindowManager.LayoutParams()
        // dialog.window is read only after create(). These attributes are applied after show(), so
        // they replace the ones set when the dialog appeared.
        lp.copyFrom(dialog.window!!.attributes)
        val displayMetrics = DisplayMetrics()
        val windowManager = getSystemService(Context.WINDOW_SERVICE) as WindowManager
        windowManager.defaultDisplay.getMetrics(displayMetrics)
        // Landscape gets a narrower dialog than portrait
        if (displayMetrics.heightPixels < displayMetrics.widthPixels) {
            // The division happens first, so the remainder is dropped. A width of 2400 gives 24 *
            // 60 = 1440 and a width of 1080 gives 10 * 95 = 950.
            val width = displayMetrics.widthPixels / 100 * 60
            lp.width = width
        } else {
            val width = displayMetrics.widthPixels / 100 * 95
            lp.width = width
        }
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        dialog.window!!.attributes = lp
        // getButton returns the button only once the dialog has been shown, which is why this
        // comes after show().
        val btnSave = dialog.getButton(AlertDialog.BUTTON_POSITIVE)
        btnSave.setTextColor(primaryColor)
        sendImageView.setOnClickListener(object : View.OnClickListener {
            override  fun onClick(view: View) {
                // Empty input is ignored, so nothing is shown and addDoubtThread is not called.
                if (editText.text != null && editText.text.toString() != "") {
                    sendCardView.visibility =  View.VISIBLE
                    messageTextView.text = editText.text.toString()
                    receivedCardView.visibility =  View.VISIBLE
                    addDoubtThread(
                        editText.text.toString(),
                        sendCardView,
                        receivedCardView,
                        footerLinearLayout
                    )
                }
            }
        })
    }

}
