/*
 * Maps StudentDecision objects onto the Decisions table, where the database generates id. The
 * untyped overrides cast to StudentDecision and forward to the typed methods. Inserts bind only
 * the four data columns, and the generated key comes back through updateAutoIncrement. Updates use
 * bindToContentValues, which adds id to the values. The timestamp is written as text through
 * DateTimeConverter and parsed back on read. exists skips the query for ids that have not yet been
 * assigned.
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
import com.meltatia.afterschool.core.utils.converters.DateTimeConverter;

public final class StudentDecisionAdapter extends j {
    /**
     * One converter instance serves every bind and load, which works because DateTimeConverter
     * keeps no fields.
     */
    private final DateTimeConverter dateTimeConverter = new DateTimeConverter();

    // Untyped entry points of the adapter, forwarding to the typed methods below.
    @Override
    public i AZ() {
        return newInstance();
    }

    @Override
    public void a(ContentValues contentValues, i model) {
        bindToContentValues(contentValues, (StudentDecision) model);
    }

    @Override
    public void a(Cursor cursor, i model) {
        loadFromCursor(cursor, (StudentDecision) model);
    }

    @Override
    public void a(SQLiteStatement sQLiteStatement, i model, int index) {
        bindToInsertStatement(sQLiteStatement, (StudentDecision) model, index);
    }

    @Override
    public void a(i model, Number number) {
        updateAutoIncrement((StudentDecision) model, number);
    }

    @Override
    public boolean e(i model) {
        return exists((StudentDecision) model);
    }

    @Override
    public d_2 f(i model) {
        return getPrimaryConditionClause((StudentDecision) model);
    }

    @Override
    public final Class<StudentDecision> Ba() {
        return StudentDecision.class;
    }

    @Override
    public final String Bb() {
        return "`Decisions`";
    }

    @Override
    public final String Bd() {
        return "id";
    }

    public final void updateAutoIncrement(StudentDecision studentDecision, Number number) {
        // The Number is narrowed to long, so a returned row id of 7 becomes id 7 on the model.
        studentDecision.id = number.longValue();
    }

    public final void bindToInsertValues(ContentValues contentValues, StudentDecision studentDecision) {
        // Each text column is written as SQL NULL when its field is null, so clearing a field
        // overwrites the stored value on update.
        if (studentDecision.studentId != null) {
            contentValues.put("`studentid`", studentDecision.studentId);
        } else {
            contentValues.putNull("`studentid`");
        }
        if (studentDecision.actionId != null) {
            contentValues.put("`actionid`", studentDecision.actionId);
        } else {
            contentValues.putNull("`actionid`");
        }
        if (studentDecision.decision != null) {
            contentValues.put("`decision`", studentDecision.decision);
        } else {
            contentValues.putNull("`decision`");
        }
        // The timestamp is stored as the text that DateTimeConverter.format produces, and a null
        // timestamp becomes NULL.
        String value = studentDecision.timestamp != null ? this.dateTimeConverter.format(studentDecision.timestamp) : null;
        if (value != null) {
            contentValues.put("`timestamp`", value);
        } else {
            contentValues.putNull("`timestamp`");
        }
    }

    public final void bindToContentValues(ContentValues contentValues, StudentDecision studentDecision) {
        // id is added here so that updates carry the key, while inserts through bindToInsertValues
        // alone leave it for the database to assign.
        contentValues.put("`id`", Long.valueOf(studentDecision.id));
        bindToInsertValues(contentValues, studentDecision);
    }

    public final void bindToInsertStatement(SQLiteStatement sQLiteStatement, StudentDecision studentDecision, int i) {
        // Positions i+1 to i+4 follow the INSERT column list, which omits id. With i = 0,
        // studentid binds to ?1 and timestamp to ?4.
        if (studentDecision.studentId != null) {
            sQLiteStatement.bindString(i + 1, studentDecision.studentId);
        } else {
            sQLiteStatement.bindNull(i + 1);
        }
        if (studentDecision.actionId != null) {
            sQLiteStatement.bindString(i + 2, studentDecision.actionId);
        } else {
            sQLiteStatement.bindNull(i + 2);
        }
        if (studentDecision.decision != null) {
            sQLiteStatement.bindString(i + 3, studentDecision.decision);
        } else {
            sQLiteStatement.bindNull(i + 3);
        }
        String value = studentDecision.timestamp != null ? this.dateTimeConverter.format(studentDecision.timestamp) : null;
        if (value != null) {
            sQLiteStatement.bindString(i + 4, value);
        } else {
            sQLiteStatement.bindNull(i + 4);
        }
    }

    @Override
    public final String Bm() {
        return "INSERT INTO `Decisions`(`studentid`,`actionid`,`decision`,`timestamp`) VALUES (?,?,?,?)";
    }

    @Override
    public final String Bl() {
        // Because id is an INTEGER PRIMARY KEY, SQLite assigns the next row id when the INSERT
        // leaves it out.
        return "CREATE TABLE IF NOT EXISTS `Decisions`(`id` INTEGER,`studentid` TEXT,`actionid` TEXT,`decision` TEXT,`timestamp` TEXT, PRIMARY KEY(`id`));";
    }

    public final void loadFromCursor(Cursor cursor, StudentDecision studentDecision) {
        // str and str2 are temporaries for studentid and actionid. str2 starts as null, so a
        // missing or NULL actionid column leaves actionId null.
        String str;
        String str2 = null;
        int columnIndex = cursor.getColumnIndex("id");
        // A missing column (-1) or SQL NULL resets each field to 0 or null rather than keeping the
        // model's previous value.
        if (columnIndex == -1 || cursor.isNull(columnIndex)) {
            studentDecision.id = 0;
        } else {
            studentDecision.id = cursor.getLong(columnIndex);
        }
        columnIndex = cursor.getColumnIndex("studentid");
        if (columnIndex == -1 || cursor.isNull(columnIndex)) {
            str = null;
        } else {
            str = cursor.getString(columnIndex);
        }
        studentDecision.studentId = str;
        columnIndex = cursor.getColumnIndex("actionid");
        if (columnIndex != -1 && !cursor.isNull(columnIndex)) {
            str2 = cursor.getString(columnIndex);
        }
        studentDecision.actionId = str2;
        columnIndex = cursor.getColumnIndex("decision");
        if (columnIndex == -1 || cursor.isNull(columnIndex)) {
            studentDecision.decision = null;
        } else {
            studentDecision.decision = cursor.getString(columnIndex);
        }
        columnIndex = cursor.getColumnIndex("timestamp");
        if (columnIndex == -1 || cursor.isNull(columnIndex)) {
            studentDecision.timestamp = null;
        } else {
            // The stored text is parsed back with DateTimeConverter.parse, the counterpart of the
            // format call used on write.
            studentDecision.timestamp = this.dateTimeConverter.parse(cursor.getString(columnIndex));
        }
    }

    public final boolean exists(StudentDecision studentDecision) {
        // An id of 0 or less means the row was never inserted, so false is returned without
        // querying. For example, a new StudentDecision with id 0 reports that it does not exist
        // without touching the database.
        return studentDecision.id > 0 && new Select(Method.count()).from(StudentDecision.class)
                .where(getPrimaryConditionClause(studentDecision)).count() > 0;
    }

    /**
     * The holder argument is not stored.
     */
    public StudentDecisionAdapter(b_2 databaseHolder) {
    }

    public final d_2 getPrimaryConditionClause(StudentDecision studentDecision) {
        // The only column in the condition is StudentDecisionTable.idProperty, given the model's
        // id.
        return d_2.AJ().a(StudentDecisionTable.idProperty.ak(studentDecision.id));
    }

    public final StudentDecision newInstance() {
        return new StudentDecision();
    }
}
