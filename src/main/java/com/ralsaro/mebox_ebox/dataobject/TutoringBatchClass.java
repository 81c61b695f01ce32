/*
 * Describes one class session in a tutoring batch: id, meeting id, class name, start and end times
 * as strings, and a list of topic names, each filled from the JSON key of the same name.
 */
package com.ralsaro.mebox_ebox.dataobject;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TutoringBatchClass {

    @SerializedName("id")
    public String id;

    @SerializedName("meetingId")
    public String meetingId;

    @SerializedName("tutoringClassName")
    public String tutoringClassName;

    @SerializedName("startTime")
    public String startTime;

    @SerializedName("endTime")
    public String endTime;

    @SerializedName("topics")
    public List<String> topics;

}
