/*
 * A video entry: thumbnail link, text content and YouTube link, read by Gson from keys of the same
 * names.
 */
package com.ralsaro.mebox_ebox.dataobject;

import com.google.gson.annotations.SerializedName;

public class MovtVideo {
    @SerializedName("imgLink")
    String imgLink;
    @SerializedName("content")
    String content;
    @SerializedName("youtubeLink")
    String youtubeLink;

    public String getImgLink() {
        return imgLink;
    }

    public String getContent() {
        return content;
    }

    public String getYoutubeLink() {
        return youtubeLink;
    }
}
