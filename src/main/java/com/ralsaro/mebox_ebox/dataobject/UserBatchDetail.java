/*
 * Holds one batch's id, name and user count as Gson reads them; userCount is an Integer, so it is
 * null when absent.
 */
package com.ralsaro.mebox_ebox.dataobject;

import com.google.gson.annotations.SerializedName;

public class UserBatchDetail {
    @SerializedName("id")
    String id;
    @SerializedName("name")
    String name;
    @SerializedName("userCount")
    Integer userCount;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Integer getUserCount() {
        return userCount;
    }
}
