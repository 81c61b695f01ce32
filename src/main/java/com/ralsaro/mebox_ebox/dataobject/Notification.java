/*
 * A notification with title, start time, visited flag and content, read by Gson; the start time
 * stays an unparsed string.
 */
package com.ralsaro.mebox_ebox.dataobject;

import com.google.gson.annotations.SerializedName;

public class Notification {
    @SerializedName("title")
    String title;
    @SerializedName("startTime")
    String startTime;
    /**
     * Boxed, so null when the key is absent, which is neither visited nor unvisited.
     */
    @SerializedName("visited")
    Boolean visited;
    @SerializedName("content")
    String content;

    public String getTitle() {
        return title;
    }

    public String getStartTime() {
        return startTime;
    }

    public Boolean getVisited() {
        return visited;
    }

    public String getContent() {
        return content;
    }
}
