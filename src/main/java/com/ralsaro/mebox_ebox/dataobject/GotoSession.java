/*
 * Sessions grouped under one session type for navigation, as Gson reads them; sessionList is null
 * when its key is absent.
 */
package com.ralsaro.mebox_ebox.dataobject;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GotoSession {
    @SerializedName("sessionType")
    String sessionType;
    @SerializedName("sessionList")
    List<Session> sessionList;

    public String getSessionType() {
        return sessionType;
    }

    public List<Session> getSessionList() {
        return sessionList;
    }
}
