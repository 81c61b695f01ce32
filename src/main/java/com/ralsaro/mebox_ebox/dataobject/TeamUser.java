/*
 * Pairs a team id with its member users. The class implements Serializable, so the pair can go
 * through Java serialization.
 */
package com.ralsaro.mebox_ebox.dataobject;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class TeamUser implements Serializable {

    @SerializedName("teamId")
    public String teamId;

    @SerializedName("userList")
    public List<User> userList;

}
