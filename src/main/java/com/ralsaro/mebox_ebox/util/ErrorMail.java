/*
 * Collects the report as form fields when built, with the app's version code read from Store at
 * that moment, and posts them in the background with the session current when the task runs. The
 * server's reply text is the task's result, or null when the request fails; fields left null are
 * not sent.
 */
package com.ralsaro.mebox_ebox.util;

import android.content.Context;
import android.os.AsyncTask;

import com.ralsaro.mebox_ebox.dataobject.Store;

import java.io.IOException;
import java.util.HashMap;

/**
 * Sends an error report (subject and body, under the user's name) to the server, which mails it.
 */
public class ErrorMail extends AsyncTask<Void, Void, String> {

    private final HashMap<String, Object> params = new HashMap<>();

    public ErrorMail(Context context, String userName, String subject, String body) {
        params.put("contentFormat", "json");
        params.put("userName", userName);
        params.put("subject", subject);
        params.put("stackTrace", body);
        params.put("versionCode", Store.getInstance().versionCode);
    }

    @Override
    protected String doInBackground(Void... voids) {
        try {
            return HTTPUtil.post("/sendMailForMobile", params, Store.getInstance().sessionId);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
