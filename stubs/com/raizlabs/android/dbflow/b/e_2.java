// Stand-in for DBFlow's TypeConverter (com.raizlabs.android.dbflow.converter.TypeConverter), named as its callers name it.
package com.raizlabs.android.dbflow.b;

/**
 * Turns a model field's value into the value stored in its column.
 */
public abstract class e_2 {

    /** The column value for the given field value (getDBValue). */
    public abstract Object aq(Object value);
}
