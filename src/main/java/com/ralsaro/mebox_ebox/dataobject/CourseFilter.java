/*
 * Bundles a course, its recent activity and lists of teams, evaluation components, modules and
 * sessions in one Gson-mapped response. All fields are public, and any of them may be null when
 * its key is missing.
 */
package com.ralsaro.mebox_ebox.dataobject;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CourseFilter {

    @SerializedName("course")
    public Course course;

    @SerializedName("recentActivity")
    public RecentActivity recentActivity;

    @SerializedName("teamList")
    public List<Team> teamList;

    @SerializedName("evaluationComponentList")
    public List<EvaluationComponent> evaluationComponentList;

    @SerializedName("moduleList")
    public List<Module> moduleList;

    @SerializedName("sessionList")
    public List<Session> sessionList;
}
