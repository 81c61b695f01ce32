/*
 * Two lists parsed by Gson from one response, courses and projects, both held as Course objects;
 * either is null when its key is missing.
 */
package com.ralsaro.mebox_ebox.dataobject;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CMCourseList {
    @SerializedName("courseList")
    List<Course> courseList;
    @SerializedName("projectList")
    List<Course> projectList;

    public List<Course> getCourseList() {
        return courseList;
    }

    public List<Course> getProjectList() {
        return projectList;
    }
}
