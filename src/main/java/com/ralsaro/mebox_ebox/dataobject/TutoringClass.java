/*
 * Holds one scheduled tutoring class as Gson reads it from JSON, with each SerializedName key
 * equal to its field name. Dates and times stay as unparsed strings, and the tutor arrives as a
 * nested Tutor object.
 */
package com.ralsaro.mebox_ebox.dataobject;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TutoringClass {

    @SerializedName("batchClassId")
    public String batchClassId;
    @SerializedName("name")
    public String name;
    @SerializedName("topics")
    public List<String> topics = null;
    @SerializedName("duration")
    public long duration;

    @SerializedName("startDate")
    public String startDate;
    @SerializedName("endDate")
    public String endDate;
    @SerializedName("startTime")
    public String startTime;
    @SerializedName("endTime")
    public String endTime;
    @SerializedName("tutorDetails")
    public Tutor tutorDetails;

    @SerializedName("isAttempted")
    public Boolean isAttempted;

    @SerializedName("batchClassMeetingId")
    public String batchClassMeetingId;


    @Override
    public String toString() {
        return "Tutoringclass{" +
                "name='" + name + '\'' +
                ", topics=" + topics +
                ", duration=" + duration +
                ", startDate='" + startDate + '\'' +
                ", endDate='" + endDate + '\'' +
                ", startTime='" + startTime + '\'' +
                ", endTime='" + endTime + '\'' +
                ", tutorDetails=" + tutorDetails +
                ", isAttempted=" + isAttempted +
                '}';
    }
}
