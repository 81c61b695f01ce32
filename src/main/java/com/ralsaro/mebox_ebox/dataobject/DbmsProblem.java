/*
 * Models a database query problem read from JSON by Gson, holding text, a hint, a query language
 * and a list of sub-problems. There are only getters, so Gson fills the object by setting its
 * fields directly.
 */
package com.ralsaro.mebox_ebox.dataobject;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DbmsProblem {

    @SerializedName("id")
    String id;

    @SerializedName("description")
    String description;

    @SerializedName("name")
    String name;

    @SerializedName("dbmsQueryLanguage")
    DbmsQueryLanguage dbmsQueryLanguage;

    @SerializedName("dbmsQuerySubProblemList")
    List<DbmsQuerySubProblem> dbmsQuerySubProblemList;

    @SerializedName("solutionHint")
    String solutionHint;

    /**
     * A boxed Boolean, so it stays null when the JSON omits the key. Check it for null before
     * using it as a condition.
     */
    @SerializedName("solveInOrder")
    Boolean solveInOrder;

    public String getId() {
        return id;
    }

    public String getDescription() {
        return description;
    }

    public String getName() {
        return name;
    }

    public DbmsQueryLanguage getDbmsQueryLanguage() {
        return dbmsQueryLanguage;
    }

    public List<DbmsQuerySubProblem> getDbmsQuerySubProblemList() {
        return dbmsQuerySubProblemList;
    }

    public String getSolutionHint() {
        return solutionHint;
    }

    public Boolean getSolveInOrder() {
        return solveInOrder;
    }
}
