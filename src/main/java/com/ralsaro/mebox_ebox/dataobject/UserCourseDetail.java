/*
 * Holds a user's id, name and username with their course count, as read by Gson; courseCount is an
 * Integer, so it is null when the key is absent.
 */
package com.ralsaro.mebox_ebox.dataobject;

import com.google.gson.annotations.SerializedName;

public class UserCourseDetail {
    @SerializedName("id")
    String id;
    @SerializedName("name")
    String name;
    @SerializedName("username")
    String username;
    @SerializedName("courseCount")
    Integer courseCount;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getUsername() {
        return username;
    }

    public Integer getCourseCount() {
        return courseCount;
    }
}
