/*
 * Holds a user's performance summary as parsed by Gson: rank, user total and course completion,
 * plus nested objects for topics completed, skill-based problems and knowledge-based problems.
 * Each field can be reached directly or through a getter and setter that only read or assign it,
 * so both paths always see the same value.
 */
package com.ralsaro.mebox_ebox.dataobject;

import com.google.gson.annotations.SerializedName;

public class MyPerformance  {
    /**
     * Rank and total users arrive as strings rather than numbers, so callers must parse them
     * before any comparison or arithmetic.
     */
    @SerializedName("rank")
    public String rank;
    @SerializedName("topicsCompleted")
    public TopicsCompleted topicsCompleted;
    @SerializedName("skillBasedProblems")
    public SkillBasedProblems skillBasedProblems;
    @SerializedName("knowledgeBasedProblems")
    public KnowledgeBasedProblems knowledgeBasedProblems;
    @SerializedName("totalUsers")
    public String totalUsers;
    /**
     * Boxed Double so a missing completion value stays null; unboxing it without a null check
     * throws NullPointerException.
     */
    @SerializedName("courseCompletion")
    public Double courseCompletion;

    public String getRank() {
        return rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public TopicsCompleted getTopicsCompleted() {
        return topicsCompleted;
    }

    public void setTopicsCompleted(TopicsCompleted topicsCompleted) {
        this.topicsCompleted = topicsCompleted;
    }

    public SkillBasedProblems getSkillBasedProblems() {
        return skillBasedProblems;
    }

    public void setSkillBasedProblems(SkillBasedProblems skillBasedProblems) {
        this.skillBasedProblems = skillBasedProblems;
    }

    public KnowledgeBasedProblems getKnowledgeBasedProblems() {
        return knowledgeBasedProblems;
    }

    public void setKnowledgeBasedProblems(KnowledgeBasedProblems knowledgeBasedProblems) {
        this.knowledgeBasedProblems = knowledgeBasedProblems;
    }

    public String getTotalUsers() {
        return totalUsers;
    }

    public void setTotalUsers(String totalUsers) {
        this.totalUsers = totalUsers;
    }

    public Double getCourseCompletion() {
        return courseCompletion;
    }

    public void setCourseCompletion(Double courseCompletion) {
        this.courseCompletion = courseCompletion;
    }
}
