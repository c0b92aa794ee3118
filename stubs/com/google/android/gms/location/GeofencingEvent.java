/*
 * Stand-in for Google Play services' com.google.android.gms.location.GeofencingEvent: the host
 * (a test) delivers a geofence transition as an Intent carrying the extras below.
 */
package com.google.android.gms.location;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/**
 * A geofence transition read from the Intent that delivered it.
 * <p>
 * The Intent's extras:
 * <ul>
 * <li>{@link #EXTRA_TRANSITION}: int, a Geofence.GEOFENCE_TRANSITION_* value;</li>
 * <li>{@link #EXTRA_REQUEST_IDS}: String ArrayList, the request ids of the triggering
 * geofences;</li>
 * <li>{@link #EXTRA_ERROR_CODE}: int, present only when the event is an error (a
 * GeofenceStatusCodes value).</li>
 * </ul>
 */
public class GeofencingEvent {

    /** Int extra: the transition type. */
    public static final String EXTRA_TRANSITION = "com.google.android.gms.location.EXTRA_TRANSITION";
    /** String ArrayList extra: request ids of the triggering geofences. */
    public static final String EXTRA_REQUEST_IDS = "com.google.android.gms.location.EXTRA_REQUEST_IDS";
    /** Int extra: the error code of a failed event. */
    public static final String EXTRA_ERROR_CODE = "com.google.android.gms.location.EXTRA_ERROR_CODE";

    private static final int NO_ERROR = -1;

    private final int mErrorCode;
    private final int mTransition;
    private final List<Geofence> mTriggeringGeofences = new ArrayList<>();

    private GeofencingEvent(Intent intent) {
        mErrorCode = intent.getIntExtra(EXTRA_ERROR_CODE, NO_ERROR);
        mTransition = intent.getIntExtra(EXTRA_TRANSITION, -1);
        ArrayList<String> requestIds = intent.getStringArrayListExtra(EXTRA_REQUEST_IDS);
        if (requestIds != null) {
            for (String requestId : requestIds) {
                mTriggeringGeofences.add(new Geofence.Builder().setRequestId(requestId).build());
            }
        }
    }

    /**
     * Reads the event from the delivering Intent.
     */
    public static GeofencingEvent fromIntent(Intent intent) {
        return new GeofencingEvent(intent);
    }

    /** Returns true when the event reports an error. */
    public boolean hasError() {
        return mErrorCode != NO_ERROR;
    }

    /** Returns the error code, or -1 when there is no error. */
    public int getErrorCode() {
        return mErrorCode;
    }

    /** Returns the Geofence.GEOFENCE_TRANSITION_* value, or -1 when none was given. */
    public int getGeofenceTransition() {
        return mTransition;
    }

    /** Returns the triggering geofences (carrying their request ids). */
    public List<Geofence> getTriggeringGeofences() {
        return mTriggeringGeofences;
    }
}
