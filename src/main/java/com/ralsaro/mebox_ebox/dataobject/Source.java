/*
 * Gson data holder for a source, identified by an id and a name.
 */
package com.ralsaro.mebox_ebox.dataobject;

import com.google.gson.annotations.SerializedName;

public class Source {

    @SerializedName("id")
    public String id;
    @SerializedName("name")
    public String name;
}
