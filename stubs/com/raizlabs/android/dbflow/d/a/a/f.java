// Stand-in for DBFlow's LongProperty (com.raizlabs.android.dbflow.sql.language.property.LongProperty), named as its callers name it.
package com.raizlabs.android.dbflow.d.a.a;

import com.raizlabs.android.dbflow.sql.language.Condition;

/**
 * A long column.
 */
public class f extends g<Long> {

    public f(Class<?> table, String columnName) {
        super(table, columnName);
    }

    /** column = value (eq). */
    public Condition ak(long value) {
        return new Condition(columnName, value);
    }
}
