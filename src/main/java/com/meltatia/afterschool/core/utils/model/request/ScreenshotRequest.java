/*
 * Request body of a session and a list of item strings; the constructor keeps the caller's list
 * reference rather than copying it.
 */
package com.meltatia.afterschool.core.utils.model.request;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ScreenshotRequest {
    @SerializedName("Session")
    private String session;
    @SerializedName("items")
    private List<String> items;

    public ScreenshotRequest(String session, List<String> items) {
        this.session = session;
        this.items = items;
    }
}
