/*
 * Describes one tutoring batch as Gson maps it from JSON. Dates, times, seat counts, cost and the
 * reference code all arrive as strings, alongside tutor names, a nested Skill and a
 * TutoringBatchClass.
 */
package com.ralsaro.mebox_ebox.dataobject;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TutoringBatch {

    @SerializedName("id")
    public String id;

    @SerializedName("name")
    public String name;

    @SerializedName("startDate")
    public String startDate;

    @SerializedName("endDate")
    public String endDate;

    @SerializedName("startTime")
    public String startTime;

    @SerializedName("endTime")
    public String endTime;

    /**
     * Seat counts and cost are strings. For example, availableSeat "3" and totalSeat "20" must be
     * parsed before comparing, because string order puts "3" after "20".
     */
    @SerializedName("totalSeat")
    public String totalSeat;

    @SerializedName("availableSeat")
    public String availableSeat;

    @SerializedName("cost")
    public String cost;

    @SerializedName("referenceCode")
    public String referenceCode;

    @SerializedName("tutorNameList")
    public List<String> tutorNameList;

    @SerializedName("skill")
    public Skill skill;

    @SerializedName("batchClass")
    public TutoringBatchClass batchClass;

    /**
     * This explicit no-argument constructor leaves every field null, and Gson uses it when
     * building an instance.
     */
    public TutoringBatch(){}

    /**
     * Builds a one-line dump of every field. skill and batchClass print through their own
     * toString; TutoringBatchClass declares none, so it falls back to Object's class name and hash
     * code.
     */
    @Override
    public String toString() {
        return "TutoringBatch{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", startDate='" + startDate + '\'' +
                ", endDate='" + endDate + '\'' +
                ", startTime='" + startTime + '\'' +
                ", endTime='" + endTime + '\'' +
                ", totalSeat='" + totalSeat + '\'' +
                ", availableSeat='" + availableSeat + '\'' +
                ", cost='" + cost + '\'' +
                ", referenceCode='" + referenceCode + '\'' +
                ", tutorNameList=" + tutorNameList +
                ", skill=" + skill +
                ", batchClass=" + batchClass +
                '}';
    }
}
