package com.ralsaro.mebox_ebox.activity.framework

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.view.animation.Animation
import android.widget.AdapterView
import android.widget.Button
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.cardview.widget.CardView

import com.ralsaro.mebox_ebox.App
import com.ralsaro.mebox_ebox.R
import com.ralsaro.mebox_ebox.conf.api.APIInterface
import com.ralsaro.mebox_ebox.dataobject.AmphiSessionAttempt
import com.ralsaro.mebox_ebox.dataobject.AttemptCodeResponse
import com.ralsaro.mebox_ebox.dataobject.CheckSessionPage
import com.ralsaro.mebox_ebox.dataobject.Course
import com.ralsaro.mebox_ebox.dataobject.GotoSession
import com.ralsaro.mebox_ebox.dataobject.IQuiz
import com.ralsaro.mebox_ebox.dataobject.Instruction
import com.ralsaro.mebox_ebox.dataobject.Module
import com.ralsaro.mebox_ebox.dataobject.Session
import com.ralsaro.mebox_ebox.dataobject.Store
import com.ralsaro.mebox_ebox.reactive.BaseActivity
import com.ralsaro.mebox_ebox.reactive.CustomResponseSingleObserver
import com.ralsaro.mebox_ebox.reactive.CustomSingleObserver
import com.ralsaro.mebox_ebox.reactive.RestClient
import com.google.gson.Gson
import java.util.ArrayList
import java.util.Timer
import java.util.TimerTask

import timber.log.Timber

import xyz.iridiumion.enlightened.editor.IridiumHighlightingEditorJ

class AttemptPage : BaseActivity(), IridiumHighlightingEditorJ.OnTextChangedListener, Animation.AnimationListener {

    /**
     * Index-aligned with displaySessionName. null marks a group header row.
     */
    internal var gotoSesssionList: MutableList<Session?> = mutableListOf()
    internal var dynamicPageCount: Int = 0
    lateinit var cardViewProgressBar: CardView
    lateinit var apiInterface: APIInterface
    var primaryColor = 0
    private lateinit var layout: RelativeLayout
    lateinit var value: String
    lateinit var finish: Button
    lateinit var displaySessionName: MutableList<String>

    private lateinit var gotoSessions: List<GotoSession>

    private lateinit var alertDialogBuilder: AlertDialog.Builder

    lateinit var alertD: AlertDialog

