package com.ralsaro.mebox_ebox.activity.framework

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Build
import android.os.CountDownTimer
import android.text.Html
import android.util.DisplayMetrics
import android.view.Window
import android.view.WindowManager
import android.view.animation.Animation
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import com.ralsaro.mebox_ebox.R
import com.ralsaro.mebox_ebox.activity.component.DragLinearLayout
import com.ralsaro.mebox_ebox.activity.component.MatchAnswersFragment
import com.ralsaro.mebox_ebox.activity.component.ProgramFragment
import com.ralsaro.mebox_ebox.adapter.Type5Adapter
import com.ralsaro.mebox_ebox.dataobject.DocumentTemplate
import com.ralsaro.mebox_ebox.dataobject.Match
import com.ralsaro.mebox_ebox.dataobject.QuestionnarieAnswerFormat
import com.ralsaro.mebox_ebox.dataobject.QuizAnswerFormat
import com.ralsaro.mebox_ebox.dataobject.QuizProcess
import com.ralsaro.mebox_ebox.dataobject.Store
import com.ralsaro.mebox_ebox.dataobject.WritingProblem
import com.ralsaro.mebox_ebox.reactive.BaseActivity
import java.util.ArrayList
import java.util.HashMap

import xyz.iridiumion.enlightened.editor.IridiumHighlightingEditorJ

/**
 * Activity for one attempt. checkProcessList copies the learner's input out of the live views into
 * Store, and the back press asks for confirmation before leaving the session.
 */
