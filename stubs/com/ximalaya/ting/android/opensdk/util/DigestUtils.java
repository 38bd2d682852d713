package com.ximalaya.ting.android.opensdk.util;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** Stands in for the Ximalaya open SDK's DigestUtils: MD5 of a string's UTF-8 bytes as 32 hex digits. */
public class DigestUtils {
    public static String md5Hex(String s) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
