/*
 * Carries one topic's coverage state and attempt counts within a module, mapped from JSON by Gson.
 * The fields are public and boxed, so any key absent from the response stays null.
 */
package com.ralsaro.mebox_ebox.dataobject;

import com.google.gson.annotations.SerializedName;

public class ModuleWiseTopicData {
    @SerializedName("idx")
    public String idx;
    @SerializedName("isTopicCovered")
    public Boolean isTopicCovered;
    @SerializedName("coveredDate")
    public String coveredDate;
    @SerializedName("attemptedUserCount")
    public Integer attemptedUserCount;
    @SerializedName("notAttemptedUserCount")
    public Integer notAttemptedUserCount;
    @SerializedName("scoreSplittage")
    public ScoreSplittage scoreSplittage;

}
