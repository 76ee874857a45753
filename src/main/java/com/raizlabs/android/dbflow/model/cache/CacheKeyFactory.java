package com.raizlabs.android.dbflow.model.cache;

/**
 * Description: Creates the key under which a model is kept in a cache.
 */
public interface CacheKeyFactory<CacheKeyType> {

    /**
     *
     * @param args The values the key is built from.
     * @return The object that will be used as a key in the cache.
     */
    public CacheKeyType createCacheKey(Object[] args);
}
