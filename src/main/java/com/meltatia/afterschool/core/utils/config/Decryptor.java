/*
 * Decrypts a stored payload and passes the other cipher calls through to AesCrypto.
 * readEncryptedString expects a 16-byte IV followed by AES-CBC ciphertext, builds the key from
 * that IV and keyString, and returns the UTF-8 plaintext or null. getKeyDigest derives PBKDF2 keys
 * from the package name and a device serial and returns the SHA-256 hex of their text form.
 */
package com.meltatia.afterschool.core.utils.config;

import android.content.Context;

import com.meltatia.afterschool.core.utils.custom.DeviceInfo;
import com.meltatia.afterschool.core.utils.custom.IoUtils;
import com.meltatia.afterschool.core.utils.custom.LogUtils;

import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;

public class Decryptor {
    private static final String TAG = Decryptor.class.getSimpleName();

    public static String readEncryptedString(InputStream is, String keyString) {

        String decryptedString = null;

        try {
            // Reads the whole stream. Input shorter than 16 bytes leads to an exception this
            // method does not catch, since only IOException is handled.
            byte[] encryptedBytes = IoUtils.readAllBytes(is);

            // The first 16 bytes are the IV; the key is the MD5 hex of IV + keyString
            byte[] saltBytes = IoUtils.copyRange(encryptedBytes, 0, 16);

            byte[] keyStringBytes = keyString.getBytes("UTF-8");

            byte[] passBytes = new byte[saltBytes.length + keyStringBytes.length];
            System.arraycopy(saltBytes, 0, passBytes, 0, saltBytes.length);
            System.arraycopy(keyStringBytes, 0, passBytes, saltBytes.length, keyStringBytes.length);

            // The MD5 hex string is 32 characters, so its UTF-8 bytes fill the 32-byte key that
            // decryptAesCbc builds, with no cutting or zero-extension.
            String keyDigest = HashUtils.md5Hex(passBytes);

            byte[] data = new byte[(encryptedBytes.length - saltBytes.length)];
            System.arraycopy(encryptedBytes, 16, data, 0, encryptedBytes.length - 16);

            byte[] decryptedBytes = AesCrypto.decryptAesCbc(keyDigest.getBytes("UTF-8"), saltBytes, data);

            // Null here means decryptAesCbc has already logged a security error, and this method
            // then returns null as well.
            if (decryptedBytes != null) {
                decryptedString = new String(decryptedBytes, "UTF-8");
            }
        } catch (IOException e) {
            LogUtils.logError(TAG, e.getMessage());
        }

        return decryptedString;
    }

    public static byte[] encrypt(byte[] aesKey, byte[] iv, byte[] inputBytes) {
        return AesCrypto.encrypt(aesKey, iv, inputBytes);
    }

    public static byte[] decrypt(byte[] aesKey, byte[] iv, byte[] inputBytes) {
        return AesCrypto.decrypt(aesKey, iv, inputBytes);
    }

    public static String encryptText(String inputString, String keyString) {
        return AesCrypto.encryptAesEcbBase64(inputString, keyString);
    }

    public static String getKeyDigest(Context context) throws GeneralSecurityException {
        return computeKeyDigest(context);
    }

    private static String computeKeyDigest(Context context) throws GeneralSecurityException {
        // Derive keys from the package name
        String packageName = context.getPackageName();
        byte[] salt = DeviceInfo.getDeviceSerial(context).getBytes();

        AesCrypto.AesHmacKeys keys = AesCrypto.deriveKeys(packageName, salt);

        if (keys == null) {
            throw new GeneralSecurityException("Key not generated.");
        }

        // Hashes the "aes:mac" Base64 text from AesHmacKeys.toString, so the same package name and
        // serial give the same 64-character hex digest.
        String digest = HashUtils.sha256(keys.toString());
        return digest;
    }
}
