/*
 * Gson data holder that describes one session's team timings: the session and module it belongs
 * to, and the list of per-team timing entries.
 */
package com.ralsaro.mebox_ebox.dataobject;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ScheduleSessionTeamTime {
    @SerializedName("amphiSessionId")
    public String amphiSessionId;
    @SerializedName("amphiSessionName")
    public String amphiSessionName;
    @SerializedName("displaySessionType")
    public String displaySessionType;
    @SerializedName("moduleId")
    public String moduleId;
    @SerializedName("moduleName")
    public String moduleName;
    /**
     * Stays null when the JSON has no "teamTimingList" key, so callers should check before
     * iterating.
     */
    @SerializedName("teamTimingList")
    public List<TeamTiming> teamTimingList;
}
