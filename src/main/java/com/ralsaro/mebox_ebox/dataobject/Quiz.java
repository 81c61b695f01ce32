/*
 * Holds one quiz as Gson parses it: its id, grade, question list, current page, an adaptive-mode
 * flag, and two flags for what the result view shows. One shared instance lives in a static field.
 * getInstance creates an empty Quiz on its first call and returns that same object afterwards.
 * setInstance replaces the shared object, for example with a freshly parsed quiz, so every later
 * getInstance call returns the replacement.
 */
package com.ralsaro.mebox_ebox.dataobject;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Quiz{
    /**
     * Static, so Gson leaves it out of the JSON and it outlives any one parsed quiz.
     * setInstance(null) makes the next getInstance build a new empty Quiz.
     */
    private static Quiz instance;
    @SerializedName("id")
    public String id;
    @SerializedName("grade")
    public String grade;
    @SerializedName("questionList")
    public List<QuizQuestion> questionList;
    @SerializedName("currentPageNumber")
    public Integer currentPageNumber;
    @SerializedName("adaptiveMode")
    public Boolean adaptiveMode;
    /**
     * These primitive booleans read false when the key is absent, unlike the boxed adaptiveMode,
     * which stays null.
     */
    @SerializedName("showScoresInResult")
    public boolean showScoresInResult;
    @SerializedName("showDetailsInResult")
    public boolean showDetailsInResult;
    public List<String> questionTypeList;

    public Boolean getAdaptiveMode() {
        return adaptiveMode;
    }

    public void setAdaptiveMode(Boolean adaptiveMode) {
        this.adaptiveMode = adaptiveMode;
    }

    public List<String> getQuestionTypeList() {
        return questionTypeList;
    }

    public void setQuestionTypeList(List<String> questionTypeList) {
        this.questionTypeList = questionTypeList;
    }

    public boolean isShowScoresInResult() {
        return showScoresInResult;
    }

    public void setShowScoresInResult(boolean showScoresInResult) {
        this.showScoresInResult = showScoresInResult;
    }

    public boolean isShowDetailsInResult() {
        return showDetailsInResult;
    }

    public void setShowDetailsInResult(boolean showDetailsInResult) {
        this.showDetailsInResult = showDetailsInResult;
    }

    //getter setters
    public static void setInstance(Quiz instance) {
        Quiz.instance = instance;
    }

    public List<QuizQuestion> getQuestionList() {
        return questionList;
    }

    public void setQuestionList(List<QuizQuestion> questionList) {
        this.questionList = questionList;
    }

    public Integer getCurrentPageNumber() {
        return currentPageNumber;
    }

    public void setCurrentPageNumber(Integer currentPageNumber) {
        this.currentPageNumber = currentPageNumber;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
    public static Quiz getInstance()
    {
        if(instance==null)
        {
            instance = new Quiz();
            return instance;
        }else
            return instance;
    }
}
