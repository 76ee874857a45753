/*
 * Maps UploadItem objects to and from rows of the PhotoStats SQLite table. Writes take two routes
 * with the same values: fillContentValues puts each field into ContentValues under its backquoted
 * column name, and bindFields binds them, in the same order, to the nine placeholders of the
 * insert text that Bm returns. Reads go through loadFields, which fills a model from a Cursor.
 * Uri, sync state, photo source and creation time pass through the converter fields in both
 * directions, so each decode, fromOrdinal or parse call on read mirrors an encode, toInteger or
 * format call on write. The short-named overrides at the top hand off to these typed methods,
 * casting the model to UploadItem where one is passed.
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
import com.meltatia.afterschool.core.utils.converters.PhotoSourceConverter;
import com.meltatia.afterschool.core.utils.converters.SyncStateConverter;
import com.meltatia.afterschool.core.utils.converters.UriConverter;

// Adapter for the `PhotoStats` table, mapped to UploadItem
public final class PhotoStatsAdapter extends j {
    /**
     * Each converter instance is reused by every write and read this adapter performs; three are
     * created in the constructor and the source converter where it is declared.
     */
    private final UriConverter uriConverter;
    private final SyncStateConverter statusConverter;
    private final DateTimeConverter createdAtConverter;
    private final PhotoSourceConverter sourceConverter = new PhotoSourceConverter();

    @Override
    public i AZ() {
        return createModel();
    }

    @Override
    public void a(ContentValues values, i model) {
        fillContentValuesWithId(values, (UploadItem) model);
    }

    @Override
    public void a(Cursor data, i model) {
        loadFields(data, (UploadItem) model);
    }

    @Override
    public void a(SQLiteStatement statement, i model, int count) {
        bindFields(statement, (UploadItem) model, count);
    }

    @Override
    public void a(i model, Number val) {
        assignId((UploadItem) model, val);
    }

    @Override
    public boolean e(i model) {
        return existsInDb((UploadItem) model);
    }

    @Override
    public d_2 f(i model) {
        return buildPrimaryCondition((UploadItem) model);
    }

    public PhotoStatsAdapter(b_2 global) {
        this.uriConverter = new UriConverter();
        this.statusConverter = new SyncStateConverter();
        this.createdAtConverter = new DateTimeConverter();
    }

    @Override
    public final Class<UploadItem> Ba() {
        return UploadItem.class;
    }

    @Override
    public final String Bb() {
        return "`PhotoStats`";
    }

    /**
     * Copies the number into id through longValue, so a Number holding 42 sets id to 42L and a
     * wider or fractional value is narrowed.
     */
    public final void assignId(UploadItem model, Number val) {
        model.id = val.longValue();
    }

    /**
     * The unquoted name of the primary key column, the same id column that the table text from Bl
     * declares.
     */
    @Override
    public final String Bd() {
        return "id";
    }

    /**
     * Puts every column except id, nine in all. A nullable field goes through its converter first,
     * and if the field or the converted value is null, the column gets an explicit SQL NULL from
     * putNull rather than being left out. Column names differ from field names: title goes to
     * itemid, filePath to uuid, latitude to height, longitude to width and retryCount to points.
     */
    public final void fillContentValues(ContentValues contentValues, UploadItem model) {
        String uriValue;
        if (model.uri != null) {
            uriValue = this.uriConverter.encode(model.uri);
        } else {
            uriValue = null;
        }
        if (uriValue != null) {
            contentValues.put("`uri`", uriValue);
        } else {
            contentValues.putNull("`uri`");
        }
        Integer statusValue;
        if (model.syncState != null) {
            statusValue = this.statusConverter.toInteger(model.syncState);
        } else {
            statusValue = null;
        }
        if (statusValue != null) {
            contentValues.put("`status`", statusValue);
        } else {
            contentValues.putNull("`status`");
        }
        if (model.title != null) {
            contentValues.put("`itemid`", model.title);
        } else {
            contentValues.putNull("`itemid`");
        }
        if (model.filePath != null) {
            contentValues.put("`uuid`", model.filePath);
        } else {
            contentValues.putNull("`uuid`");
        }
        // Latitude and longitude are primitive doubles with no null case, so they are always
        // written, 0.0 included.
        contentValues.put("`height`", Double.valueOf(model.latitude));
        contentValues.put("`width`", Double.valueOf(model.longitude));
        Integer sourceValue;
        if (model.source != null) {
            sourceValue = this.sourceConverter.toInteger(model.source);
        } else {
            sourceValue = null;
        }
        if (sourceValue != null) {
            contentValues.put("`source`", sourceValue);
        } else {
            contentValues.putNull("`source`");
        }
        String createdAtValue;
        if (model.createdAt != null) {
            createdAtValue = this.createdAtConverter.format(model.createdAt);
        } else {
            createdAtValue = null;
        }
        if (createdAtValue != null) {
            contentValues.put("`created_at`", createdAtValue);
        } else {
            contentValues.putNull("`created_at`");
        }
        contentValues.put("`points`", Integer.valueOf(model.retryCount));
    }

    /**
     * Same as fillContentValues but with id put first, so the resulting ContentValues names all
     * ten columns of the table.
     */
    public final void fillContentValuesWithId(ContentValues contentValues, UploadItem model) {
        contentValues.put("`id`", Long.valueOf(model.id));
        fillContentValues(contentValues, model);
    }

    /**
     * Binds the nine non-id columns to parameters start+1 through start+9, in the column order of
     * Bm's insert text; with start 0, uri is parameter 1, status 2 and points 9. Reordering these
     * binds without changing Bm would put values into the wrong columns. A null field, or a
     * converter result of null, binds SQL NULL.
     */
    public final void bindFields(SQLiteStatement statement, UploadItem model, int start) {
        String uriValue;
        if (model.uri != null) {
            uriValue = this.uriConverter.encode(model.uri);
        } else {
            uriValue = null;
        }
        if (uriValue != null) {
            statement.bindString(start + 1, uriValue);
        } else {
            statement.bindNull(start + 1);
        }
        Integer statusValue;
        if (model.syncState != null) {
            statusValue = this.statusConverter.toInteger(model.syncState);
        } else {
            statusValue = null;
        }
        if (statusValue != null) {
            // The converter's Integer is widened and bound as a long to match the INTEGER column.
            statement.bindLong(start + 2, statusValue.intValue());
        } else {
            statement.bindNull(start + 2);
        }
        if (model.title != null) {
            statement.bindString(start + 3, model.title);
        } else {
            statement.bindNull(start + 3);
        }
        if (model.filePath != null) {
            statement.bindString(start + 4, model.filePath);
        } else {
            statement.bindNull(start + 4);
        }
        statement.bindDouble(start + 5, model.latitude);
        statement.bindDouble(start + 6, model.longitude);
        Integer sourceValue;
        if (model.source != null) {
            sourceValue = this.sourceConverter.toInteger(model.source);
        } else {
            sourceValue = null;
        }
        if (sourceValue != null) {
            statement.bindLong(start + 7, sourceValue.intValue());
        } else {
            statement.bindNull(start + 7);
        }
        String createdAtValue;
        if (model.createdAt != null) {
            createdAtValue = this.createdAtConverter.format(model.createdAt);
        } else {
            createdAtValue = null;
        }
        if (createdAtValue != null) {
            statement.bindString(start + 8, createdAtValue);
        } else {
            statement.bindNull(start + 8);
        }
        // retryCount is a primitive, so it has no null branch and 0 is stored as 0.
        statement.bindLong(start + 9, model.retryCount);
    }

    @Override
    public final String Bm() {
        // Lists nine columns and no id, so SQLite picks the id on insert: a column declared
        // INTEGER and named as the table's only primary key aliases the rowid.
        return "INSERT INTO `PhotoStats`(`uri`,`status`,`itemid`,`uuid`,`height`,`width`,`source`,`created_at`,`points`) VALUES (?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String Bl() {
        // IF NOT EXISTS makes this a no-op on an existing table, so column changes here do not
        // alter a table that was already created.
        return "CREATE TABLE IF NOT EXISTS `PhotoStats`(`id` INTEGER,`uri` TEXT,`status` INTEGER,`itemid` TEXT,`uuid` TEXT,`height` REAL,`width` REAL,`source` INTEGER,`created_at` TEXT,`points` INTEGER, PRIMARY KEY(`id`));";
    }

    /**
     * Looks each column up by its unquoted name. A column missing from the cursor (index -1) or
     * holding SQL NULL gives the field its empty value: 0 for id and retryCount, 0.0 for the
     * coordinates, null for object fields. Every field is therefore overwritten and none keeps an
     * earlier value; for example, a cursor that selects only id and uri leaves title null and
     * latitude 0.0.
     */
    public final void loadFields(Cursor cursor, UploadItem model) {
        int index_id = cursor.getColumnIndex("id");
        if (index_id != -1) {
            if (!cursor.isNull(index_id)) {
                model.id = cursor.getLong(index_id);
            } else {
                model.id = 0;
            }
        } else {
            model.id = 0;
        }
        int index_uri = cursor.getColumnIndex("uri");
        if (index_uri != -1) {
            if (!cursor.isNull(index_uri)) {
                model.uri = this.uriConverter.decode(cursor.getString(index_uri));
            } else {
                model.uri = null;
            }
        } else {
            model.uri = null;
        }
        int index_syncState = cursor.getColumnIndex("status");
        if (index_syncState != -1) {
            if (!cursor.isNull(index_syncState)) {
                // The stored integer becomes a SyncState again through fromOrdinal on the same
                // converter whose toInteger produced it.
                model.syncState = this.statusConverter.fromOrdinal(cursor.getInt(index_syncState));
            } else {
                model.syncState = null;
            }
        } else {
            model.syncState = null;
        }
        int index_title = cursor.getColumnIndex("itemid");
        if (index_title != -1) {
            if (!cursor.isNull(index_title)) {
                model.title = cursor.getString(index_title);
            } else {
                model.title = null;
            }
        } else {
            model.title = null;
        }
        int index_filePath = cursor.getColumnIndex("uuid");
        if (index_filePath != -1) {
            if (!cursor.isNull(index_filePath)) {
                model.filePath = cursor.getString(index_filePath);
            } else {
                model.filePath = null;
            }
        } else {
            model.filePath = null;
        }
        int index_latitude = cursor.getColumnIndex("height");
        if (index_latitude != -1) {
            if (!cursor.isNull(index_latitude)) {
                model.latitude = cursor.getDouble(index_latitude);
            } else {
                model.latitude = 0.0d;
            }
        } else {
            model.latitude = 0.0d;
        }
        int index_longitude = cursor.getColumnIndex("width");
        if (index_longitude != -1) {
            if (!cursor.isNull(index_longitude)) {
                model.longitude = cursor.getDouble(index_longitude);
            } else {
                model.longitude = 0.0d;
            }
        } else {
            model.longitude = 0.0d;
        }
        int index_source = cursor.getColumnIndex("source");
        if (index_source != -1) {
            if (!cursor.isNull(index_source)) {
                model.source = this.sourceConverter.fromOrdinal(cursor.getInt(index_source));
            } else {
                model.source = null;
            }
        } else {
            model.source = null;
        }
        int index_createdAt = cursor.getColumnIndex("created_at");
        if (index_createdAt != -1) {
            if (!cursor.isNull(index_createdAt)) {
                // The created_at text is parsed by the same DateTimeConverter that formatted it on
                // write.
                model.createdAt = this.createdAtConverter.parse(cursor.getString(index_createdAt));
            } else {
                model.createdAt = null;
            }
        } else {
            model.createdAt = null;
        }
        int index_retryCount = cursor.getColumnIndex("points");
        if (index_retryCount == -1) {
            model.retryCount = 0;
        } else if (cursor.isNull(index_retryCount)) {
            model.retryCount = 0;
        } else {
            model.retryCount = cursor.getInt(index_retryCount);
        }
    }

    /**
     * An id of 0 or below returns false before any query, so a model without an id counts as
     * absent and no database call is made. Otherwise it counts the rows whose id equals the
     * model's; for example, id 7 with one matching row gives a count of 1 and the result true.
     */
    public final boolean existsInDb(UploadItem model) {
        if (model.id <= 0 || new Select(Method.count())
                .from(UploadItem.class).where(buildPrimaryCondition(model)).count() <= 0) {
            return false;
        }
        return true;
    }

    /**
     * The condition has a single part, matching the id column against model.id; existsInDb counts
     * rows with it.
     */
    public final d_2 buildPrimaryCondition(UploadItem model) {
        return d_2.AJ().a(PhotoStatsProperties.ID.ak(model.id));
    }

    public final UploadItem createModel() {
        return new UploadItem();
    }
}
