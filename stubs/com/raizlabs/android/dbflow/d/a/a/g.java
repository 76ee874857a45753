// Stand-in for DBFlow's Property (com.raizlabs.android.dbflow.sql.language.property.Property), named as its callers name it.
package com.raizlabs.android.dbflow.d.a.a;

import com.raizlabs.android.dbflow.sql.language.Condition;

/**
 * A column of a table, by name.
 */
public class g<T> {
    protected final Class<?> table;
    protected final String columnName;

    public g(Class<?> table, String columnName) {
        this.table = table;
        this.columnName = columnName;
    }

    /** column = value. */
    public Condition eq(T value) {
        return new Condition(columnName, value);
    }
}
