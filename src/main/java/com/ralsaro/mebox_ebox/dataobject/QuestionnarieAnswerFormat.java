package com.ralsaro.mebox_ebox.dataobject;

import com.google.gson.annotations.SerializedName;

/**
 * One questionnaire answer as it is posted: name is the form key, answer its value.
 */
public class QuestionnarieAnswerFormat {
    @SerializedName("name")
    String name;
    @SerializedName("answer")
    String answer;
    @SerializedName("questionNumber")
    Integer questionNumber;

    public QuestionnarieAnswerFormat(String name, String answer, Integer questionNumber) {
        this.name = name;
        this.answer = answer;
        this.questionNumber = questionNumber;
    }

    public String getName() {
        return name;
    }

    public String getAnswer() {
        return answer;
    }

    public Integer getQuestionNumber() {
        return questionNumber;
    }
}
