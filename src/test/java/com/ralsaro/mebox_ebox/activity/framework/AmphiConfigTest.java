/*
 * Builds AmphiConfig from the application context and checks that the settings it loads land in
 * the Store singleton's AmphiProperties. It also checks that the same host and protocol are
 * already applied to Store.serverName and Config.
 */
package com.ralsaro.mebox_ebox.activity.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ralsaro.mebox_ebox.conf.Config;
import com.ralsaro.mebox_ebox.dataobject.AmphiProperties;
import com.ralsaro.mebox_ebox.dataobject.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AmphiConfigTest {

    @Test
    public void loadsTheShippedSettingsIntoStoreAndPointsTheAppAtThisMachine() {
        // The instance is discarded; its effect is seen only through the Store singleton.
        new AmphiConfig(RuntimeEnvironment.getApplication());

        AmphiProperties properties = Store.getInstance().amphiProperties;
        assertEquals("localhost", properties.getDomain());
        assertEquals("http://", properties.getProtocol());
        assertTrue(properties.isCheckLicence());
        // App applied the same settings to the URL builders when it started
        assertEquals("localhost", Store.getInstance().serverName);
        assertEquals("localhost", Config.HOST);
        // Config keeps the bare scheme, while the properties keep it with "://".
        assertEquals("http", Config.PROTOCOL);
    }
}
