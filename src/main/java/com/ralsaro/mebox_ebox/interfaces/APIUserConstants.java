/*
 * Shares the key, secret and user id strings, plus EXPIRED_TIME, which works out to 60*60*24*7 =
 * 604,800 seconds.
 */
package com.ralsaro.mebox_ebox.interfaces;

public interface APIUserConstants {


    public static final String API_KEY = "Your web Rest Api key";
    public static final String API_SECRET = "Your web Rest Api secret";
    public static final String USER_ID = "Your user id";
    /** Expiry time in seconds (one week) */
    public static final long EXPIRED_TIME = 60 * 60 * 24 * 7;

}
