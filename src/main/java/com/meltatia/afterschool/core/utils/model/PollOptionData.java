/*
 * Maps a poll item from JSON with the keys ItemID, Text and Score. The score stays a string here,
 * and PollOption parses it to a float.
 */
package com.meltatia.afterschool.core.utils.model;

import com.google.gson.annotations.SerializedName;

public class PollOptionData {

    @SerializedName("ItemID") private String itemId;
    @SerializedName("Text") private String mText;
    @SerializedName("Score") private String score;

    public String getItemId() {
        return itemId;
    }

    public String getScore() {
        return score;
    }

    public String getText() {
        return mText;
    }

}
