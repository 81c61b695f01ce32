/*
 * Carries a Gson-mapped catalogue purchase response: flags, link strings, counts, an amount and a
 * list of Course objects, each read from the JSON key in its annotation. The accessors simply read
 * and write fields. Where a field sits in the class has no bearing on mapping, since Gson matches
 * by serialized name.
 */
package com.ralsaro.mebox_ebox.dataobject;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BuyCourseCatalogue {

    @SerializedName("buyCatalog")
    Boolean buyCatalog;
    @SerializedName("result")
    String result;
    @SerializedName("serverLink")
    String serverLink;
    @SerializedName("link")
    String link;

    /**
     * Reads the isPurchased field, which is filled from the JSON key isPurchased; the accessor
     * names drop the is prefix.
     */
    public Boolean getPurchased() {
        return isPurchased;
    }

    public void setPurchased(Boolean purchased) {
        isPurchased = purchased;
    }

    @SerializedName("isPurchased")
    Boolean isPurchased;
    @SerializedName("catalogCode")
    String catalogCode;

    public String getCatalogCode() {
        return catalogCode;
    }

    public void setCatalogCode(String catalogCode) {
        this.catalogCode = catalogCode;
    }

    public Integer getAllowedCount() {
        return allowedCount;
    }

    public void setAllowedCount(Integer allowedCount) {
        this.allowedCount = allowedCount;
    }

    public Boolean getShowWarning() {
        return showWarning;
    }

    public void setShowWarning(Boolean showWarning) {
        this.showWarning = showWarning;
    }

    public Integer getDaysRemaining() {
        return daysRemaining;
    }

    public void setDaysRemaining(Integer daysRemaining) {
        this.daysRemaining = daysRemaining;
    }

    /**
     * Boxed types here stay null when the key is missing, so a null check separates "not sent"
     * from zero or false.
     */
    @SerializedName("allowedCount")
    Integer allowedCount;
    @SerializedName("showWarning")
    Boolean showWarning;
    @SerializedName("daysRemaining")
    Integer daysRemaining;
    /**
     * As a primitive float, amount reads 0.0 when the key is absent, so a missing value looks the
     * same as a zero amount.
     */
    @SerializedName("amount")
    float amount;
    /**
     * Holds full Course objects, so course keys map here through the same annotations as in a
     * standalone Course response.
     */
    @SerializedName("courseList")
    List<Course> courseList;
    @SerializedName("startDate")
    String startDate;

    public Boolean getBuyCatalog() {
        return buyCatalog;
    }

    public void setBuyCatalog(Boolean buyCatalog) {
        this.buyCatalog = buyCatalog;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getServerLink() {
        return serverLink;
    }

    public void setServerLink(String serverLink) {
        this.serverLink = serverLink;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public float getAmount() {
        return amount;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public List<Course> getCourseList() {
        return courseList;
    }

    public void setCourseList(List<Course> courseList) {
        this.courseList = courseList;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }
}
