package com.ralsaro.mebox_ebox.util;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The floating message head's service. OneTimeNotifier only asks whether it runs and stops it;
 * nothing starts it, and it offers no binding.
 */
public class ChatHeadService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
