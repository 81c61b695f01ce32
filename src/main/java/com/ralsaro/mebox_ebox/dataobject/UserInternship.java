/*
 * Holds one internship entry, filled through setters rather than a constructor; only organization
 * can be read back through a getter.
 */
package com.ralsaro.mebox_ebox.dataobject;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class UserInternship {
    @SerializedName("organization")
    String organization;
    @SerializedName("projectDescription")
    String projectDescription;
    /**
     * Both dates are java.util.Date, so their JSON form depends on how the Gson instance handles
     * dates.
     */
    @SerializedName("startDate")
    Date startDate;
    @SerializedName("endDate")
    Date endDate;

    public String getOrganization() {
        return organization;
    }

    public void setOrganization(String organization) {
        this.organization = organization;
    }

    public void setProjectDescription(String projectDescription) {
        this.projectDescription = projectDescription;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }
}
