/*
 * Groups one day's activities for Gson binding: a day label, start and end date strings, and a
 * list of ActivitySchedule entries. Each field is only read or written by its getter and setter.
 * The list is null, not empty, when the key is absent.
 */
package com.ralsaro.mebox_ebox.dataobject;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ActivityScheduleDay {
    @SerializedName("dateStr")
    private String dateStr;

    @SerializedName("startDate")
    private String startDate;

    @SerializedName("activityScheduleList")
    private List<ActivitySchedule> activityScheduleList;

    @SerializedName("endDate")
    String endDate;

    public String getDateStr() {
        return dateStr;
    }

    public void setDateStr(String dateStr) {
        this.dateStr = dateStr;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public List<ActivitySchedule> getActivityScheduleList() {
        return activityScheduleList;
    }

    public void setActivityScheduleList(List<ActivitySchedule> activityScheduleList) {
        this.activityScheduleList = activityScheduleList;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    @Override
    public String toString() {
        return "ActivityScheduleDay{" +
                "dateStr='" + dateStr + '\'' +
                ", startDate='" + startDate + '\'' +
                ", activityScheduleList=" + activityScheduleList +
                '}';
    }
}
