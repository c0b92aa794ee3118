/*
 * Stand-in for Google Maps' com.google.android.gms.maps.UiSettings: the gesture switches of the
 * stand-in map.
 */
package com.google.android.gms.maps;

/**
 * The map's user-interface settings.
 */
public final class UiSettings {

    private boolean mScrollGesturesEnabled = true;

    UiSettings() {
    }

    /** Turns scroll (pan) gestures on or off. */
    public void setScrollGesturesEnabled(boolean enabled) {
        mScrollGesturesEnabled = enabled;
    }

    /** Returns true when scroll gestures are on (the default). */
    public boolean isScrollGesturesEnabled() {
        return mScrollGesturesEnabled;
    }
}
