/*
 * Holds the four acknowledgement fields as form values from construction and posts them in the
 * background with the session id Store has when the task runs; a null field is left out of the
 * form. The reply text is the task's result, or null when the request fails with an IOException.
 */
package com.ralsaro.mebox_ebox.util;

import android.os.AsyncTask;

import com.ralsaro.mebox_ebox.dataobject.Store;

import java.io.IOException;
import java.util.HashMap;

/**
 * Tells the server that a push notification was delivered and whether it was read.
 */
public class NotificationAcknowledgement extends AsyncTask<Void, Void, String> {

    private final HashMap<String, String> params = new HashMap<>();

    public NotificationAcknowledgement(String delivered, String isRead, String notificationId, String deliveredTime) {
        params.put("contentFormat", "json");
        params.put("delivered", delivered);
        params.put("isRead", isRead);
        params.put("notificationId", notificationId);
        params.put("deliveredTime", deliveredTime);
    }

    @Override
    protected String doInBackground(Void... voids) {
        try {
            return HTTPUtil.post("/user/mobileNotificationAcknowledgement", params, Store.getInstance().sessionId);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
