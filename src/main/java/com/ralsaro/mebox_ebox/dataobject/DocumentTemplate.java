/*
 * A template that nests further templates under documentTemplateList, so Gson parses a tree of any
 * depth from the same key.
 */
package com.ralsaro.mebox_ebox.dataobject;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DocumentTemplate {
    @SerializedName("documentTemplateList")
    List<DocumentTemplate> documentTemplateList;

    public List<DocumentTemplate> getDocumentTemplateList() {
        return documentTemplateList;
    }
}
