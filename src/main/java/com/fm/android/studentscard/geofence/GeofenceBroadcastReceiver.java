package com.fm.android.studentscard.geofence;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.fm.android.studentscard.utils.NotificationUtils;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingEvent;

/**
 * Receives the geofence transitions registered by NotificationSchedulerIntentService and sends a
 * notification for each geofence entered.
 */
public class GeofenceBroadcastReceiver extends BroadcastReceiver {

    private static final String TAG = "GeofenceReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        GeofencingEvent geofencingEvent = GeofencingEvent.fromIntent(intent);
        if (geofencingEvent.hasError()) {
            Log.e(TAG, GeofenceErrorMessages.getErrorString(context, geofencingEvent.getErrorCode()));
            return;
        }

        // Only entering counts; exits are registered too but send nothing.
        if (geofencingEvent.getGeofenceTransition() != Geofence.GEOFENCE_TRANSITION_ENTER) {
            return;
        }

        // The request id is the place name (or a STATIC_* id), as set in MapUtils.getGeofenceList.
        for (Geofence geofence : geofencingEvent.getTriggeringGeofences()) {
            Log.v(TAG, "Geofence entered: " + geofence.getRequestId());
            NotificationUtils.sendGeofenceNotification(context, geofence.getRequestId());
        }
    }
}
