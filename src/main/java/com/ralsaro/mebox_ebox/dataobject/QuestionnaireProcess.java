package com.ralsaro.mebox_ebox.dataobject;

import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.SeekBar;

import com.google.gson.annotations.SerializedName;

import java.util.Arrays;

/**
 * Pairs a questionnaire question's id and number with the Android input widget that collects its
 * answer. Each four-way overloaded constructor fills exactly one widget field: the seek bar, the
 * check box array, the radio group or the edit text. The other three stay null, so code reading
 * the answer can tell the input kind by which field is non-null. The no-argument constructor
 * leaves every field null for the setters to fill.
 */
public class QuestionnaireProcess {
    @SerializedName("radioGroup")
    public RadioGroup radioGroup;
    @SerializedName("questionId")
    public String questionId;
    @SerializedName("editText")
    public EditText editText;
    @SerializedName("checkBoxes")
    public CheckBox[] checkBoxes;
    @SerializedName("questionNumber")
    public Integer questionNumber;
    /**
     * The JSON key is slider while the field and accessors say seekBar. Gson uses only the key
     * name.
     */
    @SerializedName("slider")
    public SeekBar seekBar;

    public SeekBar getSeekBar() {
        return seekBar;
    }



    public void setSeekBar(SeekBar seekBar) {
        this.seekBar = seekBar;
    }

    /**
     * Uses Arrays.toString so the check box array prints its elements rather than an identity
     * hash. Each widget prints through its own toString.
     */
    @Override
    public String toString() {
        return "QuestionnaireProcess{" +
                "radioGroup=" + radioGroup +
                ", questionId='" + questionId + '\'' +
                ", editText=" + editText +
                ", checkBoxes=" + Arrays.toString(checkBoxes) +
                ", questionNumber=" + questionNumber +
                ", seekbar=" + seekBar +
                '}';
    }

    public QuestionnaireProcess(String questionId, SeekBar seekBar,Integer questionNumber) {
        this.questionId = questionId;
        this.questionNumber = questionNumber;
        this.seekBar = seekBar;
    }

    /**
     * Keeps the caller's array itself, not a copy, so later edits to that array are seen here too.
     */
    public QuestionnaireProcess(String questionId, CheckBox[] checkBoxes, Integer questionNumber) {
        this.questionId = questionId;
        this.checkBoxes = checkBoxes;
        this.questionNumber = questionNumber;
    }

    public QuestionnaireProcess(String questionId, RadioGroup radioGroup, Integer questionNumber) {
        this.questionId = questionId;
        this.radioGroup = radioGroup;
        this.questionNumber = questionNumber;
    }

    public QuestionnaireProcess(String questionId, EditText editText, Integer questionNumber) {
        this.questionId = questionId;
        this.editText = editText;
        this.questionNumber = questionNumber;
    }


    public QuestionnaireProcess() {
    }

    public CheckBox[] getCheckBoxes() {
        return checkBoxes;
    }

    public void setCheckBoxes(CheckBox[] checkBoxes) {
        this.checkBoxes = checkBoxes;
    }

    public RadioGroup getRadioGroup() {
        return radioGroup;
    }

    public void setRadioGroup(RadioGroup radioGroup) {
        this.radioGroup = radioGroup;
    }

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public EditText getEditText() {
        return editText;
    }

    public void setEditText(EditText editText) {
        this.editText = editText;
    }

    public Integer getQuestionNumber() {
        return questionNumber;
    }

    public void setQuestionNumber(Integer questionNumber) {
        this.questionNumber = questionNumber;
    }

}
