/*
 * Stand-in for Google Play services' com.google.android.gms.location.GeofenceStatusCodes: the
 * geofencing error codes GeofenceErrorMessages names.
 */
package com.google.android.gms.location;

/**
 * Status codes of failed geofencing calls.
 */
public final class GeofenceStatusCodes {

    /** Geofencing is not available, e.g. location is turned off. */
    public static final int GEOFENCE_NOT_AVAILABLE = 1000;
    /** The app registered too many geofences. */
    public static final int GEOFENCE_TOO_MANY_GEOFENCES = 1001;
    /** The app passed too many PendingIntents. */
    public static final int GEOFENCE_TOO_MANY_PENDING_INTENTS = 1002;

    private GeofenceStatusCodes() {
    }
}
