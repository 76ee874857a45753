/*
 * Holds one feed page as read through Gson: the "Features" key fills an AppConfig and "Objects" a
 * list of Item, and toString renders the page through ObjectPrinter.toJson.
 */
package com.meltatia.afterschool.core.utils.model2;

import com.google.gson.annotations.SerializedName;
import com.meltatia.afterschool.core.utils.custom.ObjectPrinter;
import com.meltatia.afterschool.core.utils.feed.model.Item;

import java.util.List;

public class FeedPage {

    @SerializedName("Features")
    public AppConfig features;

    @SerializedName("Objects")
    public List<Item> objects;

    public FeedPage() {
        super();
    }

    public AppConfig getFeatures() {
        return features;
    }

    public List<Item> getObjects() {
        return objects;
    }

    @Override
    public String toString() {
        return ObjectPrinter.toJson(this, FeedPage.class);
    }

}
