/*
 * Carries the minimumAppVersion string that Gson reads from JSON.
 */
package com.ralsaro.mebox_ebox.dataobject;

import com.google.gson.annotations.SerializedName;

public class VersionInfo {

    @SerializedName("minimumAppVersion")
    private String minimumAppVersion;

    public String getMinimumAppVersion()
    {
        return minimumAppVersion;
    }

    public void setMinimumAppVersion(String minimumAppVersion)
    {
        this.minimumAppVersion = minimumAppVersion;
    }

    /**
     * Returns Object's default class-name-and-hash text, so the version value does not appear in
     * it.
     */
    @Override
    public String toString()
    {
        return super.toString();
    }
}
