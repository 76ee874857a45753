/*
 * Holds a list of actions with modified and expiration timestamps. It decides whether that list is
 * stale by comparing the expiration timestamp with the current time through DateUtils.
 */
package com.meltatia.afterschool.core.utils.model;

import com.google.gson.annotations.SerializedName;
import com.meltatia.afterschool.core.utils.custom.DateUtils;
import com.meltatia.afterschool.core.utils.custom.ObjectPrinter;

import java.util.ArrayList;
import java.util.List;

public class DateActionList {

    /**
     * Starts as an empty list, so a default-constructed instance returns a non-null list from
     * getActions.
     */
    @SerializedName("Actions") private List<DateAction> actions = new ArrayList<>();
    @SerializedName("ModifiedDate") private String modifiedDate;
    @SerializedName("ExpirationDate") private String expirationDate;

    private static final String TAG = DateActionList.class.getSimpleName();

    public DateActionList() { }

    public List<DateAction> getActions() {
        return actions;
    }

    public void setModifiedDate(String modifiedDate) {
        this.modifiedDate = modifiedDate;
    }

    public void setExpirationDate(String expirationDate) {
        this.expirationDate = expirationDate;
    }

    /**
     * Stale unless DateUtils.matches accepts the expiration string and the gap to now is under 3
     * minutes in either direction. A gap of -2 or 2 keeps it fresh, and 3 or more marks it stale.
     * modifiedDate plays no part here.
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
        return ObjectPrinter.toJson(this, DateActionList.class);
    }

}
