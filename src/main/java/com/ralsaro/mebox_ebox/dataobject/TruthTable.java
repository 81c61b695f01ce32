/*
 * Holds a truth-table exercise as Gson maps it. inputVariablesList is a list of string lists,
 * inputList and outputList are string lists, outputValueList is an untyped list, and there is a
 * display flag and an entry count. The fields are private, so other code reaches them only through
 * the accessors.
 */
package com.ralsaro.mebox_ebox.dataobject;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TruthTable {

    @SerializedName("inputVariablesList")
    private List<List<String>> inputVariablesList;

    @SerializedName("outputList")
    private List<String> outputList;

    @SerializedName("inputList")
    private List<String> inputList;

    @SerializedName("showEntryResult")
    private Boolean showEntryResult;

    /**
     * Declared as a raw List, so Gson does not convert its elements to any chosen element type.
     */
    @SerializedName("outputValueList")
    private List outputValueList;

    /**
     * Sent separately from the lists; nothing here checks it against their sizes.
     */
    @SerializedName("numEntries")
    private Integer numEntries;


    public List<List<String>> getInputVariablesList() {
        return inputVariablesList;
    }

    public void setInputVariablesList(List<List<String>> inputVariablesList) {
        this.inputVariablesList = inputVariablesList;
    }

    /**
     * Returns a raw List even though the field is List<String>, so callers get unchecked elements
     * and must cast them.
     */
    public List getOutputList() {
        return outputList;
    }

    /**
     * Takes a raw List, so the element type is not checked at compile time, and callers are the
     * ones who must pass strings.
     */
    public void setOutputList(List outputList) {
        this.outputList = outputList;
    }

    public List getInputList() {
        return inputList;
    }

    public void setInputList(List inputList) {
        this.inputList = inputList;
    }

    public Boolean getShowEntryResult() {
        return showEntryResult;
    }

    public void setShowEntryResult(Boolean showEntryResult) {
        this.showEntryResult = showEntryResult;
    }

    public List getOutputValueList() {
        return outputValueList;
    }

    public void setOutputValueList(List outputValueList) {
        this.outputValueList = outputValueList;
    }

    public Integer getNumEntries() {
        return numEntries;
    }

    public void setNumEntries(Integer numEntries) {
        this.numEntries = numEntries;
    }
}
