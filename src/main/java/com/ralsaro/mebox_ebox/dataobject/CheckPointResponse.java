/*
 * Maps a checkpoint response with page range, session id, status, checkpoint, slide and map
 * session strings, and also offers one shared object through getInstance. Deserializing creates a
 * new object rather than filling the shared one, so the two stay separate.
 */
package com.ralsaro.mebox_ebox.dataobject;

import com.google.gson.annotations.SerializedName;

public class CheckPointResponse {
    /**
     * Static, so Gson's default settings skip it during mapping, and the annotation has no effect
     * on what is read or written.
     */
    @SerializedName("instance")
    private static CheckPointResponse instance;
    /**
     * Page numbers arrive as strings, so they must be parsed before numeric comparison; as text,
     * "10" sorts before "9".
     */
    @SerializedName("fromPgNo")
    String fromPgNo;
    @SerializedName("toPgNo")
    String toPgNo;
    @SerializedName("lesComponentSessionId")
    String lesComponentSessionId;
    @SerializedName("status")
    String status;
    @SerializedName("checkpoint")
    String checkpoint;
    @SerializedName("slide")
    String slide;
    @SerializedName("mapSession")
    String mapSession;

    public String getFromPgNo() {
        return fromPgNo;
    }

    public void setFromPgNo(String fromPgNo) {
        this.fromPgNo = fromPgNo;
    }

    public String getToPgNo() {
        return toPgNo;
    }

    public void setToPgNo(String toPgNo) {
        this.toPgNo = toPgNo;
    }

    public String getLesComponentSessionId() {
        return lesComponentSessionId;
    }

    public void setLesComponentSessionId(String lesComponentSessionId) {
        this.lesComponentSessionId = lesComponentSessionId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCheckpoint() {
        return checkpoint;
    }

    public void setCheckpoint(String checkpoint) {
        this.checkpoint = checkpoint;
    }

    public String getSlide() {
        return slide;
    }

    public void setSlide(String slide) {
        this.slide = slide;
    }

    public String getMapSession() {
        return mapSession;
    }

    public void setMapSession(String mapSession) {
        this.mapSession = mapSession;
    }

    /**
     * Creates the shared object on the first call and returns that same one afterwards; its fields
     * stay null until setters fill them.
     */
    public static CheckPointResponse getInstance() {
        CheckPointResponse.instance =
                instance == null ? new CheckPointResponse()  : CheckPointResponse.instance;

        return instance;
    }

}
