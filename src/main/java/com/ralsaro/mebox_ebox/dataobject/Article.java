/*
 * One news article with its source, title, link and image link, as Gson reads them; source is
 * parsed into a nested Source object.
 */
package com.ralsaro.mebox_ebox.dataobject;

import com.google.gson.annotations.SerializedName;

public class Article {
    @SerializedName("source")
    Source source;
    @SerializedName("title")
    String title;
    @SerializedName("url")
    String url;
    @SerializedName("urlToImage")
    String urlToImage;

    public Source getSource() {
        return source;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getUrlToImage() {
        return urlToImage;
    }
}
