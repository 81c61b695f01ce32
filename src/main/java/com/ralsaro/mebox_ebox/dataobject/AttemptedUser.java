/*
 * Binds a user's name, register number and id from JSON, all as strings that are null when absent.
 */
package com.ralsaro.mebox_ebox.dataobject;

import com.google.gson.annotations.SerializedName;

public class AttemptedUser {
    @SerializedName("name")
    public String name;

    @SerializedName("registerNumber")
    public String registerNumber;

    @SerializedName("id")
    public String id;

}
