// Stand-in for DBFlow's From and Where (com.raizlabs.android.dbflow.sql.language).
package com.raizlabs.android.dbflow.sql.language;

import android.database.Cursor;
import android.database.DatabaseUtils;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.d.a.d_2;
import com.raizlabs.android.dbflow.e.i;
import com.raizlabs.android.dbflow.e.j;

/**
 * A SELECT on one table, optionally narrowed by a condition group, run on the database.
 */
public class From<T> {
    private final Select select;
    private final j adapter;
    private d_2 where = d_2.AJ();

    From(Select select, Class<T> table) {
        this.select = select;
        this.adapter = FlowManager.getModelAdapter(table);
    }

    public From<T> where(d_2 conditionGroup) {
        this.where = conditionGroup;
        return this;
    }

    private String getQuery() {
        String condition = where.getQuery();
        return select.getQuery() + " FROM " + adapter.Bb() + (condition.isEmpty() ? "" : " WHERE " + condition);
    }

    /** Runs the query and returns its first column as a number, e.g. a COUNT(*). */
    public long count() {
        return DatabaseUtils.longForQuery(FlowManager.getWritableDatabase(), getQuery(), where.getArgs());
    }

    /** The first matching row loaded into a new model, or null when no row matches. */
    @SuppressWarnings("unchecked")
    public T querySingle() {
        Cursor cursor = FlowManager.getWritableDatabase().rawQuery(getQuery() + " LIMIT 1", where.getArgs());
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            i model = adapter.AZ();
            adapter.a(cursor, model);
            return (T) model;
        } finally {
            cursor.close();
        }
    }
}
