// Stand-in for DBFlow's FlowManager: registers the app's table adapters (what DBFlow's annotation
// processor would generate) and opens the one SQLite database they run on.
package com.raizlabs.android.dbflow.config;

import android.database.sqlite.SQLiteDatabase;

import com.meltatia.afterschool.core.utils.database.OverallStatsAdapter;
import com.meltatia.afterschool.core.utils.database.PhotoStatsAdapter;
import com.meltatia.afterschool.core.utils.database.StudentDecisionAdapter;
import com.meltatia.afterschool.core.utils.database.StudentStatsAdapter;
import com.raizlabs.android.dbflow.e.j;

/**
 * Entry point to the adapters and the database. The database lives in memory for the life of the
 * process; its tables are created when it is first opened.
 */
public final class FlowManager {
    private static b_2 databaseHolder;
    private static SQLiteDatabase database;

    private FlowManager() {
    }

    private static synchronized b_2 getDatabaseHolder() {
        if (databaseHolder == null) {
            b_2 holder = new b_2();
            holder.putModelAdapter(new OverallStatsAdapter(holder));
            holder.putModelAdapter(new PhotoStatsAdapter(holder));
            holder.putModelAdapter(new StudentDecisionAdapter(holder));
            holder.putModelAdapter(new StudentStatsAdapter(holder));
            databaseHolder = holder;
        }
        return databaseHolder;
    }

    public static j getModelAdapter(Class<?> table) {
        j adapter = getDatabaseHolder().getModelAdapter(table);
        if (adapter == null) {
            throw new IllegalArgumentException("No table for " + table.getName());
        }
        return adapter;
    }

    public static synchronized SQLiteDatabase getWritableDatabase() {
        if (database == null) {
            // Nothing persists past the process, unlike the library, which keeps its database in a
            // file.
            SQLiteDatabase opened = SQLiteDatabase.create(null);
            for (j adapter : getDatabaseHolder().getModelAdapters()) {
                opened.execSQL(adapter.Bl());
            }
            database = opened;
        }
        return database;
    }
}
