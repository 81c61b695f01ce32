/*
 * Gson-mapped description of a single session: its identifiers, name, type, timing, course and
 * module, together with flags such as current, latest-accessed, show-results and mobile-enable.
 * Each JSON key fills the field annotated with it, and the getters and setters give access to most
 * fields. Boxed Boolean fields stay null when their key is absent, while the primitive fields fall
 * back to 0 or false. A static getInstance method keeps one shared Session that any code reaching
 * it reads and writes. The class also implements Parcelable and Serializable.
 */
package com.ralsaro.mebox_ebox.dataobject;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class Session extends ResponseHeader implements Parcelable, Serializable {

    @SerializedName("id")
    String id;
    @SerializedName("componentType")
    String  componentType;
    @SerializedName("displaySessionType")
    String  displaySessionType;
    @SerializedName("selectedSessionId")
    String  selectedSessionId;
    @SerializedName("name")
    String name;
    @SerializedName("startTime")
    String startTime;
    @SerializedName("endTime")
    String endTime;
    @SerializedName("description")
    String description;
    /**
     * A primitive long, so a missing "duration" key reads as 0 and never as null.
     */
    @SerializedName("duration")
    long duration;
    @SerializedName("moduleId")
    String moduleId;
    @SerializedName("sessionType")
    String sessionType;
    @SerializedName("courseId")
    String courseId;
    @SerializedName("currentSession")
    Boolean currentSession;
    @SerializedName("showResults")
    Boolean showResults;
    @SerializedName("latestAccessedSession")
    Boolean latestAccessedSession;
    @SerializedName("latestAccessedSessionType")
    String latestAccessedSessionType;

    /**
     * Returns the boxed value, which is null when the JSON had no "mobileEnable", so a caller that
     * unboxes it to boolean must handle that case first.
     */
    public Boolean getMobileEnable() {
        return mobileEnable;
    }

    public void setMobileEnable(Boolean mobileEnable) {
        this.mobileEnable = mobileEnable;
    }

    @SerializedName("mobileEnable")
    Boolean mobileEnable;

    /**
     * The three fields from here use primitive types, so absent keys give 0 or false instead of
     * null.
     */
    @SerializedName("currentPosition")
    int currentPosition;

    @SerializedName("skipInstruction")
    boolean skipInstruction;

    @SerializedName("dynamicCategorySelection")
    boolean dynamicCategorySelection;

    public Boolean getLatestAccessedSession() {
        return latestAccessedSession;
    }

    public void setLatestAccessedSession(Boolean latestAccessedSession) {
        this.latestAccessedSession = latestAccessedSession;
    }

    public String getLatestAccessedSessionType() {
        return latestAccessedSessionType;
    }

    public void setLatestAccessedSessionType(String latestAccessedSessionType) {
        this.latestAccessedSessionType = latestAccessedSessionType;
    }

    /**
     * Public and without accessors, so it is read and written directly; like the other Boolean
     * fields it stays null when the key is absent.
     */
    @SerializedName("hasAttempted")
    public Boolean hasAttempted;
    @SerializedName("amphiSessionScore")
    AmphiSessionScore amphiSessionScore;

    public AmphiSessionScore getAmphiSessionScore() {
        return amphiSessionScore;
    }

    public void setAmphiSessionScore(AmphiSessionScore amphiSessionScore) {
        this.amphiSessionScore = amphiSessionScore;
    }

    public String getDisplaySessionType() {
        return displaySessionType;
    }

    public void setDisplaySessionType(String displaySessionType) {
        this.displaySessionType = displaySessionType;
    }

    public String getSelectedSessionId() {
        return selectedSessionId;
    }

    public void setSelectedSessionId(String selectedSessionId) {
        this.selectedSessionId = selectedSessionId;
    }

    public String getComponentType() {
        return componentType;
    }

    public void setComponentType(String componentType) {
        this.componentType = componentType;

    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    public boolean getSkipInstruction() {
        return skipInstruction;
    }

    public void setSkipInstruction(boolean skipInstruction) {
        this.skipInstruction = skipInstruction;
    }

    public boolean getDynamicCategorySelection() {
        return dynamicCategorySelection;
    }

    public void setDynamicCategorySelection(boolean dynamicCategorySelection) {
        this.dynamicCategorySelection = dynamicCategorySelection;
    }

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

    public Boolean getShowResults() {
        return showResults;
    }

    public void setShowResults(Boolean showResults) {
        this.showResults = showResults;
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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getSessionType() {
        return sessionType;
    }

    public void setSessionType(String sessionType) {
        this.sessionType = sessionType;
    }

    /**
     * Holds the one Session that getInstance hands out, so changes made through it are seen by
     * every caller of getInstance.
     */
    private static Session instance;

    /**
     * Creates the shared Session on the first call and returns that same object on every later
     * call; it is not filled from JSON here, so all of its fields start at their defaults.
     */
    public static Session getInstance() {
        if(instance == null)
        {
            instance = new Session();
            return instance;
        }

        return instance;
    }
    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getModuleId() {
        return moduleId;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    /**
     * Prints only the id, name, showResults and mobileEnable fields and leaves out all the others.
     */
    @Override
    public String toString() {
        return "Session{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", showResults=" + showResults +
                ", mobileEnable=" + mobileEnable +
                '}';
    }

    public Boolean getCurrentSession() {
        return currentSession;
    }

    public void setCurrentSession(Boolean currentSession) {
        this.currentSession = currentSession;
    }




    /**
     * Returns 0 under the Parcelable contract, meaning the parcel holds no file descriptors that
     * need special handling.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {


    }
}
