/*
 * Request body carrying a session, comment text and an item string; the constructor sets all three
 * and Gson writes them under the annotated keys.
 */
package com.meltatia.afterschool.core.utils.model.request;

import com.google.gson.annotations.SerializedName;

public class CommentRequest {
    @SerializedName("Session")
    private String session;
    @SerializedName("text")
    private String text;
    @SerializedName("item")
    private String item;

    public CommentRequest(String session, String text, String item) {
        this.session = session;
        this.text = text;
        this.item = item;
    }
}