    private fun gotoSessions(cardViewProgressBar: CardView) {

        // Touches stay blocked while the progress card shows, and both are cleared when the
        // response arrives.
        cardViewProgressBar.visibility = View.VISIBLE
        window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        val moduleId: String?
        if (Store.getInstance().calledFrom == "course")
            moduleId = Module.getInstance().selectedid
        else if (Store.getInstance().calledFrom == "AttemptPage")
            moduleId = Module.getInstance().selectedid
        else
            moduleId = Store.getInstance().moduleList[Store.getInstance().selectedModulePosition].id


        RestClient.with<ArrayList<GotoSession>>(apiInterface.gotoSessions(moduleId), this)
                .subscribe(object : CustomResponseSingleObserver<ArrayList<GotoSession>>() {
                    override fun responseNonNullSuccess(gotoSessionsArrayList: ArrayList<GotoSession>) {
                        cardViewProgressBar.visibility = View.GONE
                        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
                        System.out.println("Session Response-->\n" + gotoSessionsArrayList)
                        // Both lists are cleared together so a repeated response does not append
                        // to the previous one or break their alignment.
                        displaySessionName.clear()
                        gotoSesssionList.clear()
                        for (gotoSession in gotoSessionsArrayList) {
                            // section header row: no session, keeps both lists index-aligned
                            displaySessionName.add(gotoSession.sessionType)
                            gotoSesssionList.add(null)
                            for (session in gotoSession.sessionList) {
                                 displaySessionName.add(session.name)
                                 gotoSesssionList.add(session)
                            } //inner for
                        }//outer for


                      val headerView = layoutInflater.inflate(R.layout.iquizroot, null)

                        headerView.findViewById<TextView>(R.id.my_status_title_text_view).visibility = View.VISIBLE
                        alertDialogBuilder = AlertDialog.Builder(this@AttemptPage, R.style.AlertDialogStyle)
                        alertDialogBuilder.setNeutralButton("GO TO COURSE", object : DialogInterface.OnClickListener {
                            override fun onClick(dialog: DialogInterface, which: Int) {
                                //Setting Course
                                val i = Intent(this@AttemptPage, ModuleTab::class.java)
                                // Index 1 is the first session of the first group, just after its
                                // header. This needs at least one group with at least one session,
                                // or the lookup throws.
                                Course.getInstance().selectedid = gotoSesssionList[1]!!.courseId
                                Course.getInstance().name = gotoSesssionList[1]!!.name
                                // Sets the course type to "current" before ModuleTab opens for the
                                // chosen course.
                                Store.getInstance().courseType = "current"
                                startActivity(i)
                            }
                        })


                        alertDialogBuilder.setPositiveButton("GO TO HOME", object : DialogInterface.OnClickListener {
                            override fun onClick(dialog: DialogInterface, which: Int) {

                                val i = Intent(this@AttemptPage, CourseTab::class.java)
                                startActivity(i)

                            }
                        })
                        alertDialogBuilder.setCustomTitle(headerView)
                        alertDialogBuilder.setAdapter(GotoSessionAdapter(), object : DialogInterface.OnClickListener {
                            override fun onClick(dialog: DialogInterface, which: Int) {
                                Toast.makeText(App.getContext(), "my test", Toast.LENGTH_SHORT).show()
                            }
                        })

                        alertDialogBuilder.setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener {
                            override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {
                                Toast.makeText(App.getContext(), "my test position", Toast.LENGTH_SHORT).show()
                            }

                            override fun onNothingSelected(parent: AdapterView<*>) {

                            }
                        })

                        alertD = alertDialogBuilder.create()
                        // The dialog is also kept in Store, so it can be reached outside this
                        // activity.
                        Store.getInstance().alertD = alertD
                        alertD.show()
                        // lp starts as a copy of the shown window's attributes, so only width and
                        // height change when it is written back.
                        val lp = WindowManager.LayoutParams()
                        lp.copyFrom(alertD.window!!.attributes)
                        val metrics = DisplayMetrics()
                        this@AttemptPage.windowManager.defaultDisplay.getMetrics(metrics)

                        if (metrics.heightPixels < metrics.widthPixels) {
                            // Integer division runs first, so the result rounds down to whole
                            // hundreds of pixels. For example, 1920 px gives 1920/100 = 19, and
                            // 19*60 = 1140, not 1152. Landscape uses 60% of the width, portrait
                            // the full width.
                            lp.width = metrics.widthPixels / 100 * 60
                        } else {
                            lp.width = metrics.widthPixels / 100 * 100
                        }

                            // With more than 6 dynamic pages the list height is capped at 60% of
                            // the screen height. Otherwise the dialog wraps its content.
                            if (dynamicPageCount > 6)
                                lp.height = metrics.heightPixels / 100 * 60
                            else
                            lp.height = WindowManager.LayoutParams.WRAP_CONTENT
                            // listView exists once the dialog is created. A zero divider height
                            // removes the lines between rows.
                            alertD.listView.dividerHeight = 0



                        alertD.window!!.attributes = lp
                        alertD.window!!.setBackgroundDrawable(resources.getDrawable(R.drawable.custom_alert_dialog))
                        // getButton returns the dialog's buttons only once show() has built them,
                        // so colouring must come after show(). No negative button is set on this
                        // dialog.
                        alertD.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(primaryColor)
                        alertD.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(primaryColor)
                        alertD.getButton(AlertDialog.BUTTON_NEUTRAL).setTextColor(primaryColor)

                    }

                    override fun error(e: Throwable) {
                        println("error")
                        e.printStackTrace()
                        Timber.e(e)
                    }
                })

    }


    private fun hasAttempt(position: Int) {
        cardViewProgressBar.visibility = View.VISIBLE
        window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        System.out.println("Inside TestingFragment inside HasAttempt background")

        // position must point at a session row. Header rows hold null here, so the !! throws for
        // them.
        val session = gotoSesssionList[position]
        RestClient.with<AmphiSessionAttempt>(apiInterface.hasAttempt(Store.getInstance().user.id, session!!.id), this)
                .subscribe(object : CustomSingleObserver<AmphiSessionAttempt>() {

                    override fun success(amphiSessionAttempt: AmphiSessionAttempt) {
                        println("inside success of has attempt")
                        // No attempt yet asks for confirmation first. A started but unfinished
                        // attempt continues directly. A finished attempt only shows a toast.
                        if (!amphiSessionAttempt.hasAttempt) {
                            LayoutInflater.from(App.getContext())
                            val builder = AlertDialog.Builder(this@AttemptPage, R.style.AlertDialogStyle)
                            builder.setCancelable(false)
                                    .setMessage("Are you sure you want to attend this?")
                                    .setPositiveButton("OK", object : DialogInterface.OnClickListener {

                                        override fun onClick(dialog: DialogInterface, id: Int) {
                                            checkSecretCode(position)

                                        }
                                    })
                                    .setNegativeButton("Cancel", object : DialogInterface.OnClickListener {
                                        override fun onClick(dialog: DialogInterface, id: Int) {
                                            // Cancel is the only branch here that clears the
                                            // progress card and the touch block.
                                            cardViewProgressBar.visibility = View.GONE
                                            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
                                            dialog.cancel()
                                        }
                                    })
                            val alert11 = builder.create()
                            alert11.show()

                            val lp = WindowManager.LayoutParams()
                            lp.copyFrom(alert11.window!!.attributes)

                            val metrics = App.getContext().getResources().getDisplayMetrics()

                            if (metrics.heightPixels < metrics.widthPixels) {
                                // Landscape uses 60% of the width and portrait 95%, both after
                                // integer division. For example, 1080 px portrait gives 10*95 =
                                // 950.
                                lp.width = metrics.widthPixels / 100 * 60
                            } else {
                                lp.width = metrics.widthPixels / 100 * 95
                            }
                            lp.height = WindowManager.LayoutParams.WRAP_CONTENT

                            alert11.window!!.attributes = lp
                            val value = TypedValue()
                            // The button colour comes from the theme's primaryColor attribute,
                            // resolved through references, not from the primaryColor field.
                            App.getContext().getTheme().resolveAttribute(R.attr.primaryColor, value, true)
                            val x = value.data
                            alert11.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(x)
                            alert11.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(x)
                        } else if (!amphiSessionAttempt.hasAttemptFinished) {
                            checkSecretCode(position)

                        } else {
                            Toast.makeText(App.getContext(), "NO More Attempt", Toast.LENGTH_SHORT).show()

                        }
                    }

                    override fun error(e: Throwable) {
                        println("error")
                        e.printStackTrace()
                        Timber.e(e)
                    }


                })
    }
    private fun checkSecretCode(position: Int) {
        val session = gotoSesssionList[position]!!
        println(gotoSesssionList[position]!!.dynamicCategorySelection)
        println(gotoSesssionList[position]!!.skipInstruction)
        println("inside check secret code---")
        // skipInstruction true goes straight to category selection or processSession. Otherwise
        // instructions are fetched first and shown in InstructionActivity.
        if (gotoSesssionList[position]!!.skipInstruction==true) {
            if(gotoSesssionList[position]!!.dynamicCategorySelection==true){
                println("called choose category")
                RestClient.with<List<IQuiz>>(apiInterface.chooseCategory(session.id), this)
                        .subscribe(object : CustomSingleObserver<List<IQuiz>>() {
                            override fun success(iQuizList: List<IQuiz>) {
                                // This loops over Store's iQuiz, not the iQuizList response. It
                                // indexes each quiz's category list by the same i, so that list
                                // needs more than i entries. One IQuizCategory activity is started
                                // per element.
                                for (i in 0 until Store.getInstance().iQuiz.size) {
                                    val iQuiz = Store.getInstance().iQuiz[i]
                                    println("id----"+iQuiz.id)
                                    println("iQuizCategoryList----"+iQuiz.getiQuizCategoryList().size)
                                    println("iQuizCategoryList----"+iQuiz.getiQuizCategoryList().size)
                                    println("link-----"+iQuiz.getiQuizCategoryList()[i].name)
                                    // Setting "AttemptPage" makes a later gotoSessions call take
                                    // the module id from Module rather than from moduleList.
                                    Store.getInstance().calledFrom ="AttemptPage"
                                    val intent = Intent(App.getContext(), com.ralsaro.mebox_ebox.activity.component.IQuizCategory::class.java)
                                    startActivity(intent)
                                }
                            }

                            override fun error(t: Throwable) {
                                println("error")
                                Timber.e(t)
                            }
                        })
            }else {
                RestClient.with<AttemptCodeResponse>(apiInterface.processSession(session.id), this).subscribe(object : CustomSingleObserver<AttemptCodeResponse>() {
                    override fun success(secretCodeResponse: AttemptCodeResponse) {
                        // The response is stored before branching because checkSessionPageEnabled
                        // reads compid back from Store rather than from this object.
                        Store.getInstance().secretCodeResponse = secretCodeResponse
                        // A null keyRequired means no key prompt. controlledSession is checked
                        // before result. A result other than "success" or "Finished" does nothing
                        // here.
                        if (secretCodeResponse.keyRequired == null) {
                            if (java.lang.Boolean.valueOf(secretCodeResponse.controlledSession) != null && secretCodeResponse.controlledSession) {
                                println("checkSessionPageEnabled is invoked")
                                checkSessionPageEnabled(position)
                            } else if (secretCodeResponse.result == "success") {
                                invokeComponent(App.getContext(), position)
                            } else if (secretCodeResponse.result == "Finished") {
                                Toast.makeText(App.getContext(), secretCodeResponse.message, Toast.LENGTH_LONG).show()
                                val intent = Intent(App.getContext(), CourseTab::class.java)
                                startActivity(intent)
                            }
                        } else {
                            val promptsView = LayoutInflater.from(App.getContext()).inflate(R.layout.prompts, null)
                            val alertDialogBuilder = android.app.AlertDialog.Builder(App.getContext())
                            alertDialogBuilder.setTitle("Type Secret Key")
                            alertDialogBuilder.setView(promptsView)

                            val userInput = promptsView.findViewById(R.id.userInput) as EditText

                            alertDialogBuilder
                                    .setCancelable(false)
                                    .setPositiveButton("OK",
                                            object : DialogInterface.OnClickListener {
                                                override fun onClick(dialog: DialogInterface, id: Int) {
                                                    val secretCode = userInput.text.toString()
                                                    // verifySecretCode only receives position and
                                                    // keyType, so the typed key is handed over through
                                                    // Store.
                                                    Store.getInstance().secretCode = secretCode
                                                    verifySecretCode(position, secretCodeResponse.keyType)
                                                }
                                            })
                                    .setNegativeButton("Cancel",
                                            object : DialogInterface.OnClickListener {
                                                override fun onClick(dialog: DialogInterface, id: Int) {
                                                    dialog.cancel()
                                                }
                                            })

                            val alertD = alertDialogBuilder.create()

                            alertD.show()

                            val lp = WindowManager.LayoutParams()
                            lp.copyFrom(alertD.window!!.attributes)

                            val metrics = App.getContext().getResources().getDisplayMetrics()

                            if (metrics.heightPixels < metrics.widthPixels) {
                                // Same sizing as the confirmation dialog: 60% of the width in
                                // landscape, 95% in portrait, with height wrapping the content.
                                lp.width = metrics.widthPixels / 100 * 60
                            } else {
                                lp.width = metrics.widthPixels / 100 * 95
                            }
                            lp.height = WindowManager.LayoutParams.WRAP_CONTENT

                            alertD.window!!.attributes = lp
                            val value = TypedValue()
                            App.getContext().getTheme().resolveAttribute(R.attr.primaryColor, value, true)
                            val x = value.data
                            alertD.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(x)
                            alertD.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(x)
                        }
                    }

                    override fun error(t: Throwable) {
                        Timber.e(t)
                    }
                })
            }
        }else{
                    RestClient.with<Instruction>(apiInterface.instructions(session.id), this).subscribe(object : CustomSingleObserver<Instruction>() {
                        override fun success(instruction: Instruction) {
                            Store.getInstance().instruction = instruction
                            val gson = Gson()
                            val json = gson.toJson(instruction)
                            val i = Intent(App.getContext(), InstructionActivity::class.java)
                            // The instruction travels both as JSON in the intent and as the object
                            // stored in Store.
                            i.putExtra("response", json)
                            i.putExtra("calledFromActivity", "AttemptPage")
                            i.putExtra("selectedSession", 0)
                            startActivity(i)
                            // finish() removes this page, so Back from the instruction screen does
                            // not return here.
                            finish();
                        }

                        override fun error(t: Throwable) {
                            Timber.e(t)
                        }
                    })
                }

    }
    private fun checkSessionPageEnabled(position: Int) {

        println("Inside TestingFragment checkSessionPageEnabled background")

        val session = gotoSesssionList[position]
        // compid is read once, so every poll sends the value from the response that started
        // polling.
        val currProperty = Store.getInstance().secretCodeResponse.compid.toString()
        val sessionId = session!!.id

        // polls the page state every 15 seconds
        val timer = Timer()
        // Delay 0 runs the first poll at once, then every 15000 ms at fixed rate on the Timer's
        // own thread. Each successful poll calls invokeComponent again, and this method never
        // cancels the timer.
        timer.scheduleAtFixedRate(object : TimerTask() {
            override fun run() {
                println("CheckSession page is started")

                RestClient.with<CheckSessionPage>(apiInterface.checkSessionPageEnabled(sessionId, currProperty), this@AttemptPage).subscribe(object : CustomSingleObserver<CheckSessionPage>() {

                    override fun success(checkSessionPage: CheckSessionPage) {
                        Store.getInstance().pageEnabledList = checkSessionPage.enabledPageList
                        invokeComponent(App.getContext(), position)

                    }

                    override fun error(e: Throwable) {
                        Timber.e(e)
                    }
                })
            }
        }, 0, 15000)
    }
}
