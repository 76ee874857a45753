/*
 * Receives location fixes from LocationTracker plus availability and provider-disabled notices.
 */
package com.meltatia.afterschool.core.utils.sdk;

import android.location.Location;

public interface LocationCallback {
    void onLocationAvailable();
    void onNetworkProviderDisabled();
    void onGpsProviderDisabled();
    void onLocationChanged(Location location);
}
