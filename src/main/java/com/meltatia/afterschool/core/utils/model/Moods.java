/*
 * Holds a list of mood payloads with modified and expiration timestamps, and reports staleness by
 * comparing the expiration timestamp with the current time.
 */
package com.meltatia.afterschool.core.utils.model;

import com.google.gson.annotations.SerializedName;
import com.meltatia.afterschool.core.utils.custom.DateUtils;
import com.meltatia.afterschool.core.utils.custom.ObjectPrinter;

import java.util.List;

public class Moods {

    @SerializedName("Moods") private List<ReplyPayload> moods;
    @SerializedName("ModifiedDate") private String modifiedDate;
    @SerializedName("ExpirationDate") private String expirationDate;

    public Moods() { }

    public List<ReplyPayload> getMoods() {
        return moods;
    }

    public void setModifiedDate(String modifiedDate) {
        this.modifiedDate = modifiedDate;
    }

    public void setExpirationDate(String expirationDate) {
        this.expirationDate = expirationDate;
    }

    /**
     * Stale unless DateUtils.matches accepts expirationDate and the gap to now is under 3 minutes
     * either way, so a gap of 2 keeps it fresh and 3 makes it stale. A null or rejected date
     * leaves it stale, and modifiedDate is never read here.
     */
    public boolean isStale() {
        boolean expired = true;
        if (DateUtils.matches(this.expirationDate, null)) {
            String now = DateUtils.formatNow(null);
            if (Math.abs(DateUtils.minutesBetween(this.expirationDate, now)) < 3) {
                expired = false;
            }
        }
        return expired;
    }

    @Override public String toString() {
        return ObjectPrinter.toJson(this, Moods.class);
    }

}
