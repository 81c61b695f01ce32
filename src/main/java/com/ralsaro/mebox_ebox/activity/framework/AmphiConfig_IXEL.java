/*
 * Fills an AmphiProperties with values set in code instead of read from a file and publishes it as
 * Store's shared amphiProperties when constructed; fields not set here stay as a new
 * AmphiProperties has them.
 */
package com.ralsaro.mebox_ebox.activity.framework;

import com.ralsaro.mebox_ebox.dataobject.AmphiProperties;
import com.ralsaro.mebox_ebox.dataobject.Store;

public class AmphiConfig_IXEL {

    public AmphiConfig_IXEL() {
        AmphiProperties amphiProperties = new AmphiProperties();
        amphiProperties.setDomain("portal.example");
        amphiProperties.setCheckLicence(false);
        amphiProperties.setTheme("ixel");
        amphiProperties.setCaption("Turning Milestones into Stepping Stones..");
        amphiProperties.setBASE64_PUBLIC_KEY("");
        amphiProperties.setSALT(new byte[]{});
        amphiProperties.setSERVER_URL("");
        amphiProperties.setSENDER_ID("");
        amphiProperties.setTAG("Ixel notification");
        amphiProperties.setDISPLAY_MESSAGE_ACTION("mebox.ralsaro.com.mebox_ebox.DISPLAY_MESSAGE");
        amphiProperties.setEXTRA_MESSAGE("message");
        amphiProperties.setRegisterWithGCM(true);
        // Replaces any amphiProperties already in Store.
        Store.getInstance().amphiProperties = amphiProperties;
    }
}
