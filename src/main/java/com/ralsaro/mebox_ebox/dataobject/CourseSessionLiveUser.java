/*
 * Maps one course's live-user entry: a numeric course id, its name, a live user count and the list
 * of amphi session users.
 */
package com.ralsaro.mebox_ebox.dataobject;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CourseSessionLiveUser {
    /**
     * Long here, while Course keeps its id as a String, so matching the two needs a conversion.
     */
    @SerializedName("courseId")
    Long courseId;

    @SerializedName("courseName")
    String courseName;

    /**
     * A stored count that the class does not derive from amphiSessionUserList, so it can differ
     * from that list's size.
     */
    @SerializedName("liveUserCount")
    Integer liveUserCount;

    public Long getCourseId() {
        return courseId;
    }

    public void setCourseId(Long courseId) {
        this.courseId = courseId;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public Integer getLiveUserCount() {
        return liveUserCount;
    }

    public void setLiveUserCount(Integer liveUserCount) {
        this.liveUserCount = liveUserCount;
    }

    public List<AmphiSessionUser> getAmphiSessionUserList() {
        return amphiSessionUserList;
    }

    public void setAmphiSessionUserList(List<AmphiSessionUser> amphiSessionUserList) {
        this.amphiSessionUserList = amphiSessionUserList;
    }

    @SerializedName("amphiSessionUserList")
    List<AmphiSessionUser> amphiSessionUserList;
}
