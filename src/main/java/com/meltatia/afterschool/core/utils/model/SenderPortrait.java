/*
 * Holds a single portrait URL read from the JSON key URL.
 */
package com.meltatia.afterschool.core.utils.model;

import com.google.gson.annotations.SerializedName;

public class SenderPortrait {

    @SerializedName("URL") private String url;

    public String getURL() {
        return url;
    }

}
