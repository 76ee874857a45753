// Stand-in for DBFlow's Select (com.raizlabs.android.dbflow.sql.language.Select).
package com.raizlabs.android.dbflow.sql.language;

/**
 * Start of a SELECT: the selected columns, all of them when none are given.
 */
public class Select {
    private final Method[] methods;

    public Select(Method... methods) {
        this.methods = methods;
    }

    public <T> From<T> from(Class<T> table) {
        return new From<>(this, table);
    }

    String getQuery() {
        if (methods.length == 0) {
            return "SELECT *";
        }
        StringBuilder query = new StringBuilder("SELECT ");
        for (int index = 0; index < methods.length; index++) {
            query.append(index > 0 ? "," : "").append(methods[index].getQuery());
        }
        return query.toString();
    }
}
