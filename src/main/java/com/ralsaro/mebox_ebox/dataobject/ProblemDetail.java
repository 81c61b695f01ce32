/*
 * Bundles one problem with its plain test cases and its JUnit test suites, each filled by Gson
 * from the response.
 */
package com.ralsaro.mebox_ebox.dataobject;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ProblemDetail {
    @SerializedName("problem")
    public Problem problem;
    @SerializedName("testcaseList")
    public List<TestCase> testcaseList;
    @SerializedName("junitTestcaseList")
    public List<JunitTestSuit> junitTestcaseList;
}
