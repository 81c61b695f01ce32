/*
 * Holds one quiz category: a name and the IQuizSubCategory entries under it, read from JSON and
 * editable through setters. The getter returns the stored list itself, so changes to that list
 * affect this object.
 */
package com.ralsaro.mebox_ebox.dataobject;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class IQuizCategory {

    @SerializedName("name")
    String name;

    @SerializedName("iQuizSubCategoryList")
    List<IQuizSubCategory> iQuizSubCategoryList;

    public List<IQuizSubCategory> getiQuizSubCategoryList() {
        return iQuizSubCategoryList;
    }

    public void setiQuizSubCategoryList(List<IQuizSubCategory> iQuizSubCategoryList) {
        this.iQuizSubCategoryList = iQuizSubCategoryList;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
