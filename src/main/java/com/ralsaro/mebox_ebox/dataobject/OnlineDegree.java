/*
 * An online degree with id, name, logo, status and counts of courses and semesters, read by Gson
 * from keys of the same names.
 */
package com.ralsaro.mebox_ebox.dataobject;

import com.google.gson.annotations.SerializedName;

public class OnlineDegree {
    @SerializedName("id")
    String id;
    @SerializedName("name")
    String name;
    @SerializedName("logo")
    String logo;
    @SerializedName("status")
    String status;
    /**
     * Both counts are boxed, so a missing one is null rather than zero; unboxing it would throw.
     */
    @SerializedName("numberOfCourses")
    Integer numberOfCourses;
    @SerializedName("numberOfSemesters")
    Integer numberOfSemesters;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getLogo() {
        return logo;
    }

    public String getStatus() {
        return status;
    }

    public Integer getNumberOfCourses() {
        return numberOfCourses;
    }

    public Integer getNumberOfSemesters() {
        return numberOfSemesters;
    }
}
