/*
 * Stand-in for Google Maps' com.google.android.gms.maps.model.Marker: a marker kept by the
 * stand-in GoogleMap, with its info window state.
 */
package com.google.android.gms.maps.model;

/**
 * A marker on the map.
 */
public final class Marker {

    private final LatLng mPosition;
    private final String mTitle;
    private final BitmapDescriptor mIcon;
    private boolean mInfoWindowShown;

    /**
     * Creates a marker from the options it is added with.
     */
    public Marker(MarkerOptions options) {
        mPosition = options.getPosition();
        mTitle = options.getTitle();
        mIcon = options.getIcon();
    }

    /** Opens the marker's info window. */
    public void showInfoWindow() {
        mInfoWindowShown = true;
    }

    /** Returns true when the info window is open. */
    public boolean isInfoWindowShown() {
        return mInfoWindowShown;
    }

    /** Returns the position. */
    public LatLng getPosition() {
        return mPosition;
    }

    /** Returns the title. */
    public String getTitle() {
        return mTitle;
    }

    /** Returns the icon, or null for the default one. */
    public BitmapDescriptor getIcon() {
        return mIcon;
    }
}
