package com.meltatia.afterschool.core.utils.storage;

import android.util.Log;

import com.meltatia.afterschool.core.utils.custom.IoUtils;

import java.io.UnsupportedEncodingException;

/**
 * Helper class for {@link KeyValueStore} containing common configuration
 */
public class EncryptionConfig {

    private static final String TAG = EncryptionConfig.class.getSimpleName();

    /**
     * Fixed when built. There are no setters, so a new config must be built and passed to
     * setConfig.
     */
    private int bufferSize;
    private boolean encrypted;
    private byte[] iv;
    private byte[] key;

    /**
     * Constructor
     * @param encryptionConfig Configuration builder object
     */
    private EncryptionConfig(Builder encryptionConfig) {
        this.bufferSize = encryptionConfig.bufferSize;
        this.encrypted = encryptionConfig.encrypted;
        // The arrays are stored as given, and getKey and getIv return those same arrays.
        this.iv = encryptionConfig.iv;
        this.key = encryptionConfig.key;
    }

    /**
     * Returns bufferSize
     * @return int Buffer size
     */
    public int getBufferSize() {
        return bufferSize;
    }

    /**
     * Returns isEncrypted
     * @return boolean If is going to be encrypted
     */
    public boolean isEncrypted() {
        return encrypted;
    }

    /**
     * Returns key byte array
     * @return byte[] Key in byte array
     */
    public byte[] getKey() {
        return key;
    }

    /**
     * Returns iv byte array
     * @return byte[] iv in byte array
     */
    public byte[] getIv() {
        return iv;
    }

    /**
     * Configuration builder helper class
     */
    public static class Builder {

        // Defaults
        private int bufferSize = 8192;
        /**
         * Defaults: plain storage in 8192-byte chunks with no key or iv.
         */
        private boolean encrypted = false;
        private byte[] iv = null;
        private byte[] key = null;

        /**
         * Constructor
         */
        public Builder() { }

        /**
         * Builds {@link EncryptionConfig} object with defined properties
         * @return EncryptionConfig
         */
        public EncryptionConfig build() {
            // Copies the builder's current fields, so later builder calls do not affect configs
            // already built.
            return new EncryptionConfig(this);
        }



        /**
         * Updates AES Key and iv
         * @param ivx iv to set
         * @param key Key to set
         * @return Builder object
         * @throws IllegalArgumentException
         */
        public Builder setIvAndKey(String ivx, String key) {

            encrypted = true;

            try {
                // The iv is the UTF-8 bytes of the string, so 16 ASCII characters give 16 bytes.
                // Non-ASCII characters take more bytes and fail the check. A null argument throws
                // NullPointerException here.
                this.iv = ivx.getBytes("UTF-8");
                this.key = IoUtils.toBytes(key);

            } catch (UnsupportedEncodingException e) {
                Log.e(TAG, "UnsupportedEncodingException", e);
            }

            // Check arguments length: key of 16 or 32 bytes, iv of 16 bytes
            boolean mAesKeylenthAreInvalid = this.key.length == 16 ||
                    this.key.length == 32?false:true;

            // The key must be 16 or 32 bytes (AES-128 or AES-256), and the iv exactly 16 bytes,
            // the AES block size.
            if(this.iv.length != 16
                    || mAesKeylenthAreInvalid) {
                throw new IllegalArgumentException("Ivx or Key must not be null or must be length of 16");
            }

            return this;
        }
    }
}
