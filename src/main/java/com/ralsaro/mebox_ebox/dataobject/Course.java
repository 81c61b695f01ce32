/*
 * Maps a Gson course record with identity, timing, licence, status, score, enrolment and activity
 * fields, plus nested Session, CourseScoreMap and ActiveCourse data. Every instance field is
 * package-private and reached through plain accessors with no validation, and all time and date
 * values stay as strings. A static getInstance also hands out one shared Course, separate from any
 * object Gson builds.
 */
package com.ralsaro.mebox_ebox.dataobject;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Course {


    /**
     * Held as a string, so compare ids with equals, not ==.
     */
    @SerializedName("id")
    String id;

    @SerializedName("name")
    String name;

    public String getLicenseExpiryDate() {
        return licenseExpiryDate;
    }

    public void setLicenseExpiryDate(String licenseExpiryDate) {
        this.licenseExpiryDate = licenseExpiryDate;
    }

    /**
     * Kept as an unparsed string next to the separate licenseExpired flag; the class never derives
     * one from the other, so both arrive from the JSON as sent.
     */
    @SerializedName("licenseExpiryDate")
    String licenseExpiryDate;

    /**
     * The lower-case d in the key must match the JSON exactly, because Gson matches serialized
     * names case-sensitively.
     */
    @SerializedName("selectedid")
    String selectedid;

    @SerializedName("logo")
        String logo;



    @SerializedName("startTime")
        String startTime;

    public Boolean getLicenseExpired() {
        return licenseExpired;
    }

    public void setLicenseExpired(Boolean licenseExpired) {
        this.licenseExpired = licenseExpired;
    }

    @SerializedName("licenseExpired")
    Boolean licenseExpired;

    /**
     * Builds the shared Course on the first call and returns that same object on every later call;
     * its fields start null until set.
     */
    public static Course getInstance() {
        Course.instance = instance == null ? new Course() : Course.instance;
        return Course.instance;
    }

    /**
     * Static, so Gson's default settings leave it out of mapping even though it sits among the
     * JSON fields.
     */
    private static Course instance ;
    public Session getLastSession() {
        return lastSession;
    }

    public void setLastSession(Session lastSession) {
        this.lastSession = lastSession;
    }

    /**
     * Nested object mapped through Session's own annotations; null when the key is absent.
     */
    @SerializedName("lastSession")
    Session lastSession;

    @SerializedName("endTime")
        String endTime;

        @SerializedName("status")
        String status;

        @SerializedName("description")
        String description;


        /**
         * Nested score record; its static instance field is not touched when Gson fills this
         * field.
         */
        @SerializedName("courseScoreMap")
        CourseScoreMap courseScoreMap;

        @SerializedName("latestAccessedCourse")
        Boolean latestAccessedCourse;

        /**
         * Exposed as getActive and setActive; the JSON key keeps the is prefix, but the accessor
         * names drop it.
         */
        @SerializedName("isActive")
        Boolean isActive;

        /**
         * Its setter is spelled setPlatfornEnrolled, so a search for setPlatformEnrolled will not
         * find it.
         */
        @SerializedName("platformEnrolled")
        Boolean platformEnrolled;

        /**
         * Passed through unchanged; the class checks neither range nor unit.
         */
        @SerializedName("courseSwitchInterval")
        Integer courseSwitchInterval;

        @SerializedName("duration")
        String duration;

        @SerializedName("credits")
        Integer credits;

        @SerializedName("bannerImage")
        String bannerImage;

        /**
         * activeCourseCount and actualCount are separate stored values, and neither is computed
         * from activeCourseList, so either can differ from that list's size.
         */
        @SerializedName("activeCourseCount")
        Integer activeCourseCount;

        @SerializedName("actualCount")
        Integer actualCount;

        /**
         * activatedDate, reopenDate and closedDate are kept as raw strings, and no parsing happens
         * in this class.
         */
        @SerializedName("activatedDate")
        String activatedDate;

        @SerializedName("reopenDate")
        String reopenDate;

        @SerializedName("closedDate")
        String closedDate;

        @SerializedName("canEnroll")
    Boolean canEnroll;

        /**
         * Each entry maps through ActiveCourse's own annotations, and the list is null rather than
         * empty when the key is absent.
         */
        @SerializedName("activeCourseList")
        List<ActiveCourse> activeCourseList;

        /**
         * enableFinishButton and canAttempt are boxed flags passed straight through; null means
         * the key was not sent.
         */
        @SerializedName("enableFinishButton")
        Boolean enableFinishButton;

        @SerializedName("canAttempt")
        Boolean canAttempt;

        @SerializedName("liveUsersCount")
        Integer liveUsersCount;

        /**
         * Unlike the other counts, this one is a String, so arithmetic on it needs a parse step
         * that fails on non-numeric text.
         */
        @SerializedName("helpRequestCount")
        String helpRequestCount;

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

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public String getSelectedid() {
            return selectedid;
        }

        public void setSelectedid(String selectedid) {
            this.selectedid = selectedid;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public CourseScoreMap getCourseScoreMap() {
            return courseScoreMap;
        }

        public void setCourseScoreMap(CourseScoreMap courseScoreMap) {
            this.courseScoreMap = courseScoreMap;
        }

        public Boolean getLatestAccessedCourse() {
            return latestAccessedCourse;
        }

        public void setLatestAccessedCourse(Boolean latestAccessedCourse) {
            this.latestAccessedCourse = latestAccessedCourse;
        }

        public String getDuration() {
            return duration;
        }

        public void setDuration(String duration) {
            this.duration = duration;
        }

        public Integer getCredits() {
            return credits;
        }

        public void setCredits(Integer credits) {
            this.credits = credits;
        }

        public String getBannerImage() {
            return bannerImage;
        }

        public void setBannerImage(String bannerImage) {
            this.bannerImage = bannerImage;
        }

        /**
         * Returns the boxed isActive value, which is null when the key was missing;
         * Boolean.TRUE.equals tests it without risk of a NullPointerException.
         */
        public Boolean getActive() {
            return isActive;
        }

        public void setActive(Boolean active) {
            isActive = active;
        }

        public Boolean getPlatformEnrolled() {
            return platformEnrolled;
        }

        public Integer getCourseSwitchInterval() {
            return courseSwitchInterval;
        }

        public void setCourseSwitchInterval(Integer courseSwitchInterval) {
            this.courseSwitchInterval = courseSwitchInterval;
        }

        public void setPlatfornEnrolled(Boolean platformEnrolled) {
            this.platformEnrolled = platformEnrolled;
        }

        public Integer getActiveCourseCount() {
            return activeCourseCount;
        }

        public void setActiveCourseCount(Integer activeCourseCount) {
            this.activeCourseCount = activeCourseCount;
        }

        public Integer getActualCount() {
            return actualCount;
        }

        public void setActualCount(Integer actualCount) {
            this.actualCount = actualCount;
        }

        public String getActivatedDate() {
            return activatedDate;
        }

        public void setActivatedDate(String activatedDate) {
            this.activatedDate = activatedDate;
        }

        public String getReopenDate() {
            return reopenDate;
        }

        public void setReopenDate(String reopenDate) {
            this.reopenDate = reopenDate;
        }

        public String getClosedDate() {
            return closedDate;
        }

        public void setClosedDate(String closedDate) {
            this.closedDate = closedDate;
        }

        public Boolean getCanEnroll() {
            return canEnroll;
        }

        public void setCanEnroll(Boolean canEnroll) {
            this.canEnroll = canEnroll;
        }

        public List<ActiveCourse> getActiveCourseList() {
            return activeCourseList;
        }

        public void setActiveCourseList(List<ActiveCourse> activeCourseList) {
            this.activeCourseList = activeCourseList;
        }

      public Boolean getEnableFinishButton() {
            return enableFinishButton;
        }

        public void setEnableFinishButton(Boolean enableFinishButton) {
            this.enableFinishButton = enableFinishButton;
        }

     public Boolean getCanAttempt() {
            return canAttempt;
        }

        public void setCanAttempt(Boolean canAttempt) {
            this.canAttempt = canAttempt;
        }

        public Integer getLiveUsersCount() {
            return liveUsersCount;
        }

        public void setLiveUsersCount(Integer liveUsersCount) {
            this.liveUsersCount = liveUsersCount;
        }

        public String getHelpRequestCount() {
            return helpRequestCount;
        }

        public void setHelpRequestCount(String helpRequestCount) {
            this.helpRequestCount = helpRequestCount;
        }
}
