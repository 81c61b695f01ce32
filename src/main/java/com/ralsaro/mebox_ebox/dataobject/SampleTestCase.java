/*
 * Holds one sample test case as an input string and an output string. Only getters exist, so the
 * values come from Gson alone.
 */
package com.ralsaro.mebox_ebox.dataobject;

import com.google.gson.annotations.SerializedName;

public class SampleTestCase {
    @SerializedName("input")
    String input;
    @SerializedName("output")
    String output;

    public String getInput() {
        return input;
    }

    public String getOutput() {
        return output;
    }
}
