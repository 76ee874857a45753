// Stand-in for DBFlow's Method (com.raizlabs.android.dbflow.sql.language.Method).
package com.raizlabs.android.dbflow.sql.language;

/**
 * An SQL function used as a selected column.
 */
public class Method {
    private final String query;

    private Method(String query) {
        this.query = query;
    }

    public static Method count() {
        return new Method("COUNT(*)");
    }

    public String getQuery() {
        return query;
    }
}
