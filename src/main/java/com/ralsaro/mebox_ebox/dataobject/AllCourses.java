/*
 * Groups a list of courses under one course type, filled by Gson from courseType and courseList; a
 * missing key leaves its field null.
 */
package com.ralsaro.mebox_ebox.dataobject;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AllCourses {
    @SerializedName("courseType")
    String courseType;
    @SerializedName("courseList")
    List<Course> courseList;

    public String getCourseType() {
        return courseType;
    }

    public List<Course> getCourseList() {
        return courseList;
    }
}
