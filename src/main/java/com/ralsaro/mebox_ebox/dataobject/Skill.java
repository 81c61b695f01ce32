/*
 * Holds only a logo string, read by Gson from "logo".
 */
package com.ralsaro.mebox_ebox.dataobject;

import com.google.gson.annotations.SerializedName;

public class Skill {
    @SerializedName("logo")
    String logo;

    public String getLogo() {
        return logo;
    }
}
