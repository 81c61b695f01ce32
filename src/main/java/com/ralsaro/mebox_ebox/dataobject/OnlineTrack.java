/*
 * Holds one track as Gson reads it from JSON, each field filled from the key named in its
 * annotation and exposed through a getter.
 */
package com.ralsaro.mebox_ebox.dataobject;

import com.google.gson.annotations.SerializedName;

public class OnlineTrack {
    @SerializedName("id")
    String id;
    @SerializedName("name")
    String name;
    @SerializedName("logo")
    String logo;
    @SerializedName("status")
    String status;
    /**
     * An Integer, so it stays null when the reply has no "numberOfCourses" key.
     */
    @SerializedName("numberOfCourses")
    Integer numberOfCourses;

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
}
