/*
 * Stand-in for Google Maps' com.google.android.gms.maps.model.LatLng: a plain coordinate pair.
 */
package com.google.android.gms.maps.model;

/**
 * A latitude and longitude in degrees.
 */
public final class LatLng {

    public final double latitude;
    public final double longitude;

    /**
     * Creates the coordinate pair.
     */
    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
