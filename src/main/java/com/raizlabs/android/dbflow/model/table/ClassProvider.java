package com.raizlabs.android.dbflow.model.table;

import com.raizlabs.android.dbflow.model.Model;

/**
 * Description: Provides a model class.
 */
public interface ClassProvider<ModelClass extends Model, DataClass> extends Model{

    /**
     * Returns the class of the model this provider stands for.
     */
    public Class<ModelClass> getModelClass();
}
