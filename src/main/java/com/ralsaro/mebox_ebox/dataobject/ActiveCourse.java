/*
 * Holds a course's name and banner image as Gson reads them from keys of the same names; either
 * stays null when absent.
 */
package com.ralsaro.mebox_ebox.dataobject;

import com.google.gson.annotations.SerializedName;

public class ActiveCourse {
    @SerializedName("name")
    String name;
    @SerializedName("bannerImage")
    String bannerImage;

    public String getName() {
        return name;
    }

    public String getBannerImage() {
        return bannerImage;
    }
}
