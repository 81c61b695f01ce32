/*
 * Holds a list of completion values and a single completion state, all Floats read by Gson; each
 * is null when its key is absent.
 */
package com.ralsaro.mebox_ebox.dataobject;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UserList {
    @SerializedName("completionList")
    List<Float> completionList;
    @SerializedName("completionState")
    Float completionState;

    public List<Float> getCompletionList() {
        return completionList;
    }

    public Float getCompletionState() {
        return completionState;
    }
}
