/*
 * Holds a team's id and name; it is Serializable and both fields are Serializable types, so it can
 * be written with Java serialization.
 */
package com.ralsaro.mebox_ebox.dataobject;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class Team implements Serializable {
    @SerializedName("id")
    Integer id;
    @SerializedName("name")
    String name;

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
