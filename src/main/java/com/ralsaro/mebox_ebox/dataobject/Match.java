package com.ralsaro.mebox_ebox.dataobject;

import com.google.gson.annotations.SerializedName;

/**
 * One pair of a match question. id is a primitive, so QuizAdapter's == compares the ids' values.
 */
public class Match {
    @SerializedName("id")
    public long id;
    @SerializedName("question")
    String question;
    @SerializedName("answer")
    public String answer;

    public long getId() {
        return id;
    }

    public String getQuestion() {
        return question;
    }

    public String getAnswer() {
        return answer;
    }
}
