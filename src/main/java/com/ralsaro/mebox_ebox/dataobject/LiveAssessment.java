/*
 * A live assessment: course name, its session, and start and end times kept as the strings the
 * server sends.
 */
package com.ralsaro.mebox_ebox.dataobject;

import com.google.gson.annotations.SerializedName;

public class LiveAssessment {
    @SerializedName("courseName")
    String courseName;
    /**
     * Parsed by Gson into a nested Session object; null when the key is absent.
     */
    @SerializedName("liveAssessmentSession")
    Session liveAssessmentSession;
    @SerializedName("startTime")
    String startTime;
    @SerializedName("endTime")
    String endTime;

    public String getCourseName() {
        return courseName;
    }

    public Session getLiveAssessmentSession() {
        return liveAssessmentSession;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }
}
