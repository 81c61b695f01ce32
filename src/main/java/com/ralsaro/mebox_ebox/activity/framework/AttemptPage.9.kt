package com.ralsaro.mebox_ebox.activity.framework

import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.CountDownTimer
import android.os.Environment
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.widget.BaseAdapter
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.ralsaro.mebox_ebox.App
import com.ralsaro.mebox_ebox.R
import com.ralsaro.mebox_ebox.activity.component.ReturnAnswer
import com.ralsaro.mebox_ebox.activity.component.VideoResourcePlayer
import com.ralsaro.mebox_ebox.activity.component.WebResourceActivity
import com.ralsaro.mebox_ebox.activity.service.Async
import com.ralsaro.mebox_ebox.conf.api.APIInterface
import com.ralsaro.mebox_ebox.dataobject.AttemptCodeResponse
import com.ralsaro.mebox_ebox.dataobject.Course
import com.ralsaro.mebox_ebox.dataobject.Module
import com.ralsaro.mebox_ebox.dataobject.Session
import com.ralsaro.mebox_ebox.dataobject.Store
import com.ralsaro.mebox_ebox.reactive.BaseActivity
import com.ralsaro.mebox_ebox.reactive.CustomSingleObserver
import com.ralsaro.mebox_ebox.reactive.RestClient
import com.ralsaro.mebox_ebox.util.HTTPUtil

import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.net.URISyntaxException
import java.util.ArrayList
import java.util.HashMap
import java.util.concurrent.TimeUnit

import timber.log.Timber

import xyz.iridiumion.enlightened.editor.IridiumHighlightingEditorJ

// Session attempt screen: verifies a secret code, launches the right component
// for the session type, runs the countdown timer, and provides the goto-session list adapter.
class AttemptPage : BaseActivity(), IridiumHighlightingEditorJ.OnTextChangedListener, Animation.AnimationListener {
    var position: Int = 0
    var index: Int = 0
    private var timer: CountDownTimer? = null
    internal var layout: RelativeLayout? = null
    internal var dynamicPageCount: Int = 0
    lateinit internal var displaySessionName: List<String>
    lateinit internal var gotoSesssionList: List<Session>
    lateinit internal var alertD: AlertDialog
    internal var remainingTime: Long = 0
    lateinit internal var apiInterface: APIInterface

    lateinit internal var currentPage: TextView
    lateinit internal var pageCount: TextView
    lateinit internal var time: TextView
    var completed: Boolean? = null
    var codeAutoSaveInterval: Int? = null
    lateinit var componentType: String
    private var stopThread: Boolean? = null

