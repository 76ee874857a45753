/*
 * Holds a list of portrait URLs with modified and expiration timestamps, and decides staleness on
 * a scale of days.
 */
package com.meltatia.afterschool.core.utils.model;

import com.google.gson.annotations.SerializedName;
import com.meltatia.afterschool.core.utils.custom.DateUtils;
import com.meltatia.afterschool.core.utils.custom.ObjectPrinter;

import java.util.List;

public class SenderPortraits {

    @SerializedName("SenderPortraits") private List<SenderPortrait> senderPortraits;
    @SerializedName("ModifiedDate") private String modifiedDate;
    @SerializedName("ExpirationDate") private String expirationDate;

    public List<SenderPortrait> getSenderPortraits() {
        return senderPortraits;
    }

    public void setModifiedDate(String modifiedDate) {
        this.modifiedDate = modifiedDate;
    }

    public void setExpirationDate(String expirationDate) {
        this.expirationDate = expirationDate;
    }

    /**
     * The check is entered when DateUtils.matches accepts either date, but the distance is always
     * measured from expirationDate. A gap under 30 days either way keeps it fresh, so 29 is fresh
     * and 30 is stale. If neither date matches, the result stays stale.
     */
    public boolean isStale() {
        boolean expired = true;
        if (
            DateUtils.matches(this.modifiedDate, null) ||
            DateUtils.matches(this.expirationDate, null)
        ) {
            String now = DateUtils.formatNow(null);
            if (Math.abs(DateUtils.daysBetween(this.expirationDate, now)) < 30) {
                expired = false;
            }
        }
        return expired;
    }

    @Override public String toString() {
        return ObjectPrinter.toJson(this, SenderPortraits.class);
    }

}
