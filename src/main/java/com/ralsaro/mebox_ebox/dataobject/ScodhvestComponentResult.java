/*
 * Gson data holder for the results of a set of components: per-problem marks, correctness flags
 * and names, a submission map, a total score and a flag for showing results.
 */
package com.ralsaro.mebox_ebox.dataobject;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.List;

public class ScodhvestComponentResult {
    @SerializedName("marks")
    public List<Double> marks;
    @SerializedName("answeredCorrect")
    public List<Boolean> answeredCorrect;
    @SerializedName("subList")
    public HashMap<String, String> subList;
    @SerializedName("probNames")
    public List<String> probNames;
    /**
     * A boxed Double, so it is null rather than 0 when the JSON has no total score.
     */
    @SerializedName("totalScore")
    public Double totalScore;
    @SerializedName("showResults")
    public Boolean showResults;
}
