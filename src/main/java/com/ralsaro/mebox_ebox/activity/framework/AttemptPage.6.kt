package com.ralsaro.mebox_ebox.activity.framework

import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.DialogInterface
import android.content.Intent
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.Animation
import android.widget.Button
import androidx.cardview.widget.CardView
import com.ralsaro.mebox_ebox.App
import com.ralsaro.mebox_ebox.R
import com.ralsaro.mebox_ebox.activity.component.LessonComponentPpt
import com.ralsaro.mebox_ebox.activity.service.CustomProgressBar
import com.ralsaro.mebox_ebox.conf.api.APIInterface
import com.ralsaro.mebox_ebox.dataobject.AttemptCodeResponse
import com.ralsaro.mebox_ebox.dataobject.FinishSession
import com.ralsaro.mebox_ebox.dataobject.Session
import com.ralsaro.mebox_ebox.dataobject.Store
import com.ralsaro.mebox_ebox.reactive.BaseActivity
import com.ralsaro.mebox_ebox.reactive.CustomSingleObserver
import com.ralsaro.mebox_ebox.reactive.RestClient
import org.json.JSONException
import org.json.JSONObject
import timber.log.Timber
import xyz.iridiumion.enlightened.editor.IridiumHighlightingEditorJ
import java.util.ArrayList

/**
 * Runs the attempt flows against the server: saving a questionnaire, saving and then finishing a
 * session, and submitting a checkpoint.
 */
class AttemptPage : BaseActivity(), IridiumHighlightingEditorJ.OnTextChangedListener, Animation.AnimationListener {
    lateinit var cardViewProgressBar: CardView
    var componentType: String? = null
    var position: Int = 0
    lateinit var finish: Button
    var primaryColor: Int = 0
    lateinit var apiInterface: APIInterface


