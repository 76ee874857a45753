/*
 * Stores UploadItem.SyncState as its ordinal and restores it by indexing values(), so, for
 * example, 2 reads back as DELETED.
 */
package com.meltatia.afterschool.core.utils.converters;

import com.raizlabs.android.dbflow.b.e_2;
import com.meltatia.afterschool.core.utils.database.UploadItem;

public class SyncStateConverter extends e_2 {

    @Override
    public Object aq(Object value) {
        return toInteger((UploadItem.SyncState) value);
    }

    public Integer toInteger(UploadItem.SyncState syncState) {
        return syncState.ordinal();
    }

    public UploadItem.SyncState fromOrdinal(Integer ordinal) {
        // Ordinals outside 0 to 3, or null, throw instead of yielding a state.
        return UploadItem.SyncState.values()[ordinal];
    }
}
