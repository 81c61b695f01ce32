/*
 * Holds one step of a database query problem, read from JSON: a template, the answered query, the
 * correct query and descriptive text. It implements Serializable, and every field is a String, so
 * the whole object can be written by Java serialization.
 */
package com.ralsaro.mebox_ebox.dataobject;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class DbmsQuerySubProblem implements Serializable {

    @SerializedName("id")
    String id;

    @SerializedName("queryTemplet")
    String queryTemplet;

    @SerializedName("answeredQuery")
    String answeredQuery;

    @SerializedName("name")
    String name;

    @SerializedName("correctQuery")
    String correctQuery;

    @SerializedName("description")
    String description;

    public String getId() {
        return id;
    }

    public String getQueryTemplet() {
        return queryTemplet;
    }

    public String getAnsweredQuery() {
        return answeredQuery;
    }

    public String getName() {
        return name;
    }

    public String getCorrectQuery() {
        return correctQuery;
    }

    public String getDescription() {
        return description;
    }
}
