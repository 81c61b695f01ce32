/*
 * Holds one question as Gson reads it, with its choices as QuestionnaireChoice objects and the
 * answer fields that may already be filled; only getters are declared.
 */
package com.ralsaro.mebox_ebox.dataobject;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One questionnaire question. name and the choices' content are HTML.
 */
public class Questionnaire {
    @SerializedName("id")
    String id;
    @SerializedName("name")
    String name;
    /**
     * A primitive, so a question whose JSON lacks "required" reads as false rather than null.
     */
    @SerializedName("required")
    boolean required;
    @SerializedName("type")
    String type;
    /**
     * Null, not empty, when the key is absent; callers that iterate it must check for null first.
     */
    @SerializedName("choiceList")
    List<QuestionnaireChoice> choiceList;
    @SerializedName("selectedAnswer")
    String selectedAnswer;
    @SerializedName("selectedAnswerList")
    List<String> selectedAnswerList;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean getRequired() {
        return required;
    }

    public String getType() {
        return type;
    }

    public List<QuestionnaireChoice> getChoiceList() {
        return choiceList;
    }

    public String getSelectedAnswer() {
        return selectedAnswer;
    }

    public List<String> getSelectedAnswerList() {
        return selectedAnswerList;
    }
}
