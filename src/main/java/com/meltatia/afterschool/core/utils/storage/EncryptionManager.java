package com.meltatia.afterschool.core.utils.storage;

import android.content.Context;

/**
 * Singleton holding the storage objects and the shared {@link EncryptionConfig}
 */
public class EncryptionManager {

    // Any class that is intended to use, must be instantiated here
    private static EncryptionConfig config = null; // configuration class to be relied upon
    /**
     * One store per process. It keeps the context from the most recent getPrivateFileStorage call.
     */
    private static KeyValueStore privateFileStorage = null;
    private static BasicStorage basicStorage = null;
    private static EncryptionManager instance = null; // singleton

    /**
     * Constructor
     */
    private EncryptionManager() {

        // instantiate whatever Storage you need
        // singleton requirement
        config = new EncryptionConfig.Builder()
                .build();

        privateFileStorage = new KeyValueStore();
        basicStorage = new BasicStorage();
    }

    /**
     * Instantiate or returns singleton insatnce
     * @return Instance of this class
     */
    private static EncryptionManager getInstance() {

        if (instance == null) {
            // The first call builds a default config (unencrypted, 8192-byte buffer) and both
            // storage objects.
            instance = new EncryptionManager();
        }
        return instance;
    }

    /**
     * Builds and returns {@link KeyValueStore} object
     * @param context Context to apply as necessary
     * @return KeyValueStore
     */
    public static KeyValueStore getPrivateFileStorage(Context context) {

        // Must come first: privateFileStorage is null until the constructor has run.
        getInstance();


        // Overwrites the context on the single shared store for every caller.
        privateFileStorage.setContext(context);

        return privateFileStorage;
    }

    /**
     * Returns current stored config
     * @return EncryptionConfig
     */
    public static EncryptionConfig getConfig() {
        // Null until getPrivateFileStorage has been called at least once.
        return config;
    }

    /**
     * Updates {@link EncryptionConfig}
     * @param encryptionConfig Configuration
     */
    public static void setConfig(EncryptionConfig encryptionConfig) {
        // Required because the first getInstance call replaces config with defaults and would
        // discard a config set earlier.
        if (instance == null) {
            throw new RuntimeException("First instantiate the Storage and then you can update the configuration");
        }
        config = encryptionConfig;
    }
}
