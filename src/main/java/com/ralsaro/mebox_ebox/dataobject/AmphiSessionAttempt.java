/*
 * Response reporting whether a session attempt exists and whether it has finished, adding two
 * Gson-bound flags to the ResponseHeader fields. Both flags are Boolean and stay null when their
 * keys are absent.
 */
package com.ralsaro.mebox_ebox.dataobject;

import com.google.gson.annotations.SerializedName;

public class AmphiSessionAttempt extends ResponseHeader{
    @SerializedName("hasAttemptFinished")
    private Boolean hasAttemptFinished;

    @SerializedName("hasAttempt")
    private Boolean hasAttempt;

    public Boolean getHasAttemptFinished() {
        return hasAttemptFinished;
    }

    public Boolean getHasAttempt() {
        return hasAttempt;
    }

    public void setHasAttemptFinished(Boolean hasAttemptFinished) {
        this.hasAttemptFinished = hasAttemptFinished;
    }

    public void setHasAttempt(Boolean hasAttempt) {
        this.hasAttempt = hasAttempt;
    }
}
