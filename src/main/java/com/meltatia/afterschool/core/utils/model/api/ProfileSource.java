/*
 * Gson target holding a single "source" string, read through getSource; toString passes the object
 * and its class to ObjectPrinter.toJson.
 */
package com.meltatia.afterschool.core.utils.model.api;

import com.google.gson.annotations.SerializedName;
import com.meltatia.afterschool.core.utils.custom.ObjectPrinter;

public class ProfileSource {
    @SerializedName("source")
    private String source;

    public String getSource() {
        return source;
    }

    @Override
    @SuppressWarnings("unchecked")
    public String toString() {
        return ObjectPrinter.toJson(this, ProfileSource.class);
    }
}
