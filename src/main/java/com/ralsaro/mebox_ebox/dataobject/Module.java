/*
 * A course module as Gson reads it: id, name, description, times, completion flags and session
 * count. A second role is a shared instance from getInstance(). That instance starts with every
 * field null. Of its fields, only selectedid can be set, so screens use it to pass the chosen
 * module's id. Module objects parsed by Gson are separate and never become the shared one.
 */
package com.ralsaro.mebox_ebox.dataobject;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * A course module; getInstance() holds the selected module's id for the session screens.
 */
public class Module implements Serializable {
    @SerializedName("id")
    String id;
    @SerializedName("name")
    String name;
    @SerializedName("description")
    String description;
    @SerializedName("startTime")
    String startTime;
    @SerializedName("endTime")
    String endTime;
    /**
     * Boxed, so null when absent; callers must treat null apart from false.
     */
    @SerializedName("isCompleted")
    Boolean isCompleted;
    @SerializedName("latestAccessedModule")
    Boolean latestAccessedModule;
    @SerializedName("sessionCount")
    Integer sessionCount;
    /**
     * The JSON key is "selectedid" in lower case; this is the only field with a setter.
     */
    @SerializedName("selectedid")
    String selectedid;

    /**
     * Static, so Gson neither reads nor writes it when parsing a Module.
     */
    private static Module instance;

    public static Module getInstance() {
        // Creates the shared instance on the first call; later calls return the same one, so a
        // selectedid set by one screen is seen by the next.
        Module.instance = instance == null ? new Module() : Module.instance;
        return Module.instance;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public Boolean getIsCompleted() {
        return isCompleted;
    }

    public Boolean getLatestAccessedModule() {
        return latestAccessedModule;
    }

    public Integer getSessionCount() {
        return sessionCount;
    }

    public String getSelectedid() {
        return selectedid;
    }

    public void setSelectedid(String selectedid) {
        this.selectedid = selectedid;
    }
}
