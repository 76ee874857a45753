// Stand-in for DBFlow's DoubleProperty (com.raizlabs.android.dbflow.sql.language.property.DoubleProperty), named as its callers name it.
package com.raizlabs.android.dbflow.d.a.a;

/**
 * A double column.
 */
public class b_2 extends g<Double> {

    public b_2(Class<?> table, String columnName) {
        super(table, columnName);
    }
}
