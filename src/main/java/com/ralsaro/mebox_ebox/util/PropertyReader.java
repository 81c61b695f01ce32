/*
 * Loads key-value pairs from a named asset file into a new Properties object, which is returned in
 * every case.
 */
package com.ralsaro.mebox_ebox.util;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import timber.log.Timber;

/**
 * Reads a properties file from the app's assets.
 */
public class PropertyReader {

    private final Context context;

    public PropertyReader(Context context) {
        this.context = context;
    }

    public Properties getMyProperties(String file) {
        Properties properties = new Properties();
        try (InputStream inputStream = context.getAssets().open(file)) {
            properties.load(inputStream);
        } catch (IOException e) {
            Timber.e(e);
        }
        return properties;
    }
}
