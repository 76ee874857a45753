/*
 * Holds one static column reference per PhotoStats column, each built from UploadItem.class and
 * the column's unquoted name, with the generic parameter giving the model value type where one is
 * declared. Names follow the table's columns rather than UploadItem's fields, so HEIGHT and WIDTH
 * hold the latitude and longitude values and POINTS holds retryCount. PhotoStatsAdapter uses ID to
 * build its primary-key condition.
 */
package com.meltatia.afterschool.core.utils.database;

import android.net.Uri;

import com.raizlabs.android.dbflow.d.a.a.b_2;
import com.raizlabs.android.dbflow.d.a.a.e_2;
import com.raizlabs.android.dbflow.d.a.a.f;
import com.raizlabs.android.dbflow.d.a.a.g;

import org.joda.time.DateTime;

public final class PhotoStatsProperties {
    public static final f ID;
    public static final g<Uri> URI;
    public static final g<UploadItem.SyncState> STATUS;
    public static final g<String> ITEMID;
    public static final g<String> UUID;
    public static final b_2 HEIGHT;
    public static final b_2 WIDTH;
    public static final g<UploadItem.PhotoSource> SOURCE;
    public static final g<DateTime> CREATED_AT;
    public static final e_2 POINTS;

    static {
        ID = new f(UploadItem.class, "id");
        URI = new g<>(UploadItem.class, "uri");
        STATUS = new g<>(UploadItem.class, "status");
        ITEMID = new g<>(UploadItem.class, "itemid");
        UUID = new g<>(UploadItem.class, "uuid");
        HEIGHT = new b_2(UploadItem.class, "height");
        WIDTH = new b_2(UploadItem.class, "width");
        SOURCE = new g<>(UploadItem.class, "source");
        CREATED_AT = new g<>(UploadItem.class, "created_at");
        POINTS = new e_2(UploadItem.class, "points");
    }
}
