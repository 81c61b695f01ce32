package com.ralsaro.mebox_ebox.util;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Started by OneTimeNotifier. Nothing in the app hands it a message to float over other apps
 * (UIStore.gcmMessage is never set), so it stops again at once.
 */
public class PopupNotification extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
