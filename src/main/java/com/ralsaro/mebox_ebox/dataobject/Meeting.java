/*
 * Holds a meeting's id, name, code, type and meeting id as read from JSON, with getters only. The
 * id is a boxed Integer, so it is null when absent.
 */
package com.ralsaro.mebox_ebox.dataobject;

import com.google.gson.annotations.SerializedName;

public class Meeting {

    @SerializedName("id")
    Integer id;

    @SerializedName("name")
    String name;

    @SerializedName("meetingCode")
    String meetingCode;

    @SerializedName("meetingType")
    String meetingType;

    @SerializedName("meetingId")
    String meetingId;

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getMeetingCode() {
        return meetingCode;
    }

    public String getMeetingType() {
        return meetingType;
    }

    public String getMeetingId() {
        return meetingId;
    }
}
