package com.ralsaro.mebox_ebox.licensing;

/**
 * Hides the values a Policy keeps on the device, bound to a key name.
 */
public interface Obfuscator {

    String obfuscate(String original, String key);

    /**
     * Returns null when the text was not made by obfuscate for this key on this device.
     */
    String unobfuscate(String obfuscated, String key);
}
