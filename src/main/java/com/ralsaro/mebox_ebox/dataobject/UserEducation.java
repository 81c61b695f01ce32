/*
 * Describes one education record that Gson reads or writes as JSON: degree type and name,
 * institution, percentage, arrears, current year, internships and passed-out year. It can be built
 * empty and filled through setters, or filled at once by the nine-argument constructor, which
 * takes the fields in declaration order.
 */
package com.ralsaro.mebox_ebox.dataobject;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class UserEducation {

    @SerializedName("degreeType")
    String degreeType;
    @SerializedName("degreeName")
    String degreeName;
    @SerializedName("institutionName")
    String institutionName;
    /**
     * Boxed Double, so an absent percentage is null, and unboxing it for arithmetic then throws
     * NullPointerException.
     */
    @SerializedName("percentage")
    Double percentage;
    @SerializedName("currentArrears")
    Integer currentArrears;
    @SerializedName("arrearSubject")
    String arrearSubject;
    @SerializedName("currentYear")
    String currentYear;

    @SerializedName("internshipList")
    List<UserInternship> internshipList = new ArrayList<>();

    /**
     * An Integer, while currentYear is a String, so the two years are read and compared in
     * different ways.
     */
    @SerializedName("passedOutYear")
    Integer passedOutYear;

    public UserEducation() {
    }

    /**
     * Stores each argument as given, so passing null for internshipList replaces the default empty
     * list with null.
     */
    public UserEducation(String degreeType, String degreeName, String institutionName,
                         Double percentage, Integer currentArrears, String arrearSubject,
                         String currentYear, List<UserInternship> internshipList,
                         Integer passedOutYear) {
        this.degreeType = degreeType;
        this.degreeName = degreeName;
        this.institutionName = institutionName;
        this.percentage = percentage;
        this.currentArrears = currentArrears;
        this.arrearSubject = arrearSubject;
        this.currentYear = currentYear;
        this.internshipList = internshipList;
        this.passedOutYear = passedOutYear;
    }

    public String getDegreeType() {
        return degreeType;
    }

    public void setDegreeType(String degreeType) {
        this.degreeType = degreeType;
    }

    public String getDegreeName() {
        return degreeName;
    }

    public void setDegreeName(String degreeName) {
        this.degreeName = degreeName;
    }

    public String getInstitutionName() {
        return institutionName;
    }

    public void setInstitutionName(String institutionName) {
        this.institutionName = institutionName;
    }

    public Double getPercentage() {
        return percentage;
    }

    public void setPercentage(Double percentage) {
        this.percentage = percentage;
    }

    public Integer getCurrentArrears() {
        return currentArrears;
    }

    public void setCurrentArrears(Integer currentArrears) {
        this.currentArrears = currentArrears;
    }

    public String getArrearSubject() {
        return arrearSubject;
    }

    public void setArrearSubject(String arrearSubject) {
        this.arrearSubject = arrearSubject;
    }

    public String getCurrentYear() {
        return currentYear;
    }

    public void setCurrentYear(String currentYear) {
        this.currentYear = currentYear;
    }

    /**
     * Returns the stored list itself as a raw List, so callers see no element type and must cast
     * each item to UserInternship.
     */
    public List getInternshipList() {
        return internshipList;
    }

    /**
     * Takes a raw List, so the compiler does not check that the elements are UserInternship, and
     * whatever is passed becomes the stored list.
     */
    public void setInternshipList(List internshipList) {
        this.internshipList = internshipList;
    }

    public Integer getPassedOutYear() {
        return passedOutYear;
    }

    public void setPassedOutYear(Integer passedOutYear) {
        this.passedOutYear = passedOutYear;
    }
}
