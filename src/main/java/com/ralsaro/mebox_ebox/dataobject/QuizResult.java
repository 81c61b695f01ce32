/*
 * Holds a quiz result from JSON: a score and the list of per-question attempts.
 */
package com.ralsaro.mebox_ebox.dataobject;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class QuizResult {
    @SerializedName("score")
    public double score;
    @SerializedName("quizQuestionAttemptList")
    public List<QuizQuestionAttemptList> quizQuestionAttemptList = new ArrayList<>();
    public List<QuizQuestionAttemptList> getQuizQuestionAttemptList() {
        return quizQuestionAttemptList;
    }

    public void setQuizQuestionAttemptList(List<QuizQuestionAttemptList> quizQuestionAttemptList) {
        this.quizQuestionAttemptList = quizQuestionAttemptList;
    }

    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }


}
