/*
 * Carries a user's profile as Gson maps it from JSON: names, free-text skillset and interests, one
 * UserEducation each for ug, pg, doctoral and diploma, and a list of UserExperience entries. The
 * fields are package-private and are reached through plain getters and setters. These return and
 * store the same references without copying, so a change made through a returned list or education
 * object shows up in this object.
 */
package com.ralsaro.mebox_ebox.dataobject;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UserDetail {

    @SerializedName("firstName")
    String firstName;
    @SerializedName("lastName")
    String lastName;
    @SerializedName("skillset")
    String skillset;
    @SerializedName("interests")
    String interests;

    /**
     * Each of the four education fields is null when its key is absent from the JSON, so callers
     * should check each one before reading its fields.
     */
    @SerializedName("ugEducation")
    UserEducation ugEducation;
    @SerializedName("pgEducation")
    UserEducation pgEducation;
    @SerializedName("doctoralEducation")
    UserEducation doctoralEducation;
    @SerializedName("diplomaEducation")
    UserEducation diplomaEducation;

    /**
     * Null, not empty, when the JSON has no userExperienceList key, because no initializer is
     * given.
     */
    @SerializedName("userExperienceList")
    List<UserExperience> userExperienceList;

    public UserEducation getDoctoralEducation() {
        return doctoralEducation;
    }

    public void setDoctoralEducation(UserEducation doctoralEducation) {
        this.doctoralEducation = doctoralEducation;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getSkillset() {
        return skillset;
    }

    public void setSkillset(String skillset) {
        this.skillset = skillset;
    }

    public List<UserExperience> getUserExperienceList() {
        return userExperienceList;
    }

    /**
     * Stores the caller's list itself, so any later edit the caller makes to that list changes
     * this profile.
     */
    public void setUserExperienceList(List<UserExperience> userExperienceList) {
        this.userExperienceList = userExperienceList;
    }

    public String getInterests() {
        return interests;
    }

    public void setInterests(String interests) {
        this.interests = interests;
    }

    public UserEducation getDiplomaEducation() {
        return diplomaEducation;
    }

    public void setDiplomaEducation(UserEducation diplomaEducation) {
        this.diplomaEducation = diplomaEducation;
    }

    public UserEducation getUgEducation() {
        return ugEducation;
    }

    public void setUgEducation(UserEducation ugEducation) {
        this.ugEducation = ugEducation;
    }

    public UserEducation getPgEducation() {
        return pgEducation;
    }

    public void setPgEducation(UserEducation pgEducation) {
        this.pgEducation = pgEducation;
    }
}
