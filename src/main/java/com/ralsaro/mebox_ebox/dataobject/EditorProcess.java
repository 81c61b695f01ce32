/*
 * Holds the status of an editor process as read from JSON: whether it is queued, not ready,
 * running or terminated, plus a process id, a compile result and output text. The fields are
 * public, each has a getter, and there are no setters.
 */
package com.ralsaro.mebox_ebox.dataobject;

import com.google.gson.annotations.SerializedName;

public class EditorProcess {

    @SerializedName("isInQueue")
    public Boolean isInQueue;

    @SerializedName("processId")
    public String processId;

    @SerializedName("compResult")
    public String compResult;

    @SerializedName("run")
    public Boolean run;

    @SerializedName("outputTxt")
    public String outputTxt;

    @SerializedName("notReady")
    public Boolean notReady;

    @SerializedName("terminated")
    public Boolean terminated;

    public Boolean getNotReady() {
        return notReady;
    }

    public String getOutputTxt() {
        return outputTxt;
    }

    public Boolean getTerminated() {
        return terminated;
    }

    public String getProcessId() {
        return processId;
    }

    public String getCompResult() {
        return compResult;
    }

    public Boolean getInQueue() {
        return isInQueue;
    }

    public Boolean getRun() {
        return run;
    }
}
