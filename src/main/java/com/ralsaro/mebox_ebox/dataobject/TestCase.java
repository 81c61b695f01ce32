/*
 * Holds one test case's id, name and submission counts from JSON. The pass value is a Double read
 * from the key passPercenatge, which must match the response's spelling exactly.
 */
package com.ralsaro.mebox_ebox.dataobject;

import com.google.gson.annotations.SerializedName;

public class TestCase {

    @SerializedName("id")
    public Integer id;

    @SerializedName("name")
    public String name;

    @SerializedName("passPercenatge")
    public Double passPercenatge;

    @SerializedName("totalCorrectSubmissions")
    public Integer totalCorrectSubmissions;

    @SerializedName("totalSubmissions")
    public Integer totalSubmissions;

}
