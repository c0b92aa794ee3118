/*
 * Stand-in for Google Maps' com.google.android.gms.maps.model.MarkerOptions: the values a marker
 * is added with.
 */
package com.google.android.gms.maps.model;

/**
 * Position, title and icon of a marker to add.
 */
public final class MarkerOptions {

    private LatLng mPosition;
    private String mTitle;
    private BitmapDescriptor mIcon;

    /** Sets the position. */
    public MarkerOptions position(LatLng position) {
        mPosition = position;
        return this;
    }

    /** Sets the title shown in the info window. */
    public MarkerOptions title(String title) {
        mTitle = title;
        return this;
    }

    /** Sets the icon. */
    public MarkerOptions icon(BitmapDescriptor icon) {
        mIcon = icon;
        return this;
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
