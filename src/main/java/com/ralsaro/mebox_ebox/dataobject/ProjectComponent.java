/*
 * Holds one project component's settings as Gson reads them from JSON, with each field bound to
 * the key named in its @SerializedName. The settings cover layout identity strings, display flags
 * for the online code editor, sub-tabs, sub-stacks and the validate and submit buttons, the last
 * language, an auto-save interval, the problem, and the languages offered. The accessors only read
 * or replace fields, with no checks and no copies. Every field is also public, so callers may use
 * either route. Flags and the interval are boxed types, so a key missing from the JSON leaves them
 * null rather than false or zero.
 */
package com.ralsaro.mebox_ebox.dataobject;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ProjectComponent {
    @SerializedName("id")
    public String id;
    @SerializedName("layoutId")
    public String layoutId;
    @SerializedName("layoutName")
    public String layoutName;
    @SerializedName("layoutViewName")
    public String layoutViewName;
    /**
     * Null when the key is missing. Unboxing it straight into an if or a boolean throws
     * NullPointerException, so test for null first.
     */
    @SerializedName("showOnlineCodeEditor")
    public Boolean showOnlineCodeEditor;
    @SerializedName("lastLanguage")
    public Language lastLanguage;
    @SerializedName("showSubTab")
    public Boolean showSubTab;
    @SerializedName("showSubStack")
    public Boolean showSubStack;
    /**
     * Boxed Integer kept as sent. No unit or range is checked here, and it stays null when the key
     * is absent.
     */
    @SerializedName("codeAutoSaveInterval")
    public Integer codeAutoSaveInterval;
    @SerializedName("showValidateButton")
    public Boolean showValidateButton;
    @SerializedName("solveInOrder")
    public Boolean solveInOrder;
    @SerializedName("showSubmitButton")
    public Boolean showSubmitButton;
    @SerializedName("problem")
    public Problem problem;
    /**
     * Stored by reference. setLanguageList and getLanguageList hand over the same list object, so
     * a change made through either side shows up on the other.
     */
    @SerializedName("languageList")
    public List<Language> languageList;

    public void setLanguageList(List<Language> languageList) {
        this.languageList = languageList;
    }

    public Boolean getShowSubTab() {
        return showSubTab;
    }

    public void setShowSubTab(Boolean showSubTab) {
        this.showSubTab = showSubTab;
    }

    public Boolean getShowSubStack() {
        return showSubStack;
    }

    public void setShowSubStack(Boolean showSubStack) {
        this.showSubStack = showSubStack;
    }

    public List<Language> getLanguageList() {
        return languageList;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Boolean getShowValidateButton() {
        return showValidateButton;
    }

    public void setShowValidateButton(Boolean showValidateButton) {
        this.showValidateButton = showValidateButton;
    }

    public Problem getProblem() {
        return problem;
    }

    public void setProblem(Problem problem) {
        this.problem = problem;
    }

    public Boolean getSolveInOrder() {
        return solveInOrder;
    }

    public void setSolveInOrder(Boolean solveInOrder) {
        this.solveInOrder = solveInOrder;
    }

    public Boolean getShowSubmitButton() {
        return showSubmitButton;
    }

    public void setShowSubmitButton(Boolean showSubmitButton) {
        this.showSubmitButton = showSubmitButton;
    }

    public String getLayoutId() {
        return layoutId;
    }

    public void setLayoutId(String layoutId) {
        this.layoutId = layoutId;
    }

    public String getLayoutName() {
        return layoutName;
    }

    public void setLayoutName(String layoutName) {
        this.layoutName = layoutName;
    }

    public String getLayoutViewName() {
        return layoutViewName;
    }

    public void setLayoutViewName(String layoutViewName) {
        this.layoutViewName = layoutViewName;
    }

    public Boolean getShowOnlineCodeEditor() {
        return showOnlineCodeEditor;
    }

    public void setShowOnlineCodeEditor(Boolean showOnlineCodeEditor) {
        this.showOnlineCodeEditor = showOnlineCodeEditor;
    }


}
