/*
 * Handles incoming Firebase Cloud Messaging messages that reach the app. Title and body come from
 * the notification part and a banner image URL from the data part's "image" key. These go,
 * together with the whole data map, to the FcmNotificationManager singleton for display.
 */
package com.ralsaro.mebox_ebox.activity.service;

import android.util.Log;

import androidx.collection.ArrayMap;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class FcmFireBaseMessagingService extends FirebaseMessagingService {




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
            // The banner is taken only when a notification part exists, so data-only messages
            // arrive with null title, body and banner.
            if(message.getData().get("image") != null){
                bannerImage = message.getData().get("image");
            }
        }

        // Check if message contains a data payload.
        if (message.getData().size() > 0) {
            Log.d("FireBaseMessaging", "Message data payload: " + message.getData());
            // The cast assumes Firebase returns an ArrayMap, otherwise it throws
            // ClassCastException; an empty data payload leaves the fresh empty map in place.
            map = (ArrayMap) message.getData();
        }

        System.out.println(" Notification "+" title--->"+title+"  body---->"+body+"  bannerImage---->"+message.getData().get("image"));

        FcmNotificationManager fcmNotificationManager = FcmNotificationManager.getInstance(getApplicationContext());
        fcmNotificationManager.displayNotification(title,body,bannerImage,map);

    }

}
