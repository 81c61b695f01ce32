/*
 * Holds a page of Messages with a hasMore flag and an offset. getMessageList returns the list read
 * from the JSON key msgList.
 */
package com.ralsaro.mebox_ebox.dataobject;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LoadMessage {

    @SerializedName("msgList")
    List<Messages> msgList;

    @SerializedName("hasMore")
    Boolean hasMore;

    @SerializedName("offset")
    Integer offset;

    public Integer getOffset() {
        return offset;
    }

    public Boolean getHasMore() {
        return hasMore;
    }

    public List<Messages> getMessageList() {
        return msgList;
    }
}
