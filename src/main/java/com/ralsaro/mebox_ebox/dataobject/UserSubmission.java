/*
 * Holds one submission record parsed by Gson: id, name, username, status text, pass percentage and
 * received time as a string. Boxed fields are null when their keys are absent.
 */
package com.ralsaro.mebox_ebox.dataobject;

import com.google.gson.annotations.SerializedName;

public class UserSubmission {

    @SerializedName("subId")
    public Integer subId;
    @SerializedName("name")
    public String name;
    @SerializedName("username")
    public String username;
    @SerializedName("submissionStatus")
    public String submissionStatus;
    @SerializedName("passPercentage")
    public Double passPercentage;
    @SerializedName("receivedTime")
    public String receivedTime;
}
