/*
 * Holds only an id, a Long that is null when absent.
 */
package com.ralsaro.mebox_ebox.dataobject;

import com.google.gson.annotations.SerializedName;

public class RoadMapCheck {
    @SerializedName("id")
    Long id;

    public Long getId() {
        return id;
    }
}