    /**
     * Reads the verified response from Store and opens the matching screen for the session at
     * position. Most component types relaunch AttemptPage with the same position as an extra.
     */
    fun invokeComponent(context: Context, position: Int) {
        val attemptCodeResponse = Store.getInstance().secretCodeResponse
        // Check for the mobile enabling process First

        if (gotoSesssionList[position].mobileEnable == true) {
            println("(secretCodeResponse.getComponentType()--->" + attemptCodeResponse!!.componentType + gotoSesssionList[position].mobileEnable + " " + gotoSesssionList[position].displaySessionType)
            if (attemptCodeResponse!!.componentType == "amphiResource") {
                // Type UR downloads the pdf and then opens it

                if (attemptCodeResponse!!.amphiResource.type == "UR") {
                    // Writes myresource.pdf on external storage, the same path the intent below
                    // hands to WebResourceActivity.
                    WriteSwf(context, position).execute()
                    try {
                        val file = File(Environment.getExternalStorageDirectory().toString() + "/myresource.pdf")
                        println("File Path " + file.absolutePath)
                        val path = Uri.fromFile(file)
                        val intent = Intent(context, WebResourceActivity::class.java)
                        intent.setDataAndType(path, "application/pdf")
                        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                        startActivity(intent)
                    } catch (ane: ActivityNotFoundException) {
                        Toast.makeText(context, "No PDF Viewer Installed", Toast.LENGTH_LONG).show()
                    }

                } else if (Store.getInstance().secretCodeResponse!!.amphiResource.type == "LR" && Store.getInstance().secretCodeResponse!!.amphiResource.linkType == "VL") {
                    println("Inside RTMP Stream")
                    // Open the stream in videoresourceplayer

                    try {
                        val intent = Intent(context, VideoResourcePlayer::class.java)
                        intent.putExtra("link", Store.getInstance().secretCodeResponse!!.amphiResource.resourceLink)
                        intent.putExtra("title", Store.getInstance().secretCodeResponse!!.amphiResource.name)
                        startActivity(intent)
                    } catch (e: ActivityNotFoundException) {
                        Toast.makeText(context, "No Suitable player found,Try with MX Player", Toast.LENGTH_LONG).show()
                    }

                } else if (Store.getInstance().secretCodeResponse!!.amphiResource.type == "LR") {
                    // Open in videoresourceplayer

                    val intent = Intent(context, VideoResourcePlayer::class.java)
                    intent.putExtra("link", Store.getInstance().secretCodeResponse!!.amphiResource.resourceLink)
                    intent.putExtra("title", Store.getInstance().secretCodeResponse!!.amphiResource.name)
                    startActivity(intent)

                } else {

                    try {
                        if (Store.getInstance().secretCodeResponse!!.amphiResource.type == "WPR") {
                            webResourceComponent()
                        } else {
                            // This branch does no download. It opens whatever myresource.pdf
                            // already holds.
                            val file = File(Environment.getExternalStorageDirectory().toString() + "/myresource.pdf")
                            println("File Path " + file.absolutePath)
                            val path = Uri.fromFile(file)
                            println("PATH-->" + path)
                            val intent = Intent(context, WebResourceActivity::class.java)
                            intent.setDataAndType(path, "application/pdf")
                            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                            startActivity(intent)
                        }
                    } catch (ane: ActivityNotFoundException) {
                        Toast.makeText(context, "No PDF Viewer Installed", Toast.LENGTH_LONG).show()
                    }

                }
            } else if (attemptCodeResponse!!.componentType == "quiz") {
                // Quiz Session

                println("Inside the Quiz Session")
                // A quiz that needs a key launches nothing here. Questions and adaptive mode are
                // copied into Store before the new AttemptPage starts.
                if (attemptCodeResponse!!.keyRequired == null) {
                    Store.getInstance().questionList = attemptCodeResponse!!.quiz.questionList
                    Store.getInstance().adaptiveMode = attemptCodeResponse!!.quiz.adaptiveMode
                    val intent = Intent(context, AttemptPage::class.java)
                    intent.putExtra("position", position)
                    startActivity(intent)

                }

            } else if (attemptCodeResponse!!.componentType == "scodhvestComponent") {
                println("Inside the scodhvestComponent")
                val intent = Intent(context, AttemptPage::class.java)
                intent.putExtra("position", position)
                startActivity(intent)
            } else if (attemptCodeResponse!!.componentType == "lessonComponent") {
                println("LessonComponent")
                lessonComponent()
            } else if (attemptCodeResponse!!.componentType == "questionnaireComponent") {
                println("questionnaireComponent -->")
                println("Questionnaire Component" + "\n" + attemptCodeResponse!!.questionnaireComponent.toString())
                val intent = Intent(context, AttemptPage::class.java)
                intent.putExtra("position", position)
                startActivity(intent)

            } else if (attemptCodeResponse!!.componentType == "digitalComponent") {
                val intent = Intent(context, AttemptPage::class.java)
                intent.putExtra("position", position)
                startActivity(intent)

            } else if (attemptCodeResponse!!.componentType == "projectComponent") {

                val projectComponent = Store.getInstance().secretCodeResponse!!.projectComponent


                // A null problem throws here. Projects that need an upload, or whose online editor
                // is not explicitly true (null included), are refused on mobile.
                if (projectComponent.problem!!.uploadProject == true || projectComponent.showOnlineCodeEditor != true) {
                    Toast.makeText(context, "Currently unavailable for mobile application", Toast.LENGTH_SHORT).show()
                } else {
                    val intent = Intent(context, AttemptPage::class.java)
                    intent.putExtra("position", position)
                    startActivity(intent)
                }
            } else if (attemptCodeResponse!!.componentType == "dbmsComponent") {
                val intent = Intent(context, AttemptPage::class.java)
                intent.putExtra("position", position)
                startActivity(intent)

            } else if (attemptCodeResponse!!.componentType == "contestComponent") {
                val intent = Intent(context, AttemptPage::class.java)
                intent.putExtra("position", position)
                startActivity(intent)
            } else if (attemptCodeResponse!!.componentType == "writingComponent") {
                println("Inside writting component")
                val intent = Intent(context, AttemptPage::class.java)
                intent.putExtra("position", position)
                startActivity(intent)
            }
        }
    }

