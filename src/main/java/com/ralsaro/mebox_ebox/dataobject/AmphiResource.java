/*
 * Describes one resource by type, link type, file type, link and name, all strings read by Gson
 * from the matching keys.
 */
package com.ralsaro.mebox_ebox.dataobject;

import com.google.gson.annotations.SerializedName;

public class AmphiResource {
    @SerializedName("type")
    String type;
    @SerializedName("linkType")
    String linkType;
    @SerializedName("fileType")
    String fileType;
    @SerializedName("resourceLink")
    String resourceLink;
    @SerializedName("name")
    String name;

    public String getType() {
        return type;
    }

    public String getLinkType() {
        return linkType;
    }

    public String getFileType() {
        return fileType;
    }

    public String getResourceLink() {
        return resourceLink;
    }

    /**
     * resourceLink is the only field here that can be changed after parsing.
     */
    public void setResourceLink(String resourceLink) {
        this.resourceLink = resourceLink;
    }

    public String getName() {
        return name;
    }
}
