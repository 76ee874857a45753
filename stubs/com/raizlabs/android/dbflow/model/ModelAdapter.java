// Stand-in for the model-adapter type named by the first-commit BaseModelLookup (DBFlow's adapter contract).
package com.raizlabs.android.dbflow.model;

/**
 * Adapts a model class to its table class.
 */
public interface ModelAdapter<ModelClass, TableClass> {
}
