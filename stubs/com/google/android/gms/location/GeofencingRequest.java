/*
 * Stand-in for Google Play services' com.google.android.gms.location.GeofencingRequest: the
 * geofences to register and the initial trigger.
 */
package com.google.android.gms.location;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A set of geofences to add in one call.
 */
public class GeofencingRequest {

    /** Report an enter at once when the device is already inside a geofence. */
    public static final int INITIAL_TRIGGER_ENTER = 1;

    private final List<Geofence> mGeofences;
    private final int mInitialTrigger;

    private GeofencingRequest(List<Geofence> geofences, int initialTrigger) {
        mGeofences = Collections.unmodifiableList(geofences);
        mInitialTrigger = initialTrigger;
    }

    /** Returns the geofences of this request. */
    public List<Geofence> getGeofences() {
        return mGeofences;
    }

    /** Returns the INITIAL_TRIGGER_* flags. */
    public int getInitialTrigger() {
        return mInitialTrigger;
    }

    /**
     * Builds a {@link GeofencingRequest}.
     */
    public static final class Builder {
        private final List<Geofence> mGeofences = new ArrayList<>();
        private int mInitialTrigger;

        /** Sets the INITIAL_TRIGGER_* flags. */
        public Builder setInitialTrigger(int initialTrigger) {
            mInitialTrigger = initialTrigger;
            return this;
        }

        /** Adds the geofences. */
        public Builder addGeofences(List<Geofence> geofences) {
            mGeofences.addAll(geofences);
            return this;
        }

        /**
         * Builds the request.
         *
         * @throws IllegalArgumentException when no geofence was added
         */
        public GeofencingRequest build() {
            if (mGeofences.isEmpty()) {
                throw new IllegalArgumentException("No geofence has been added to this request.");
            }
            return new GeofencingRequest(new ArrayList<>(mGeofences), mInitialTrigger);
        }
    }
}
