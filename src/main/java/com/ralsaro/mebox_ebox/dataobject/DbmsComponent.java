/*
 * Maps a Gson database-problem component: id, mode and button flags, the DbmsProblem and editor
 * settings. It has getters only, so its values come from deserialization or same-package code.
 * codeAutoSaveInterval is public and has no getter, so it is read directly.
 */
package com.ralsaro.mebox_ebox.dataobject;

import com.google.gson.annotations.SerializedName;

public class DbmsComponent {
    
    @SerializedName("id")
    String id;
    
    @SerializedName("adaptiveMode")
    Boolean adaptiveMode;
    
    @SerializedName("showSubmitButton")
    Boolean showSubmitButton;
    
    @SerializedName("showValidateButton")
    Boolean showValidateButton;
    
    @SerializedName("dbmsProblem")
    DbmsProblem dbmsProblem;

    @SerializedName("disableCopyPaste")
    Boolean disableCopyPaste;
    @SerializedName("codeAutoSaveInterval")
    public Integer codeAutoSaveInterval;
    /**
     * The key is spelled enableRestoreDateset, and Gson fills the field only when the JSON matches
     * that spelling exactly.
     */
    @SerializedName("enableRestoreDateset")
    Boolean enableRestoreDateset;
    /**
     * showSubTab and showSubStack are boxed, so they may be null when the server omits them.
     */
    @SerializedName("showSubTab")
    Boolean showSubTab;
    @SerializedName("showSubStack")
    Boolean showSubStack;
    
    public DbmsProblem getDbmsProblem() {
        return dbmsProblem;
    }
    
    public String getId() {
        return id;
    }
    
    public Boolean getShowValidateButton() {
        return showValidateButton;
    }
    
    public Boolean getShowSubmitButton() {
        return showSubmitButton;
    }
    
    public Boolean getDisableCopyPaste() {
        return disableCopyPaste;
    }

    public Boolean getEnableRestoreDateset() {
        return enableRestoreDateset;
    }

    public Boolean getAdaptiveMode() {
        return adaptiveMode;
    }

    public Boolean getShowSubTab() {
        return showSubTab;
    }

    public Boolean getShowSubStack() {
        return showSubStack;
    }
}
