/*
 * Holds one attempt entry's description and grade as read by Gson; grade is a Double and stays
 * null when absent.
 */
package com.ralsaro.mebox_ebox.dataobject;

import com.google.gson.annotations.SerializedName;

public class QuizQuestionAttemptList {
    @SerializedName("description")
    String description;
    @SerializedName("grade")
    Double grade;

    public String getDescription() {
        return description;
    }

    public Double getGrade() {
        return grade;
    }
}
