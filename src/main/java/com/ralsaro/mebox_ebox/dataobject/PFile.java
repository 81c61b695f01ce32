/*
 * Represents a file or directory entry parsed from JSON, with its raw byte content. It offers
 * getters only, so its fields are set by Gson or from code in the same package.
 */
package com.ralsaro.mebox_ebox.dataobject;

import com.google.gson.annotations.SerializedName;

public class PFile {

    @SerializedName("id")
    String id;

    @SerializedName("name")
    String name;

    @SerializedName("content")
    byte[] content;

    @SerializedName("path")
    String path;

    @SerializedName("isDirectory")
    Boolean isDirectory;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public byte[] getContent() {
        return content;
    }

    public String getPath() {
        return path;
    }

    public Boolean getDirectory() {
        return isDirectory;
    }
}
