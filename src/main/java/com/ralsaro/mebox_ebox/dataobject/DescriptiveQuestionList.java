/*
 * Holds one sub-question with its answer options, the answers selected so far, a description, a
 * short type name and whether several answers may be correct. It has a full constructor and
 * setters, so code can build and change it as well as read it from JSON through the
 * @SerializedName keys.
 */
package com.ralsaro.mebox_ebox.dataobject;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DescriptiveQuestionList {

    @SerializedName("id")
    int id;

    @SerializedName("answerList")
    public List<QuizQuestionAnswer> answerList;

    @SerializedName("selectedAnswerList")
    public List<String> selectedAnswerList;

    @SerializedName("subQuesDescription")
    public String subQuesDescription;

    @SerializedName("subQuesTypeShortName")
    public String subQuesTypeShortName;

    /**
     * Boxed, so it is null when absent from the JSON or passed in as null. Treat null separately
     * from false.
     */
    @SerializedName("multipleCorrectAnswer")
    public Boolean multipleCorrectAnswer;

    /**
     * Stores both lists as the given references without copying them, so later changes to the
     * caller's lists show up here, and a null list stays null. There is no no-argument
     * constructor, so Gson creates instances without running this one.
     */
    public DescriptiveQuestionList(int id, List<QuizQuestionAnswer> answerList, Boolean multipleCorrectAnswer, List<String> selectedAnswerList, String subQuesDescription, String subQuesTypeShortName) {
        this.id = id;
        this.answerList = answerList;
        this.multipleCorrectAnswer = multipleCorrectAnswer;
        this.selectedAnswerList = selectedAnswerList;
        this.subQuesDescription = subQuesDescription;
        this.subQuesTypeShortName = subQuesTypeShortName;
    }


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public List<QuizQuestionAnswer> getAnswerList() {
        return answerList;
    }

    public void setAnswerList(List<QuizQuestionAnswer> answerList) {
        this.answerList = answerList;
    }

    public List<String> getSelectedAnswerList() {
        return selectedAnswerList;
    }

    public void setSelectedAnswerList(List<String> selectedAnswerList) {
        this.selectedAnswerList = selectedAnswerList;
    }

    public String getSubQuesDescription() {
        return subQuesDescription;
    }

    public void setSubQuesDescription(String subQuesDescription) {
        this.subQuesDescription = subQuesDescription;
    }

    public String getSubQuesTypeShortName() {
        return subQuesTypeShortName;
    }

    public void setSubQuesTypeShortName(String subQuesTypeShortName) {
        this.subQuesTypeShortName = subQuesTypeShortName;
    }

    public Boolean getMultipleCorrectAnswer() {
        return multipleCorrectAnswer;
    }

    public void setMultipleCorrectAnswer(Boolean multipleCorrectAnswer) {
        this.multipleCorrectAnswer = multipleCorrectAnswer;
    }
}
