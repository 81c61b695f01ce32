package com.ralsaro.mebox_ebox.interfaces;

/**
 * Interface fields are implicitly public static final, so SDK_KEY and SDK_SECRET are as visible as
 * WEB_DOMAIN.
 */
public interface AuthConstants {

    /**
     * Web domain of your services.
     */
    public static final String WEB_DOMAIN = "zoom.us";

    /**
     * Authentication information. Update following lines with what you were provided.
     */
    final static String SDK_KEY =  "YOUR_SDK_KEY";
    final static String SDK_SECRET =  "YOUR_SDK_SECRET";


}
