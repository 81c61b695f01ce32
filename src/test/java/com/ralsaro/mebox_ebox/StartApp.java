package com.ralsaro.mebox_ebox;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

/**
 * The start command (README): the stub server, then the launcher activity (or the activity named by
 * -Dstart.activity) started with the launcher intent; each activity the app starts is started too,
 * and each screen is printed and drawn under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Host.server();
        String name = System.getProperty("start.activity", "");
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        if (name.isEmpty()) {
            List<ResolveInfo> launchers = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(intent, 0);
            name = launchers.get(0).activityInfo.name;
        } else if (!name.contains(".")) {
            name = "com.ralsaro.mebox_ebox.activity.framework." + name;
        }
        intent.setComponent(new ComponentName(RuntimeEnvironment.getApplication(), name));
        for (int screen = 1; intent != null && screen <= 10; screen++) {
            Activity activity = Host.follow(intent);
            Host.idle(1500);
            System.out.println(Host.describe(activity));
            System.out.println("   picture: " + Host.snapshot(activity, screen + "-" + activity.getClass().getSimpleName()));
            intent = Host.nextStarted();
            while (intent != null && intent.getComponent() == null) {
                System.out.println("   asks the platform: " + intent);
                intent = Host.nextStarted();
            }
        }
    }
}
