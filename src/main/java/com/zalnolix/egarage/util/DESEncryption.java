/*
 * Encrypts text with a DES key built from the UTF-8 bytes of the given key string and returns the
 * result as Base64; decryption must use the same key string.
 */
package com.zalnolix.egarage.util;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES/ECB/PKCS5Padding with the first 8 bytes of the key; the result is Base64.
 */
public class DESEncryption {
    private final String key;

    public DESEncryption(String key) {
        this.key = key;
    }

    public String encrypt(String text) {
        try {
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            // DESKeySpec needs at least 8 key bytes; a shorter key throws InvalidKeyException.
            cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key.getBytes(StandardCharsets.UTF_8))));
            return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            // Checked crypto exceptions are rethrown unchecked, so a caller never gets an empty
            // result.
            throw new IllegalStateException(e);
        }
    }
}
