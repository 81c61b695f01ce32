/*
 * Groups the questions of one questionnaire with its id, name, key, restriction and attempt id, as
 * Gson reads them from JSON.
 */
package com.ralsaro.mebox_ebox.dataobject;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class QuestionnaireComponent {
    @SerializedName("id")
    String id;
    @SerializedName("name")
    String name;
    @SerializedName("key")
    String key;
    @SerializedName("restriction")
    String restriction;
    @SerializedName("attemptId")
    String attemptId;
    /**
     * Public as well as returned by getQuestionList, so callers may read or replace the list
     * directly; it is null when the key is absent.
     */
    @SerializedName("questionList")
    public List<Questionnaire> questionList;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getKey() {
        return key;
    }

    public String getRestriction() {
        return restriction;
    }

    public String getAttemptId() {
        return attemptId;
    }

    public List<Questionnaire> getQuestionList() {
        return questionList;
    }
}
