/*
 * Groups a list of WritingProblem and an editor type string read from JSON by Gson. The getters
 * and setters pass the list reference through unchanged, and the list is null when its key is
 * absent.
 */
package com.ralsaro.mebox_ebox.dataobject;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class WritingComponent {

    @SerializedName("problemList")
    List<WritingProblem> problemList;

    @SerializedName("editorType")
    String editorType;

    public List<WritingProblem> getProblemList() {
        return problemList;
    }

    public void setProblemList(List<WritingProblem> problemList) {
        this.problemList = problemList;
    }

    public String getEditorType() {
        return editorType;
    }

    public void setEditorType(String editorType) {
        this.editorType = editorType;
    }
}
