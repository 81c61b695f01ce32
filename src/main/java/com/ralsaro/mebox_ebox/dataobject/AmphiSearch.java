/*
 * One search result: a numeric id and its text, read by Gson; id is a boxed Long, so it is null
 * when absent.
 */
package com.ralsaro.mebox_ebox.dataobject;

import com.google.gson.annotations.SerializedName;

public class AmphiSearch {
    @SerializedName("id")
    Long id;
    @SerializedName("text")
    String text;

    public Long getId() {
        return id;
    }

    public String getText() {
        return text;
    }
}
