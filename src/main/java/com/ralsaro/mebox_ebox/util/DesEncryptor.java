/*
 * Turns a password into Base64 text of its DES encryption and back, both ways going through run,
 * which builds a fresh cipher from the fixed key on every call. Empty input skips the cipher
 * entirely, and null input is not accepted because isEmpty is called on it.
 */
package com.ralsaro.mebox_ebox.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * Encrypts the saved login password (DES, Base64 text) and decrypts it again. The empty string,
 * meaning nothing saved, stays empty both ways.
 */
public class DesEncryptor {

    private static final byte[] KEY = "mEb0xPwd".getBytes(StandardCharsets.UTF_8);

    public String encrypt(String text) {
        if (text.isEmpty()) {
            return "";
        }
        return Base64.encodeToString(run(Cipher.ENCRYPT_MODE, text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    }

    public String decrypt(String text) {
        if (text.isEmpty()) {
            return "";
        }
        // Text that is not valid Base64 fails in decode before the cipher runs.
        return new String(run(Cipher.DECRYPT_MODE, Base64.decode(text, Base64.NO_WRAP)), StandardCharsets.UTF_8);
    }

    /**
     * Any cipher failure, such as bad padding when decrypting text that encrypt did not make,
     * comes out as IllegalArgumentException.
     */
    private byte[] run(int mode, byte[] input) {
        try {
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            cipher.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(KEY)));
            return cipher.doFinal(input);
        } catch (GeneralSecurityException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
