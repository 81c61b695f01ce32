/*
 * Carries per-site feature switches and settings that Gson binds from JSON: mostly Boolean flags,
 * plus a few strings, a polling interval and a list of MovtVideo entries. Each getter and setter
 * only reads or writes its field, with no defaults or checks. Every field is a boxed type, so an
 * absent key yields null rather than false or 0.
 */
package com.ralsaro.mebox_ebox.dataobject;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AmphiConfigProperties {
    @SerializedName("disableNotification")
    Boolean disableNotification;
    /**
     * Returns null, not false, when the key was missing, so unboxing the result in a plain if
     * throws NullPointerException.
     */
    public Boolean getDisableNotification() {
        return disableNotification;
    }
    public void setDisableNotification(Boolean disableNotification) {
        this.disableNotification = disableNotification;
    }

    /**
     * Free-text value passed through unchanged; nothing here checks its format or content.
     */
    @SerializedName("webrtcParams")
    String webrtcParams;
    public String getWebrtcParams() {
        return webrtcParams;
    }
    public void setWebrtcParams(String webrtcParams) {
        this.webrtcParams = webrtcParams;
    }
    @SerializedName("discussionApp")
    String discussionApp;

    public String getDiscussionApp() {
        return discussionApp;
    }

    public void setDiscussionApp(String discussionApp) {
        this.discussionApp = discussionApp;
    }

    @SerializedName("enableDiscussionForum")
    Boolean enableDiscussionForum;

    public Boolean getEnableDiscussionForum() {
        return enableDiscussionForum;
    }

    public void setEnableDiscussionForum(Boolean enableDiscussionForum) {
        this.enableDiscussionForum = enableDiscussionForum;
    }

    @SerializedName("storeMsg")
    Boolean storeMsg;

    public Boolean getStoreMsg() {
        return storeMsg;
    }

    public void setStoreMsg(Boolean storeMsg) {
        this.storeMsg = storeMsg;
    }

    @SerializedName("enablePolling")
    Boolean enablePolling;
    public Boolean getEnablePolling() {
        return enablePolling;
    }

    public void setEnablePolling(Boolean enablePolling) {
        this.enablePolling = enablePolling;
    }

    /**
     * Taken from JSON exactly as given. No range or unit is enforced, so zero, negative or null
     * values reach whoever reads it.
     */
    @SerializedName("pollingInterval")
    Integer pollingInterval;

    public Integer getPollingInterval() {
        return pollingInterval;
    }

    public void setPollingInterval(Integer pollingInterval) {
        this.pollingInterval = pollingInterval;
    }

    @SerializedName("enableUserProfileDetails")
    Boolean enableUserProfileDetails;
    public Boolean getEnableUserProfileDetails() {
        return enableUserProfileDetails;
    }

    public void setEnableUserProfileDetails(Boolean enableUserProfileDetails) {
        this.enableUserProfileDetails = enableUserProfileDetails;
    }
    @SerializedName("displayEnrolledCourses")
    Boolean displayEnrolledCourses;

    public Boolean getDisplayEnrolledCourses() {
        return displayEnrolledCourses;
    }

    public void setDisplayEnrolledCourses(Boolean displayEnrolledCourses) {
        this.displayEnrolledCourses = displayEnrolledCourses;
    }

    @SerializedName("hideLegendsInProcessView")
    Boolean hideLegendsInProcessView;

    @SerializedName("showDurationAndCreditsInCoursetabs")
    Boolean showDurationAndCreditsInCoursetabs;

    @SerializedName("showCourseCreditsAndDuration")
    Boolean showCourseCreditsAndDuration;

    @SerializedName("enableSectionNavigation")
    Boolean enableSectionNavigation;

    @SerializedName("hideNewsFeed")
    Boolean hideNewsFeed;

    /**
     * Gson matches keys exactly, so the JSON must use the spelling hideMyPerformace for a value to
     * land in this field.
     */
    @SerializedName("hideMyPerformace")
    Boolean hideMyPerformace;

    /**
     * Public as well as exposed through getiBookLink and setiBookLink, so callers can change it
     * without going through the setter.
     */
    @SerializedName("iBookLink")
    public String iBookLink;

    /**
     * The accessors for this field and tcContent are named getEnableTccontent, setEnableTccontent,
     * getTccontent and setTccontent. Gson ignores method names and binds only by the keys
     * enableTCcontent and tcContent.
     */
    @SerializedName("enableTCcontent")
    Boolean enableTCcontent;

    @SerializedName("tcContent")
    String tcContent;

    public Boolean getHideLegendsInProcessView() {
        return hideLegendsInProcessView;
    }

    public void setHideLegendsInProcessView(Boolean hideLegendsInProcessView) {
        this.hideLegendsInProcessView = hideLegendsInProcessView;
    }

    public Boolean getShowDurationAndCreditsInCoursetabs() {
        return showDurationAndCreditsInCoursetabs;
    }

    public void setShowDurationAndCreditsInCoursetabs(Boolean showDurationAndCreditsInCoursetabs) {
        this.showDurationAndCreditsInCoursetabs = showDurationAndCreditsInCoursetabs;
    }

    public Boolean getShowCourseCreditsAndDuration() {
        return showCourseCreditsAndDuration;
    }

    public void setShowCourseCreditsAndDuration(Boolean showCourseCreditsAndDuration) {
        this.showCourseCreditsAndDuration = showCourseCreditsAndDuration;
    }

    public Boolean getEnableSectionNavigation() {
        return enableSectionNavigation;
    }

    public void setEnableSectionNavigation(Boolean enableSectionNavigation) {
        this.enableSectionNavigation = enableSectionNavigation;
    }

    public Boolean getHideNewsFeed() {
        return hideNewsFeed;
    }

    public void setHideNewsFeed(Boolean hideNewsFeed) {
        this.hideNewsFeed = hideNewsFeed;
    }

    public Boolean getHideMyPerformace() {
        return hideMyPerformace;
    }

    public void setHideMyPerformace(Boolean hideMyPerformace) {
        this.hideMyPerformace = hideMyPerformace;
    }

    public String getiBookLink() {
        return iBookLink;
    }

    public void setiBookLink(String iBookLink) {
        this.iBookLink = iBookLink;
    }

    public Boolean getEnableTccontent() {
        return enableTCcontent;
    }

    public void setEnableTccontent(Boolean enableTCcontent) {
        this.enableTCcontent = enableTCcontent;
    }

    public String getTccontent() {
        return tcContent;
    }

    public void setTccontent(String tcContent) {
        this.tcContent = tcContent;
    }

    /**
     * Gson builds this from a JSON array of MovtVideo objects. It stays null, not empty, when the
     * key is absent.
     */
    @SerializedName("motivationalVideos")
    List<MovtVideo> motivationalVideos;

    public List<MovtVideo> getMotivationalVideos() {
        return motivationalVideos;
    }

    public void setMotivationalVideos(List<MovtVideo> motivationalVideos) {
        this.motivationalVideos = motivationalVideos;
    }

    /**
     * The JSON key is learnerDashboard while the accessors spell it DashBoard. Only the key
     * matters to Gson.
     */
    @SerializedName("learnerDashboard")
    Boolean learnerDashboard;
    public Boolean getLearnerDashBoard() {
        return learnerDashboard;
    }
    public void setLearnerDashBoard(Boolean learnerDashBoard) {
        this.learnerDashboard = learnerDashBoard;
    }

    @SerializedName("showTutoringBatches")
    Boolean showTutoringBatches;
    public Boolean getShowTutoringBatches() {
        return showTutoringBatches;
    }
    public void setShowTutoringBatches(Boolean showTutoringBatches) {
        this.showTutoringBatches = showTutoringBatches;
    }
}
