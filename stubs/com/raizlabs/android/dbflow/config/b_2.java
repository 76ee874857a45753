// Stand-in for DBFlow's DatabaseHolder (com.raizlabs.android.dbflow.config.DatabaseHolder), named as its callers name it.
package com.raizlabs.android.dbflow.config;

import com.raizlabs.android.dbflow.e.j;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Holds the model adapters of the database, by model class.
 */
public class b_2 {
    private final Map<Class<?>, j> modelAdapters = new LinkedHashMap<>();

    public void putModelAdapter(j adapter) {
        modelAdapters.put(adapter.Ba(), adapter);
    }

    public j getModelAdapter(Class<?> table) {
        return modelAdapters.get(table);
    }

    public Collection<j> getModelAdapters() {
        return modelAdapters.values();
    }
}
