// Stand-in for DBFlow's ModelAdapter (com.raizlabs.android.dbflow.structure.ModelAdapter), named as its callers name it.
package com.raizlabs.android.dbflow.e;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.d.a.d_2;

/**
 * Maps one model class to its table; the subclasses supply the SQL and the bindings, this class
 * runs them on the database.
 */
public abstract class j {

    /** Creates an empty model (newInstance). */
    public abstract i AZ();

    /** Puts every column, the key included, into the values (bindToContentValues). */
    public abstract void a(ContentValues contentValues, i model);

    /** Reads the model's fields from the cursor's current row (loadFromCursor). */
    public abstract void a(Cursor cursor, i model);

    /** Binds the parameters of the insert statement from index + 1 on (bindToInsertStatement). */
    public abstract void a(SQLiteStatement statement, i model, int index);

    /** Stores the key SQLite generated (updateAutoIncrement); tables without one ignore it. */
    public void a(i model, Number id) {
    }

    /** Whether the model's row is in the table (exists). */
    public abstract boolean e(i model);

    /** The condition matching the model's row by its key (getPrimaryConditionClause). */
    public abstract d_2 f(i model);

    /** The model class (getModelClass). */
    public abstract Class<?> Ba();

    /** The quoted table name (getTableName). */
    public abstract String Bb();

    /** The generated key column, or null when the key comes from the model (getAutoIncrementColumnName). */
    public String Bd() {
        return null;
    }

    /** The CREATE TABLE statement (getCreationQuery). */
    public abstract String Bl();

    /** The INSERT statement with one placeholder per bound column (getInsertStatementQuery). */
    public abstract String Bm();

    /**
     * Updates the model's row when it exists, otherwise inserts it and takes the generated key.
     */
    public void save(i model) {
        SQLiteDatabase database = FlowManager.getWritableDatabase();
        if (e(model)) {
            ContentValues contentValues = new ContentValues();
            a(contentValues, model);
            d_2 condition = f(model);
            if (database.update(Bb(), contentValues, condition.getQuery(), condition.getArgs()) > 0) {
                return;
            }
        }
        SQLiteStatement statement = database.compileStatement(Bm());
        try {
            a(statement, model, 0);
            long id = statement.executeInsert();
            if (id != -1 && Bd() != null) {
                a(model, id);
            }
        } finally {
            statement.close();
        }
    }
}
