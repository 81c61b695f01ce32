/*
 * Describes a tutor profile from JSON: id, name, profile text, a Float rating, basic and advanced
 * skill lists, and nested TutorReviews built from the tutorReviews array.
 */
package com.ralsaro.mebox_ebox.dataobject;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Tutor {

    @SerializedName("id")
    public String id;

    @SerializedName("name")
    public String name;

    @SerializedName("myProfile")
    public String myProfile;

    @SerializedName("rating")
    public Float rating;

    @SerializedName("skillList")
    public List<String> skillList;

    @SerializedName("advancedSkillList")
    public List<String> advancedSkillList;

    @SerializedName("tutorReviews")
    public List<TutorReviews> tutorReviews;
}
