/*
 * Robolectric tests of the launcher screen, run against the stub server Host sets up. Before each
 * test the screen is launched with the intent a home screen sends, and setup waits up to 5 s for
 * its first dialog. One test reads the caption, the server name the launch put in Store and the
 * unlicensed notice. The other grants every permission the screen asked for, then checks that
 * nothing new starts and that the same dialog stays on top.
 */
package com.ralsaro.mebox_ebox.activity.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.TextView;

import com.ralsaro.mebox_ebox.Host;
import com.ralsaro.mebox_ebox.R;
import com.ralsaro.mebox_ebox.dataobject.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class IntializerTest {

    private Intializer splash;

    @Before
    public void launch() {
        Host.server();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), Intializer.class);
        splash = Host.launch(Intializer.class, launcher);
        // The result of the wait is not asserted; if no dialog appears, the checks in each test
        // fail instead.
        Host.waitFor(() -> ShadowDialog.getLatestDialog() != null, 5000);
    }

    @Test
    public void theLauncherLoadsTheSettingsAndStopsAtTheUnlicensedDialog() {
        assertEquals("MEbox", ((TextView) splash.findViewById(R.id.caption)).getText().toString());
        assertEquals("localhost", Store.getInstance().serverName);
        assertTrue(Host.describe(splash), Host.describe(splash).contains("UNLICENSED APPLICATION"));
    }

    @Test
    public void grantedPermissionsDoNotCarryTheAppPastTheRefusedLicence() {
        Dialog unlicensed = ShadowDialog.getLatestDialog();
        // Drains the intents queued so far, so the assertNull below sees only what the permission
        // result caused.
        while (Host.nextStarted() != null) {
            // the platform's permission request
        }
        String[] asked = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE};
        splash.onRequestPermissionsResult(1000, asked, new int[]{PackageManager.PERMISSION_GRANTED,
                PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // Idling on both sides of the 2 s looper advance lets work posted before and after the 1 s
        // delay run.
        Host.idle(2000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the splash waits 1 s before its auto-login
        Host.idle(2000);
        assertNull(Host.nextStarted());
        // Same instance: no new dialog replaced the unlicensed one.
        assertSame(unlicensed, ShadowDialog.getLatestDialog());
    }
}
