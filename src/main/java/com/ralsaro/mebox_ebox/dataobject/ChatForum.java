/*
 * Holds read-only Gson-mapped chat forum data: a Meeting, a batch id and a display name, set only
 * by deserialization or same-package code since the class has no setters.
 */
package com.ralsaro.mebox_ebox.dataobject;

import com.google.gson.annotations.SerializedName;

public class ChatForum {

    public Meeting getMeeting() {
        return meeting;
    }

    @SerializedName("meeting")
    Meeting meeting;

    public String getBatchId() {
        return batchId;
    }

    @SerializedName("batchId")
    String batchId;

    public String getDisplayUserName() {
        return displayUserName;
    }

    @SerializedName("displayUserName")
    String displayUserName;
}
