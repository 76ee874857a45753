/*
 * Maps PhotoSource to an Integer and back by indexing values(), so the declaration order of the
 * constants fixes what each stored number means.
 */
package com.meltatia.afterschool.core.utils.converters;

import com.raizlabs.android.dbflow.b.e_2;
import com.meltatia.afterschool.core.utils.database.UploadItem;

/**
 * Stores a {@link UploadItem.PhotoSource} as its ordinal.
 */
public class PhotoSourceConverter extends e_2 {

    @Override
    public Object aq(Object value) {
        return toInteger((UploadItem.PhotoSource) value);
    }

    public Integer toInteger(UploadItem.PhotoSource photoSource) {
        // A null source throws NullPointerException rather than being stored as null.
        return photoSource.ordinal();
    }

    public UploadItem.PhotoSource fromOrdinal(Integer ordinal) {
        // For example, 1 gives SCREENSHOT, while an ordinal outside 0 to 2 throws
        // ArrayIndexOutOfBoundsException and a null one fails on unboxing.
        return UploadItem.PhotoSource.values()[ordinal];
    }
}
