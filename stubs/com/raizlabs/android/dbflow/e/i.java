// Stand-in for DBFlow's Model interface (com.raizlabs.android.dbflow.structure.Model), named as its callers name it.
package com.raizlabs.android.dbflow.e;

/**
 * A row object that can write itself to its table.
 */
public interface i {

    /**
     * Inserts the row, or updates it when it already exists.
     */
    void save();
}
