/*
 * Process-wide lazily created singleton holding the session cookie values that ResponseInterceptor
 * captures and RequestInterceptor sends back.
 */
package com.ralsaro.mebox_ebox.conf;

public class DataStore {
    private static DataStore instance;
    public String JSESSIONID = "";
    public String AWSELB="";
    public String COOKIE="";

    public static DataStore getInstance() {
        if (instance == null) {
            instance = new DataStore();

        }
        return instance;
    }

}
