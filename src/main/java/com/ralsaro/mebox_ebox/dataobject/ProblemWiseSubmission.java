/*
 * Summarises submissions for one problem: total, correct and wrong counts, a completion
 * percentage, and the users in each outcome. Gson maps every field from JSON, and the counts and
 * percentage are kept as received rather than computed from the user lists.
 */
package com.ralsaro.mebox_ebox.dataobject;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ProblemWiseSubmission {
    @SerializedName("id")
    public Integer id;
    @SerializedName("name")
    public String name;
    @SerializedName("totalSubmissionCount")
    public Integer totalSubmissionCount;
    @SerializedName("correctSubmissionCount")
    public Integer correctSubmissionCount;
    @SerializedName("wrongSubmissionCount")
    public Integer wrongSubmissionCount;
    @SerializedName("completionPercentage")
    public Double completionPercentage;
    @SerializedName("correctAnswerUsers")
    public List<UserSubmission> correctAnswerUsers;
    @SerializedName("wrongAnswerUsers")
    public List<UserSubmission> wrongAnswerUsers;
}
