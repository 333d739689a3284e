/*
 * Encrypts a string with AES in CBC mode under a fixed key and IV, and prints bytes as lowercase
 * hex. Callers chain encrypt and then bytesToHex to build a text header value.
 */
package com.cynedor.Extras;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-128-CBC encryption of the API credentials the app sends in its "token" header, as hex.
 * The key and IV are the account's own, set here before a release.
 */
public class MCrypt {
    private static final String KEY = "YOUR_16_BYTE_KEY";
    private static final String IV = "YOUR_16_BYTE_IV_";

    /**
     * One Cipher per instance, re-initialised on each encrypt call. A Cipher is stateful, so one
     * instance should not encrypt from two threads at once.
     */
    private final Cipher cipher;
    private final SecretKeySpec keySpec;
    private final IvParameterSpec ivSpec;

    public MCrypt() {
        keySpec = new SecretKeySpec(KEY.getBytes(StandardCharsets.UTF_8), "AES");
        ivSpec = new IvParameterSpec(IV.getBytes(StandardCharsets.UTF_8));
        try {
            cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public byte[] encrypt(String text) throws Exception {
        if (text == null || text.length() == 0) {
            throw new Exception("Empty string");
        }
        cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec);
        return cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
    }

    public static String bytesToHex(byte[] data) {
        if (data == null) {
            return null;
        }
        StringBuilder hex = new StringBuilder();
        for (byte b : data) {
            // Masking with 0xff stops a negative byte from sign-extending, so -1 prints as "ff",
            // always as two digits.
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }
}
