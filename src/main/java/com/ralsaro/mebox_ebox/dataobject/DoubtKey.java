/*
 * Holds one entry for a doubt conversation as read from JSON: a key, a display user name and
 * online state, a profile picture and a flag for having one, an unread count and a message, time
 * left, help status, a skill name and a last update time. Every field has a getter and a setter,
 * and Gson maps each field by its @SerializedName key. The key strings must match the JSON, but
 * the Java names can change.
 */
package com.ralsaro.mebox_ebox.dataobject;

import com.google.gson.annotations.SerializedName;

public class DoubtKey {

    @SerializedName("key")
    String key;

    @SerializedName("displayUserName")
    String displayUserName;

    /**
     * The field is named isOnline, but its accessors are getOnline and setOnline. The JSON key
     * stays isOnline either way.
     */
    @SerializedName("isOnline")
    Boolean isOnline;

    @SerializedName("hasPic")
    Boolean hasPic;

    /**
     * Boxed, so a missing count is null rather than 0. Check for null before doing arithmetic on
     * it.
     */
    @SerializedName("unReadMessageCount")
    Integer unReadMessageCount;

    @SerializedName("message")
    String message;

    @SerializedName("timeLeft")
    String timeLeft;

    @SerializedName("helpStatus")
    String helpStatus;

    @SerializedName("notRead")
    Boolean notRead;

    @SerializedName("skillName")
    String skillName;

    /**
     * By default Gson reads a byte array from a JSON array of numbers, not from a base64 string.
     */
    @SerializedName("displayProfilePicture")
    byte[] displayProfilePicture;

    @SerializedName("lastUpdated")
    String lastUpdated;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getDisplayUserName() {
        return displayUserName;
    }

    public void setDisplayUserName(String displayUserName) {
        this.displayUserName = displayUserName;
    }

    public Boolean getOnline() {
        return isOnline;
    }

    public void setOnline(Boolean online) {
        isOnline = online;
    }

    public Boolean getHasPic() {
        return hasPic;
    }

    public void setHasPic(Boolean hasPic) {
        this.hasPic = hasPic;
    }

    public Integer getUnReadMessageCount() {
        return unReadMessageCount;
    }

    public void setUnReadMessageCount(Integer unReadMessageCount) {
        this.unReadMessageCount = unReadMessageCount;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getTimeLeft() {
        return timeLeft;
    }

    public void setTimeLeft(String timeLeft) {
        this.timeLeft = timeLeft;
    }

    public String getHelpStatus() {
        return helpStatus;
    }

    public void setHelpStatus(String helpStatus) {
        this.helpStatus = helpStatus;
    }

    public Boolean getNotRead() {
        return notRead;
    }

    public void setNotRead(Boolean notRead) {
        this.notRead = notRead;
    }

    public String getSkillName() {
        return skillName;
    }

    public void setSkillName(String skillName) {
        this.skillName = skillName;
    }

    public byte[] getDisplayProfilePicture() {
        return displayProfilePicture;
    }

    /**
     * Stores the given array itself, not a copy, so later writes to it by the caller change this
     * object's picture.
     */
    public void setDisplayProfilePicture(byte[] displayProfilePicture) {
        this.displayProfilePicture = displayProfilePicture;
    }

    public String getLastUpdated() {
        return lastUpdated;
    }

    public void setLastUpdated(String lastUpdated) {
        this.lastUpdated = lastUpdated;
    }

    /**
     * Leaves out displayProfilePicture, so the picture bytes never appear in the printed text.
     * Every other field is printed.
     */
    @Override
    public String toString() {
        return "DoubtKey{" +
                "key='" + key + '\'' +
                ", displayUserName='" + displayUserName + '\'' +
                ", isOnline=" + isOnline +
                ", hasPic=" + hasPic +
                ", unReadMessageCount=" + unReadMessageCount +
                ", message='" + message + '\'' +
                ", timeLeft='" + timeLeft + '\'' +
                ", helpStatus='" + helpStatus + '\'' +
                ", notRead=" + notRead +
                ", skillName='" + skillName + ", lastUpdated='" + lastUpdated +
                "'}";
    }
}
