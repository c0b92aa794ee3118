/*
 * Stand-in for Google Play services' com.google.android.gms.location.Geofence: a plain value
 * holding the region the app builds.
 */
package com.google.android.gms.location;

/**
 * A circular region, named by its request id, whose transitions are reported.
 */
public class Geofence {

    /** Transition into the region. */
    public static final int GEOFENCE_TRANSITION_ENTER = 1;
    /** Transition out of the region. */
    public static final int GEOFENCE_TRANSITION_EXIT = 2;

    private final String mRequestId;
    private final double mLatitude;
    private final double mLongitude;
    private final float mRadius;
    private final long mExpirationDuration;
    private final int mTransitionTypes;

    private Geofence(Builder builder) {
        mRequestId = builder.mRequestId;
        mLatitude = builder.mLatitude;
        mLongitude = builder.mLongitude;
        mRadius = builder.mRadius;
        mExpirationDuration = builder.mExpirationDuration;
        mTransitionTypes = builder.mTransitionTypes;
    }

    /** Returns the id the app gave this geofence. */
    public String getRequestId() {
        return mRequestId;
    }

    /** Returns the latitude of the centre. */
    public double getLatitude() {
        return mLatitude;
    }

    /** Returns the longitude of the centre. */
    public double getLongitude() {
        return mLongitude;
    }

    /** Returns the radius in metres. */
    public float getRadius() {
        return mRadius;
    }

    /** Returns the expiration duration in milliseconds. */
    public long getExpirationDuration() {
        return mExpirationDuration;
    }

    /** Returns the GEOFENCE_TRANSITION_* flags reported for this geofence. */
    public int getTransitionTypes() {
        return mTransitionTypes;
    }

    /**
     * Builds a {@link Geofence}.
     */
    public static final class Builder {
        private String mRequestId;
        private double mLatitude;
        private double mLongitude;
        private float mRadius;
        private long mExpirationDuration;
        private int mTransitionTypes;

        /** Sets the request id. */
        public Builder setRequestId(String requestId) {
            mRequestId = requestId;
            return this;
        }

        /** Sets the centre and the radius in metres. */
        public Builder setCircularRegion(double latitude, double longitude, float radius) {
            mLatitude = latitude;
            mLongitude = longitude;
            mRadius = radius;
            return this;
        }

        /** Sets how long the geofence lives, in milliseconds. */
        public Builder setExpirationDuration(long durationMillis) {
            mExpirationDuration = durationMillis;
            return this;
        }

        /** Sets the GEOFENCE_TRANSITION_* flags to report. */
        public Builder setTransitionTypes(int transitionTypes) {
            mTransitionTypes = transitionTypes;
            return this;
        }

        /** Builds the geofence. */
        public Geofence build() {
            return new Geofence(this);
        }
    }
}
