/*
 * Holds three string lists under the keys success, failure and invalid, plus a Boolean nochange
 * flag. Gson fills them all, and each is null when its key is absent.
 */
package com.ralsaro.mebox_ebox.dataobject;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RecomputeAttemptScore {

    @SerializedName("success")
    public List<String> success;
    @SerializedName("failure")
    public List<String> failure;
    @SerializedName("invalid")
    public List<String> invalid;
    @SerializedName("nochange")
    public Boolean nochange;

}
