/*
 * Stand-in for Google Play services' com.google.android.gms.location.LocationServices: hands out
 * the in-process GeofencingClient.
 */
package com.google.android.gms.location;

import android.content.Context;

/**
 * Entry point to the location APIs.
 */
public class LocationServices {

    private LocationServices() {
    }

    /**
     * Returns a geofencing client; all clients share the process-wide registrations.
     */
    public static GeofencingClient getGeofencingClient(Context context) {
        return new GeofencingClient();
    }
}
