/*
 * Holds a total live user count and a per-course list of CourseSessionLiveUser entries from a
 * Gson-mapped response.
 */
package com.ralsaro.mebox_ebox.dataobject;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CourseWise {

    /**
     * Stored as sent and not summed from the per-course counts in courseSessionLiveUserList.
     */
    @SerializedName("liveUserCount")
    Integer liveUserCount;

    public Integer getLiveUserCount() {
        return liveUserCount;
    }

    public void setLiveUserCount(Integer liveUserCount) {
        this.liveUserCount = liveUserCount;
    }

    public List<CourseSessionLiveUser> getCourseSessionLiveUserList() {
        return courseSessionLiveUserList;
    }

    public void setCourseSessionLiveUserList(List<CourseSessionLiveUser> courseSessionLiveUserList) {
        this.courseSessionLiveUserList = courseSessionLiveUserList;
    }

    @SerializedName("courseSessionLiveUserList")
    List<CourseSessionLiveUser> courseSessionLiveUserList;

}
