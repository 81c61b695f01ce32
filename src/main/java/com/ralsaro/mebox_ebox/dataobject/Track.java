/*
 * Holds one learning track as Gson maps it: its id, name, description, banner image and course
 * list, plus progress counters. The progress counters are completed and total courses, a
 * completion percentage, and two solved-versus-total pairs. The getters and setters only read and
 * write the fields and derive nothing.
 */
package com.ralsaro.mebox_ebox.dataobject;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Also inherits whatever ResponseHeader declares, so a Track parsed from a response carries those
 * fields alongside its own.
 */
public class Track extends ResponseHeader {

    /**
     * These fields are package-private, so code outside this package must use the accessors below.
     * Gson still fills them by reflection.
     */
    @SerializedName("id")
    String id;

    @SerializedName("name")
    String name;

    @SerializedName("description")
    String description;

    @SerializedName("completedCoursesCount")
    Integer completedCoursesCount;

    @SerializedName("totalCourses")
    Integer totalCourses;

    /**
     * Taken as sent, not computed from completedCoursesCount and totalCourses. For example, 3 of
     * 12 courses gives 25 only if the server sends 25.
     */
    @SerializedName("completionPercentage")
    Float completionPercentage;

    /**
     * There are two solved/total pairs, one overall and one for knowledge problems. They are boxed
     * Integers and null when missing, so a ratio such as 7 of 20 giving 35 percent needs null
     * checks before a caller divides.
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

    /**
     * Null when the courseList key is absent, and getCourseList returns it as is.
     */
    @SerializedName("courseList")
    List<Course> courseList;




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

    public List<Course> getCourseList() {
        return courseList;
    }

    public void setCourseList(List<Course> courseList) {
        this.courseList = courseList;
    }
}
