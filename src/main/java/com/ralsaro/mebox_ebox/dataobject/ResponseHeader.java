/*
 * Holds the result and message strings of a reply; both fields are public and also have getters.
 */
package com.ralsaro.mebox_ebox.dataobject;

import com.google.gson.annotations.SerializedName;

public class ResponseHeader {
    @SerializedName("result")
    public String result;
    @SerializedName("message")
    public String message;

    public String getResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }
}
