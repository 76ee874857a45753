/*
 * Watches for content changes and reacts only when the changed URI is the external images
 * collection or one item in it. In that case it queries the URI and calls the listener only if the
 * query returns a row. The handler passed to the constructor decides where onChange runs.
 */
package com.meltatia.afterschool.core.utils.storage.observer;

import android.content.ContentResolver;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;

/**
 * ContentChangeObserver.
 * Handler here passed is responsible for event trigger loop
 */
public class ContentChangeObserver extends ContentObserver {

    private ContentResolver mContentResolver;
    private MediaChangeListener listener;

    public ContentChangeObserver(ContentResolver contentResolver, Handler handler) {
        super(handler);
        this.mContentResolver = contentResolver;
    }

    public void setListener(MediaChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onChange(boolean selfChange, Uri aUri) {

        // Matches the collection URI itself, or the collection URI followed by a numeric item id.
        if(aUri.toString().matches(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString()) || aUri.toString().matches(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString()+"/[0-9]+")) {
            Cursor cursor = null;
            try {
                if(mContentResolver != null){
                    cursor = mContentResolver.query(aUri, new String[] { MediaStore.MediaColumns.DISPLAY_NAME,MediaStore.MediaColumns.DATA },null, null, null);
                    // A row must exist, so a change whose item can no longer be found raises no
                    // callback.
                    if(cursor != null && cursor.moveToFirst()) {
                        if(listener != null) {
                            listener.onMediaChanged();
                        }
                    }
                }
            } finally {
                if(cursor != null)
                    cursor.close();
            }
        }


        super.onChange(selfChange);


    }

}