    /**
     * Posts the finish form for the current component. On success it starts finishAttempt, so two
     * requests run one after the other.
     */
    private fun saveOnFinishAttempt(copy: Int?, mylEasyMCQAnswerFormats: Int, flag: Boolean?, finishSession: String) {
        // No dialog is created here; configure it only if present
        val progressDialog: ProgressDialog? = null
        progressDialog?.setCanceledOnTouchOutside(false)
        progressDialog?.setCancelable(false)
        println("AttemptPage SaveOnFinishAttempt doInBackground")

        val parameters = java.util.HashMap<String, Any?>()
        // The session is taken from testingsessionList using the mylEasyMCQAnswerFormats argument.
        // An index out of range throws before any request is made.
        val session = Store.getInstance().testingsessionList!![mylEasyMCQAnswerFormats]
        // A null componentType does not match, so the answer-list branch is used.
        if (Store.getInstance().secretCodeResponse.componentType.equals("scodhvestComponent")) {
            parameters.put("prob_id", Store.getInstance().secretCodeResponse.scodhvestComponent.prob_id)
            parameters.put("asuaId", Store.getInstance().secretCodeResponse.scodhvestComponent.asuaId)
            if (Store.getInstance().scodhvestanswer != null) {
                parameters["answer"] = Store.getInstance().scodhvestanswer!!
            }
            // fillUpid must hold at least as many entries as fillUpValue, because index i of each
            // is paired as name and value.
            if (Store.getInstance().secretCodeResponse.scodhvestComponent.type == 4 || Store.getInstance().secretCodeResponse.scodhvestComponent.type == 11) {
                if (Store.getInstance().fillUpValue != null) {
                    for (i in Store.getInstance().fillUpValue.indices) {
                        parameters.put(Store.getInstance().fillUpid.get(i), Store.getInstance().fillUpValue[i])
                    }
                }
            }
            if (Store.getInstance().secretCodeResponse.scodhvestComponent.type == 15) {
                val subType = Store.getInstance().secretCodeResponse.scodhvestComponent.subType
                if (Store.getInstance().secretCodeResponse.scodhvestComponent.subType.equals("CCC4")) {
                    // For CCC4 an exception is only logged, and any pairs already added are still
                    // sent. The CCC5 loop below has no such guard.
                    try {
                        for (i in Store.getInstance().fillUpValue.indices) {
                            parameters.put(Store.getInstance().fillUpid.get(i), Store.getInstance().fillUpValue[i])
                        }
                    } catch (e: Exception) {
                        println("exception in return ans $e")
                    }

                } else if (Store.getInstance().secretCodeResponse.scodhvestComponent.subType.equals("CCC5")) {
                    println("radioOrCheckBoxSize " + Store.getInstance().fillUpValue.size)
                    for (i in Store.getInstance().fillUpValue.indices) {
                        parameters.put(Store.getInstance().fillUpid.get(i), Store.getInstance().fillUpValue[i])
                    }
                }


                // This check runs whether or not a CCC4 or CCC5 branch ran. The answer goes under
                // "ans" for CCC1 and CCC2 and under "answer" for CCC3, and the value is put even
                // when it is null.
                if (subType.equals("CCC1") || subType.equals("CCC2")) {
                    parameters.put("ans", Store.getInstance().scodhvestanswer)
                }

                if (subType.equals("CCC3")) {
                    parameters.put("answer", Store.getInstance().scodhvestanswer)
                }

            }
        } else {

            // Grouping example: three entries named "q1" with values "a", "b" and "c" are sent as
            // ["a", "b", "c"]. The first value is converted with toString() when the list is made.
            // A null value counts as absent, so a later entry with the same name replaces it.
            for (i in Store.getInstance().list!!.indices) {
                val myleasyMultipleAnswer = Store.getInstance().list!![i]
                if (parameters[myleasyMultipleAnswer.name] == null) {
                    parameters.put(myleasyMultipleAnswer.name, myleasyMultipleAnswer.value)
                } else {
                    // A repeated name collects all its values in one list
                    val o = parameters[myleasyMultipleAnswer.name]
                    if (o is List<*>) {
                        (o as MutableList<Any?>).add(myleasyMultipleAnswer.value)
                    } else {
                        val value = ArrayList<Any?>()
                        value.add(o.toString())
                        value.add(myleasyMultipleAnswer.value)
                        parameters.put(myleasyMultipleAnswer.name, value)
                    }
                }
                println("ShortName->" + myleasyMultipleAnswer.shortName)
                println("Multiple correct answer->" + myleasyMultipleAnswer.multipleCorrectAnswer)
            }
        }

        // These fixed fields are written after the answers, so they overwrite any answer that has
        // the same name.
        parameters["hasAnswer"] = "1"
        parameters["_action_processSession"] = finishSession
        parameters["optionType"] = "Finish"
        // A null copy is sent as the text "null".
        parameters["pn"] = copy.toString()
        parameters["compid"] = Store.getInstance().secretCodeResponse.compid
        parameters["automatic"] = Store.getInstance().secretCodeResponse.automatic
        parameters["compNumber"] = Store.getInstance().secretCodeResponse.compNumber.toString()
        println("before Get")

        println("String Formed-->" + "")
        // On success the stored secretCodeResponse is replaced before the second request in
        // finishAttempt is started.
        RestClient.with(apiInterface.saveOnFinishAttempt(session.id, parameters), this).subscribe(object : CustomSingleObserver<AttemptCodeResponse>() {
            override fun success(attemptCodeResponse: AttemptCodeResponse) {
                Store.getInstance().secretCodeResponse = attemptCodeResponse
                finishAttempt()
            }

            override fun error(e: Throwable) {
                println("error")
                e.printStackTrace()
                Timber.e(e)
            }
        })
    }

