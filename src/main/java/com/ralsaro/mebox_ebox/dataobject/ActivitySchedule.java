/*
 * Holds one scheduled activity that Gson reads from or writes to JSON, with each field bound to
 * the key named in its @SerializedName. Dates stay as raw strings and are not parsed here. Every
 * field is a reference type, so a key missing from the JSON leaves its getter returning null.
 */
package com.ralsaro.mebox_ebox.dataobject;

import com.google.gson.annotations.SerializedName;

public class ActivitySchedule {
    @SerializedName("id")
    Integer id;
    @SerializedName("scheduleName")
    String scheduleName;
    @SerializedName("skillName")
    String skillName;
    @SerializedName("startDate")
    String startDate;
    @SerializedName("liveAssessment")
    Session liveAssessment;

    public String getScheduleName() {
        return scheduleName;
    }

    public void setScheduleName(String scheduleName) {
        this.scheduleName = scheduleName;
    }

    public String getSkillName() {
        return skillName;
    }

    public void setSkillName(String skillName) {
        this.skillName = skillName;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Session getLiveAssessment() {
        return liveAssessment;
    }

    public void setLiveAssessment(Session liveAssessment) {
        this.liveAssessment = liveAssessment;
    }
}
