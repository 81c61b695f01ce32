/*
 * Wraps the list of session team timings that Gson reads from the sessionTeamTimingList key.
 */
package com.ralsaro.mebox_ebox.dataobject;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ScheduleSession {
    @SerializedName("sessionTeamTimingList")
    public List<ScheduleSessionTeamTime> sessionTeamTimingList;
}
