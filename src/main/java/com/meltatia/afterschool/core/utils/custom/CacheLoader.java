/*
 * Reads and writes cached values as whole files in the KeyValueStore returned by
 * EncryptionManager.getPrivateFileStorage, fetched again from the given Context on each call.
 * putString hands the string to writeFile. Reads turn the stored bytes back into a String, and the
 * object readers then parse that text with Gson, either into a plain class or into a generic type
 * described by a TypeToken. getString, getObject and getObjectByType return null instead of
 * throwing when the store, the decoding or the JSON parse fails with a RuntimeException. putString
 * reports success as a boolean.
 */
package com.meltatia.afterschool.core.utils.custom;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.meltatia.afterschool.core.utils.storage.EncryptionManager;
import com.meltatia.afterschool.core.utils.storage.KeyValueStore;

import java.lang.reflect.Type;

/**
 * Cache and retrieve strings and objects using the private file storage and Gson.
 */
public class CacheLoader {

    private static final String TAG = CacheLoader.class.getSimpleName();

    public static boolean contains(Context context, String key) {
        KeyValueStore kvs = EncryptionManager.getPrivateFileStorage(context);
        return kvs.exists(key);
    }

    public static String getString(Context context, String key) {
        KeyValueStore privateFileStorage = EncryptionManager.getPrivateFileStorage(context);
        String str = null;
        byte[] byteArray;
        try {
            byteArray = privateFileStorage.readFile(key);
            // Bytes are decoded with the platform default charset. If readFile throws a
            // RuntimeException, or returns null so that the String constructor throws, the catch
            // logs it and the method returns null.
            str = new String(byteArray);
        } catch (RuntimeException ex) {
            LogUtils.logError(TAG, ex.getMessage());
        }
        return str;
    }

    public static <T> T getObject(Context context, String key, Class<T> clazz) {
        KeyValueStore privateFileStorage = EncryptionManager.getPrivateFileStorage(context);
        try {
            byte[] byteArray = privateFileStorage.readFile(key);
            Gson gson = new Gson();
            String json = new String(byteArray);
            try {
                return GsonInstrumentation.fromJson(gson, json, clazz);
            } catch (JsonSyntaxException ex) {
                LogUtils.logError(TAG, ex.getMessage());
                return null;
            }
        } catch (RuntimeException ex) {
            LogUtils.logError(TAG, ex.getMessage());
        }
        return null;
    }

    /**
     * Retrieves a non-string object from private file storage.
     * <p>It uses TypeToken to pass generic object types.</p>
     */
    public static <T> T getObjectByType(Context context, String key, TypeToken<T> typeToken) {
        KeyValueStore privateFileStorage = EncryptionManager.getPrivateFileStorage(context);
        try {
            byte[] byteArray = privateFileStorage.readFile(key);
            Gson gson = new Gson();
            String json = new String(byteArray);
            try {
                // The TypeToken carries the full generic type. For example, new
                // TypeToken<List<Poll>>(){} lets Gson build a List of Poll objects rather than a
                // list of generic maps.
                Type t = typeToken.getType();
                return GsonInstrumentation.fromJson(gson, json, t);
            } catch (JsonSyntaxException ex) {
                LogUtils.logError(TAG, ex.getMessage());
                return null;
            }
        } catch (RuntimeException ex) {
            LogUtils.logError(TAG, ex.getMessage());
        }
        return null;
    }

    public static boolean putString(Context context, String key, String value) {
        KeyValueStore privateFileStorage = EncryptionManager.getPrivateFileStorage(context);

        try {
            privateFileStorage.writeFile(key, value);
            // true only means writeFile returned without throwing. Any RuntimeException is logged
            // and turned into false.
            return true;
        } catch (RuntimeException ex) {
            LogUtils.logError(TAG, ex.getMessage());
        }

        return false;
    }
}
