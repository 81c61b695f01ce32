/*
 * Holds one scored attempt: an id, the attempt date kept as the string the JSON carries, and a
 * Double score. Unlike most classes here it has setters, so callers can also build or change one.
 */
package com.ralsaro.mebox_ebox.dataobject;

import com.google.gson.annotations.SerializedName;

public class SessionScores {
    @SerializedName("id")
    Integer id;
    @SerializedName("attemptedDate")
    String attemptedDate;
    @SerializedName("score")
    Double score;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getAttemptedDate() {
        return attemptedDate;
    }

    public void setAttemptedDate(String attemptedDate) {
        this.attemptedDate = attemptedDate;
    }

    public Double getScore() {
        return score;
    }

    public void setScore(Double score) {
        this.score = score;
    }
}
