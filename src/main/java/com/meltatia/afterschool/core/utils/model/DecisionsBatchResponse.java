/*
 * Maps a batch-decisions response that carries only a Status string, returned unchanged by
 * getStatus.
 */
package com.meltatia.afterschool.core.utils.model;

import com.google.gson.annotations.SerializedName;

public class DecisionsBatchResponse {

    @SerializedName("Status") private String status;

    public String getStatus() {
        return status;
    }

}
