package com.meltatia.afterschool.core.utils.model.api;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Parses an object holding a "data" list of entries, each with a "source".
 */
public class SourceList {
    @SerializedName("data")
    private List<ProfileSource> sources;

    /**
     * @return the list of ProfileSource objects within this SourceList
     */
    public List<ProfileSource> getSources() {
        // Returns the parsed list itself, not a copy. It is null when the data key was absent.
        return this.sources;
    }
}
