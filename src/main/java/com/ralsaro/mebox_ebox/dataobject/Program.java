/*
 * Represents a program with its course totals, completion percentage, solved and total problem
 * counts (overall and for knowledge problems), a banner image and its semesters, all mapped from
 * JSON by Gson. It extends ResponseHeader, so Gson also fills that class's fields from the same
 * JSON object. The getters and setters only read or assign fields; no value is derived here.
 */
package com.ralsaro.mebox_ebox.dataobject;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Program extends ResponseHeader {
    @SerializedName("id")
    String id;
    @SerializedName("name")
    String name;
    @SerializedName("description")
    String description;
    @SerializedName("totalCourses")
    Integer totalCourses;
    @SerializedName("completedCoursesCount")
    Integer completedCoursesCount;
    /**
     * Kept as received, not derived from completedCoursesCount and totalCourses. A caller
     * computing it from those counts must guard against a null or zero total, because integer
     * division by zero throws ArithmeticException.
     */
    @SerializedName("completionPercentage")
    Float completionPercentage;
    /**
     * Solved and total counts come as separate boxed Integers. A null in either means the key was
     * absent, so check both before forming a ratio such as 7 of 10.
     */
    @SerializedName("overAllSolvedCount")
    Integer overAllSolvedCount;
    @SerializedName("overAllProbCount")
    Integer overAllProbCount;
    @SerializedName("overAllKnowledgeSolvedCount")
    Integer overAllKnowledgeSolvedCount;
    @SerializedName("overAllKnowledgeProbCount")
    Integer overAllKnowledgeProbCount;
    @SerializedName("bannerImage")
    String bannerImage;
    @SerializedName("semesterList")
    List<Semester> semesterList;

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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Integer getCompletedCoursesCount() {
        return completedCoursesCount;
    }

    public void setCompletedCoursesCount(Integer completedCoursesCount) {
        this.completedCoursesCount = completedCoursesCount;
    }

    public Integer getTotalCourses() {
        return totalCourses;
    }

    public void setTotalCourses(Integer totalCourses) {
        this.totalCourses = totalCourses;
    }

    public Float getCompletionPercentage() {
        return completionPercentage;
    }

    public void setCompletionPercentage(Float completionPercentage) {
        this.completionPercentage = completionPercentage;
    }

    public Integer getOverAllSolvedCount() {
        return overAllSolvedCount;
    }

    public void setOverAllSolvedCount(Integer overAllSolvedCount) {
        this.overAllSolvedCount = overAllSolvedCount;
    }

    public Integer getOverAllProbCount() {
        return overAllProbCount;
    }

    public void setOverAllProbCount(Integer overAllProbCount) {
        this.overAllProbCount = overAllProbCount;
    }

    public Integer getOverAllKnowledgeSolvedCount() {
        return overAllKnowledgeSolvedCount;
    }

    public void setOverAllKnowledgeSolvedCount(Integer overAllKnowledgeSolvedCount) {
        this.overAllKnowledgeSolvedCount = overAllKnowledgeSolvedCount;
    }

    public Integer getOverAllKnowledgeProbCount() {
        return overAllKnowledgeProbCount;
    }

    public void setOverAllKnowledgeProbCount(Integer overAllKnowledgeProbCount) {
        this.overAllKnowledgeProbCount = overAllKnowledgeProbCount;
    }

    public String getBannerImage() {
        return bannerImage;
    }

    public void setBannerImage(String bannerImage) {
        this.bannerImage = bannerImage;
    }

    /**
     * Returns the stored list itself, not a copy, so edits made through it change this program's
     * semesters.
     */
    public List<Semester> getSemesterList() {
        return semesterList;
    }

    public void setSemesterList(List<Semester> semesterList) {
        this.semesterList = semesterList;
    }
}
