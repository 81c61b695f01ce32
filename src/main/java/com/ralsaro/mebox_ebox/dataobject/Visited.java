/*
 * Holds one visit record from JSON: the visiting User, the last accessed date and an inactive
 * duration. Both of the last two are strings with plain getters and setters.
 */
package com.ralsaro.mebox_ebox.dataobject;

import com.google.gson.annotations.SerializedName;

/**
 * Used to receive the visited
 */
public class Visited {


    @SerializedName("lastAccessedDate")
    String lastAccessedDate;
    @SerializedName("user")
    User user;
    /**
     * Kept as text, so any arithmetic on the duration needs parsing first.
     */
    @SerializedName("inActiveDuration")
    String inActiveDuration;

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public String getLastAccessedDate() {
        return lastAccessedDate;
    }

    public void setLastAccessedDate(String lastAccessedDate) {
        this.lastAccessedDate = lastAccessedDate;
    }

    public String getInActiveDuration() {
        return inActiveDuration;
    }

    public void setInActiveDuration(String inActiveDuration) {
        this.inActiveDuration = inActiveDuration;
    }
}
