/*
 * Binds a session's id and name, together with the list of User objects in it, from JSON. The id
 * is a Long and the list a List, so both are null, not 0 or empty, when their keys are missing.
 */
package com.ralsaro.mebox_ebox.dataobject;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AmphiSessionUser {

    @SerializedName("amphiSessionId")
    Long amphiSessionId;

    @SerializedName("amphiSessionName")
    String amphiSessionName;

    @SerializedName("userList")
    List<User> userList;

    public Long getAmphiSessionId() {
        return amphiSessionId;
    }

    public void setAmphiSessionId(Long amphiSessionId) {
        this.amphiSessionId = amphiSessionId;
    }

    public String getAmphiSessionName() {
        return amphiSessionName;
    }

    public void setAmphiSessionName(String amphiSessionName) {
        this.amphiSessionName = amphiSessionName;
    }

    public List<User> getUserList() {
        return userList;
    }

    public void setUserList(List<User> userList) {
        this.userList = userList;
    }
}
