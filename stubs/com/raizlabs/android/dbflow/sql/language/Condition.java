// Stand-in for DBFlow's Condition (com.raizlabs.android.dbflow.sql.language.Condition).
package com.raizlabs.android.dbflow.sql.language;

/**
 * One column compared for equality with a value that is bound as a parameter.
 */
public class Condition {
    private final String columnName;
    private final Object value;

    public Condition(String columnName, Object value) {
        this.columnName = columnName;
        this.value = value;
    }

    public String getQuery() {
        return "`" + columnName + "`=?";
    }

    public Object getValue() {
        return value;
    }
}
