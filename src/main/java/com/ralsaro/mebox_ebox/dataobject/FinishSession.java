/*
 * Result of finishing a session: whether to show results, and the quiz result; showResults is
 * primitive, so a missing key gives false.
 */
package com.ralsaro.mebox_ebox.dataobject;

import com.google.gson.annotations.SerializedName;

public class FinishSession {
    @SerializedName("showResults")
    public boolean showResults;
    @SerializedName("quizResult")
    QuizResult quizResult;

    public QuizResult getQuizResult() {
        return quizResult;
    }
}
