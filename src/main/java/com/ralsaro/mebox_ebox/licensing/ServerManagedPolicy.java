package com.ralsaro.mebox_ebox.licensing;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the outcome of the latest check (obfuscated, in the app's preferences) and allows access
 * only while that outcome is a verified licensed answer. Every check overwrites it.
 */
public class ServerManagedPolicy implements Policy {

    private static final String LAST_RESPONSE = "lastResponse";

    private final SharedPreferences preferences;
    private final Obfuscator obfuscator;

    public ServerManagedPolicy(Context context, Obfuscator obfuscator) {
        this.preferences = context.getSharedPreferences("licensingPolicy", Context.MODE_PRIVATE);
        this.obfuscator = obfuscator;
    }

    @Override
    public void processServerResponse(int response) {
        preferences.edit()
                .putString(LAST_RESPONSE, obfuscator.obfuscate(String.valueOf(response), LAST_RESPONSE))
                .commit();
    }

    @Override
    public boolean allowAccess() {
        String stored = preferences.getString(LAST_RESPONSE, null);
        return stored != null && String.valueOf(LICENSED).equals(obfuscator.unobfuscate(stored, LAST_RESPONSE));
    }
}
