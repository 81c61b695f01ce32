/*
 * Holds application-wide settings such as server URL, domain, protocol, theme and feature flags,
 * which Gson can bind from the keys named in @SerializedName. It also offers a lazily created
 * shared instance through getInstance. The private static field is assigned only in getInstance,
 * by the no-argument constructor, so the shared object is never the one Gson produces from JSON.
 * Values read from JSON reach it only if some caller copies them in with the setters. Because Gson
 * uses the no-argument constructor, fields with initializers keep those values when a key is
 * missing.
 */
package com.ralsaro.mebox_ebox.dataobject;

import com.google.gson.annotations.SerializedName;

public class AmphiProperties {

    @SerializedName("TAG")
    public String TAG;

    @SerializedName("DISPLAY_MESSAGE_ACTION")
    public String DISPLAY_MESSAGE_ACTION;

    @SerializedName("EXTRA_MESSAGE")
    public String EXTRA_MESSAGE;

    @SerializedName("SERVER_URL")
    public String SERVER_URL;

    /**
     * Keeps its initializer value until setYOUTUBE_API_KEY or a JSON key replaces it.
     */
    @SerializedName("YOUTUBE_API_KEY")
    private String YOUTUBE_API_KEY = "YOUR_YOUTUBE_API_KEY";

    @SerializedName("SENDER_ID")
    public String SENDER_ID;

    /**
     * Gson reads this from a JSON array of numbers. It starts as a non-null array, so getSALT
     * returns non-null unless null is set or supplied in the JSON.
     */
    @SerializedName("SALT")
    public byte[] SALT = new byte[0];

    /**
     * Gson skips static fields under its default settings, so this key is neither read nor written
     * unless the Gson instance is built to include statics.
     */
    @SerializedName("instance")
    private static AmphiProperties instance = null;

    /**
     * A primitive, so an absent key leaves it false, and getRegisterWithGCM never returns null.
     */
    @SerializedName("registerWithGCM")
    public boolean registerWithGCM;

    @SerializedName("domain")
    String domain ;
    
    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    @SerializedName("mode")
    public String mode;
    
    public String getMode() {
        return mode;
    }
    
    public void setMode(String mode) {
        this.mode = mode;
    }
    
    /**
     * Starts as false, so getRedirectToSiteOnLogoClick gives false when the key is missing. An
     * explicit JSON null still sets it to null.
     */
    @SerializedName("redirectToSiteOnLogoClick")
    public Boolean redirectToSiteOnLogoClick = false;
    
    @SerializedName("websiteUrl")
    public String websiteUrl;
    public Boolean getRedirectToSiteOnLogoClick() {
        return redirectToSiteOnLogoClick;
    }
    
    public void setRedirectToSiteOnLogoClick(Boolean redirectToSiteOnLogoClick) {
        this.redirectToSiteOnLogoClick = redirectToSiteOnLogoClick;
    }
    
    public String getWebsiteUrl() {
        return websiteUrl;
    }
    
    public void setWebsiteUrl(final String websiteUrl) {
        this.websiteUrl = websiteUrl;
    }
    
    @SerializedName("caption")
    String caption ;
    
    /**
     * A primitive boolean that is false when absent. isCheckLicence and getIsCheckLicence both
     * return this same field.
     */
    @SerializedName("checkLicence")
    boolean checkLicence;

    @SerializedName("theme")
    String theme;
    
    @SerializedName("liveAssessment")
    Boolean liveAssessment;

    @SerializedName("serverName")
    String serverName;
    
    /**
     * Null until setBASE64_PUBLIC_KEY or the JSON key supplies a value.
     */
    @SerializedName("BASE64_PUBLIC_KEY")
    private String BASE64_PUBLIC_KEY = null;

    @SerializedName("enableForum")
    Boolean enableForum;

    @SerializedName("sharePlayStoreLink")
    String sharePlayStoreLink;

    @SerializedName("showChangeSecretQuestion")
    Boolean showChangeSecretQuestion;

    @SerializedName("protocol")
    String protocol;

    /**
     * Creates the object on the first call and returns that same object on every later call. Its
     * fields start at their declared defaults, not at values parsed from JSON.
     */
    public static AmphiProperties getInstance() {
        if(instance == null) {
            instance = new AmphiProperties();
        }
        return instance;
    }

    public byte[] getSALT() {
        return SALT;
    }

    public void setSALT(byte[] SALT) {
        this.SALT = SALT;
    }

    public boolean getRegisterWithGCM() {
        return registerWithGCM;
    }

    public void setRegisterWithGCM(boolean registerWithGCM) {
        this.registerWithGCM = registerWithGCM;
    }

    public String getSERVER_URL() {
        return SERVER_URL;
    }

    public void setSERVER_URL(String SERVER_URL) {
        this.SERVER_URL = SERVER_URL;
    }

    public String getSENDER_ID() {
        return SENDER_ID;
    }

    public void setSENDER_ID(String SENDER_ID) {
        this.SENDER_ID = SENDER_ID;
    }

    public String getTAG() {
        return TAG;
    }

    public void setTAG(String TAG) {
        this.TAG = TAG;
    }

    public String getEXTRA_MESSAGE() {
        return EXTRA_MESSAGE;
    }

    public void setEXTRA_MESSAGE(String EXTRA_MESSAGE) {
        this.EXTRA_MESSAGE = EXTRA_MESSAGE;
    }

    public String getDISPLAY_MESSAGE_ACTION() {
        return DISPLAY_MESSAGE_ACTION;
    }

    public void setDISPLAY_MESSAGE_ACTION(String DISPLAY_MESSAGE_ACTION) {
        this.DISPLAY_MESSAGE_ACTION = DISPLAY_MESSAGE_ACTION;
    }

    public String getYOUTUBE_API_KEY() {
        return YOUTUBE_API_KEY;
    }

    public void setYOUTUBE_API_KEY(String YOUTUBE_API_KEY) {
        this.YOUTUBE_API_KEY = YOUTUBE_API_KEY;
    }

    public String getBASE64_PUBLIC_KEY() {
        return BASE64_PUBLIC_KEY;
    }

    public void setBASE64_PUBLIC_KEY(String BASE64_PUBLIC_KEY) {
        this.BASE64_PUBLIC_KEY = BASE64_PUBLIC_KEY;
    }

    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public boolean isCheckLicence() {
        return checkLicence;
    }

    public void setCheckLicence(boolean checkLicence) {
        this.checkLicence = checkLicence;
    }

    public boolean getIsCheckLicence() {
        return checkLicence;
    }

    public String getTheme() {
        return theme;
    }

    public void setTheme(String theme) {
        this.theme = theme;
    }

    public Boolean getLiveAssessment() {
        return liveAssessment;
    }

    public void setLiveAssessment(Boolean liveAssessment) {
        this.liveAssessment = liveAssessment;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public Boolean getEnableForum() {
        return enableForum;
    }

    public void setEnableForum(Boolean enableForum) {
        this.enableForum = enableForum;
    }

    public String getSharePlayStoreLink() {
        return sharePlayStoreLink;
    }

    public void setSharePlayStoreLink(String sharePlayStoreLink) {
        this.sharePlayStoreLink = sharePlayStoreLink;
    }

    public Boolean getShowChangeSecretQuestion() {
        return showChangeSecretQuestion;
    }

    public void setShowChangeSecretQuestion(Boolean showChangeSecretQuestion) {
        this.showChangeSecretQuestion = showChangeSecretQuestion;
    }

    public String getProtocol() {
        return protocol;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }
}