class AttemptPage : BaseActivity(), IridiumHighlightingEditorJ.OnTextChangedListener,
    Animation.AnimationListener {
    /**
     * Shared by several branches. The generated-workspace type 4/11 branch appends to it across
     * every workspace, and the radio and quiz branches overwrite it with the latest id or text.
     */
    var value: String? = null
    var name: String? = null
    internal var layout: RelativeLayout? = null
    var finish: Button? = null
    private var timer: CountDownTimer? = null
    internal var mType5Adapter: Type5Adapter? = null
    /**
     * Text colour for both buttons of the exit dialog.
     */
    internal var primaryColor: Int = 0// default value

    // Collects the answers of the current component into the store.
    fun checkProcessList() {
        println("!!!!!!!!!!!!!!!!!!!!1checkProcessList!!!!!!!!!!!!!!!!!!!!!!!!!!!!")
        // Picks which collector runs. Any type other than the three named ones falls through to
        // the quiz branch at the end.
        val componentType = Store.getInstance().secretCodeResponse.componentType
        if (componentType == "scodhvestComponent") {
            println("!!!!!!!!!!!!!!!!!!!!scodhvestComponent!!!!!!!!!!!!!!!!!!!!!!!!!!!!")
            val questionType: Int =
                Store.getInstance().secretCodeResponse.scodhvestComponent.type
            if (questionType == 4 || questionType == 11) {
                // generatedWorkspace is a nullable Boolean. Null is treated like false, so types 4
                // and 11 then use the single-workspace branch.
                if (Store.getInstance().secretCodeResponse.scodhvestComponent
                        .generatedWorkspace != null &&
                    Store.getInstance().secretCodeResponse.scodhvestComponent.generatedWorkspace!!
                ) {
                    val type4AnswerListHashMap: HashMap<String, List<String>> =
                        ProgramFragment.type4AnswerMapProgramList
                    val type4AnswerEdittextHashmap: HashMap<String, Array<EditText?>> =
                        ProgramFragment.type4AnswerMapEditTexts
                    val type4flagLIstHashmap: HashMap<String, List<String>> =
                        ProgramFragment.type4AnswerMapFlagList
                    Store.getInstance().scodhvestAnswerMap = java.util.HashMap<String?, String?>()
                    val editextId = ArrayList<String>()
                    val editextValues = ArrayList<String>()
                    // Each workspace key is looked up in three maps. The flag list and the
                    // EditText array must exist for every key in the program map, or the !! below
                    // throws.
                    for (entry in type4AnswerListHashMap.entries) {
                        val querryList: List<String> = entry.value
                        val flagList: List<String>? = type4flagLIstHashmap[entry.key]
                        val editarray = type4AnswerEdittextHashmap[entry.key]
                        // index counts only the "E" entries, so it walks the EditText array more
                        // slowly than i. For flags [T, E, T, E], i runs 0..3 and index reads
                        // fields 0 and 1.
                        var index = 0

                        for (i in querryList.indices) {
                            val programValue = querryList[i]
                            val flagValue = flagList!![i]
                            var htmlContentAsString1 = ""
                            // fromHtml with a mode flag exists from API 24. Older devices need the
                            // deprecated one-argument form.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                htmlContentAsString1 =
                                    Html.fromHtml(programValue, Html.FROM_HTML_MODE_LEGACY).toString()
                            } else {
                                @Suppress("DEPRECATION")
                                htmlContentAsString1 = Html.fromHtml(programValue).toString()
                            }
                            if (flagValue == "E") {
                                val editextValue: String = editarray!![index]!!.text.toString()
                                value = value + editextValue
                                editextValues.add(editextValue)
                                // Field ids are stored as "f" followed by the view id, in the same
                                // order as the values in editextValues.
                                editextId.add("f" + editarray[index]!!.id)
                                index++
                            } else {
                                if (htmlContentAsString1 == "\n") {
                                    value = value + "\n"
                                } else {
                                    value = value + htmlContentAsString1
                                }
                            }
                        }
                        // editextId and editextValues are created once, outside the workspace
                        // loop. The store therefore ends with every blank from every workspace, in
                        // HashMap iteration order.
                        Store.getInstance().fillUpid = editextId
                        Store.getInstance().fillUpValue = editextValues
                        Store.getInstance().scodhvestAnswerMap.put(
                            entry.key,
                            value!!.replace("\\u00a0".toRegex(), " ")
                        )
                    }
                } else {
                    val editextId = ArrayList<String>()
                    val editextValues = ArrayList<String>()
                    var value = ""
                    val programList: List<String>
                    // Type 11 takes its fragments from queryList and type 4 from programList. Both
                    // are paired with the same flagList, which must be at least as long.
                    if (questionType == 11) {
                        programList =
                            Store.getInstance().secretCodeResponse.scodhvestComponent.queryList
                    } else {
                        programList =
                            Store.getInstance().secretCodeResponse.scodhvestComponent.programList
                    }

                    val flagList: List<String> =
                        Store.getInstance().secretCodeResponse.scodhvestComponent.flagList
                    // These fields must follow the order of the "E" flags, with one field per "E".
                    val editarray: Array<EditText?> = Store.getInstance().scodhvestt4edit
                    var index = 0

                    for (i in programList.indices) {
                        val programValue = programList.get(i)
                        val flagValue = flagList.get(i)
                        var htmlContentAsString1 = ""
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            htmlContentAsString1 =
                                Html.fromHtml(programValue, Html.FROM_HTML_MODE_LEGACY).toString()
                        } else {
                            @Suppress("DEPRECATION")
                            htmlContentAsString1 = Html.fromHtml(programValue).toString()
                        }
                        if (flagValue == "E") {
                            val editextValue: String = editarray[index]!!.text.toString()
                            value = value + editextValue
                            editextValues.add(editextValue)
                            editextId.add("f" + editarray[index]!!.id)
                            index++
                        } else {
                            if (htmlContentAsString1 == "\n") {
                                value = value + "\n"
                            } else {
                                value = value + htmlContentAsString1
                            }
                        }
                    }
                    Store.getInstance().fillUpid = editextId
                    Store.getInstance().fillUpValue = editextValues
                    println(editextValues.size.toString() + "Appended String attempt" + value)
                    Store.getInstance().scodhvestanswer = value.replace("\\u00a0".toRegex(), " ")
                }
                mType5Adapter = null
            } else if (questionType == 15) {
                if (Store.getInstance().secretCodeResponse.scodhvestComponent
                        .subType == "CCC4"
                ) {
                    // lineNumber is a comma list of line numbers. Trailing empty pieces are
                    // dropped, so "3,5," gives ids L3 and L5.
                    val fillUp: String? =
                        Store.getInstance().secretCodeResponse.scodhvestComponent
                            .lineNumber
                    val t4: Array<EditText?> = Store.getInstance().scodhvestt4edit
                    val edittextid = ArrayList<String>()
                    val editextValues = ArrayList<String>()
                    val splitfillUp: Array<String> =
                        fillUp!!.split(",".toRegex()).dropLastWhile { it.isEmpty() }
                            .toTypedArray()
                    for (index in splitfillUp.indices) {
                        edittextid.add("L" + splitfillUp[index])
                    }
                    Store.getInstance().fillUpid = edittextid

                    for (editText in t4) {
                        // Only an empty field matches "". It is stored as a single space, so the
                        // value list keeps one entry per field.
                        if (editText!!.text.toString().matches("".toRegex())) {
                            editextValues.add(" ")
                        } else {
                            editextValues.add(editText.text.toString())
                        }
                    }
                    Store.getInstance().fillUpValue = editextValues
                } else if (Store.getInstance().secretCodeResponse.scodhvestComponent
                        .subType == "CCC5"
                ) {
                    val countSequence: String? =
                        Store.getInstance().secretCodeResponse.scodhvestComponent
                            .countSequence
                    val split: Array<String> =
                        countSequence!!.split(",".toRegex()).dropLastWhile { it.isEmpty() }
                            .toTypedArray()
                    val t4: Array<EditText?> = Store.getInstance().scodhvestt15edit
                    val editextIDList = ArrayList<String>()
                    val editextvalues = ArrayList<String>()
                    var lengtharray = 0

                    // Lines marked -1 get no field; the others are numbered from L1.
                    for (index in split.indices) {
                        // With countSequence "2,-1,3" the ids are L1 and L3, and lengtharray
                        // becomes 2. Values are still read from the first two fields in order, not
                        // from field positions 0 and 2.
                        if (split[index].toInt() != -1) {
                            editextIDList.add("L" + (index + 1))
                            lengtharray += 1
                        }
                    }
                    Store.getInstance().fillUpid = editextIDList
                    for (i in 0 until lengtharray) {
                        editextvalues.add(t4.get(i)!!.text.toString())
                    }
                    Store.getInstance().fillUpValue = editextvalues
                }
                // Every type 15 subtype first tries this field. If it is null, the error is only
                // logged and scodhvestanswer keeps whatever it held before.
                val answers: EditText? = Store.getInstance().scodhvestt5edit

                try {
                    Store.getInstance().scodhvestanswer = answers!!.getText().toString()
                } catch (e: Exception) {
                    println("null edittext")
                }

                val subType: String? =
                    Store.getInstance().secretCodeResponse.scodhvestComponent
                        .subType
                if (subType == "CCC1" || subType == "CCC2") {
                    val edittextAnswer: EditText? = Store.getInstance().scodhvestt5edit
                    try {
                        Store.getInstance().scodhvestanswer = edittextAnswer!!.getText().toString()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                // CCC3 overwrites any answer taken from the field above.
                if (subType == "CCC3") {
                    val scodhvestAnswer: Array<String> = MatchAnswersFragment.finalAnswersId
                    var appendedString = ""

                    for (answerId in scodhvestAnswer) {
                        // Each id is prefixed with a comma, so ids 7 and 9 give ",7,9" with a
                        // leading comma.
                        appendedString += "," + answerId
                    }
                    Store.getInstance().scodhvestanswer = appendedString
                }
            } else if (questionType == 5) {
                val t5: EditText = Store.getInstance().scodhvestt5edit
                Store.getInstance().scodhvestanswer = t5.getText().toString()
            } else if (questionType == 3 || questionType == 10) {
                // Type 10 always reads one layout, and type 3 does so when generatedWorkspace is
                // false. A type 3 with generatedWorkspace null matches neither branch and records
                // nothing.
                if (questionType == 10 ||
                    Store.getInstance().secretCodeResponse.scodhvestComponent
                        .generatedWorkspace == false
                ) {
                    var linearLayout: DragLinearLayout = Store.getInstance().type3Layout
                    // Child 0 is never read. In adaptive mode, once answeredCorrect is set, child
                    // 1 is skipped as well.
                    var position = 1
                    var value = ""
                    if (Store.getInstance().secretCodeResponse.scodhvestComponent.adaptiveMode &&
                        Store.getInstance().secretCodeResponse.scodhvestComponent
                            .answeredCorrect != null
                    ) {
                        position = 2
                    }
                    while (position < linearLayout.childCount) {
                        // Every child from the start position onward must be a CardView whose
                        // first child is a TextView, or the casts throw.
                        val childView = linearLayout.getChildAt(position) as CardView
                        println("VIEW CHILD Linear = " + (childView.getChildAt(0) as TextView).text)
                        val button: TextView = childView.getChildAt(0) as TextView

                        // Every piece gets a trailing separator: "a" and "b" give "a b " for type
                        // 10 and "a<br>b<br>" for type 3.
                        if (questionType == 10) {
                            value += button.text.toString() + " "
                        } else {
                            value += button.text.toString() + "<br>"
                        }
                        position++
                    }
                    Store.getInstance().scodhvestanswer = value.replace("\\u00a0".toRegex(), " ")

                    println("Value Drag = " + value)
                } else if (questionType == 3 &&
                    Store.getInstance().secretCodeResponse.scodhvestComponent
                        .generatedWorkspace != null &&
                    Store.getInstance().secretCodeResponse.scodhvestComponent.generatedWorkspace!!
                ) {
                    val type3LayoutHashMap: HashMap<String, DragLinearLayout> =
                        ProgramFragment.type3AnswerMap
                    Store.getInstance().scodhvestAnswerMap = java.util.HashMap<String?, String?>()
                    for (entry in type3LayoutHashMap.entries) {
                        val child: DragLinearLayout = entry.value

                        var position = 1
                        var value = ""
                        if (Store.getInstance().secretCodeResponse.scodhvestComponent.adaptiveMode &&
                            Store.getInstance().secretCodeResponse.scodhvestComponent
                                .answeredCorrect != null
                        ) {
                            position = 2
                        }
                        while (position < child.childCount) {
                            val childView = child.getChildAt(position) as CardView
                            // In generated workspaces, cards whose first child is not a TextView
                            // are skipped. Pieces end with "\n" rather than "<br>".
                            if (childView.getChildAt(0) is TextView) {
                                value += (childView.getChildAt(0) as TextView).text.toString() + "\n"
                            }
                            position++
                        }
                        value = value.replace("\\u00a0".toRegex(), " ")
                        Store.getInstance().scodhvestAnswerMap.put(entry.key, value)
                    }
                }
            } else if (questionType != 12) {
                // Type 12 collects no answer here.
                val radioButtons: Array<RadioButton?>? = Store.getInstance().scodhvestRadioButton
                // A null array leaves the answer unchanged. If several buttons are checked, the
                // last one in the array wins.
                if (radioButtons != null) {
                    for (radioButton in radioButtons) {
                        if (radioButton!!.isChecked) {
                            println(radioButton.id)
                            value = radioButton.id.toString()
                            Store.getInstance().scodhvestanswer = value
                        }
                    }
                }
            }
        } else if (componentType == "questionnaireComponent") {
            // The list is rebuilt on every call, so answers are never duplicated across calls.
            Store.getInstance().questionnarieAnswerFormatList = ArrayList<QuestionnarieAnswerFormat>()
            var i = 0
            while (i < Store.getInstance().questionnaireProcessList.size) {
                val processesQuestionnaire = Store.getInstance()
                    .questionnaireProcessList[i]
                name = "questionnaire_" + processesQuestionnaire.getQuestionId()
                val qNumber = processesQuestionnaire.getQuestionNumber()
                var value: String? = null
                if (processesQuestionnaire.getRadioGroup() != null) {
                    val radioGroup = processesQuestionnaire.getRadioGroup()
                    // -1 means no button in the group is checked. value then stays null and
                    // nothing is added for this question.
                    if (radioGroup!!.checkedRadioButtonId != -1) {
                        println(
                            "CheckProcess Value = " + value
                                    + "name = " + name
                        )
                        value = radioGroup.checkedRadioButtonId.toString()
                    }
                    println("radio  buttton answer -----------------------------$value")
                } else if (processesQuestionnaire.getEditText() != null) {
                    value = processesQuestionnaire.getEditText()!!.text.toString()
                    println(" edit text   answer= $value$name")
                } else if (processesQuestionnaire.getCheckBoxes() != null) {
                    val checkBoxes = processesQuestionnaire.getCheckBoxes()
                    for (checkBox in checkBoxes!!) {
                        if (checkBox!!.isChecked) {
                            // Each ticked checkbox is sent as "questionnaire_<id>.<checkboxId>"
                            // with the value "on". value stays null, so no second entry is added
                            // below.
                            val checkbocAnswer = "$name." + checkBox.id
                            println("on-------**********8-----------------------$checkbocAnswer")
                            if ("on".trim { it <= ' ' }.length > 0) {
                                Store.getInstance().questionnarieAnswerFormatList
                                    .add(
                                        QuestionnarieAnswerFormat(
                                            checkbocAnswer, "on", qNumber
                                        )
                                    )
                            }
                        }
                    }
                    println(" checkbox--  answer---------------------------$value")
                } else if (processesQuestionnaire.getSeekBar() != null) {
                    val seekBar = processesQuestionnaire.getSeekBar()
                    println(
                        "edit getSeekBar getSeekBar heck-----------------yes------------------------------"
                                + seekBar!!.progress
                    )
                    value = seekBar.progress.toString()
                    println("seek bar answer Value = $value" + "name = " + name)
                }
                // Answers that are empty or only spaces and control characters are dropped.
                if (value != null && value.trim { it <= ' ' }.length > 0) {
                    Store.getInstance().questionnarieAnswerFormatList
                        .add(
                            QuestionnarieAnswerFormat(name, value, qNumber)
                        )
                }
                i++
            }
        } else if (componentType == "writingComponent") {
            // problemList and its first template list must hold at least one element, or the index
            // access throws.
            Store.getInstance().writingCompponentAnswers = java.util.HashMap<String, Any?>()
            // The template count is read but not used.
            if (((Store.getInstance().secretCodeResponse.writingComponent
                    .problemList[0] as WritingProblem).documentTemplateList[0] as DocumentTemplate)
                    .documentTemplateList != null
            ) {
                ((Store.getInstance().secretCodeResponse.writingComponent
                    .problemList[0] as WritingProblem).documentTemplateList[0] as DocumentTemplate)
                    .documentTemplateList.size
            } else {
                (Store.getInstance().secretCodeResponse.writingComponent
                    .problemList[0] as WritingProblem).documentTemplateList.size
            }
        } else {
            val list: MutableList<QuizProcess> = Store.getInstance().quizProcessesList
            Store.getInstance().list = ArrayList<QuizAnswerFormat>()
            var i = 0
            while (i < list.size) {
                // Only the first non-null input kind is read for each question, in this order:
                // checkboxes, radio group, radio layouts, text fields, matches.
                val processes: QuizProcess = list[i] as QuizProcess
                name = processes.getQuestionId().toString() + ".answers"
                val checkBoxes: Array<LinearLayout?>? = processes.getCheckBox()
                val radioButtons: Array<LinearLayout?>? = processes.getRadioButton()
                val editTexts: Array<EditText>? = processes.getEditTexts()
                val matches: List<Match>? = processes.getMatchAnswer()
                val currentRadioGroup: RadioGroup? = processes.getRadioGroup()
                if (checkBoxes != null) {
                    var count = 0
                    for (checkBox in checkBoxes) {
                        // These are LinearLayouts, so selection is read from isActivated. count
                        // numbers only the activated ones: if the second and fourth are active,
                        // the names end in answers_0 and answers_1.
                        if (checkBox!!.isActivated) {
                            name =
                                "#" + processes.getQuestionId().toString() + ".answers_" + count
                            count++
                            value = checkBox.id.toString()
                            val quizAnswerFormat = QuizAnswerFormat(
                                name,
                                value,
                                processes.getMultipleCorrectAnswer(),
                                processes.getShortName()
                            )
                            Store.getInstance().list.add(quizAnswerFormat)
                        }
                    }
                } else if (currentRadioGroup != null) {
                    if (currentRadioGroup.checkedRadioButtonId != -1) {
                        value = currentRadioGroup.checkedRadioButtonId.toString()
                        // Reading clears the selection. A repeat call adds nothing for this
                        // question until a button is checked again.
                        currentRadioGroup.clearCheck()
                        val quizAnswerFormat = QuizAnswerFormat(
                            name,
                            value,
                            processes.getMultipleCorrectAnswer(),
                            processes.getShortName()
                        )
                        Store.getInstance().list.add(quizAnswerFormat)
                    }
                } else if (radioButtons != null) {
                    for (radioButton in radioButtons) {
                        if (radioButton!!.isActivated) {
                            value = radioButton.id.toString()

                            val quizAnswerFormat = QuizAnswerFormat(
                                name,
                                value,
                                processes.getMultipleCorrectAnswer(),
                                processes.getShortName()
                            )
                            Store.getInstance().list.add(quizAnswerFormat)
                        }
                    }
                } else if (editTexts != null) {
                    println("editTexts.length =" + editTexts.size)
                    var count = 1
                    for (editText in editTexts) {
                        // A single field keeps the name "<id>.answers". With several fields the
                        // names become "<id>.answers.a1", "<id>.answers.a2" and so on.
                        if (editTexts.size > 1) {
                            name = processes.getQuestionId().toString() + ".answers.a" + count
                            count++
                        }
                        value = editText.text.toString()
                        val quizAnswerFormat = QuizAnswerFormat(name, value)
                        Store.getInstance().list.add(quizAnswerFormat)
                    }
                } else if (matches != null) {
                    var matchname: String = ""
                    // This i shadows the outer question counter. finalAnswers is read at the same
                    // index as matches, so it needs at least matches.size entries.
                    for (i in matches.indices) {

                        matchname = matchname + matches.get(i).getId()

                        if (i < matches.size - 1) {
                            matchname = "$matchname,"
                        }
                        name =
                            processes.getQuestionId().toString() + ".answers.q-" + matches.get(i)
                                .getId()

                        value = MatchAnswersFragment.finalAnswers[i]

                        val quizAnswerFormat = QuizAnswerFormat(name, value)
                        Store.getInstance().list.add(quizAnswerFormat)
                    }
                    // matchname joins the match ids without a trailing comma, so ids 4 and 7 give
                    // "4,7". It is added after the per-match entries.
                    val question =
                        processes.getQuestionId().toString() + ".answers.question"

                    val quizAnswerFormat = QuizAnswerFormat(question, matchname)
                    Store.getInstance().list.add(quizAnswerFormat)
                }
                println("^^^^^^^ Store.getInstance().list^^^^^^^^" + Store.getInstance().list)
                i++
            }
        }
    }

    /**
     * Leaving needs confirmation. Yes clears the editor state, stops the timer, and opens a screen
     * chosen by calledFrom. "course" and "AttemptPage" both go to CourseTab, and any unknown value
     * goes to SessionTab.
     */
    override fun onBackPressed() {
        val builder = AlertDialog.Builder(this, R.style.AlertDialogStyle)

        builder.setTitle("Exit").setMessage("Are you sure you want to leave the session?")
            .setPositiveButton(
                "Yes"
            ) { di, i ->
                Store.getInstance().ceditorEditorProgram = ""
                Store.getInstance().ceditorEditorProcess = null
                Store.getInstance().ceditorSelectedlanguage = ""
                Store.getInstance().ceditorSelectedLangId = ""
                Store.getInstance().ceditorSelectedFileName = ""
                if (timer != null) {
                    timer!!.cancel()
                }
                if (Store.getInstance().calledFrom == "course") {
                    val intent = Intent(this@AttemptPage, CourseTab::class.java)
                    startActivity(intent)
                    // finish() removes this activity, so Back from the next screen does not return
                    // to the attempt.
                    finish()

                } else if (Store.getInstance().calledFrom == "AttemptPage") {
                    val intent = Intent(this@AttemptPage, CourseTab::class.java)
                    startActivity(intent)
                    finish()
                } else if (Store.getInstance().calledFrom == "titBitNotification") {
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
            .setNegativeButton("No", null)
        val dialog = builder.create()

        // show() must come before the window resize and getButton. AlertDialog creates its buttons
        // only when it is first shown, and getButton returns null before that.
        dialog.show()
        // Adjust the dialog width to the screen size

        // Get the Window object from the Dialog
        val window: Window? = dialog.window

        // Obtain the LayoutParams attribute
        val layoutParams = WindowManager.LayoutParams()
        // Copy the loaded width/height attribute into layoutParams
        layoutParams.copyFrom(dialog.window!!.attributes)

        // Get the width and height of the device screen
        val displayMetrics = DisplayMetrics()

        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics)
        val width = displayMetrics.widthPixels
        val height = displayMetrics.heightPixels
        // The dialog is 60% of the width in landscape and 95% in portrait. The division by 100
        // happens first, so a width of 1080 gives 10 * 95 = 950, not 1026.
        if (height < width) {
            // Set the width of the dialog
            layoutParams.width = width / 100 * 60
        } else {
            layoutParams.width = width / 100 * 95
        }
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT

        // Apply the layoutParams to the Dialog window
        window!!.attributes = layoutParams
        val buttonPositive = dialog.getButton(DialogInterface.BUTTON_POSITIVE)

        buttonPositive.setTextColor(primaryColor)
        val buttonNegative = dialog.getButton(DialogInterface.BUTTON_NEGATIVE)

        buttonNegative.setTextColor(primaryColor)

    }

    /**
     * Required by the editor listener interface. Text changes are ignored.
     */
    override fun onTextChanged(oldText: String?, newText: String?) {

    }

    /**
     * Required by AnimationListener. All three callbacks do nothing.
     */
    override fun onAnimationEnd(anim: Animation?) {

    }

    override fun onAnimationStart(anim: Animation?) {

    }

    override fun onAnimationRepeat(anim: Animation?) {

    }
}
