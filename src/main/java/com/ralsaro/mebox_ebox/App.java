package com.ralsaro.mebox_ebox;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.ralsaro.mebox_ebox.activity.framework.AmphiConfig;
import com.ralsaro.mebox_ebox.conf.Config;
import com.ralsaro.mebox_ebox.dataobject.NotificationConstants;
import com.ralsaro.mebox_ebox.dataobject.Store;

import timber.log.Timber;

/**
 * The application: gives the app context to code outside activities, plants the release log tree,
 * creates the notification channel and points the app at the server in ebox.properties.
 */
public class App extends Application {

    private static Context context;

    public static Context getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        Timber.plant(new ReleaseTree());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(NotificationConstants.CHANNEL_ID,
                    NotificationConstants.CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
            channel.setDescription(NotificationConstants.CHANNEL_DESCRIPTION);
            getSystemService(NotificationManager.class).createNotificationChannel(channel);
        }
        applySettings(this);
    }

    /**
     * Loads ebox.properties into the current Store and points Store and Config at its server.
     * Called again after a logout, which installs a new Store.
     */
    public static void applySettings(Context context) {
        new AmphiConfig(context);
        Store store = Store.getInstance();
        store.serverName = store.amphiProperties.getDomain();
        Config.PROTOCOL = store.amphiProperties.getProtocol().replace("://", "");
        Config.HOST = store.serverName;
        Config.PORT = String.valueOf(store.serverPort);
        Config.CONTEXTPATH = store.contextPath;
    }
}
