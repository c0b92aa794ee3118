/*
 * Stand-in for Google Maps' com.google.android.gms.maps.model.CameraPosition: the camera's target
 * and zoom.
 */
package com.google.android.gms.maps.model;

/**
 * Where the map camera points and how far it is zoomed.
 */
public final class CameraPosition {

    public final LatLng target;
    public final float zoom;

    /**
     * Creates the position.
     */
    public CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }

    /**
     * Builds a {@link CameraPosition}.
     */
    public static final class Builder {
        private LatLng mTarget;
        private float mZoom;

        /** Sets the target. */
        public Builder target(LatLng target) {
            mTarget = target;
            return this;
        }

        /** Sets the zoom level. */
        public Builder zoom(float zoom) {
            mZoom = zoom;
            return this;
        }

        /** Builds the position. */
        public CameraPosition build() {
            return new CameraPosition(mTarget, mZoom);
        }
    }
}
