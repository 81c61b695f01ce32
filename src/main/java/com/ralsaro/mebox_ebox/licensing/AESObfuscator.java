package com.ralsaro.mebox_ebox.licensing;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES obfuscation keyed by a hash of the salt, the application id and the device id, so stored
 * values are useless on another device or app. An empty salt is allowed.
 */
public class AESObfuscator implements Obfuscator {

    private final SecretKeySpec secretKey;
    private final IvParameterSpec iv;

    public AESObfuscator(byte[] salt, String applicationId, String deviceId) {
        try {
            // One SHA-256 hash gives 32 bytes: the first 16 form an AES-128 key and the last 16
            // the IV, so every call uses the same key and IV.
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            digest.update(salt);
            digest.update((applicationId + "|" + deviceId).getBytes(StandardCharsets.UTF_8));
            byte[] hash = digest.digest();
            secretKey = new SecretKeySpec(Arrays.copyOfRange(hash, 0, 16), "AES");
            iv = new IvParameterSpec(Arrays.copyOfRange(hash, 16, 32));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public String obfuscate(String original, String key) {
        try {
            // The key travels inside the ciphertext: key "k" and value "v" are encrypted as the
            // text "kv".
            byte[] plain = (key + original).getBytes(StandardCharsets.UTF_8);
            return Base64.encodeToString(cipher(Cipher.ENCRYPT_MODE).doFinal(plain), Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public String unobfuscate(String obfuscated, String key) {
        try {
            String plain = new String(cipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(obfuscated, Base64.NO_WRAP)),
                    StandardCharsets.UTF_8);
            // A value stored under one key and read under another still decrypts but fails this
            // prefix check, which gives null.
            return plain.startsWith(key) ? plain.substring(key.length()) : null;
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return null;
        }
    }

    private Cipher cipher(int mode) throws GeneralSecurityException {
        // A new Cipher is made for each call, since a Cipher holds state between init and doFinal.
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, secretKey, iv);
        return cipher;
    }
}
