package com.raizlabs.android.dbflow.model.table;

import com.raizlabs.android.dbflow.e.i;

/**
 * Description: Provides a model class.
 */
public interface ClassProvider<ModelClass extends i, DataClass> extends i{

    /**
     * Returns the class of the model this provider stands for.
     */
    public Class<ModelClass> getModelClass();
}
