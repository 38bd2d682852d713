/*
 * Computes the MD5 digest of a file as a 32-character lowercase hex string, reading it in chunks
 * so the whole file never has to fit in memory. getMD5 reuses one static digest created at class
 * load, so it is synchronized and resets that digest before each file, and returns null on
 * failure. getFileMd5 builds its own digest per call and returns an empty string on failure or for
 * a null or missing file. MD5(String) hashes a string through the imported DigestUtils.
 */
package com.selrilia.home.utils;

import com.ximalaya.ting.android.opensdk.util.DigestUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.apache.commons.codec.binary.Hex;

public class GetBigFileMD5 {

    /**
     * Holds state between update calls, so getMD5 must be synchronized; it stays null if no MD5
     * provider exists.
     */
    static MessageDigest MD5 = null;

    static {
        try {
            MD5 = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException ne) {
            ne.printStackTrace();
        }
    }

    /**
     * 大文件生成MD5
     */
    public static synchronized String getMD5(File file) {
        FileInputStream fis = null;
        try {
            // 分块读取
            fis = new FileInputStream(file);
            byte[] buffer = new byte[8192];
            int length = -1;
            // Clears any partial state left by an earlier call that failed mid-read.
            MD5.reset();
            while ((length = fis.read(buffer)) != -1) {
                MD5.update(buffer, 0, length);
            }
            // encodeHex writes two lowercase characters per byte, so the 16-byte digest gives 32
            // characters.
            return new String(Hex.encodeHex(MD5.digest()));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    public static String getFileMd5(File file) {
        String md5 = "";
        MessageDigest messageDigest;
        FileInputStream fileInputStream = null;
        try {
            messageDigest = MessageDigest.getInstance("MD5");
            if (file == null || !file.exists()) {
                return md5;
            }
            fileInputStream = new FileInputStream(file);
            byte[] buffer = new byte[5 * 1024 * 1024];
            int len;
            while ((len = fileInputStream.read(buffer)) > 0) {
                messageDigest.update(buffer, 0, len);
            }

            // Signum 1 reads the digest as a positive number, but toString(16) drops leading
            // zeros: a digest starting with byte 0x0A yields only 31 characters, so the loop pads
            // it back to 32.
            BigInteger bigInt = new BigInteger(1, messageDigest.digest());
            md5 = bigInt.toString(16);
            while (md5.length() < 32) {
                md5 = "0" + md5;
            }

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return "";
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        } finally {
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return md5;
    }

    public static String MD5(String string) {
        return DigestUtils.md5Hex(string);
    }

}
