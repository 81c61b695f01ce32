/*
 * Groups a participant overview: a list of teams, a list of top performers and a nested course
 * summary, each filled by Gson from the matching JSON key.
 */
package com.ralsaro.mebox_ebox.dataobject;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ParticipantSummary {

    @SerializedName("teamList")
    List<Team> teamList;

    /**
     * The JSON key is spelled top10PerfomerList, so the annotation string must stay exactly so to
     * map it. The list holds however many users the response sends; its size is not limited to ten
     * here.
     */
    @SerializedName("top10PerfomerList")
    List<User> top10PerfomerList;

    @SerializedName("participantCourseSummaryData")
    ParticipantCourseSummary participantCourseSummaryData;

    public List<Team> getTeamList() {
        return teamList;
    }

    public void setTeamList(List<Team> teamList) {
        this.teamList = teamList;
    }

    public List<User> getTop10PerfomerList() {
        return top10PerfomerList;
    }

    public void setTop10PerfomerList(List<User> top10PerfomerList) {
        this.top10PerfomerList = top10PerfomerList;
    }

    public ParticipantCourseSummary getParticipantCourseSummaryData() {
        return participantCourseSummaryData;
    }

    public void setParticipantCourseSummaryData(ParticipantCourseSummary participantCourseSummaryData) {
        this.participantCourseSummaryData = participantCourseSummaryData;
    }
}
