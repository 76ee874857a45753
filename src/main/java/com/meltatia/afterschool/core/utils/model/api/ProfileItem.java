/*
 * Gson target for an item with an "id" and a "name", read back through getId and getName; toString
 * passes the object and its class to ObjectPrinter.toJson.
 */
package com.meltatia.afterschool.core.utils.model.api;

import com.google.gson.annotations.SerializedName;
import com.meltatia.afterschool.core.utils.custom.ObjectPrinter;

public class ProfileItem {
    @SerializedName("id")
    private String itemId;
    @SerializedName("name")
    private String itemName;

    public String getId() {
        return itemId;
    }

    public String getName() {
        return itemName;
    }

    @Override
    @SuppressWarnings("unchecked")
    public String toString() {
        return ObjectPrinter.toJson(this, ProfileItem.class);
    }
}
