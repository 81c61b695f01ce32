/*
 * Holds a list of user submissions with an offset and the id and type of a component, all mapped
 * from JSON by Gson.
 */
package com.ralsaro.mebox_ebox.dataobject;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ProblemSubmission {
    @SerializedName("submissionList")
    public List<UserSubmission> submissionList;
    @SerializedName("offset")
    public Integer offset;
    @SerializedName("componentId")
    public Integer componentId;
    @SerializedName("componentType")
    public String componentType;
}
