package com.fm.android.studentscard.notification;

import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.preference.PreferenceManager;
import android.util.Log;

import com.fm.android.studentscard.geofence.GeofenceBroadcastReceiver;
import com.fm.android.studentscard.geofence.GeofenceErrorMessages;
import com.fm.android.studentscard.utils.MapUtils;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingClient;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.util.ArrayList;

/**
 * IntentService that adds, removes or refreshes the registered geofences.
 */
public class NotificationSchedulerIntentService extends IntentService implements OnCompleteListener<Void> {

    private final static String TAG = "GeofenceIntentServices";
    /**
     * Replaced on every add by populateGeofenceList, and null until the first add.
     */
    private ArrayList<Geofence> mGeofenceList;
    /**
     * Cached so that add and remove pass the same PendingIntent, because removeGeofences matches
     * registrations by this intent.
     */
    private PendingIntent mGeofencePendingIntent;
    private GeofencingClient mGeofencingClient;
    /**
     * Set from each intent's "task" extra and reset to NONE whenever a geofencing call completes.
     */
    private PendingGeofenceTask mPendingGeofenceTask = PendingGeofenceTask.NONE;

    public NotificationSchedulerIntentService() {
        super(TAG);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.v(TAG, "onCreate()");
        // onCreate runs before any onHandleIntent, so the client exists for every task.
        mGeofencingClient = LocationServices.getGeofencingClient(this);
    }

    @Override
    public void onComplete(@NonNull Task<Void> task) {
        mPendingGeofenceTask = PendingGeofenceTask.NONE;
        if (task.isSuccessful()) {
            updateGeofencesAdded(!getGeofencesAdded());

        } else {
            // On failure the error is only logged and the geofences-added preference is left
            // unchanged.
            String errorMessage = GeofenceErrorMessages.getErrorString(this,
                    task.getException());
            Log.w(TAG, errorMessage);
        }
    }

    /**
     * Builds the GeofencingRequest for the current geofence list.
     *
     * @return The GeofencingRequest object.
     */
    private GeofencingRequest getGeofencingRequest() {
        GeofencingRequest.Builder builder = new GeofencingRequest.Builder();
        // The INITIAL_TRIGGER_ENTER flag indicates that geofencing service should trigger a
        // GEOFENCE_TRANSITION_ENTER notification when the geofence is added and if the device
        // is already inside that geofence
        builder.setInitialTrigger(GeofencingRequest.INITIAL_TRIGGER_ENTER);
        builder.addGeofences(mGeofenceList);
        return builder.build();
    }

    private void addGeofences() {
        Log.d(TAG, "addGeofence()");
        populateGeofenceList();

        // GeofencingRequest.Builder.build throws when no geofence was added, so an empty list must
        // never reach getGeofencingRequest.
        if (mGeofenceList.isEmpty()) {
            // No locations to be added
            return;
        }

        // The GeofencingRequest object.
        GeofencingRequest geofencingRequest = getGeofencingRequest();
        // A pending intent that is reused when calling removeGeofences(). This
        // pending intent is used to generate an intent when a matched geofence
        // transition is observed.
        PendingIntent pendingIntent = getGeofencePendingIntent();
        mGeofencingClient.addGeofences(geofencingRequest, pendingIntent)
                .addOnCompleteListener(this);
    }

    private void removeGeofences() {
        Log.d(TAG, "removeGeofence()");
        mGeofencingClient.removeGeofences(getGeofencePendingIntent())
                .addOnCompleteListener(this);
    }

    private void refreshGeofences() {
        Log.d(TAG, "refreshGeofences()");
        // Both calls return at once. Each completes asynchronously and reports to onComplete on
        // its own.
        removeGeofences();
        addGeofences();
    }

    private PendingIntent getGeofencePendingIntent() {
        // Reuse the PendingIntent if we already have it.
        if (mGeofencePendingIntent != null) {
            return mGeofencePendingIntent;
        }
        // This explicit intent and request code 0 identify the PendingIntent. Changing either
        // makes removeGeofences miss geofences added under the old one.
        Intent intent = new Intent(this, GeofenceBroadcastReceiver.class);
        // We use FLAG_UPDATE_CURRENT so that the same pending intent is back when calling
        // addGeofences() and removeGeofences().
        mGeofencePendingIntent = PendingIntent.getBroadcast(this, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        return mGeofencePendingIntent;
    }

    private void populateGeofenceList() {
        mGeofenceList = MapUtils.getGeofenceList();
    }

    /**
     * Returns true if geofences were added, otherwise false.
     */
    private boolean getGeofencesAdded() {
        // The key must match the one in updateGeofencesAdded. It reads false when never written.
        return PreferenceManager.getDefaultSharedPreferences(this).getBoolean(
                MapUtils.GEOFENCES_ADDED_KEY, false);
    }

    /**
     * Sets the geofences added boolean in preferences.
     */
    private void updateGeofencesAdded(boolean added) {
        PreferenceManager.getDefaultSharedPreferences(this)
                .edit()
                .putBoolean(MapUtils.GEOFENCES_ADDED_KEY, added)
                .apply();
    }

    /**
     * Performs the pending geofence task.
     */
    private void performPendingGeofenceTask() {
        if (mPendingGeofenceTask == PendingGeofenceTask.ADD) {
            addGeofences();
        } else if (mPendingGeofenceTask == PendingGeofenceTask.REMOVE) {
            removeGeofences();
        } else if (mPendingGeofenceTask == PendingGeofenceTask.REFRESH) {
            refreshGeofences();
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Log.v(TAG, "onhandle");
        // Intents with no extras or no "task" string are ignored. An unrecognised value maps to
        // NONE and does nothing.
        if (intent.getExtras() == null) return;
        if (intent.getExtras().getString("task") == null) return;
        Log.v(TAG, intent.getExtras().getString("task"));
        if ("add".equals(intent.getExtras().getString("task"))) {
            mPendingGeofenceTask = PendingGeofenceTask.ADD;
        } else if ("remove".equals(intent.getExtras().getString("task"))) {
            mPendingGeofenceTask = PendingGeofenceTask.REMOVE;
        } else if ("refresh".equals(intent.getExtras().getString("task"))) {
            mPendingGeofenceTask = PendingGeofenceTask.REFRESH;
        } else {
            mPendingGeofenceTask = PendingGeofenceTask.NONE;
        }
        // Runs on the IntentService worker thread, one intent at a time.
        performPendingGeofenceTask();
    }

    /**
     *  Pending Geofence tasks
     */
    private enum PendingGeofenceTask {
        /**
         * NONE makes performPendingGeofenceTask do nothing.
         */
        ADD, REMOVE, NONE, REFRESH
    }

}
