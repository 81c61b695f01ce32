/*
 * Static, reassignable settings: server protocol, host, port and context path, plus the app's
 * store page link.
 */
package com.ralsaro.mebox_ebox.conf;

public class Config {

    public static String PROTOCOL = "https";
    public static String HOST = "app.learning-portal.example";


    public static String PORT = "443";
    public static String CONTEXTPATH = "";
    public static String appUrlLink="https://play.google.com/store/apps/details?id=com.ralsaro.mebox_ebox";


}
