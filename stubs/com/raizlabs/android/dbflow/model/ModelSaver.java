// Stand-in for the model-saver type named by the first-commit BaseModelLookup (DBFlow's saver contract).
package com.raizlabs.android.dbflow.model;

/**
 * Saves models of a class to its table class.
 */
public interface ModelSaver<ModelClass, TableClass> {
}