    /**
     * Verifies the stored secret code for the session at position. On success it launches the
     * component; otherwise it shows the server message in a dialog whose button only dismisses it.
     */
    private fun verifySecretCode(position: Int, attempt: String) {

        // Only the exact string "inital" sends "1". Any other value sends null for the attempt
        // parameter.
        val secretAttempt = if (attempt == "inital") "1" else null
        RestClient.with(apiInterface.verifySecretCode(gotoSesssionList[position].id, Store.getInstance().secretCode, secretAttempt), this).subscribe(object : CustomSingleObserver<AttemptCodeResponse>() {
            override fun success(attemptCodeResponse: AttemptCodeResponse) {
                // re assigning the secretCodeResponse with the newly received secretCodeResponse
                Store.getInstance().secretCodeResponse = attemptCodeResponse
                if (attemptCodeResponse.result == "success") {
                    invokeComponent(App.getContext(), position)
                    println(" secret code Success")

                } else {
                    AlertDialog.Builder(App.getContext())
                            .setTitle("Error")
                            .setMessage(attemptCodeResponse.message)
                            .setPositiveButton(android.R.string.yes, object : DialogInterface.OnClickListener {
                                // Intentionally empty; the positive button only closes the dialog.
                                override fun onClick(arg0: DialogInterface, arg1: Int) {
                                }
                            }).setIcon(android.R.drawable.ic_dialog_alert).show()
                }
            }

            // Failures are only logged. No dialog is shown and no component starts.
            override fun error(e: Throwable) {
                println("error")
                e.printStackTrace()
                Timber.e(e)
            }

        })
    }

