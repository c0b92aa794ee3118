package com.fm.android.studentscard.geofence;

import android.content.Context;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.location.GeofenceStatusCodes;

/**
 * Readable messages for geofencing errors, used in the log.
 */
public class GeofenceErrorMessages {

    private GeofenceErrorMessages() {
    }

    /**
     * Returns the message for a failed geofencing task: by status code for an ApiException,
     * otherwise the exception's own message.
     */
    public static String getErrorString(Context context, Exception e) {
        if (e instanceof ApiException) {
            return getErrorString(context, ((ApiException) e).getStatusCode());
        }
        return e != null && e.getMessage() != null ? e.getMessage() : "Unknown error";
    }

    /**
     * Returns the message for a GeofenceStatusCodes error code.
     */
    public static String getErrorString(Context context, int errorCode) {
        switch (errorCode) {
            case GeofenceStatusCodes.GEOFENCE_NOT_AVAILABLE:
                return "Geofence service is not available now";
            case GeofenceStatusCodes.GEOFENCE_TOO_MANY_GEOFENCES:
                return "Your app has registered too many geofences";
            case GeofenceStatusCodes.GEOFENCE_TOO_MANY_PENDING_INTENTS:
                return "You have provided too many PendingIntents to the addGeofences() call";
            default:
                return "Unknown error: the Geofence service is not available now";
        }
    }
}
