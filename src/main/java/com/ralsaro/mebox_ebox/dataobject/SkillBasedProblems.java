/*
 * Holds a completed count and a total count, both read by Gson.
 */
package com.ralsaro.mebox_ebox.dataobject;

import com.google.gson.annotations.SerializedName;

/**
 * Shown by MyPerformanceFragment as text, through toString().
 */
public class SkillBasedProblems {
    @SerializedName("completed")
    Integer completed;
    @SerializedName("total")
    Integer total;

    @Override
    public String toString() {
        // Plain string joining, so an absent count prints as "null": completed 3 with no total
        // gives "3/null".
        return completed + "/" + total;
    }
}
