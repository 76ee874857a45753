/*
 * Maps a poll response whose Items array becomes a list of PollOptionData, returned as stored.
 */
package com.meltatia.afterschool.core.utils.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PollResponse {

    @SerializedName("Items") private List<PollOptionData> items;

    public List<PollOptionData> getItems() {
        return items;
    }

}
