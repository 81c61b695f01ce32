/*
 * A news feed response holding its articles; the list is null when the articles key is absent.
 */
package com.ralsaro.mebox_ebox.dataobject;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NewsFeed {
    @SerializedName("articles")
    List<Article> articles;

    public List<Article> getArticles() {
        return articles;
    }
}
