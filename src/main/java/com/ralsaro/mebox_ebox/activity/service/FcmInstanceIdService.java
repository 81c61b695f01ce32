/*
 * Another Firebase messaging service that also keeps the latest registration token. onNewToken
 * passes the token to sendRegistrationToServer, which stores it in a static field read through
 * getToken. Incoming messages are handled exactly as in FcmFireBaseMessagingService, with title,
 * body, banner and data map handed to FcmNotificationManager.
 */
package com.ralsaro.mebox_ebox.activity.service;

import android.util.Log;

import androidx.collection.ArrayMap;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class FcmInstanceIdService extends FirebaseMessagingService {

    /**
     * Static so that any instance, including one created only to call getToken, sees the token,
     * which is null until onNewToken first runs in this process.
     */
    static String token;

    @Override
    public void onNewToken(String s) {
        System.out.println("Token generated");
        sendRegistrationToServer(s);

    }

    /**
     * Only records the token in the static field; no network call happens here.
     */
    public void sendRegistrationToServer(String refreshedToken) {
        token = refreshedToken;
        System.out.println("sendRegistrationToServer---------->");
    }

    public String getToken(){

        return token;
    }

    /**
     * Data-only messages give null title, body and banner, and the data map is cast to ArrayMap as
     * in the other service.
     */
    @Override
    public void onMessageReceived(RemoteMessage message) {
        super.onMessageReceived(message);
        System.out.println("Message Received");
        String title = null;
        String body = null;
        String bannerImage = null;
        ArrayMap<String,String> map = new ArrayMap<>();

        if(message.getNotification() != null){
            title = message.getNotification().getTitle();
            body = message.getNotification().getBody();
            if(message.getData().get("image") != null){
                bannerImage = message.getData().get("image");
            }
        }

        // Check if message contains a data payload.
        if (message.getData().size() > 0) {
            Log.d("FireBaseMessaging", "Message data payload: " + message.getData());
            map = (ArrayMap) message.getData();
        }

        System.out.println(" Notification "+" title--->"+title+"  body---->"+body+"  bannerImage---->"+message.getData().get("image"));

        FcmNotificationManager fcmNotificationManager = FcmNotificationManager.getInstance(getApplicationContext());
        fcmNotificationManager.displayNotification(title,body,bannerImage,map);

    }
}
