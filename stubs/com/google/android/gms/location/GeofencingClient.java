/*
 * Stand-in for Google Play services' com.google.android.gms.location.GeofencingClient: the
 * registered geofences are kept in memory, process-wide, where a test can read them; no location
 * is watched, so transitions are delivered by the host (see GeofencingEvent).
 */
package com.google.android.gms.location;

import android.app.PendingIntent;

import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Adds and removes geofences. Each call returns a task that has already succeeded.
 */
public class GeofencingClient {

    /** Registered geofences by request id, each with the PendingIntent it reports to. */
    private static final Map<String, Registration> sRegistrations = new LinkedHashMap<>();

    GeofencingClient() {
    }

    /**
     * Registers the request's geofences, reporting to the given PendingIntent. A geofence with a
     * request id already registered replaces the old one.
     */
    public Task<Void> addGeofences(GeofencingRequest request, PendingIntent pendingIntent) {
        synchronized (sRegistrations) {
            for (Geofence geofence : request.getGeofences()) {
                sRegistrations.put(geofence.getRequestId(), new Registration(geofence, pendingIntent));
            }
        }
        return new Task<>(null);
    }

    /**
     * Removes every geofence registered with the given PendingIntent.
     */
    public Task<Void> removeGeofences(PendingIntent pendingIntent) {
        synchronized (sRegistrations) {
            Iterator<Registration> it = sRegistrations.values().iterator();
            while (it.hasNext()) {
                if (it.next().pendingIntent.equals(pendingIntent)) {
                    it.remove();
                }
            }
        }
        return new Task<>(null);
    }

    /**
     * Removes the geofences with the given request ids.
     */
    public Task<Void> removeGeofences(List<String> requestIds) {
        synchronized (sRegistrations) {
            sRegistrations.keySet().removeAll(requestIds);
        }
        return new Task<>(null);
    }

    /**
     * Returns a copy of the registered geofences, in the order they were added.
     */
    public static List<Geofence> getRegisteredGeofences() {
        synchronized (sRegistrations) {
            List<Geofence> geofences = new ArrayList<>();
            for (Registration registration : sRegistrations.values()) {
                geofences.add(registration.geofence);
            }
            return geofences;
        }
    }

    /**
     * Returns the PendingIntent the geofence with this request id reports to, or null when it is
     * not registered.
     */
    public static PendingIntent getPendingIntent(String requestId) {
        synchronized (sRegistrations) {
            Registration registration = sRegistrations.get(requestId);
            return registration == null ? null : registration.pendingIntent;
        }
    }

    /** A registered geofence and its PendingIntent. */
    private static final class Registration {
        final Geofence geofence;
        final PendingIntent pendingIntent;

        Registration(Geofence geofence, PendingIntent pendingIntent) {
            this.geofence = geofence;
            this.pendingIntent = pendingIntent;
        }
    }
}
