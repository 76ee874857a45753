/*
 * Model cache backed by a HashMap with the given initial capacity; getModel returns the model
 * stored under the key, or null when the key is absent.
 */
package com.raizlabs.android.dbflow.model.cache;

import com.raizlabs.android.dbflow.e.i;

import java.util.HashMap;
import java.util.Map;

/**
 * Description: A model cache backed by a {@link HashMap}.
 */
public class MapModelCache<ModelClass extends i> extends BaseModelCache<ModelClass, Map<Object, ModelClass>> {

    public MapModelCache(int capacity) {
        super(new HashMap<Object, ModelClass>(capacity));
    }

    @Override
    public ModelClass getModel(Object key) {
        return getCache().get(key);
    }
}
