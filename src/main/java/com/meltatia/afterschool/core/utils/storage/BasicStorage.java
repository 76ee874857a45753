package com.meltatia.afterschool.core.utils.storage;

/**
 * Needs constructor to be package visible to be used by {@link com.meltatia.afterschool.core.utils.storage.EncryptionManager}
 */
public class BasicStorage extends AbstractStorage {

    /**
     * Prevents public access from any classes other than {@link com.meltatia.afterschool.core.utils.storage.EncryptionManager}
     */
    BasicStorage() {
    }
}
