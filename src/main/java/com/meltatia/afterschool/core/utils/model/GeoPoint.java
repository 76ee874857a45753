/*
 * Captures latitude and longitude from an Android Location at construction; the location must be
 * non-null. The doubles are copied, so later changes to that Location don't reach this point.
 */
package com.meltatia.afterschool.core.utils.model;

import android.location.Location;

import com.meltatia.afterschool.core.utils.custom.ObjectPrinter;

public class GeoPoint {

    private double latitude;
    private double longitude;

    public GeoPoint(Location location) {
        this.latitude = location.getLatitude();
        this.longitude = location.getLongitude();
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    @Override public String toString() {
        return ObjectPrinter.toJson(this, GeoPoint.class);
    }

}
