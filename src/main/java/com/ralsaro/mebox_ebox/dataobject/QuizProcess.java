/*
 * Links a quiz question id to the answer widgets or match answers built for it, so the answers can
 * be read back later. Each constructor fills one kind of input: an edit text array, a radio group,
 * a match list, a check box array, a check-box layout array or a radio-button layout array. The
 * other input fields stay null. The choice constructors also record whether several answers may be
 * correct, and the question's short name. allowDescriptiveAnswer is set only through its setter.
 */
package com.ralsaro.mebox_ebox.dataobject;

import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class QuizProcess {
    @SerializedName("questionId")
    String questionId;
    @SerializedName("editTexts")
    EditText[] editTexts;
    @SerializedName("matchAnswer")
    List<Match> matchAnswer;
    @SerializedName("radioGroup")
    RadioGroup radioGroup;
    @SerializedName("allowDescriptiveAnswer")
    Boolean allowDescriptiveAnswer;
    /**
     * Filled only by the five-argument constructor, with LinearLayout rows rather than CheckBox
     * widgets.
     */
    @SerializedName("checkBox")
    LinearLayout[] checkBox;
    /**
     * CheckBox arrays land here, apart from the LinearLayout array in checkBox.
     */
    @SerializedName("checkBox1")
    CheckBox[] checkBox1;
    public CheckBox[] getCheckBox1() {
        return checkBox1;
    }
    @SerializedName("radioButton")
    LinearLayout[] radioButton;
    @SerializedName("multipleCorrectAnswer")
    Boolean multipleCorrectAnswer;
    @SerializedName("shortName")
    String shortName;


    public Boolean getMultipleCorrectAnswer() {
        return multipleCorrectAnswer;
    }

    public void setMultipleCorrectAnswer(Boolean multipleCorrectAnswer) {
        this.multipleCorrectAnswer = multipleCorrectAnswer;
    }

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public LinearLayout[] getRadioButton() {
        return radioButton;
    }

    public void setRadioButton(LinearLayout[] radioButton) {
        this.radioButton = radioButton;
    }

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public LinearLayout[] getCheckBox() {
        return checkBox;
    }

    public void setCheckBox(LinearLayout[] checkBox) {
        this.checkBox = checkBox;
    }

    public EditText[] getEditTexts() {
        return editTexts;
    }

    public void setEditTexts(EditText[] editTexts) {
        this.editTexts = editTexts;
    }

    public List<Match> getMatchAnswer() {
        return matchAnswer;
    }

    public void setMatchAnswer(List<Match> matchAnswer) {
        this.matchAnswer = matchAnswer;
    }

    public RadioGroup getRadioGroup() {
        return radioGroup;
    }

    public void setRadioGroup(RadioGroup radioGroup) {
        this.radioGroup = radioGroup;
    }

    /**
     * With this constructor multipleCorrectAnswer and shortName stay null, so
     * getMultipleCorrectAnswer returns null for edit text questions.
     */
    public QuizProcess( String questionId,EditText[] editTexts) {
        this.questionId = questionId;
        this.editTexts = editTexts;
    }


    /**
     * The only constructor that fills radioGroup. Both flags are stored as given and may be null.
     */
    public QuizProcess(String questionId,RadioGroup radioGroup,Boolean multipleCorrectAnswer,String shortName){
        this.questionId = questionId;
        this.radioGroup = radioGroup;
        this.multipleCorrectAnswer = multipleCorrectAnswer;
        this.shortName = shortName;
    }

    /**
     * Match answers are kept by reference, and the choice fields remain null for them.
     */
    public QuizProcess( String questionId,List<Match> matchAnswer) {
        this.questionId = questionId;
        this.matchAnswer = matchAnswer;
    }

    /**
     * Stores the array in checkBox1, not checkBox. Readers of questions built here must call
     * getCheckBox1, because getCheckBox returns null for them.
     */
    public QuizProcess( String questionId,CheckBox[] checkBox,Boolean multipleCorrectAnswer,String shortName) {
        this.questionId = questionId;
        this.checkBox1 = checkBox;
        this.multipleCorrectAnswer = multipleCorrectAnswer;
        this.shortName = shortName;
    }

    // The unused last parameter only distinguishes this overload from the radio button one
    public QuizProcess( String questionId,LinearLayout[] checkBox,Boolean multipleCorrectAnswer,String shortName,String overloadMarker){
        this.questionId = questionId;
        this.checkBox = checkBox;
        this.multipleCorrectAnswer = multipleCorrectAnswer;
        this.shortName = shortName;
    }

    /**
     * Has the same shape as the check-box layout constructor minus the marker argument. A
     * four-argument call with a LinearLayout array always lands here and fills radioButton,
     * leaving checkBox null.
     */
    public QuizProcess(String questionId,LinearLayout[] radioButton ,Boolean multipleCorrectAnswer,String shortName) {
        this.questionId = questionId;
        this.radioButton = radioButton;
        this.multipleCorrectAnswer = multipleCorrectAnswer;
        this.shortName = shortName;
    }

    public void setAllowDescriptiveAnswer(Boolean allowDescriptiveAnswer){
        this.allowDescriptiveAnswer = allowDescriptiveAnswer;
    }

    public Boolean getAllowDescriptiveAnswer(){
       return allowDescriptiveAnswer;
    }


}
