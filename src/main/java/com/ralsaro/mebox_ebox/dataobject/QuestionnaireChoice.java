package com.ralsaro.mebox_ebox.dataobject;

import com.google.gson.annotations.SerializedName;

/**
 * One choice of a questionnaire question. The id must be numeric: it becomes the view id.
 */
public class QuestionnaireChoice {
    @SerializedName("id")
    String id;
    @SerializedName("content")
    String content;

    public String getId() {
        return id;
    }

    public String getContent() {
        return content;
    }
}
