/*
 * Holds one message and its nested replies. Gson fills it from JSON by the annotated keys, and
 * Android passes it between components as a Parcelable. The protected constructor reads the parcel
 * in exactly the order writeToParcel writes it, so a field added to one must be added to the other
 * at the same position. Replies are of the same type, so a message and its whole reply tree are
 * written and rebuilt together.
 */
package com.ralsaro.mebox_ebox.dataobject;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.List;

public class Messages implements Parcelable {
    /**
     * Boxed Integer so an absent id stays null; in the parcel this is marked by a leading presence
     * byte rather than a sentinel int value.
     */
    @SerializedName("id")
    Integer id;
    @SerializedName("userId")
    String userId;
    @SerializedName("from")
    String from;
    @SerializedName("to")
    String to;
    @SerializedName("message")
    String message;
    @SerializedName("rawContent")
    Boolean rawContent;
    @SerializedName("time")
    Date time;
    @SerializedName("timeEnd")
    Boolean timeEnd;
    @SerializedName("replyEnabled")
    Boolean replyEnabled;
    @SerializedName("showStatus")
    Boolean showStatus;
    /**
     * The JSON key is all lower case here, so the annotation string must keep that exact spelling
     * for Gson to map the field.
     */
    @SerializedName("reopenenabled")
    Boolean reopenenabled;
    @SerializedName("status")
    String status;
    /**
     * Replies are the same type as this class, so both JSON parsing and parceling recurse through
     * nested replies.
     */
    @SerializedName("replyList")
    List<Messages> replyList;
    @SerializedName("userProfilePicture")
    String userProfilePicture;

    /**
     * Rebuilds a message from a parcel written by writeToParcel. Parcel carries no field names, so
     * every read must match that method's write order and types; one mismatch shifts every value
     * read after it.
     */
    protected Messages(Parcel in) {
        // A zero presence byte means the id was null, and no int follows it in the parcel.
        if (in.readByte() == 0) {
            id = null;
        } else {
            id = in.readInt();
        }
        userId = in.readString();
        from = in.readString();
        to = in.readString();
        message = in.readString();
        byte tmpRawContent = in.readByte();
        // Decodes the three-state byte: 0 gives null, 1 gives true, and any other value gives
        // false. For example, a stored false is written as 2, which is neither 0 nor 1, so it
        // reads back as false.
        rawContent = tmpRawContent == 0 ? null : tmpRawContent == 1;
        byte tmpTimeEnd = in.readByte();
        timeEnd = tmpTimeEnd == 0 ? null : tmpTimeEnd == 1;
        byte tmpReplyEnabled = in.readByte();
        replyEnabled = tmpReplyEnabled == 0 ? null : tmpReplyEnabled == 1;
        byte tmpShowStatus = in.readByte();
        showStatus = tmpShowStatus == 0 ? null : tmpShowStatus == 1;
        byte tmpReopenenabled = in.readByte();
        reopenenabled = tmpReopenenabled == 0 ? null : tmpReopenenabled == 1;
        status = in.readString();
        // Reads the nested replies with this class's own CREATOR, so each reply goes through this
        // same constructor; a list written as null comes back as null.
        replyList = in.createTypedArrayList(CREATOR);
    }

    /**
     * No-argument constructor for building a message with setters, or for Gson to create one
     * before filling its fields.
     */
    public Messages() {

    }

    /**
     * Android uses this factory to rebuild messages, and arrays of them, from a parcel;
     * createTypedArrayList in the constructor also relies on it for replies.
     */
    public static final Creator<Messages> CREATOR = new Creator<Messages>() {
        @Override
        public Messages createFromParcel(Parcel in) {
            return new Messages(in);
        }

        @Override
        public Messages[] newArray(int size) {
            return new Messages[size];
        }
    };

    public Integer getId() {
        return id;
    }

    public String getUserId() {
        return userId;
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    public String getMessage() {
        return message;
    }

    public Boolean getRawContent() {
        return rawContent;
    }

    public Date getTime() {
        return time;
    }

    public Boolean getTimeEnd() {
        return timeEnd;
    }

    public Boolean getReplyEnabled() {
        return replyEnabled;
    }

    public Boolean getShowStatus() {
        return showStatus;
    }

    public Boolean getReopenenabled() {
        return reopenenabled;
    }

    public String getStatus() {
        return status;
    }

    public List<Messages> getReplyList() {
        return replyList;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setRawContent(Boolean rawContent) {
        this.rawContent = rawContent;
    }

    public void setTime(Date time) {
        this.time = time;
    }

    public void setTimeEnd(Boolean timeEnd) {
        this.timeEnd = timeEnd;
    }

    public void setReplyEnabled(Boolean replyEnabled) {
        this.replyEnabled = replyEnabled;
    }

    public void setShowStatus(Boolean showStatus) {
        this.showStatus = showStatus;
    }

    public void setReopenenabled(Boolean reopenenabled) {
        this.reopenenabled = reopenenabled;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setReplyList(List<Messages> replyList) {
        this.replyList = replyList;
    }

    public String getUserProfilePicture() {
        return userProfilePicture;
    }

    public void setUserProfilePicture(String userProfilePicture) {
        this.userProfilePicture = userProfilePicture;
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the fields in the fixed order the parcel constructor reads them. Each nullable
     * Boolean takes one byte: 0 for null, 1 for true, 2 for false.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes a presence byte before the id so that a null id takes no int slot.
        if (id == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeInt(id);
        }
        dest.writeString(userId);
        dest.writeString(from);
        dest.writeString(to);
        dest.writeString(message);
        dest.writeByte((byte) (rawContent == null ? 0 : rawContent ? 1 : 2));
        dest.writeByte((byte) (timeEnd == null ? 0 : timeEnd ? 1 : 2));
        dest.writeByte((byte) (replyEnabled == null ? 0 : replyEnabled ? 1 : 2));
        dest.writeByte((byte) (showStatus == null ? 0 : showStatus ? 1 : 2));
        dest.writeByte((byte) (reopenenabled == null ? 0 : reopenenabled ? 1 : 2));
        dest.writeString(status);
        // Writes each reply with its own writeToParcel, so nested replies are written to any
        // depth.
        dest.writeTypedList(replyList);
    }
}
