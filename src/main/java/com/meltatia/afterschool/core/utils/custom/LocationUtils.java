package com.meltatia.afterschool.core.utils.custom;

import android.location.Location;

/**
 * Builds locations from text.
 */
public class LocationUtils {

    /** The provider name given to locations built from text rather than read from a sensor. */
    private static final String PROVIDER = "fixed";

    /**
     * Parses "lat,lng", for example "37.7747,-122.418", into a location with that latitude and
     * longitude.
     */
    public static Location parseLocation(String latLng) {
        String[] parts = latLng.split(",");
        Location location = new Location(PROVIDER);
        // Only the first two parts are read. Spaces around each number are allowed. A missing part
        // or a non-number throws.
        location.setLatitude(Double.parseDouble(parts[0].trim()));
        location.setLongitude(Double.parseDouble(parts[1].trim()));
        return location;
    }
}
