package com.ralsaro.mebox_ebox.licensing;

/**
 * Decides from the licensing answers whether the app may run.
 */
public interface Policy {

    int LICENSED = 1;
    int NOT_LICENSED = 2;
    int RETRY = 3;

    /**
     * Records the outcome of one check: LICENSED only for a verified licensed answer.
     */
    void processServerResponse(int response);

    boolean allowAccess();
}
