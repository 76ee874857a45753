/*
 * Computes MD5 and SHA-256 digests and returns them as lowercase hex: md5 and sha256 hash a
 * string's UTF-8 bytes, and md5Hex hashes raw bytes. Each failure is logged and gives a null
 * result, so callers must check for null.
 */
package com.meltatia.afterschool.core.utils.config;

import android.util.Log;

import com.meltatia.afterschool.core.utils.custom.LogUtils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HashUtils {
    private static final String TAG = HashUtils.class.getSimpleName();

    public static String md5(String inputString) {
        return hashString(inputString, "MD5");
    }

    public static String md5Hex(byte[] inputBytes) {
        return hashBytes(inputBytes, "MD5");
    }

    public static String sha256(String inputString) {
        return hashString(inputString, "SHA-256");
    }

    /**
     * Digests the UTF-8 encoding of inputString in one call; either caught exception ends in the
     * null return below.
     */
    private static String hashString(String inputString, String algo) {
        try {
            MessageDigest digest = MessageDigest.getInstance(algo);
            byte[] hash = digest.digest(inputString.getBytes("UTF-8"));

            return toHex(hash);
        } catch (NoSuchAlgorithmException e) {
            LogUtils.logError(TAG, e.getMessage());
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            LogUtils.logError(TAG, e.getMessage());
            Log.e(TAG, "UnsupportedEncodingException", e);
        }

        return null;
    }

    /**
     * Works like hashString but over raw bytes, fed in with update before digest.
     */
    private static String hashBytes(byte[] inputBytes, String algo) {
        String value = null;
        try {
            MessageDigest digest = MessageDigest.getInstance(algo);
            digest.update(inputBytes);

            byte[] hash = digest.digest();
            value = toHex(hash);
        } catch (NoSuchAlgorithmException e) {
            LogUtils.logError(TAG, e.getMessage());
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Masks with 0xFF so negative bytes read as 0..255, and left-pads each to two digits: byte -1
     * gives "ff" and byte 10 gives "0a". MD5 therefore yields 32 characters and SHA-256 yields 64.
     */
    private static String toHex(byte[] data) {
        StringBuilder hexBuilder = new StringBuilder();
        for (byte b : data) {
            String hex = Integer.toHexString(b & 0xFF);
            while (hex.length() < 2) {
                hex = "0" + hex;
            }
            hexBuilder.append(hex);
        }
        return hexBuilder.toString();
    }

}
