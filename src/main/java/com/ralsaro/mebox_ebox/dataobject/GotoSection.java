package com.ralsaro.mebox_ebox.dataobject;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One component of a session in the section navigation. The page lists run in parallel: entry k
 * of each describes page k.
 */
public class GotoSection {
    @SerializedName("id")
    String id;
    @SerializedName("name")
    String name;
    @SerializedName("compIndex")
    Integer compIndex;
    @SerializedName("pageList")
    List<String> pageList;
    @SerializedName("pageNumberList")
    List<Integer> pageNumberList;
    @SerializedName("pageStatusList")
    List<String> pageStatusList;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Integer getCompIndex() {
        return compIndex;
    }

    public List<String> getPageList() {
        return pageList;
    }

    public List<Integer> getPageNumberList() {
        return pageNumberList;
    }

    public List<String> getPageStatusList() {
        return pageStatusList;
    }
}
