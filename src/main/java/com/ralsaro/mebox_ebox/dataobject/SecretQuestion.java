/*
 * Holds one secret question, its id, version and text, as read by Gson; User keeps a list of
 * these.
 */
package com.ralsaro.mebox_ebox.dataobject;

import com.google.gson.annotations.SerializedName;

public class SecretQuestion {
    @SerializedName("id")
    String id;
    @SerializedName("version")
    String version;
    @SerializedName("question")
    String question;

    public String getId() {
        return id;
    }

    public String getVersion() {
        return version;
    }

    public String getQuestion() {
        return question;
    }
}
