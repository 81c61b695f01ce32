/*
 * Holds the list of enabled page numbers from a Gson-mapped response, null when the key is absent.
 */
package com.ralsaro.mebox_ebox.dataobject;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CheckSessionPage {
    @SerializedName("enabledPageList")
    public List<Integer> enabledPageList;
}
