package com.ralsaro.mebox_ebox.dataobject;

import com.google.gson.annotations.SerializedName;

/**
 * One blank of a short-answer question. The id is a primitive because callers cast it to int for a
 * view id.
 */
public class ShortAnswer {
    @SerializedName("id")
    long id;
    @SerializedName("answer")
    String answer;
    @SerializedName("fraction")
    String fraction;

    public long getId() {
        return id;
    }

    public String getAnswer() {
        return answer;
    }

    public String getFraction() {
        return fraction;
    }
}
