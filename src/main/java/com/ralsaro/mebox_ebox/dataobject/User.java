/*
 * Holds the signed-in user: session and role data from login together with profile fields, the
 * secret questions and a UserDetail, all mapped by Gson from the keys in the annotations. Most
 * profile fields have both a getter and a setter, while username, regNumber, institution,
 * institutionId, userBatch and score have only getters. getInstance keeps one shared User per
 * process, separate from any User that Gson creates.
 */
package com.ralsaro.mebox_ebox.dataobject;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The login reply and the user kept in Store. Fields read directly by callers are public.
 */
public class User {
    /**
     * A primitive, so a reply without "valid" reads as false and isValid reports false.
     */
    @SerializedName("valid")
    public boolean valid;
    @SerializedName("sessionId")
    public String sessionId;
    @SerializedName("role")
    public String role;
    @SerializedName("view")
    public String view;
    @SerializedName("amphiConfigProperties")
    public AmphiConfigProperties amphiConfigProperties;
    /**
     * A Boolean, null when the reply lacks the key, so unboxing it without a null check throws
     * NullPointerException.
     */
    @SerializedName("acceptedTC")
    public Boolean acceptedTC;

    /**
     * Package-private, unlike the login fields above; outside this package it is reached only
     * through getId and setId.
     */
    @SerializedName("id")
    String id;
    @SerializedName("name")
    public String name;
    @SerializedName("username")
    public String username;
    @SerializedName("email")
    public String email;
    @SerializedName("mobilenumber")
    public String mobilenumber;
    /**
     * Has a setter but no getter; callers read the public field directly.
     */
    @SerializedName("dateOfBirth")
    public String dateOfBirth;
    @SerializedName("myProfile")
    String myProfile;
    @SerializedName("regNumber")
    String regNumber;
    @SerializedName("collegeName")
    String collegeName;
    @SerializedName("currentPercentage")
    String currentPercentage;
    @SerializedName("tenthPercentage")
    String tenthPercentage;
    @SerializedName("twelfthPercentage")
    String twelfthPercentage;
    @SerializedName("degree")
    String degree;
    @SerializedName("department")
    String department;
    @SerializedName("institution")
    String institution;
    @SerializedName("institutionId")
    String institutionId;
    @SerializedName("userBatch")
    String userBatch;
    /**
     * A Double, null when the reply lacks "score".
     */
    @SerializedName("score")
    Double score;
    /**
     * Null, not empty, when the reply lacks the key.
     */
    @SerializedName("secretQuestionList")
    List<SecretQuestion> secretQuestionList;
    @SerializedName("userDetail")
    UserDetail userDetail;

    /**
     * Static, so Gson never fills it; nothing in the app sets registrationCode.
     */
    private static User instance;
    public String registrationCode;

    /**
     * Returns the same object on every call, created on the first call with every field at its
     * default; a User parsed by Gson is a different object and does not replace it.
     */
    public static User getInstance() {
        User.instance = instance == null ? new User() : User.instance;
        return User.instance;
    }

    public boolean isValid() {
        return valid;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUsername() {
        return username;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMobilenumber() {
        return mobilenumber;
    }

    public void setMobilenumber(String mobilenumber) {
        this.mobilenumber = mobilenumber;
    }

    public void setDateOfBirth(String dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
    }

    public String getMyProfile() {
        return myProfile;
    }

    public void setMyProfile(String myProfile) {
        this.myProfile = myProfile;
    }

    public String getRegNumber() {
        return regNumber;
    }

    public String getCollegeName() {
        return collegeName;
    }

    public void setCollegeName(String collegeName) {
        this.collegeName = collegeName;
    }

    public String getCurrentPercentage() {
        return currentPercentage;
    }

    public void setCurrentPercentage(String currentPercentage) {
        this.currentPercentage = currentPercentage;
    }

    public String getTenthPercentage() {
        return tenthPercentage;
    }

    public void setTenthPercentage(String tenthPercentage) {
        this.tenthPercentage = tenthPercentage;
    }

    public String getTwelfthPercentage() {
        return twelfthPercentage;
    }

    public void setTwelfthPercentage(String twelfthPercentage) {
        this.twelfthPercentage = twelfthPercentage;
    }

    public String getDegree() {
        return degree;
    }

    public void setDegree(String degree) {
        this.degree = degree;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getInstitution() {
        return institution;
    }

    public String getInstitutionId() {
        return institutionId;
    }

    public String getUserBatch() {
        return userBatch;
    }

    public Double getScore() {
        return score;
    }

    public List<SecretQuestion> getSecretQuestionList() {
        return secretQuestionList;
    }

    public UserDetail getUserDetail() {
        return userDetail;
    }

    public void setUserDetail(UserDetail userDetail) {
        this.userDetail = userDetail;
    }
}
