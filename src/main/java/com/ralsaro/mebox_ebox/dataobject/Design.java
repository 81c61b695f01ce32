/*
 * Holds the state of a digital design problem: its K-map data, the assignment of variables to
 * them, a truth table, the input, output and unassigned variable names, the circuit type and the
 * latest submission result. Gson fills the private fields by their @SerializedName keys, and each
 * field has a getter and a setter. The nested KMaps, KmapVariablesAssignment and TruthTable
 * objects are held by reference, so changes made through their getters also change this object.
 */
package com.ralsaro.mebox_ebox.dataobject;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Design {

    @SerializedName("kMaps")
    private KMaps kMaps;

    @SerializedName("kmapVariablesAssignment")
    private KmapVariablesAssignment kmapVariablesAssignment;

    /**
     * Boxed, so it is null rather than false when the JSON leaves it out. Check for null before
     * unboxing it.
     */
    @SerializedName("problemEnabled")
    private Boolean problemEnabled;

    @SerializedName("circuitType")
    private String circuitType;

    @SerializedName("submissionResult")
    private String submissionResult;

    @SerializedName("truthTable")
    private TruthTable truthTable;

    @SerializedName("problemId")
    private String problemId;

    @SerializedName("unassignedTruthTableVariables")
    private List<String> unassignedTruthTableVariables;

    @SerializedName("inputVariables")
    private List<String> inputVariables;

    @SerializedName("outputVariables")
    private List<String> outputVariables;

    public KMaps getkMaps() {
        return kMaps;
    }

    public void setkMaps(KMaps kMaps) {
        this.kMaps = kMaps;
    }

    public KmapVariablesAssignment getKmapVariablesAssignment() {
        return kmapVariablesAssignment;
    }

    public void setKmapVariablesAssignment(KmapVariablesAssignment kmapVariablesAssignment) {
        this.kmapVariablesAssignment = kmapVariablesAssignment;
    }

    public String getProblemId() {
        return problemId;
    }

    public void setProblemId(String problemId) {
        this.problemId = problemId;
    }

    public Boolean getProblemEnabled() {
        return problemEnabled;
    }

    public String getSubmissionResult() {
        return submissionResult;
    }

    public void setSubmissionResult(String submissionResult) {
        this.submissionResult = submissionResult;
    }

    public void setProblemEnabled(Boolean problemEnabled) {
        this.problemEnabled = problemEnabled;
    }


    /**
     * Returns a raw List even though the field is declared as List<String>, so callers get Object
     * elements and must cast them. The matching setter accepts any List with no compile-time check
     * on its elements.
     */
    public List getUnassignedTruthTableVariables() {
        return unassignedTruthTableVariables;
    }

    public void setUnassignedTruthTableVariables(List unassignedTruthTableVariables) {
        this.unassignedTruthTableVariables = unassignedTruthTableVariables;
    }


    public List getInputVariables() {
        return inputVariables;
    }

    public void setInputVariables(List inputVariables) {
        this.inputVariables = inputVariables;
    }

    public List getOutputVariables() {
        return outputVariables;
    }

    public void setOutputVariables(List outputVariables) {
        this.outputVariables = outputVariables;
    }

    public String getCircuitType() {
        return circuitType;
    }

    public void setCircuitType(String circuitType) {
        this.circuitType = circuitType;
    }

    public TruthTable getTruthTable() {
        return truthTable;
    }

    public void setTruthTable(TruthTable truthTable) {
        this.truthTable = truthTable;
    }
}
