/*
 * Holds a list of top post strings with modified and expiration timestamps, and judges staleness
 * from the expiration timestamp alone.
 */
package com.meltatia.afterschool.core.utils.model;

import com.google.gson.annotations.SerializedName;
import com.meltatia.afterschool.core.utils.custom.DateUtils;
import com.meltatia.afterschool.core.utils.custom.ObjectPrinter;

import java.util.List;

public class NotificationList {

    @SerializedName("ModifiedDate") private String modifiedDate;
    @SerializedName("ExpirationDate") private String expirationDate;
    @SerializedName("topPosts") private List<String> topPosts;

    public List<String> getTopPosts() {
        return topPosts;
    }

    public void setModifiedDate(String modifiedDate) {
        this.modifiedDate = modifiedDate;
    }

    public void setExpirationDate(String expirationDate) {
        this.expirationDate = expirationDate;
    }

    /**
     * Uses a 360-minute window: a gap of 359 minutes in either direction keeps it fresh. A gap of
     * 360 or more marks it stale, and so does an expiration string that DateUtils.matches rejects.
     */
    public boolean isStale() {
        boolean expired = true;
        if (DateUtils.matches(this.expirationDate, null)) {
            String now = DateUtils.formatNow(null);
            if (Math.abs(DateUtils.minutesBetween(this.expirationDate, now)) < 360) {
                expired = false;
            }
        }
        return expired;
    }

    @Override public String toString() {
        return ObjectPrinter.toJson(this, NotificationList.class);
    }

}
