/*
 * Both directions build a new AES/ECB/PKCS5Padding cipher whose 16-byte key is the MD5 digest of
 * the KEY string, so encrypt and decrypt match only while that string stays the same.
 */
package com.selrilia.home.utils;

import android.util.Base64;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the stored password with AES under a fixed key; the result is Base64 text.
 */
public class SecurityUtil {
    private static final String KEY = "com.selrilia.home.system_config";

    public static String encrypt(String text) throws Exception {
        return Base64.encodeToString(cipher(Cipher.ENCRYPT_MODE).doFinal(text.getBytes("UTF-8")), Base64.NO_WRAP);
    }

    public static String decrypt(String text) throws Exception {
        // Throws if the input is not Base64 of whole 16-byte blocks or the padding check fails.
        return new String(cipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(text, Base64.NO_WRAP)), "UTF-8");
    }

    private static Cipher cipher(int mode) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(MessageDigest.getInstance("MD5").digest(KEY.getBytes("UTF-8")), "AES"));
        return cipher;
    }
}
