/*
 * Holds one code-submission record as Gson maps it from JSON: a status, a problem name and a
 * received time. Each value is kept as the raw string from the response, without parsing or
 * checks. The getters and setters only read and write the public fields.
 */
package com.ralsaro.mebox_ebox.dataobject;

import com.google.gson.annotations.SerializedName;

public class Submission {

    @SerializedName("submissionStatus")
    public String submissionStatus;

    @SerializedName("problemName")
    public String problemName;

    /**
     * Kept as a String, so any date or time comparison needs parsing in the calling code.
     */
    @SerializedName("receivedTime")
    public String receivedTime;

    public String getSubmissionStatus() {
        return submissionStatus;
    }

    public void setSubmissionStatus(String submissionStatus) {
        this.submissionStatus = submissionStatus;
    }

    public String getProblemName() {
        return problemName;
    }

    public void setProblemName(String problemName) {
        this.problemName = problemName;
    }

    public String getReceivedTime() {
        return receivedTime;
    }

    public void setReceivedTime(String receivedTime) {
        this.receivedTime = receivedTime;
    }
}
