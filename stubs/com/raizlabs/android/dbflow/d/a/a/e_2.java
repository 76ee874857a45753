// Stand-in for DBFlow's IntProperty (com.raizlabs.android.dbflow.sql.language.property.IntProperty), named as its callers name it.
package com.raizlabs.android.dbflow.d.a.a;

import com.raizlabs.android.dbflow.sql.language.Condition;

/**
 * An int column.
 */
public class e_2 extends g<Integer> {

    public e_2(Class<?> table, String columnName) {
        super(table, columnName);
    }

    /** column = value (eq). */
    public Condition eS(int value) {
        return new Condition(columnName, value);
    }
}
