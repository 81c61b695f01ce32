package com.ralsaro.mebox_ebox.licensing;

/**
 * Receives the outcome of LicenseChecker.checkAccess, on the main thread.
 */
public interface LicenseCheckerCallback {

    void allow(int reason);

    void dontAllow(int reason);

    void applicationError(int errorCode);
}
