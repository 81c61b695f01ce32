/*
 * Holds one work experience entry, built through the constructor that sets all six fields; of
 * these, only organization has a getter.
 */
package com.ralsaro.mebox_ebox.dataobject;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class UserExperience {
    @SerializedName("domain")
    String domain;
    @SerializedName("organization")
    String organization;
    @SerializedName("description")
    String description;
    /**
     * Both dates are java.util.Date, so their JSON form is set by the date handling of the Gson
     * instance.
     */
    @SerializedName("startDate")
    Date startDate;
    @SerializedName("endDate")
    Date endDate;
    @SerializedName("role")
    String role;

    public UserExperience(String domain, String organization, String description, Date startDate,
                          Date endDate, String role) {
        this.domain = domain;
        this.organization = organization;
        this.description = description;
        this.startDate = startDate;
        this.endDate = endDate;
        this.role = role;
    }

    public String getOrganization() {
        return organization;
    }
}
