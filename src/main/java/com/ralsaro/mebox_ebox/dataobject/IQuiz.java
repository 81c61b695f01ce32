/*
 * Holds a quiz id and its list of categories, each of which holds its own sub-categories. It
 * extends ResponseHeader, and Gson also fills the fields that superclass declares.
 */
package com.ralsaro.mebox_ebox.dataobject;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class IQuiz extends ResponseHeader {

    @SerializedName("id")
    long id;

    @SerializedName("iQuizCategoryList")
    public List<IQuizCategory> iQuizCategoryList;

    public List<IQuizCategory> getiQuizCategoryList() {
        return iQuizCategoryList;
    }

    public void setiQuizCategoryList(List<IQuizCategory> iQuizCategoryList) {
        this.iQuizCategoryList = iQuizCategoryList;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }
}
