/*
 * Maps StudentStats objects to and from the StudentStats table, whose three integer columns are
 * written by fillContentValues and bindFields and read back by loadFields. Unlike PhotoStats, the
 * key column studentid appears in the insert, so the model's studentId is stored as given rather
 * than chosen by the database. The short-named overrides cast to StudentStats and delegate to the
 * typed methods.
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

// Adapter for the `StudentStats` table, mapped to StudentStats
public final class StudentStatsAdapter extends j {
    @Override
    public i AZ() {
        return createModel();
    }

    @Override
    public void a(ContentValues values, i model) {
        fillContentValuesWithId(values, (StudentStats) model);
    }

    @Override
    public void a(Cursor data, i model) {
        loadFields(data, (StudentStats) model);
    }

    @Override
    public void a(SQLiteStatement statement, i model, int count) {
        bindFields(statement, (StudentStats) model, count);
    }

    @Override
    public boolean e(i model) {
        return existsInDb((StudentStats) model);
    }

    @Override
    public d_2 f(i model) {
        return buildPrimaryCondition((StudentStats) model);
    }

    public StudentStatsAdapter(b_2 global) {
    }

    @Override
    public final Class<StudentStats> Ba() {
        return StudentStats.class;
    }

    @Override
    public final String Bb() {
        return "`StudentStats`";
    }

    public final void fillContentValues(ContentValues contentValues, StudentStats model) {
        contentValues.put("`studentid`", Integer.valueOf(model.studentId));
        contentValues.put("`yes`", Integer.valueOf(model.yesCount));
        contentValues.put("`no`", Integer.valueOf(model.noCount));
    }

    /**
     * Adds nothing over fillContentValues, because the key column studentid is already one of the
     * three columns that method puts.
     */
    public final void fillContentValuesWithId(ContentValues contentValues, StudentStats model) {
        fillContentValues(contentValues, model);
    }

    /**
     * Binds parameters start+1 to start+3 in the order of Bm's insert: with start 0, studentId is
     * parameter 1, yesCount 2 and noCount 3.
     */
    public final void bindFields(SQLiteStatement statement, StudentStats model, int start) {
        statement.bindLong(start + 1, model.studentId);
        statement.bindLong(start + 2, model.yesCount);
        statement.bindLong(start + 3, model.noCount);
    }

    @Override
    public final String Bm() {
        return "INSERT INTO `StudentStats`(`studentid`,`yes`,`no`) VALUES (?,?,?)";
    }

    @Override
    public final String Bl() {
        // Because studentid is the primary key, a second insert with an existing studentId fails
        // the primary key constraint.
        return "CREATE TABLE IF NOT EXISTS `StudentStats`(`studentid` INTEGER,`yes` INTEGER,`no` INTEGER, PRIMARY KEY(`studentid`));";
    }

    /**
     * A missing column and SQL NULL both read as 0, so such a row cannot be told apart from one
     * that holds real zeros.
     */
    public final void loadFields(Cursor cursor, StudentStats model) {
        int index_studentId = cursor.getColumnIndex("studentid");
        if (index_studentId == -1) {
            model.studentId = 0;
        } else if (cursor.isNull(index_studentId)) {
            model.studentId = 0;
        } else {
            model.studentId = cursor.getInt(index_studentId);
        }
        int index_yesCount = cursor.getColumnIndex("yes");
        if (index_yesCount == -1) {
            model.yesCount = 0;
        } else if (cursor.isNull(index_yesCount)) {
            model.yesCount = 0;
        } else {
            model.yesCount = cursor.getInt(index_yesCount);
        }
        int index_noCount = cursor.getColumnIndex("no");
        if (index_noCount == -1) {
            model.noCount = 0;
        } else if (cursor.isNull(index_noCount)) {
            model.noCount = 0;
        } else {
            model.noCount = cursor.getInt(index_noCount);
        }
    }

    /**
     * There is no guard on the key here, so a studentId of 0 is looked up like any other; the
     * result is true when at least one row matches.
     */
    public final boolean existsInDb(StudentStats model) {
        if (new Select(Method.count())
                .from(StudentStats.class).where(buildPrimaryCondition(model)).count() > 0) {
            return true;
        }
        return false;
    }

    /**
     * Matches the studentid column against the model's studentId and nothing else.
     */
    public final d_2 buildPrimaryCondition(StudentStats model) {
        return d_2.AJ().a(StudentStatsProperties.STUDENT_ID.eS(model.studentId));
    }

    public final StudentStats createModel() {
        return new StudentStats();
    }
}
