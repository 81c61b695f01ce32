/*
 * Holds what a learner dashboard response carries: trending courses, courses, online degrees and
 * online tracks, each in its own list. It extends ResponseHeader, so Gson also fills that
 * superclass's fields from the same JSON. Each list has a getter and a setter, and a list missing
 * from the JSON stays null rather than empty.
 */
package com.ralsaro.mebox_ebox.dataobject;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LearnersDashBoard extends ResponseHeader {

    @SerializedName("trendingCourseList")
    List<Course> trendingCourseList;

    @SerializedName("courseList")
    List<Course> courseList;

    @SerializedName("onlineDegreeList")
    List<OnlineDegree> onlineDegreeList;

    @SerializedName("onlineTrackList")
    List<OnlineTrack> onlineTrackList;

    public List<Course> getCourseList() {
        return courseList;
    }

    public void setCourseList(List<Course> courseList) {
        this.courseList = courseList;
    }

    public List<OnlineDegree> getOnlineDegreeList() {
        return onlineDegreeList;
    }

    public void setOnlineDegreeList(List<OnlineDegree> onlineDegreeList) {
        this.onlineDegreeList = onlineDegreeList;
    }

    public List<OnlineTrack> getOnlineTrackList() {
        return onlineTrackList;
    }

    public void setOnlineTrackList(List<OnlineTrack> onlineTrackList) {
        this.onlineTrackList = onlineTrackList;
    }

    public List<Course> getTrendingCourseList() {
        return trendingCourseList;
    }

    public void setTrendingCourseList(List<Course> trendingCourseList) {
        this.trendingCourseList = trendingCourseList;
    }

}
