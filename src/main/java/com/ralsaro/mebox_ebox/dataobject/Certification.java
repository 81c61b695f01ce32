/*
 * Maps a Gson certification response: score and threshold values, remaining time, an amphi
 * session, available slots and status flags. All fields are private and reached only through the
 * getters and setters.
 */
package com.ralsaro.mebox_ebox.dataobject;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Certification {

    /**
     * Boxed types throughout let each field be null when its key is missing from the JSON.
     */
    @SerializedName("remainingTime")
    private Long remainingTime;

    @SerializedName("obtainedCourseScore")
    private Float obtainedCourseScore;

    @SerializedName("amphiSession")
    private Session amphiSession;

    /**
     * Stored next to obtainedCourseScore, but the class itself never compares the two.
     */
    @SerializedName("threshold")
    private Float threshold;

    @SerializedName("certification")
    private String certification;
    /**
     * Filled from the JSON key availableSlots but exposed as getSlotList and setSlotList, so
     * search for those names rather than the field name.
     */
    @SerializedName("availableSlots")
    private List<Slot> availableSlots;

    /**
     * A boxed Boolean can be null as well as true or false, and unboxing it directly in a
     * condition throws when the key was absent.
     */
    @SerializedName("certifySession")
    private Boolean certifySession;
    @SerializedName("status")
    private String status;

    public Boolean getCertifySession() {
        return certifySession;
    }

    public void setCertifySession(Boolean certifySession) {
        this.certifySession = certifySession;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Float getObtainedCourseScore() {
        return obtainedCourseScore;
    }

    public void setObtainedCourseScore(Float obtainedCourseScore) {
        this.obtainedCourseScore = obtainedCourseScore;
    }

    public Float getThreshold() {
        return threshold;
    }

    public void setThreshold(Float threshold) {
        this.threshold = threshold;
    }

    public Long getRemainingTime() {
        return remainingTime;
    }

    public void setRemainingTime(Long remainingTime) {
        this.remainingTime = remainingTime;
    }

    public String getCertification() {
        return certification;
    }

    public void setCertification(String certification) {
        this.certification = certification;
    }

    public Session getAmphiSession() {
        return amphiSession;
    }

    public void setAmphiSession(Session amphiSession) {
        this.amphiSession = amphiSession;
    }

    public List<Slot> getSlotList() {
        return availableSlots;
    }

    public void setSlotList(List<Slot> slotList) {
        this.availableSlots = slotList;
    }
}
