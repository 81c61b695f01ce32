/*
 * A callback through which asynchronous work hands back its response as one string.
 */
package com.ralsaro.mebox_ebox.interfaces;

public interface AsyncResponse {
    void onResponseCallBack(String response);
}
