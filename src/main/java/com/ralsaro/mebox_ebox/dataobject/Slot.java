/*
 * Holds one time slot: an Integer id and start and end times kept as the strings the JSON carries,
 * unparsed.
 */
package com.ralsaro.mebox_ebox.dataobject;

import com.google.gson.annotations.SerializedName;

public class Slot {
    @SerializedName("id")
    Integer id;
    @SerializedName("startTime")
    String startTime;
    @SerializedName("endTime")
    String endTime;

    public Integer getId() {
        return id;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }
}