    private fun webResourceComponent() {
        RestClient.with(apiInterface.webResourceComponent("WPR"), this).subscribe(object : CustomSingleObserver<String>() {
            override fun success(aString: String) {
                println("WebResource Component--" + aString)
                // The fetched string replaces resourceLink in the stored response before
                // WebResourceActivity starts. The intent itself carries no data.
                Store.getInstance().secretCodeResponse!!.amphiResource.resourceLink = aString
                val intent = Intent(App.getContext(), WebResourceActivity::class.java)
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
     * Fetches the remaining attempt time and, when allowed, starts the countdown that finishes the
     * attempt at zero.
     */
    private fun remainingTiming(session: Session?) {
        var status = false
        val params = HashMap<String, String>()
        // Needs a stored secret-code response; the !! throws without one.
        params.put("asuaId", Store.getInstance().secretCodeResponse!!.amphiSessionUserAttemptId)
        if (session != null) {
            params.put("sessionId", session!!.id)
        }
        // When called from a titBit notification, this overwrites any sessionId taken from the
        // session argument. It uses the activity's position field as the index into sessionList.
        if (Store.getInstance().calledFrom == "titBitNotification") {
            params.put("sessionId", Store.getInstance().sessionList[position].id)
        }
        params.put("userId", Store.getInstance().user.id)
        RestClient.with(apiInterface.remainingTiming(params), this).subscribe(object : CustomSingleObserver<Map<String, Long>>() {
            override fun success(result: Map<String, Long>) {

                // Throws if the response has no "remainingTime" key. The value is in milliseconds,
                // since it seeds the CountDownTimer.
                remainingTime = result["remainingTime"]!!
                println(remainingTime)
                val timeStart = remainingTime


                // Start the timer for timed sessions, or for untimed ones ending within a day
                if (Store.getInstance().sessionList.size > 0) {
                    // A duration of -1 marks an untimed session, and 86400000 ms is 24 hours. Only
                    // the first entry of sessionList decides, and an empty list never starts the
                    // timer.
                    if (Store.getInstance().sessionList[0].duration == (-1).toLong() && remainingTime < 86400000) {
                        status = true
                    } else if (Store.getInstance().sessionList[0].duration != (-1).toLong()) {
                        status = true
                    }
                }
                if (status) {
                    // Ticks once per second, starting from the remaining time reported by the
                    // server.
                    timer = object : CountDownTimer(timeStart, 1000) {
                        override fun onTick(millisUntilFinished: Long) {
                            // Formats as hours:minutes:seconds, taking each unit as the remainder
                            // after the larger one. For example 3723000 ms gives "01:02:03". Hours
                            // are not wrapped at 24, so 90000000 ms gives "25:00:00".
                            val hms = String.format("%02d:%02d:%02d", TimeUnit.MILLISECONDS.toHours(millisUntilFinished), TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)), TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)))
                            time.setText(hms)
                        }

                        override fun onFinish() {

                            // stopThread and codeAutoSaveInterval are set before autoSave runs, so
                            // it sees them already changed.
                            getPageCount()
                            time.setText("Finishing")
                            stopThread = true
                            codeAutoSaveInterval = 0
                            autoSave(componentType)
                            checkProcessList()
                            if (Store.getInstance().secretCodeResponse!!.componentType == "scodhvestComponent") {

                                // sessionMode 2 always ends with "SectionFinish" and an empty
                                // option string. Otherwise scodhvest components send "Finish"
                                // through ReturnAnswer and every other type goes through
                                // FinishAttempt. optionType is written to the shared response
                                // before the task starts.
                                if (Store.getInstance().secretCodeResponse!!.sessionMode != null && Store.getInstance().secretCodeResponse!!.sessionMode == 2) {
                                    Store.getInstance().secretCodeResponse!!.optionType = "SectionFinish"
                                    ReturnAnswer(this@AttemptPage, Store.getInstance().currentPageNumber, position, completed, "", layout).executeOnExecutor(Async.THREAD_POOL_EXECUTOR)

                                } else {
                                    Store.getInstance().secretCodeResponse!!.optionType = "Finish"
                                    ReturnAnswer(this@AttemptPage, Store.getInstance().currentPageNumber, position, completed, "Finish", layout).executeOnExecutor(Async.THREAD_POOL_EXECUTOR)
                                }
                            } else {
                                if (Store.getInstance().secretCodeResponse!!.sessionMode != null && Store.getInstance().secretCodeResponse!!.sessionMode == 2) {
                                    Store.getInstance().secretCodeResponse!!.optionType = "SectionFinish"
                                    ReturnAnswer(this@AttemptPage, Store.getInstance().currentPageNumber, position, completed, "", layout).executeOnExecutor(Async.THREAD_POOL_EXECUTOR)

                                } else {
                                    println("Else On Finish")
                                    FinishAttempt(this@AttemptPage, position, layout).executeOnExecutor(Async.THREAD_POOL_EXECUTOR)
                                }
                            }
                            println("Store.getInstance().currentPageNumber" + Store.getInstance().currentPageNumber)
                            println("Store.getInstance().secretCodeResponse.getPn()" + Store.getInstance().secretCodeResponse!!.pn)
                            if (Store.getInstance().secretCodeResponse!!.checkPointExist == true) {

                                // With a checkpoint, numbering restarts at the first step. For
                                // example currentPageNumber 7 with firststep "5" shows "3".
                                currentPage.setText((Store.getInstance().currentPageNumber - Store.getInstance().secretCodeResponse!!.firststep.toInt() + 1).toString())
                                pageCount.setText("/" + dynamicPageCount.toString())

                            } else {
                                // Without a checkpoint, the page shown is offset by index.
                                currentPage.setText((Store.getInstance().currentPageNumber + index).toString())
                                pageCount.setText("/" + dynamicPageCount.toString())


                            }
                        }
                    }.start()
                }
            }

            override fun error(e: Throwable) {
                println("error")
                e.printStackTrace()
                Timber.e(e)
            }

        })


    }

