/*
 * Holds three participant counts from a course summary. Gson maps them from JSON, and plain
 * getters and setters read or replace them.
 */
package com.ralsaro.mebox_ebox.dataobject;

import com.google.gson.annotations.SerializedName;

public class ParticipantCourseSummary {

    /**
     * Each count is a boxed Integer, so a key missing from the response leaves null, and unboxing
     * that to int throws NullPointerException.
     */
    @SerializedName("notTakenAssessmentCount")
    Integer notTakenAssessmentCount;

    @SerializedName("averagePerformersCount")
    Integer averagePerformersCount;

    @SerializedName("notVisitedCount")
    Integer notVisitedCount;

    public Integer getNotTakenAssessmentCount() {
        return notTakenAssessmentCount;
    }

    public void setNotTakenAssessmentCount(Integer notTakenAssessmentCount) {
        this.notTakenAssessmentCount = notTakenAssessmentCount;
    }

    public Integer getAveragePerformersCount() {
        return averagePerformersCount;
    }

    public void setAveragePerformersCount(Integer averagePerformersCount) {
        this.averagePerformersCount = averagePerformersCount;
    }

    public Integer getNotVisitedCount() {
        return notVisitedCount;
    }

    public void setNotVisitedCount(Integer notVisitedCount) {
        this.notVisitedCount = notVisitedCount;
    }
}
