/*
 * Maps SessionStats objects onto the OverallStats table, which has an integer id primary key and
 * four integer counters. The untyped overrides at the top cast their model argument to
 * SessionStats and forward to the typed methods, so any other model type fails with
 * ClassCastException. Writes go either through ContentValues or through the prepared INSERT from
 * Bm, whose placeholder order the statement binder must follow. Reads go through loadFromCursor,
 * and exists counts rows that match the id condition built by getPrimaryConditionClause.
 */
package com.meltatia.afterschool.core.utils.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.raizlabs.android.dbflow.config.b_2;
import com.raizlabs.android.dbflow.d.a.d_2;
import com.raizlabs.android.dbflow.e.i;
import com.raizlabs.android.dbflow.e.j;
import com.raizlabs.android.dbflow.sql.language.Method;
import com.raizlabs.android.dbflow.sql.language.Select;

public final class OverallStatsAdapter extends j {

    // Untyped entry points of the adapter, forwarding to the typed methods below.
    @Override
    public i AZ() {
        return newInstance();
    }

    @Override
    public void a(ContentValues contentValues, i model) {
        bindToContentValues(contentValues, (SessionStats) model);
    }

    @Override
    public void a(Cursor cursor, i model) {
        loadFromCursor(cursor, (SessionStats) model);
    }

    @Override
    public void a(SQLiteStatement sQLiteStatement, i model, int index) {
        bindToInsertStatement(sQLiteStatement, (SessionStats) model, index);
    }

    @Override
    public boolean e(i model) {
        return exists((SessionStats) model);
    }

    @Override
    public d_2 f(i model) {
        return getPrimaryConditionClause((SessionStats) model);
    }

    /**
     * The database holder argument is not kept.
     */
    public OverallStatsAdapter(b_2 databaseHolder) {
    }

    @Override
    public final Class<SessionStats> Ba() {
        return SessionStats.class;
    }

    @Override
    public final String Bb() {
        return "`OverallStats`";
    }

    public final void bindToInsertValues(ContentValues contentValues, SessionStats sessionStats) {
        // The id is written with the other values because this adapter has no auto-increment hook,
        // so the model's own id, which is 0 on a new SessionStats, becomes the key.
        contentValues.put("`id`", Long.valueOf(sessionStats.id));
        contentValues.put("`yesmales`", Integer.valueOf(sessionStats.yesMales));
        contentValues.put("`nomales`", Integer.valueOf(sessionStats.noMales));
        contentValues.put("`yesfemales`", Integer.valueOf(sessionStats.yesFemales));
        contentValues.put("`nofemales`", Integer.valueOf(sessionStats.noFemales));
    }

    /**
     * Update values are the same as insert values, because the insert values already include id.
     */
    public final void bindToContentValues(ContentValues contentValues, SessionStats sessionStats) {
        bindToInsertValues(contentValues, sessionStats);
    }

    /**
     * Positions are offset by i. With i = 0, id binds to ?1 and nofemales to ?5, which matches the
     * column order of the INSERT string.
     */
    public final void bindToInsertStatement(SQLiteStatement sQLiteStatement, SessionStats sessionStats, int i) {
        sQLiteStatement.bindLong(i + 1, sessionStats.id);
        sQLiteStatement.bindLong(i + 2, (long) sessionStats.yesMales);
        sQLiteStatement.bindLong(i + 3, (long) sessionStats.noMales);
        sQLiteStatement.bindLong(i + 4, (long) sessionStats.yesFemales);
        sQLiteStatement.bindLong(i + 5, (long) sessionStats.noFemales);
    }

    @Override
    public final String Bm() {
        return "INSERT INTO `OverallStats`(`id`,`yesmales`,`nomales`,`yesfemales`,`nofemales`) VALUES (?,?,?,?,?)";
    }

    @Override
    public final String Bl() {
        // Every insert supplies id explicitly, so separate rows need separate id values set on the
        // model.
        return "CREATE TABLE IF NOT EXISTS `OverallStats`(`id` INTEGER,`yesmales` INTEGER,`nomales` INTEGER,`yesfemales` INTEGER,`nofemales` INTEGER, PRIMARY KEY(`id`));";
    }

    public final void loadFromCursor(Cursor cursor, SessionStats sessionStats) {
        // Columns are looked up by their unquoted names. A column absent from the cursor (index
        // -1) or holding SQL NULL sets the field to 0 rather than keeping its old value.
        int columnIndex = cursor.getColumnIndex("id");
        if (columnIndex == -1 || cursor.isNull(columnIndex)) {
            sessionStats.id = 0;
        } else {
            sessionStats.id = cursor.getLong(columnIndex);
        }
        columnIndex = cursor.getColumnIndex("yesmales");
        if (columnIndex == -1 || cursor.isNull(columnIndex)) {
            sessionStats.yesMales = 0;
        } else {
            sessionStats.yesMales = cursor.getInt(columnIndex);
        }
        columnIndex = cursor.getColumnIndex("nomales");
        if (columnIndex == -1 || cursor.isNull(columnIndex)) {
            sessionStats.noMales = 0;
        } else {
            sessionStats.noMales = cursor.getInt(columnIndex);
        }
        columnIndex = cursor.getColumnIndex("yesfemales");
        if (columnIndex == -1 || cursor.isNull(columnIndex)) {
            sessionStats.yesFemales = 0;
        } else {
            sessionStats.yesFemales = cursor.getInt(columnIndex);
        }
        columnIndex = cursor.getColumnIndex("nofemales");
        if (columnIndex == -1 || cursor.isNull(columnIndex)) {
            sessionStats.noFemales = 0;
        } else {
            sessionStats.noFemales = cursor.getInt(columnIndex);
        }
    }

    public final boolean exists(SessionStats sessionStats) {
        // Any matching count above 0 means the row exists. Unlike the Decisions adapter, there is
        // no shortcut for id 0, so the query always runs.
        return new Select(Method.count()).from(SessionStats.class)
                .where(getPrimaryConditionClause(sessionStats)).count() > 0;
    }

    public final d_2 getPrimaryConditionClause(SessionStats sessionStats) {
        // The only column in the condition is OverallStatsTable.idProperty, given the model's id.
        return d_2.AJ().a(OverallStatsTable.idProperty.ak(sessionStats.id));
    }

    public final SessionStats newInstance() {
        return new SessionStats();
    }
}
