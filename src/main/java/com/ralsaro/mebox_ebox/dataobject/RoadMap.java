/*
 * Holds road map chart data as Gson parses it: the element and chart type, completion state,
 * course start date, completion percentages, user and milestone lists, and average and expected
 * completion series. Percentages and the start date are kept as strings exactly as received, so
 * any arithmetic or date handling falls to the reader. getInstance lazily creates one shared
 * instance. Unlike Quiz there is no setter for it, so callers fill the shared object through its
 * setters rather than swapping it.
 */
package com.ralsaro.mebox_ebox.dataobject;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RoadMap {
    @SerializedName("element")
    String element;
    @SerializedName("chartType")
    String chartType;
    @SerializedName("completionState")
    String completionState;
    @SerializedName("courseStartDate")
    String courseStartDate;
    /**
     * Kept as a String, so a value such as "75" must be parsed before it can be compared or
     * summed.
     */
    @SerializedName("userCompletionPercentage")
    String userCompletionPercentage;
    @SerializedName("teamCompletionPercentage")
    String teamCompletionPercentage;
    @SerializedName("overAllCompletionPercentage")
    String overAllCompletionPercentage;

    @SerializedName("userList")
    List<UserList> userList;
    /**
     * An Integer series. Nothing here ties its length to expectedCompletionList or mileStoneList.
     */
    @SerializedName("averageCompletionList")
    List<Integer> averageCompletionList;
    @SerializedName("mileStoneList")
    List<Milestone> mileStoneList;
    @SerializedName("expectedCompletionList")
    List<Integer> expectedCompletionList;
    /**
     * Boxed Integer and null when absent, while completionState is a String.
     */
    @SerializedName("expectedCompletionState")
   Integer expectedCompletionState;


    /**
     * Static, so Gson skips it. Once created, it stays the object getInstance returns.
     */
    private static RoadMap instance;

    public String getCompletionState() {
        return completionState;
    }

    public void setCompletionState(String completionState) {
        this.completionState = completionState;
    }

    public String getUserCompletionPercentage() {
        return userCompletionPercentage;
    }

    public void setUserCompletionPercentage(String userCompletionPercentage) {
        this.userCompletionPercentage = userCompletionPercentage;
    }

    public String getTeamCompletionPercentage() {
        return teamCompletionPercentage;
    }

    public void setTeamCompletionPercentage(String teamCompletionPercentage) {
        this.teamCompletionPercentage = teamCompletionPercentage;
    }

    public String getOverAllCompletionPercentage() {
        return overAllCompletionPercentage;
    }

    public void setOverAllCompletionPercentage(String overAllCompletionPercentage) {
        this.overAllCompletionPercentage = overAllCompletionPercentage;
    }

    public String getElement() {
        return element;
    }

    public void setElement(String element) {
        this.element = element;
    }

    public String getChartType() {
        return chartType;
    }

    public void setChartType(String chartType) {
        this.chartType = chartType;
    }

    public String getCourseStartDate() {
        return courseStartDate;
    }

    public void setCourseStartDate(String courseStartDate) {
        this.courseStartDate = courseStartDate;
    }



    public List<UserList> getUserList() {
        return userList;
    }

    public void setUserList(List<UserList> userList) {
        this.userList = userList;
    }

    public List<Milestone> getMileStoneList() {
        return mileStoneList;
    }

    public void setMileStoneList(List<Milestone> mileStoneList) {
        this.mileStoneList = mileStoneList;
    }

    public List<Integer> getAverageCompletionList() {
        return averageCompletionList;
    }

    public void setAverageCompletionList(List<Integer> averageCompletionList) {
        this.averageCompletionList = averageCompletionList;
    }


    public List<Integer> getExpectedCompletionList() {
        return expectedCompletionList;
    }

    public void setExpectedCompletionList(List<Integer> expectedCompletionList) {
        this.expectedCompletionList = expectedCompletionList;
    }

    public Integer getExpectedCompletionState() {
        return expectedCompletionState;
    }

    public void setExpectedCompletionState(Integer expectedCompletionState) {
        this.expectedCompletionState = expectedCompletionState;
    }

    /**
     * A RoadMap created here has every field null until its setters run.
     */
    public static RoadMap getInstance(){
        if(instance==null){
            instance = new RoadMap();
            return  instance;
        }else{
            return instance;
        }
    }



}
