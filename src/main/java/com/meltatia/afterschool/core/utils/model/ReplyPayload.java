/*
 * Maps a named reply entry from the keys Name, Icon, Texts and Images: an icon plus lists of text
 * and image strings. Getters return the lists as stored, and Moods holds a list of these entries.
 */
package com.meltatia.afterschool.core.utils.model;

import com.google.gson.annotations.SerializedName;
import com.meltatia.afterschool.core.utils.custom.ObjectPrinter;

import java.util.List;

public class ReplyPayload {

    @SerializedName("Name") private String mName;
    @SerializedName("Icon") private String icon;
    @SerializedName("Texts") private List<String> texts;
    @SerializedName("Images") private List<String> images;

    public String getName() {
        return mName;
    }

    public String getIcon() {
        return icon;
    }

    public List<String> getTexts() {
        return texts;
    }

    public List<String> getImages() {
        return images;
    }

    @Override public String toString() {
        return ObjectPrinter.toJson(this, ReplyPayload.class);
    }

}
