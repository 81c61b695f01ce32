/*
 * Reads ebox.properties through PropertyReader, copies its entries into a new AmphiProperties and
 * publishes that as Store's shared amphiProperties, so constructing the object is what does the
 * work. Flags use Boolean.parseBoolean or Boolean.valueOf, which give false for a missing key or
 * any text other than "true" ignoring case, and string fields get null for a missing key. SALT,
 * SERVER_URL, DISPLAY_MESSAGE_ACTION and EXTRA_MESSAGE are set in code rather than read from the
 * file.
 */
package com.ralsaro.mebox_ebox.activity.framework;

import android.content.Context;

import com.ralsaro.mebox_ebox.dataobject.AmphiProperties;
import com.ralsaro.mebox_ebox.dataobject.Store;
import com.ralsaro.mebox_ebox.util.PropertyReader;

import java.util.Properties;

public class AmphiConfig {

    public AmphiConfig(Context context) {
        PropertyReader propertyReader = new PropertyReader(context);
        Properties properties = propertyReader.getMyProperties("ebox.properties");
        AmphiProperties amphiProperties = new AmphiProperties();
        amphiProperties.setDomain(properties.getProperty("domain"));
        amphiProperties.setCheckLicence(Boolean.parseBoolean(properties.getProperty("licenceCheck")));
        amphiProperties.setTheme(properties.getProperty("theme"));
        amphiProperties.setCaption(properties.getProperty("caption"));
        amphiProperties.setBASE64_PUBLIC_KEY(properties.getProperty("BASE64_PUBLIC_KEY"));
        amphiProperties.setSALT(new byte[]{});
        amphiProperties.setSERVER_URL("");
        amphiProperties.setSENDER_ID(properties.getProperty("SENDER_ID"));
        amphiProperties.setTAG(properties.getProperty("TAG"));
        amphiProperties.setRegisterWithGCM(Boolean.parseBoolean(properties.getProperty("REGISTER_WITH_GCM")));
        amphiProperties.setDISPLAY_MESSAGE_ACTION("com.ralsaro.mebox_catp.DISPLAY_MESSAGE");
        amphiProperties.setEXTRA_MESSAGE("message");
        amphiProperties.setMode(properties.getProperty("mode"));
        amphiProperties.setRedirectToSiteOnLogoClick(Boolean.valueOf(properties.getProperty("redirectToSiteOnLogoClick")));
        amphiProperties.setWebsiteUrl(properties.getProperty("websiteUrl"));
        amphiProperties.setLiveAssessment(Boolean.valueOf(properties.getProperty("liveAssessment")));
        amphiProperties.setServerName(properties.getProperty("serverName"));
        amphiProperties.setEnableForum(Boolean.valueOf(properties.getProperty("enableForum")));
        amphiProperties.setSharePlayStoreLink(properties.getProperty("sharePlayStoreLink"));
        amphiProperties.setShowChangeSecretQuestion(Boolean.valueOf(properties.getProperty("showChangeSecretQuestion")));
        amphiProperties.setProtocol(properties.getProperty("protocol"));
        // Replaces whatever Store held before; later reads of Store see these values.
        Store.getInstance().amphiProperties = amphiProperties;
    }
}
