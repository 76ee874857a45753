/*
 * Model for an item queued for upload. It holds the item's Uri and file path, a title, its source,
 * creation time, coordinates, retry count and sync state, and toString prints it through
 * ObjectPrinter.
 */
package com.meltatia.afterschool.core.utils.database;

import android.net.Uri;

import com.raizlabs.android.dbflow.e.c_2;
import com.meltatia.afterschool.core.utils.custom.ObjectPrinter;

import org.joda.time.DateTime;

public class UploadItem extends c_2 {
    long id;
    public Uri uri;
    public String filePath;
    public String title;
    public PhotoSource source;
    public DateTime createdAt;
    public double latitude;
    public double longitude;
    public int retryCount;
    public SyncState syncState;

    /**
     * Stored by ordinal through SyncStateConverter, so new constants must go at the end to keep
     * the meaning of existing rows.
     */
    public enum SyncState {
        UPLOADED,
        SYNCING,
        DELETED,
        CORRUPTED
    }

    /**
     * Stored by ordinal through PhotoSourceConverter, so reordering these constants changes how
     * saved rows read back.
     */
    public enum PhotoSource {
        CAMERA,
        SCREENSHOT,
        OTHER
    }

    @Override
    public String toString() {
        return ObjectPrinter.toJson(this, UploadItem.class);
    }
}
