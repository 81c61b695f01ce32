/*
 * Holds one writing problem: its id, its description and the DocumentTemplate objects listed under
 * "documentTemplateList", which is null when the key is absent.
 */
package com.ralsaro.mebox_ebox.dataobject;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class WritingProblem {
    @SerializedName("id")
    String id;
    @SerializedName("description")
    String description;
    @SerializedName("documentTemplateList")
    List<DocumentTemplate> documentTemplateList;

    public String getId() {
        return id;
    }

    public String getDescription() {
        return description;
    }

    public List<DocumentTemplate> getDocumentTemplateList() {
        return documentTemplateList;
    }
}
