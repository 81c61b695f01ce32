/*
 * Maps a course score record (score, course id, score id and completion flag) with plain
 * accessors.
 */
package com.ralsaro.mebox_ebox.dataobject;

import com.google.gson.annotations.SerializedName;

public class CourseScoreMap {


    /**
     * Static, so Gson's default settings skip it, and the annotation does not fill it from JSON.
     */
    @SerializedName("instance")
    public static CourseScoreMap instance;

    @SerializedName("score")
    Double score;

    @SerializedName("courseId")
    String courseId;

    @SerializedName("courseScoreId")
    String courseScoreId;

    @SerializedName("isCompleted")
    Boolean isCompleted;

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getCourseScoreId() {
        return courseScoreId;
    }

    public void setCourseScoreId(String courseScoreId) {
        this.courseScoreId = courseScoreId;
    }

    public Double getScore() {
        return score;
    }

    public void setScore(Double score) {
        this.score = score;
    }

    public Boolean getIsCompleted() {
        return isCompleted;
    }

    public void setIsCompleted(Boolean isCompleted) {
        this.isCompleted = isCompleted;
    }

    /**
     * Returns the public static field as it is, with no lazy creation, so the result is null until
     * some code assigns instance.
     */
    public static CourseScoreMap getInstance() {
        return instance;
    }

}
