/*
 * Holds a Gson-mapped summary with three counts and a list of per-user batch entries. Each field
 * is filled from the JSON key named in its annotation and exposed through a plain getter and
 * setter pair with no checks.
 */
package com.ralsaro.mebox_ebox.dataobject;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BatchDetails {
    @SerializedName("batchCount")
    Integer batchCount;
    @SerializedName("enrolledUserCount")
    Integer enrolledUserCount;
    @SerializedName("courseCount")
    Integer courseCount;
    /**
     * Left null, not empty, when the key is absent from the JSON, so code that iterates it needs a
     * null check.
     */
    @SerializedName("userBatchDetails")
    List<UserBatchDetail> userBatchDetails;

    public Integer getBatchCount() {
        return batchCount;
    }

    public void setBatchCount(Integer batchCount) {
        this.batchCount = batchCount;
    }

    public Integer getEnrolledUserCount() {
        return enrolledUserCount;
    }

    public void setEnrolledUserCount(Integer enrolledUserCount) {
        this.enrolledUserCount = enrolledUserCount;
    }

    public Integer getCourseCount() {
        return courseCount;
    }

    public void setCourseCount(Integer courseCount) {
        this.courseCount = courseCount;
    }

    public List<UserBatchDetail> getUserBatchDetails() {
        return userBatchDetails;
    }

    public void setUserBatchDetails(List<UserBatchDetail> userBatchDetails) {
        this.userBatchDetails = userBatchDetails;
    }
}
