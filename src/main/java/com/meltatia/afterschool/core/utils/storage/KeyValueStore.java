package com.meltatia.afterschool.core.utils.storage;

import android.content.Context;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Needs constructor to be package visible to be used by {@link com.meltatia.afterschool.core.utils.storage.EncryptionManager}
 */
public class KeyValueStore extends AbstractStorage {


    /**
     * Set by EncryptionManager.getPrivateFileStorage on every call. Every method below
     * dereferences it, so use only instances obtained there.
     */
    private Context mContext;

    /**
     * Prevents public access from any classes other than {@link com.meltatia.afterschool.core.utils.storage.EncryptionManager}
     */
    KeyValueStore() {
    }

    /**
     * Sets the context used to access internal storage
     * @param context Context to use
     */
    void setContext(Context context) {
        mContext = context;
    }


    /**
     * Writes the value to a private file on internal storage,
     * encrypting it when the configuration asks for it.
     *
     * @param key File name
     * @param value Content to write
     * @return true once written
     * @throws RuntimeException
     */
    public boolean writeFile(String key, String value) {
        try {

            // getBytes() uses the platform default charset. readFile returns raw bytes, so callers
            // must decode with the same charset.
            byte[] buffer = value.getBytes();

            if (getConfig().isEncrypted()) {
                buffer = encrypt(buffer);
            }

            // MODE_PRIVATE replaces any existing file of this name, and only this app can read it.
            final FileOutputStream fos = mContext.openFileOutput(key,
                    Context.MODE_PRIVATE);
            fos.write(buffer);
            fos.close();
            return true;
        } catch (IOException e) {
            throw new RuntimeException("Failed to create private file on internal storage", e);
        }
    }

    /**
     * Reads a private file from internal storage.
     *
     * @param key File name
     * @return File content
     * @throws RuntimeException
     */
    public byte[] readFile(String key) {
        try {
            // readStream closes the stream. A missing file makes openFileInput throw
            // FileNotFoundException, which is rethrown below.
            return readStream(mContext.openFileInput(key));
        } catch (IOException e) {
            throw new RuntimeException("Failed to create private file on internal storage", e);
        }
    }

    /**
     * Checks whether a private file exists on internal storage
     * @param key File name
     * @return true if the file exists
     */
    public boolean exists(String key) {
        // Resolves the name in the same private files directory that openFileOutput and
        // openFileInput use.
        return mContext.getFileStreamPath(key).exists();
    }



}
