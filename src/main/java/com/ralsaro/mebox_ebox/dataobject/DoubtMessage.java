/*
 * One message in a doubt thread. Gson fills it from the keys of the same names. The setters let
 * code build or change a message as well.
 */
package com.ralsaro.mebox_ebox.dataobject;

import com.google.gson.annotations.SerializedName;

public class DoubtMessage {
    @SerializedName("message")
    String message;
    /**
     * Boxed, so it has three states: true, false, or null when the key is absent.
     */
    @SerializedName("posted")
    Boolean posted;
    @SerializedName("status")
    String status;
    /**
     * Times are kept as the strings the server sends; nothing here parses them.
     */
    @SerializedName("dateOfMessage")
    String dateOfMessage;
    @SerializedName("repliedTime")
    String repliedTime;
    /**
     * A plain string; no set of allowed values is checked here.
     */
    @SerializedName("messageType")
    String messageType;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Boolean getPosted() {
        return posted;
    }

    public void setPosted(Boolean posted) {
        this.posted = posted;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getDateOfMessage() {
        return dateOfMessage;
    }

    public void setDateOfMessage(String dateOfMessage) {
        this.dateOfMessage = dateOfMessage;
    }

    public void setRepliedTime(String repliedTime) {
        this.repliedTime = repliedTime;
    }

    public String getMessageType() {
        return messageType;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }
}
