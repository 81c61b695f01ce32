/*
 * Built by callers and turned into JSON by Gson, under the keys given in the annotations.
 */
package com.ralsaro.mebox_ebox.dataobject;

import com.google.gson.annotations.SerializedName;

/**
 * One answer field of a quiz page as it is posted: name is the form key, value its value.
 */
public class QuizAnswerFormat {
    @SerializedName("name")
    String name;
    @SerializedName("value")
    String value;
    @SerializedName("multipleCorrectAnswer")
    Boolean multipleCorrectAnswer;
    @SerializedName("shortName")
    String shortName;

    /**
     * Leaves multipleCorrectAnswer and shortName null; unless the Gson instance is set to
     * serialize nulls, those two keys are left out of the JSON.
     */
    public QuizAnswerFormat(String name, String value) {
        this.name = name;
        this.value = value;
    }

    /**
     * Sets all four fields; multipleCorrectAnswer is a Boolean, so null is accepted here too.
     */
    public QuizAnswerFormat(String name, String value, Boolean multipleCorrectAnswer, String shortName) {
        this.name = name;
        this.value = value;
        this.multipleCorrectAnswer = multipleCorrectAnswer;
        this.shortName = shortName;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public Boolean getMultipleCorrectAnswer() {
        return multipleCorrectAnswer;
    }

    public String getShortName() {
        return shortName;
    }
}
