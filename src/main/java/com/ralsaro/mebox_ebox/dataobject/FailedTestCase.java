/*
 * Describes one failed test case as read from JSON: its input and output, the obtained result, the
 * differences and observations, all as public Strings.
 */
package com.ralsaro.mebox_ebox.dataobject;

import com.google.gson.annotations.SerializedName;

public class FailedTestCase {

    @SerializedName("input")
    public String input;

    @SerializedName("output")
    public String output;

    @SerializedName("differences")
    public String differences;

    @SerializedName("observations")
    public String observations;

    @SerializedName("obtainedResult")
    public String obtainedResult;
}
