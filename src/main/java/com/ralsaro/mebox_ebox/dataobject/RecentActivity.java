/*
 * Groups a team, a session and a module with a list of current sessions, all filled by Gson from
 * the annotated keys. The class has no methods.
 */
package com.ralsaro.mebox_ebox.dataobject;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RecentActivity {
    @SerializedName("team")
    public Team team;
    @SerializedName("session")
    public Session session;
    @SerializedName("module")
    public Module module;
    @SerializedName("currentSessionList")
    public List<Session> currentSessionList;
}
