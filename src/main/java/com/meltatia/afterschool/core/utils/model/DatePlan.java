/*
 * Holds a plan's places and a can-do-in-house string, and can append a pair of house entries for a
 * guest student and a host. addHouseLocations makes sure the list exists and then calls
 * addLocationPair, which builds the two labelled Place objects.
 */
package com.meltatia.afterschool.core.utils.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.meltatia.afterschool.core.utils.custom.ObjectPrinter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class DatePlan {

    // Date Plan variables
    @SerializedName("locations") private List<Place> locations;
    @SerializedName("can_do_in_house") private String canDoInHouse;

    public List<Place> getLocations() {
        return locations;
    }

    public String getCanDoInHouse() {
        return canDoInHouse;
    }

    public void addHouseLocations(Student student, String hostName) {
        // Nothing to add when the student has no name:
        String name = student.getName();
        if (TextUtils.isEmpty(name)) return;
        // Create the list first if there are no locations yet:
        if (locations == null || locations.size() <= 0) {
            locations = new ArrayList<>();
            // A null list or an empty list is replaced with a new one before the pair is added;
            // otherwise the pair is added to the existing list.
            addLocationPair(name, hostName);
        } else {
            addLocationPair(name, hostName);
        }
    }

    /**
     * Appends the guest place and then the host place, in that order. hostName must be non-null
     * because its length is read. Each label is the name plus a suffix: names over 15 characters
     * get the escaped symbol and shorter ones get the word house, so Sam becomes Sam house.
     */
    private void addLocationPair(String guestName, String hostName) {
        boolean guestNameLong = guestName.length() > 15;
        boolean hostNameLong = hostName.length() > 15;
        guestName = String.format(
            Locale.getDefault(),
            "%s %s",
            guestName,
            guestNameLong ? "\uD83C\uDFE0" : "house"
        );
        hostName = String.format(
            Locale.getDefault(),
            "%s %s",
            hostName,
            hostNameLong ? "\uD83C\uDFE0" : "house"
        );
        // Only the name of each Place is set; id, address, city and optimal time stay null.
        Place guestPlace = new Place();
        Place hostPlace = new Place();
        guestPlace.setName(guestName);
        hostPlace.setName(hostName);
        this.locations.add(guestPlace);
        this.locations.add(hostPlace);
    }

    @Override public String toString() {
        return ObjectPrinter.toJson(this, DatePlan.class);
    }

}
