/*
 * Describes one team's timing window, filled from JSON keys of the same names. Ids, the name and
 * the start and end times are strings. visible, userCount and attemptCount are boxed values that
 * are null when their keys are absent.
 */
package com.ralsaro.mebox_ebox.dataobject;

import com.google.gson.annotations.SerializedName;

public class TeamTiming {

    @SerializedName("id")
    public String id;

    @SerializedName("teamId")
    public String teamId;

    @SerializedName("teamName")
    public String teamName;

    @SerializedName("visible")
    public Boolean visible;

    @SerializedName("startTime")
    public String startTime;

    @SerializedName("userCount")
    public Integer userCount;

    @SerializedName("attemptCount")
    public Integer attemptCount;

    @SerializedName("endTime")
    public String endTime;
}
