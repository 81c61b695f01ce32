/*
 * Wraps a Design together with a requirements text, a flag for whether a circuit exists and the
 * circuit's URL, all read from JSON by Gson.
 */
package com.ralsaro.mebox_ebox.dataobject;

import com.google.gson.annotations.SerializedName;

public class DigitalComponent {

    @SerializedName("design")
    public Design design;

    @SerializedName("requirements")
    public String requirements;

    @SerializedName("circuitExists")
    public boolean circuitExists;

    @SerializedName("circuitUrl")
    public String circuitUrl;

    public String getCircuitUrl() {
        return circuitUrl;
    }

    // Intentionally ignores the value; the URL only comes from deserialization.
    public void setCircuitUrl(String circuitUrl) {
    }
}
