/*
 * A quiz subcategory with id, name, attempt count and colour, read by Gson from keys of the same
 * names.
 */
package com.ralsaro.mebox_ebox.dataobject;

import com.google.gson.annotations.SerializedName;

public class IQuizSubCategory {
    @SerializedName("id")
    String id;
    @SerializedName("name")
    String name;
    /**
     * Boxed, so a missing count is null rather than zero.
     */
    @SerializedName("attemptCount")
    Integer attemptCount;
    /**
     * Kept as the server's string; nothing here parses it as a colour.
     */
    @SerializedName("colour")
    String colour;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Integer getAttemptCount() {
        return attemptCount;
    }

    public String getColour() {
        return colour;
    }
}
