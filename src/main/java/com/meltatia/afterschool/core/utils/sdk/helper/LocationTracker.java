/*
 * Wraps the platform LocationManager to stream location fixes and provider status to a
 * LocationCallback. startUpdates always subscribes the network provider and adds GPS only when GPS
 * is enabled, then tells the callback whether a location source is usable. stopUpdates
 * unsubscribes the one shared listener. The inner listener reads the callback field at each event,
 * so setCallback, or a null callback, takes effect for the events that follow.
 */
package com.meltatia.afterschool.core.utils.sdk.helper;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Bundle;

import com.meltatia.afterschool.core.utils.custom.DeviceInfo;
import com.meltatia.afterschool.core.utils.custom.LogUtils;
import com.meltatia.afterschool.core.utils.sdk.LocationCallback;

public class LocationTracker {

    private static final String TAG = LocationTracker.class.getSimpleName();

    /**
     * May be null; every call site checks it before use.
     */
    private LocationCallback callback;

    /**
     * One listener is shared by both providers, so the single removeUpdates call in stopUpdates
     * detaches both.
     */
    private LocationListener listener;

    private LocationManager locationManager;

    /**
     * Set before the subscription attempt, so it stays true even if requestLocationUpdates throws;
     * it only keeps stopUpdates from calling removeUpdates when startUpdates was never called.
     */
    private boolean requesting;

    public LocationTracker(LocationCallback callback, Context context) {
        this.callback = callback;
        this.listener = new LocationListenerImpl();
        initLocationManager(context);
    }

    private void initLocationManager(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * minTime in milliseconds and minDistance in meters are passed unchanged to both provider
     * subscriptions.
     */
    public void startUpdates(long minTime, float minDistance) {
        requesting = true;
        try {
            // The network subscription is made first and regardless of GPS state, so network fixes
            // can arrive even when the callback is told GPS is disabled.
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, minTime, minDistance, listener);
            // getting GPS status
            boolean isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            if (!isGPSEnabled) {
                //Because of Amazon devices
                String brand = DeviceInfo.getDeviceBrand();
                String manufacturer = DeviceInfo.getDeviceManufacturer();
                // On devices whose brand or manufacturer string contains the checked name, an
                // enabled network provider counts as a usable source without GPS; elsewhere a
                // disabled GPS is reported as such.
                boolean isAmazonDevice = brand.contains("Amazon") || manufacturer.contains("Amazon");
                if (isAmazonDevice && locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                    // First get location from Network Provider
                    if (callback != null) {
                        callback.onLocationAvailable();
                    }

                } else {
                    if (callback != null) {
                        callback.onGpsProviderDisabled();
                    }
                }
            } else {
                // If GPS enabled, get latitude/longitude using GPS Services
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, minTime, minDistance, listener);
                if (callback != null) {
                    callback.onLocationAvailable();
                }
            }
        } catch(SecurityException e) {
            // A missing location permission surfaces as a SecurityException that is only logged,
            // so the callback hears nothing.
            LogUtils.logError(TAG, e.getMessage());
        } catch (Exception e) {
            LogUtils.logError(TAG, e.getMessage());
        }
    }

    /**
     * A second call does nothing, because requesting is cleared after the first.
     */
    public void stopUpdates() {
        if (requesting) {
            locationManager.removeUpdates(listener);
            requesting = false;
        }
    }

    public LocationCallback getCallback() {
        return callback;
    }

    /**
     * The listener reads this field on each event, so replacing it redirects later fixes without
     * resubscribing.
     */
    public void setCallback(LocationCallback callback) {
        this.callback = callback;
    }

    private class LocationListenerImpl implements LocationListener {

        private final String TAG = LocationListenerImpl.class.getSimpleName();

        @Override
        public void onLocationChanged(Location location) {
            if (callback != null) {
                callback.onLocationChanged(location);
            }
        }

        @Override
        public void onProviderDisabled(String provider) {
            // Any provider name other than network or GPS is also reported as GPS disabled.
            switch (provider) {
                case LocationManager.GPS_PROVIDER:
                    if (callback != null) {
                        callback.onGpsProviderDisabled();
                    }
                    break;
                case LocationManager.NETWORK_PROVIDER:
                    if (callback != null) {
                        callback.onNetworkProviderDisabled();
                    }
                    break;
                default:
                    if (callback != null) {
                        callback.onGpsProviderDisabled();
                    }
                    break;
            }
        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            switch (status) {
                case LocationProvider.AVAILABLE:

                    break;
                case LocationProvider.OUT_OF_SERVICE:

                    break;
                case LocationProvider.TEMPORARILY_UNAVAILABLE:

                    break;
            }
        }
    }
}
