package com.meltatia.afterschool.core.utils.model.api;

import com.google.gson.annotations.SerializedName;

public class UserWrapper {
    /**
     * The user fields are read from under a nameValuePairs key, not from the top level.
     */
    @SerializedName("nameValuePairs")
    private ShareTarget userInfo;

    /**
     * @return the ShareTarget contained within this object
     */
    public ShareTarget getUserInfo() {
        return this.userInfo;
    }
}
