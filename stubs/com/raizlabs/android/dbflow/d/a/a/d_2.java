// Stand-in for DBFlow's IndexProperty (com.raizlabs.android.dbflow.sql.language.property.IndexProperty), named as its callers name it.
package com.raizlabs.android.dbflow.d.a.a;

/**
 * A named index over columns of a table.
 */
public class d_2<T> {
    private final String indexName;
    private final boolean unique;
    private final Class<T> table;
    private final g<?>[] properties;

    public d_2(String indexName, boolean unique, Class<T> table, g<?>... properties) {
        this.indexName = indexName;
        this.unique = unique;
        this.table = table;
        this.properties = properties;
    }
}
