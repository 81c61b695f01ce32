/*
 * Gson data holder that pairs a session score with the user who attempted it and a list of
 * component scores stored as strings.
 */
package com.ralsaro.mebox_ebox.dataobject;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SessionTeamScore {
    @SerializedName("sessionScore")
    public SessionScore sessionScore;
    @SerializedName("attemptedUser")
     public AttemptedUser attemptedUser;
    @SerializedName("compScoreList")
    public List<String> compScoreList;
}
