/*
 * Holds a submission summary together with its entries. The total, solved and attempted counts
 * arrive as strings, not numbers, so they must be parsed before any arithmetic. submissionList
 * holds the Submission objects Gson builds from the key of the same name.
 */
package com.ralsaro.mebox_ebox.dataobject;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SubmissionStack {

    @SerializedName("totalProblems")
    public String totalProblems;

    public String getTotalProblems() {
        return totalProblems;
    }

    public void setTotalProblems(String totalProblems) {
        this.totalProblems = totalProblems;
    }

    public String getSolvedCount() {
        return solvedCount;
    }

    public void setSolvedCount(String solvedCount) {
        this.solvedCount = solvedCount;
    }

    public String getAttemptedCount() {
        return attemptedCount;
    }

    public void setAttemptedCount(String attemptedCount) {
        this.attemptedCount = attemptedCount;
    }

    /**
     * These fields come after the accessors that use them. Gson maps by the SerializedName keys,
     * so field order has no effect.
     */
    @SerializedName("solvedCount")
    public String solvedCount;

    @SerializedName("attemptedCount")
    public String attemptedCount;

    /**
     * Null when the key is missing from the JSON. getSubmissionList then returns null, not an
     * empty list.
     */
    @SerializedName("submissionList")
    public List<Submission> submissionList;

    public List<Submission> getSubmissionList() {
        return submissionList;
    }

    public void setSubmissionList(List<Submission> submissionList) {
        this.submissionList = submissionList;
    }
}
