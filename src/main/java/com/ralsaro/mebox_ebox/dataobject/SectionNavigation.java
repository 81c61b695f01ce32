/*
 * Gson data holder for section navigation: a list of section pages and a session score kept as a
 * string.
 */
package com.ralsaro.mebox_ebox.dataobject;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SectionNavigation {

    /**
     * Package-private, so code outside this package reaches the list only through the getter and
     * setter.
     */
    @SerializedName("pageList")
    List<GotoSection> pageList;

    public List<GotoSection> getPageList() {
        return pageList;
    }

    public void setPageList(List<GotoSection> pageList) {
        this.pageList = pageList;
    }

    public String getSessionScore() {
        return sessionScore;
    }

    public void setSessionScore(String sessionScore) {
        this.sessionScore = sessionScore;
    }

    /**
     * Gson binds fields by their annotation, not by where they sit in the class, so declaring this
     * after the accessors has no effect.
     */
    @SerializedName("sessionScore")
    String sessionScore;


}
