/*
 * Stores an android Uri as its toString form and parses that text back with Uri.parse.
 */
package com.meltatia.afterschool.core.utils.converters;

import android.net.Uri;
import android.text.TextUtils;

import com.raizlabs.android.dbflow.b.e_2;

public final class UriConverter extends e_2 {
    @Override
    public Object aq(Object value) {
        return encode((Uri) value);
    }

    public String encode(Uri uri) {
        return uri != null ? uri.toString() : null;
    }

    public Uri decode(String uriString) {
        // Both null and an empty string decode to null.
        return !TextUtils.isEmpty(uriString) ? Uri.parse(uriString) : null;
    }
}
