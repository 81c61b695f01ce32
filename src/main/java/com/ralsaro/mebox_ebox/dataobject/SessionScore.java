/*
 * Gson data holder for one session score, keeping the score and status as strings together with an
 * id and a completion flag.
 */
package com.ralsaro.mebox_ebox.dataobject;

import com.google.gson.annotations.SerializedName;

public class SessionScore {
    @SerializedName("score")
    public String score;
   @SerializedName("id")
    public String id;
    @SerializedName("status")
    public String status;
    /**
     * A boxed Boolean, so it is null, not false, when the key is absent.
     */
    @SerializedName("isCompleted")
    public Boolean isCompleted;
}
