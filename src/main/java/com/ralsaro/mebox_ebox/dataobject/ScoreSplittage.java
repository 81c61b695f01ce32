/*
 * Gson data holder with four integer counts, one for each named score range.
 */
package com.ralsaro.mebox_ebox.dataobject;

import com.google.gson.annotations.SerializedName;

public class ScoreSplittage {
    /**
     * A boxed Integer, so an absent range key leaves this null rather than 0.
     */
    @SerializedName("rangeWithin30")
    public Integer rangeWithin30;
    @SerializedName("rangeWithin50")
    public Integer rangeWithin50;
    @SerializedName("rangeWithin70")
    public Integer rangeWithin70;
    @SerializedName("rangeWithin100")
    public Integer rangeWithin100;
}
