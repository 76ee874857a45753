package com.raizlabs.android.dbflow.model.table;

import com.raizlabs.android.dbflow.model.ModelAdapter;
import com.raizlabs.android.dbflow.e.i;
import com.raizlabs.android.dbflow.model.ModelSaver;

import java.util.HashMap;
import java.util.Map;

/**
 * Description: Base for {@link com.raizlabs.android.dbflow.model.Model} lookups that keep a map of names to classes.
 */

public abstract class BaseModelLookup<ModelClass extends i>
        implements ModelAdapter<ModelClass, ClassProvider<ModelClass, ?>>, ModelSaver<ModelClass, ClassProvider<ModelClass, ?>> {

    /**
     * Keeps one class per name; putting an existing name replaces the class stored for it.
     */
    protected final Map<String, Class> classMap = new HashMap<String, Class>();
}
