/*
 * Carries a score, a completion flag and a session id, all bound by Gson and null when missing.
 */
package com.ralsaro.mebox_ebox.dataobject;

import com.google.gson.annotations.SerializedName;

public class AmphiSessionScore {

    /**
     * Nothing in this class assigns this public static field, so getInstance returns null until
     * some caller stores an object here. Being static, it is also skipped by Gson by default.
     */
    public static AmphiSessionScore instance;

    @SerializedName("score")
    public Double score;

    @SerializedName("isCompleted")
    public Boolean isCompleted;

    @SerializedName("amphiSessionId")
    public String amphiSessionId;

    public String getAmphiSessionId() {
        return amphiSessionId;
    }

    public void setAmphiSessionId(String amphiSessionId) {
        this.amphiSessionId = amphiSessionId;
    }

    public Double getScore() {
        return score;
    }

    public void setScore(Double score) {
        this.score = score;
    }

    public Boolean getCompleted() {
        return isCompleted;
    }

    /**
     * The accessors drop the is prefix, while Gson binds the key isCompleted.
     */
    public void setCompleted(Boolean completed) {
        isCompleted = completed;
    }

    public static AmphiSessionScore getInstance() {
        return instance;
    }
}