    /**
     * Sends the grouped answers to finish the session. On success it either opens the results page
     * or shows a confirmation dialog.
     */
    private fun finishAttempt() {
        // Touches stay blocked from here until the success handler clears the flag.
        cardViewProgressBar.visibility = View.VISIBLE
        window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        val parameters = java.util.HashMap<String, Any?>()
        parameters["hasAnswer"] = "1"
        // This is the same grouping rule as the answer list in saveOnFinishAttempt. The list is
        // stored in the map before the new value is appended, so the append still reaches the map
        // entry.
        for (i in 0 until Store.getInstance().list!!.size) {
            val myLeasyMultipleAnswer = Store.getInstance().list!![i]


            if (parameters[myLeasyMultipleAnswer.name] == null) {
                println("______________________________________________________" + myLeasyMultipleAnswer.value + "-----")
                parameters.put(myLeasyMultipleAnswer.name, myLeasyMultipleAnswer.value)
            } else {
                val o = parameters[myLeasyMultipleAnswer.name]
                val answers: MutableList<Any?>
                if (o is List<*>) {
                    answers = o as MutableList<Any?>
                } else {
                    answers = ArrayList()
                    answers.add(o.toString())
                    parameters.put(myLeasyMultipleAnswer.name, answers)
                }
                answers.add(myLeasyMultipleAnswer.value)
                println("_______________________________else of finish attempt_______________________" + myLeasyMultipleAnswer.value + "-----" + parameters)

            }

            println("_______________________________final of finish attempt______________________" + parameters)
        }



        val session: Session
        // Sources "AttemptPage" and "titBitNotification" always use the first entry of
        // sessionList. Any other calledFrom value, including null, indexes learningsessionList by
        // position.
        if (Store.getInstance().calledFrom.equals("Testing")) {
            session = Store.getInstance().testingsessionList[position]
        } else if (Store.getInstance().calledFrom.equals("course")) {
            session = Store.getInstance().sessionList[position]
        } else if (Store.getInstance().calledFrom.equals("AttemptPage")) {
            session = Store.getInstance().sessionList[0]
        } else if (Store.getInstance().calledFrom.equals("titBitNotification")) {
            session = Store.getInstance().sessionList[0]
        } else {
            session = Store.getInstance().learningsessionList[position!!]
        }

        RestClient.with(apiInterface.finishAttempt(session.id, parameters), this).subscribe(
                object : CustomSingleObserver<FinishSession>() {
                    override fun success(finishSession: FinishSession) {
                        cardViewProgressBar.visibility = View.GONE
                        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
                        Store.getInstance().finishSession = finishSession

                        // When results are shown, this activity stays on the back stack. Every
                        // route behind the dialog button finishes it.
                        if (finishSession.showResults) {
                            val intent = Intent(this@AttemptPage, FinishedPage::class.java)
                            startActivity(intent)
                        } else {
                            AlertDialog.Builder(this@AttemptPage, R.style.AlertDialogStyle)
                                    .setMessage("Submitted Successfully")
                                    .setPositiveButton(android.R.string.yes, object : DialogInterface.OnClickListener {
                                        override fun onClick(di: DialogInterface, i: Int) {
                                            if (Store.getInstance().calledFrom.equals("course")) {
                                                val intent = Intent(this@AttemptPage, CourseTab::class.java)
                                                startActivity(intent)
                                                finish()
                                            } else if (Store.getInstance().calledFrom.equals("titBitNotification")) {
                                                val intent = Intent(this@AttemptPage, LogOut::class.java)
                                                intent.putExtra("calledFrom", "titBitNotification")
                                                startActivity(intent)
                                                finish()
                                            } else {
                                                val intent = Intent(this@AttemptPage, SessionTab::class.java)
                                                startActivity(intent)
                                                finish()
                                            }

                                        }
                                    })
                                    .setIcon(R.drawable.finish)
                                    .show()
                        }
                    }

                    override fun error(e: Throwable) {
                        cardViewProgressBar.visibility = View.GONE
                        println("error")
                        e.printStackTrace()
                        Timber.e(e)
                    }
                })

    }

    private fun saveAttempt(view: View?) {
        // The view must be a non-null ViewGroup, otherwise the cast or the !! throws before
        // anything is sent.
        val viewGroup = view as ViewGroup?
        val customProgressBar = CustomProgressBar(this)
        val progressBarLayout = customProgressBar.progressBarLayout
        val progressBar = customProgressBar.progressBar
        viewGroup!!.addView(progressBarLayout, customProgressBar.relativeLayoutParams)
        // The bar is set to a fixed half-way value and is not updated while the request runs.
        progressBar.progress = 50
        progressBar.visibility = View.VISIBLE
        window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)

