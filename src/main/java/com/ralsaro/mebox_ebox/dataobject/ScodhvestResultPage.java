/*
 * Gson wrapper that pairs a show-results flag with the component results it refers to.
 */
package com.ralsaro.mebox_ebox.dataobject;

import com.google.gson.annotations.SerializedName;

public class ScodhvestResultPage {
    @SerializedName("showResults")
    public Boolean showResults;
    @SerializedName("scodhvestComponentResult")
    public ScodhvestComponentResult scodhvestComponentResult;
}
