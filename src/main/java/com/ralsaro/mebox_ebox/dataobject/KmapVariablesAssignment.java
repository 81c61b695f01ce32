/*
 * Records which variables are inputs, outputs or still unassigned, whether the submission was
 * accepted, and the latest truth-table and state-table submissions. The lists are raw, so Gson
 * fills them with plain JSON values, and numbers come back as Double.
 */
package com.ralsaro.mebox_ebox.dataobject;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class KmapVariablesAssignment {

    @SerializedName("inputList")
    public List inputList;

    @SerializedName("submissionAccepted")
    public Boolean submissionAccepted;

    @SerializedName("outputList")
    public List outputList;

    @SerializedName("unassignedVariables")
    public List unassignedVariables;

    @SerializedName("latestTruthTableSubmission")
    public String latestTruthTableSubmission;

    @SerializedName("latestStateTableSubmission")
    public String latestStateTableSubmission;

}
