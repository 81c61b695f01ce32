/*
 * Maps a Gson coding-contest component: button and mode flags, basic id and name, the language
 * list, the problem and editor settings. Most fields are package-private with accessors.
 * lastLanguage, codeAutoSaveInterval, showSubTab, showSubStack and disableCopyPaste are public and
 * can be read or written directly.
 */
package com.ralsaro.mebox_ebox.dataobject;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ContestComponent {


    //    Adaptive submit and validate
    @SerializedName("showValidateButton")
    Boolean showValidateButton;
    @SerializedName("showSubmitButton")
    Boolean showSubmitButton;
    /**
     * All flags are boxed Booleans, so each may be null when the server omits it, and unboxing a
     * null in a condition throws NullPointerException.
     */
    @SerializedName("adaptiveMode")
    Boolean adaptiveMode;
    @SerializedName("solveInOrder")
    Boolean solveInOrder;
//    Basic Info
    @SerializedName("id")
    String id;
    @SerializedName("name")
    String name;
//    Language List
    @SerializedName("languageList")
    List<Language> languageList;
//    Problem
    @SerializedName("problem")
    Problem problem;
    /**
     * Kept separate from languageList; nothing in the class checks that this language appears in
     * that list.
     */
    @SerializedName("lastLanguage")
    public Language lastLanguage;
    /**
     * The class neither converts nor checks this interval, and null means the key was absent.
     */
    @SerializedName("codeAutoSaveInterval")
    public Integer codeAutoSaveInterval;
    @SerializedName("showSubTab")
    public Boolean showSubTab;
    @SerializedName("showSubStack")
    public Boolean showSubStack;

    @SerializedName("disableCopyPaste")
    public Boolean disableCopyPaste;
    /**
     * Not public, so code outside the package reaches it only through its setter and getter.
     */
    @SerializedName("showTestcaseDetails")
    Boolean showTestcaseDetails;

//  Getters and setters

    public Boolean getShowSubStack() {
        return showSubStack;
    }

    public Boolean getDisableCopyPaste() {
        return disableCopyPaste;
    }

    /**
     * The setters let code build or adjust a component without JSON. The public fields
     * lastLanguage, codeAutoSaveInterval, showSubStack and disableCopyPaste are changed by direct
     * assignment instead.
     */
    public void setId(String id) {
        this.id = id;
    }

    public void setShowTestcaseDetails(Boolean showTestcaseDetails) {
        this.showTestcaseDetails = showTestcaseDetails;
    }

    public void setShowValidateButton(Boolean showValidateButton) {
        this.showValidateButton = showValidateButton;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setLanguageList(List<Language> languageList) {
        this.languageList = languageList;
    }

    public void setProblem(Problem problem) {
        this.problem = problem;
    }

    public Boolean getShowSubTab() {
        return showSubTab;
    }

    public void setShowSubTab(Boolean showSubTab) {
        this.showSubTab = showSubTab;
    }

    public void setAdaptiveMode(Boolean adaptiveMode) {
        this.adaptiveMode = adaptiveMode;
    }

    public void setSolveInOrder(Boolean solveInOrder) {
        this.solveInOrder = solveInOrder;
    }

    public void setShowSubmitButton(Boolean showSubmitButton) {
        this.showSubmitButton = showSubmitButton;
    }

    public String getId() {
        return id;
    }

    public Boolean getShowTestcaseDetails() {
        return showTestcaseDetails;
    }

    public Boolean getShowValidateButton() {
        return showValidateButton;
    }

    public String getName() {
        return name;
    }

    public List<Language> getLanguageList() {
        return languageList;
    }

    public Problem getProblem() {
        return problem;
    }

    public Boolean getAdaptiveMode() {
        return adaptiveMode;
    }

    public Boolean getSolveInOrder() {
        return solveInOrder;
    }

    public Boolean getShowSubmitButton() {
        return showSubmitButton;
    }

}
