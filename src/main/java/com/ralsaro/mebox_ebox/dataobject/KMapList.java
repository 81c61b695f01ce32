/*
 * Holds one K-map as read from JSON: its expression, description, values, input text, output
 * variable names, row and column counts with their headings, a table of Integer cells and an
 * acceptance flag.
 */
package com.ralsaro.mebox_ebox.dataobject;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class KMapList {

    @SerializedName("kMapExpression")
    public String kMapExpression;

    @SerializedName("columns")
    public Integer columns;

    @SerializedName("kmapDescription")
    public String kmapDescription;

    @SerializedName("moreThanSix")
    public Boolean moreThanSix;

    @SerializedName("kMapValues")
    public List<String> kMapValues;

    @SerializedName("inputs")
    public String inputs;

    /**
     * The key string is matched exactly, so its spelling must follow the JSON the server sends.
     */
    @SerializedName("kMapSubmisionAccepted")
    public Boolean kMapSubmisionAccepted;

    @SerializedName("kMapTable")
    public List<List<Integer>> kMapTable;

    @SerializedName("columHead")
    public List<String> columHead;

    @SerializedName("rows")
    public Integer rows;

    @SerializedName("rowHead")
    public List<String> rowHead;

    @SerializedName("outputVariablesList")
    public List<String> outputVariablesList;
}
