/*
 * One review of a tutor: a Float rating, the reviewing User mapped from JSON, and free-text
 * comments.
 */
package com.ralsaro.mebox_ebox.dataobject;

import com.google.gson.annotations.SerializedName;

public class TutorReviews {

    @SerializedName("rating")
    public Float rating;

    @SerializedName("reviewer")
    public User reviewer;

    @SerializedName("comments")
    public String comments;

}
