/*
 * Stand-in for Google Maps' com.google.android.gms.maps.model.BitmapDescriptor: keeps the drawable
 * resource id of a marker icon instead of a bitmap.
 */
package com.google.android.gms.maps.model;

/**
 * A marker icon, named by its drawable resource id.
 */
public final class BitmapDescriptor {

    private final int mResourceId;

    BitmapDescriptor(int resourceId) {
        mResourceId = resourceId;
    }

    /** Returns the drawable resource id of the icon. */
    public int getResourceId() {
        return mResourceId;
    }
}
