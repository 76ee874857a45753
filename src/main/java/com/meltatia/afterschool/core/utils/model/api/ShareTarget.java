/*
 * Gson target for "email", "gender" and "name" strings, read back only through getters; toString
 * passes the object and its class to ObjectPrinter.toJson.
 */
package com.meltatia.afterschool.core.utils.model.api;

import com.google.gson.annotations.SerializedName;
import com.meltatia.afterschool.core.utils.custom.ObjectPrinter;

public class ShareTarget {
    @SerializedName("email")
    private String email;
    @SerializedName("gender")
    private String gender;
    /**
     * The field name differs from the JSON key; Gson fills it from "name" through the annotation.
     */
    @SerializedName("name")
    private String mName;

    public String getEmail() {
        return this.email;
    }

    public String getGender() {
        return this.gender;
    }

    public String getName() {
        return this.mName;
    }

    @Override
    @SuppressWarnings("unchecked")
    public String toString() {
        return ObjectPrinter.toJson(this, ShareTarget.class);
    }
}
