package com.raizlabs.android.dbflow.model.cache;

import com.raizlabs.android.dbflow.e.i;

/**
 * Description: Holds a cache object and looks up {@link Model}s in it.
 */
public abstract class BaseModelCache<ModelClass extends i, CacheClass> {

    /**
     * Set once by the constructor; getCache returns this same object, never a copy.
     */
    private CacheClass cache;


    public BaseModelCache(CacheClass cache) {
        this.cache = cache;
    }

    public CacheClass getCache() {
        return cache;
    }


    /**
     * Returns the model stored under key; each subclass decides what a miss returns.
     */
    public abstract ModelClass getModel(Object key);
}