        val parameters = java.util.HashMap<String, Any?>()
        // This throws if the current response has no questionnaireComponent.
        parameters.put("questionnaire.id", Store.getInstance().secretCodeResponse.questionnaireComponent!!.id)
        parameters.put("key", Store.getInstance().secretCodeResponse.questionnaireComponent.key)
        if (Store.getInstance().secretCodeResponse.questionnaireComponent.restriction != null) {
            parameters.put("restriction", Store.getInstance().secretCodeResponse.questionnaireComponent.restriction)
        }
        println("SaveAttempt Answer format size = " + Store.getInstance().questionnarieAnswerFormatList.size)
        // Each answer adds two entries. For example, name "q3" with question number 7 sends "q3" =
        // answer and "q3_qNum" = "7". A later entry with the same name replaces the earlier one.
        for (i in 0 until Store.getInstance().questionnarieAnswerFormatList.size) {
            val questionnarieAnswerFormat = Store.getInstance().questionnarieAnswerFormatList[i]
            println(i.toString() + "-->" + questionnarieAnswerFormat.name + " = " + questionnarieAnswerFormat.answer)
            parameters.put(questionnarieAnswerFormat.name, questionnarieAnswerFormat.answer)
            println(questionnarieAnswerFormat.name + " = " + questionnarieAnswerFormat.questionNumber.toString())
            parameters.put(questionnarieAnswerFormat.name + "_qNum", questionnarieAnswerFormat.questionNumber.toString())
        }
        if (Store.getInstance().secretCodeResponse.questionnaireComponent.attemptId != null) {
            parameters.put("questionnaire_attempt_id", Store.getInstance().secretCodeResponse.questionnaireComponent.attemptId)
        }
        println("----------------------------------------------------------------$parameters")
        RestClient.with(apiInterface.saveAttempt(parameters), this).subscribe(object : CustomSingleObserver<String>() {
            override fun success(jsonObjectString: String) {
                (progressBarLayout.parent as ViewGroup).removeView(progressBarLayout)
                progressBar.visibility = View.GONE
                var resultText: String? = null
                try {
                    // A missing "result" key or an unparsable body only logs the error. The dialog
                    // is then shown with a null message.
                    resultText = JSONObject(jsonObjectString).get("result") as String
                } catch (e: JSONException) {
                    e.printStackTrace()
                }

                window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)

                val alertDialog = AlertDialog.Builder(this@AttemptPage, R.style.AlertDialogStyle).setMessage(resultText)
                        .setPositiveButton(android.R.string.yes, object : DialogInterface.OnClickListener {
                            override fun onClick(di: DialogInterface, i: Int) {}
                        })
                        .setIcon(R.drawable.finish)
                val myalertDialog = alertDialog.create()
                myalertDialog.show()
                // Dialog width: 60% of the screen in landscape, 95% in portrait
                val layoutParams = WindowManager.LayoutParams()
                // Sizing happens after show(), so it acts on the dialog's live window attributes.
                layoutParams.copyFrom(myalertDialog.window!!.attributes)
                val displayMetrics = DisplayMetrics()
                windowManager.defaultDisplay.getMetrics(displayMetrics)
                if (displayMetrics.heightPixels < displayMetrics.widthPixels) {
                    // Integer division runs before the multiply, so the width is rounded down to a
                    // whole hundred pixels first. A 1080 px portrait width gives 10 * 95 = 950,
                    // not 1026. A 1920 px landscape width gives 19 * 60 = 1140.
                    layoutParams.width = displayMetrics.widthPixels / 100 * 60
                } else {
                    layoutParams.width = displayMetrics.widthPixels / 100 * 95
                }
                layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
                myalertDialog.window!!.attributes = layoutParams
                // The positive button is only looked up after show(), once the dialog has been
                // created.
                myalertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(primaryColor)
            }

            override fun error(e: Throwable) {
                println("error")
                e.printStackTrace()
                Timber.e(e)
            }
        })
    }


    /**
     * Sends only the two checkpoint fields for testingsessionList[position]. The response is not
     * read, and success goes straight on to the lesson component request.
     */
    private fun SubmitCheckPoint() {
        println("AttemptPage SubmitCheckPoint doInBackground")

        val parameters = java.util.HashMap<String, String>()
        parameters["hasAnswer"] = "1"
        parameters["_action_processSession"] = "Submit Check Point"

        val session = Store.getInstance().testingsessionList[position]
        RestClient.with(apiInterface.saveOnFinishAttempt(session.id, parameters), this).subscribe(object : CustomSingleObserver<AttemptCodeResponse>() {
            override fun success(attemptCodeResponse: AttemptCodeResponse) {
                lessonComponent()

            }

            override fun error(e: Throwable) {
                println("error")
                e.printStackTrace()
                Timber.e(e)
            }
        })
    }

    private fun lessonComponent() {
        RestClient.with(apiInterface.lessonComponent(), this).subscribe(object : CustomSingleObserver<String>() {
            override fun success(jsonArrayString: String) {
                println("Lesson Component--" + jsonArrayString)
                val viewlessonComponentPpt_intent = Intent(App.getContext(), LessonComponentPpt::class.java)
                // The raw response body is passed on unchanged under the "URL" key.
                viewlessonComponentPpt_intent.putExtra("URL", jsonArrayString)
                startActivity(viewlessonComponentPpt_intent)
            }

            override fun error(e: Throwable) {
                println("error")
                e.printStackTrace()
                Timber.e(e)
            }
        })
    }
}
