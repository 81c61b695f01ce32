/*
 * Holds the list of Course objects Gson reads from "courseList"; the list is null when the key is
 * absent.
 */
package com.ralsaro.mebox_ebox.dataobject;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Semester {
    @SerializedName("courseList")
    List<Course> courseList;

    public List<Course> getCourseList() {
        return courseList;
    }
}