    /**
     * Lists sessions for the goto dialog. Clicking an entry switches to that session.
     */
    inner class GotoSessionAdapter : BaseAdapter() {

        override fun getCount(): Int {
            return displaySessionName.size
        }

        override fun getItem(position: Int): Any {
            return displaySessionName[position]
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            var convertView = convertView
            val text: TextView
            // Null entries render as section headers using the iquizroot layout, and clicking them
            // does nothing. displaySessionName and gotoSesssionList must stay index-aligned,
            // because getCount uses only displaySessionName.
            if (gotoSesssionList[position] != null) {
                // A fresh view is inflated on every call. convertView is never reused.
                convertView = layoutInflater.inflate(R.layout.iquizsubcategory, null)
                text = convertView!!.findViewById<View>(R.id.text) as TextView
                text.setVisibility(View.VISIBLE)
                text.setText(displaySessionName[position])
                text.setPadding(50, 0, 0, 10)
                if (gotoSesssionList[position].currentSession == true) {
                    text.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_current_session_right_arrow, 0, 0, 0)
                } else {
                    text.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_session_right_arrow, 0, 0, 0)
                }
            } else {
                convertView = layoutInflater.inflate(R.layout.iquizroot, null)
                convertView!!.findViewById<View>(R.id.mystatus_title).visibility = View.VISIBLE
                text = convertView.findViewById<View>(R.id.textSeparator) as TextView
                text.setText(displaySessionName[position])
                text.setTextColor(resources.getColor(R.color.white))
            }
            text.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    if (gotoSesssionList[position] != null) {
                        // Editor state from the previous session is cleared before switching.
                        Store.getInstance().ceditorEditorProgram = ""
                        Store.getInstance().ceditorEditorProcess = null
                        Store.getInstance().ceditorSelectedlanguage = ""
                        Store.getInstance().ceditorSelectedLangId = ""
                        Store.getInstance().ceditorSelectedFileName = ""
                        Module.getInstance().setSelectedid(gotoSesssionList[position].moduleId)
                        Course.getInstance().setSelectedid(gotoSesssionList[position].courseId)
                        // sessionList is replaced by a one-entry list holding the chosen session,
                        // so later sessionList[0] reads see it.
                        Store.getInstance().sessionList = ArrayList<Session>()
                        Store.getInstance().sessionList.add(gotoSesssionList[position])
                        Store.getInstance().calledFrom = "AttemptPage"
                        // The goto dialog is dismissed before the new attempt is checked.
                        alertD.cancel()
                        hasAttempt(position)
                    }
                }
            })

            return convertView
        }
    }

    inner class WriteSwf : Async {
        var context: Context
        var response: String? = null
        var position: Int = 0

        constructor(context: Context, position: Int) : super(context) {
            this.context = context
            this.position = position
        }

        override fun preExecute() {
            println("swf-->")
        }

        /**
         * Always returns null. IO and URI errors are printed and swallowed, so a failed download
         * leaves a partial or empty file.
         */
        override fun background(): String? {
            println("Inside TestingFragment WriteSwf background")
            val parameters = HashMap<String, String>()
            try {
                val fileOutputStream = BufferedOutputStream(FileOutputStream(Environment.getExternalStorageDirectory().toString() + "/myresource.pdf"))
                val length = Store.getInstance().secretCodeResponse!!.amphiResource.resourceLink.length
                // Drops the first five characters of resourceLink and downloads the rest. A link
                // shorter than five characters throws StringIndexOutOfBoundsException, which
                // neither catch below handles.
                val url = Store.getInstance().secretCodeResponse!!.amphiResource.resourceLink.substring(5, length)
                println("URL-->>" + url)
                HTTPUtil.getWriteToStream(url, parameters, Store.getInstance().sessionId, fileOutputStream)
                // Flushes before closing so buffered bytes reach the file.
                fileOutputStream.flush()
                fileOutputStream.close()
            } catch (e: IOException) {
                e.printStackTrace()
            } catch (e: URISyntaxException) {
                e.printStackTrace()
            }

            return null
        }

        override fun postExecute(): String? {

            return null
        }

    }

    /**
     * Required by the editor listener interface. No action is taken.
     */
    override fun onTextChanged(text: String) {

    }

    /**
     * Required by Animation.AnimationListener, as are the two overrides below. None of them acts.
     */
    override fun onAnimationStart(animation: Animation) {

    }

    override fun onAnimationEnd(animation: Animation) {

    }

    override fun onAnimationRepeat(animation: Animation) {

    }
}
