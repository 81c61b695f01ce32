/*
 * Names a test suite and holds its list of TestCase entries, read from JSON by Gson.
 */
package com.ralsaro.mebox_ebox.dataobject;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class JunitTestSuit {

    @SerializedName("testCaseList")
    public List<TestCase> testCaseList;

    @SerializedName("name")
    public String name;
}
