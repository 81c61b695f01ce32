package com.ralsaro.mebox_ebox.dataobject;

import com.google.gson.annotations.SerializedName;

/**
 * One choice of a quiz question. answer is HTML; fraction is "1.0" for a right choice.
 */
public class QuizQuestionAnswer {
    @SerializedName("id")
    String id;
    @SerializedName("answer")
    public String answer;
    @SerializedName("fraction")
    String fraction;

    public String getId() {
        return id;
    }

    public String getAnswer() {
        return answer;
    }

    public String getFraction() {
        return fraction;
    }
}
