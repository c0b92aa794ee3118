package com.fm.android.studentscard;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.IntentService;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import cardserver.CardServer;

import com.firebase.jobdispatcher.FirebaseJobDispatcher;
import com.firebase.jobdispatcher.JobService;
import com.fm.android.studentscard.notification.NotificationSchedulerUtils;
import com.fm.android.studentscard.sync.StudentsCardSyncUtils;
import com.fm.android.studentscard.utils.ConnectivityReceiver;
import com.fm.android.studentscard.utils.Utility;
import com.google.android.gms.location.GeofencingClient;
import com.google.firebase.messaging.FirebaseMessaging;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collection;
import java.util.Map;

/**
 * Plays the host for the tests: the card server, the services the app starts, the location and
 * a clean process state between tests (Robolectric keeps static fields across tests).
 */
public final class Host {

    /** Location of the default camera position, in the middle of the sample places. */
    public static final double LATITUDE = 39.664390, LONGITUDE = 20.847757;

    private Host() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Clears the process-wide state that the app and the stand-ins keep in static fields. */
    public static void reset() throws Exception {
        setStatic(StudentsCardSyncUtils.class, "sInitialized", false);
        setStatic(NotificationSchedulerUtils.class, "sInitialized", false);
        ConnectivityReceiver.connectivityReceiverListener = null;
        for (String topic : FirebaseMessaging.getInstance().getTopics()) {
            FirebaseMessaging.getInstance().unsubscribeFromTopic(topic);
        }
        clearStatic(GeofencingClient.class);
        clearStatic(FirebaseJobDispatcher.class);
    }

    private static void setStatic(Class<?> cls, String name, Object value) throws Exception {
        Field f = cls.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    /** Empties every static map or collection of the class. */
    private static void clearStatic(Class<?> cls) throws Exception {
        for (Field f : cls.getDeclaredFields()) {
            if (!java.lang.reflect.Modifier.isStatic(f.getModifiers())) continue;
            f.setAccessible(true);
            Object value = f.get(null);
            if (value instanceof Map) ((Map<?, ?>) value).clear();
            if (value instanceof Collection) ((Collection<?>) value).clear();
        }
    }

    /** Starts the card server stand-in on a data file of stubs/cardserver and points the app at it. */
    public static CardServer startCardServer(String dataFile) throws IOException {
        CardServer server = CardServer.start(0, new File("stubs/cardserver", dataFile));
        CardServer.useAsProxy(server);
        return server;
    }

    /** Stores the sample places of stubs/cardserver/places.json as a sync does. */
    public static void storeSamplePlaces() throws Exception {
        Utility.setRealmPlacesValuesFromJSON(new String(
                Files.readAllBytes(Paths.get("stubs/cardserver/places.json")), "UTF-8"), app());
    }

    /** Grants the location permission and puts the device at the given point. */
    public static void setLocation(double latitude, double longitude) {
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setAccuracy(5);
        location.setTime(System.currentTimeMillis());
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).simulateLocation(location);
    }

    /** Runs the main looper's pending work. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs each service that the app starts, waiting for the work each one does on its own
     * thread, and idles the main looper, until nothing new has started for a short while.
     */
    public static void settle() throws Exception {
        long quietSince = System.currentTimeMillis();
        while (System.currentTimeMillis() - quietSince < 400) {
            idle();
            Intent intent = shadowOf(app()).getNextStartedService();
            if (intent == null) {
                Thread.sleep(20);
                continue;
            }
            runService(intent);
            quietSince = System.currentTimeMillis();
        }
        idle();
    }

    /** Creates and starts the service that the intent names, as Android would, and waits for it. */
    public static Service runService(Intent intent) throws Exception {
        Class<? extends Service> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
        Service service = Robolectric.buildService(cls, intent).create().startCommand(0, 1).get();
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end && !done(service)) {
            Thread.sleep(10);
            idle();
        }
        return service;
    }

    private static boolean done(Service service) {
        if (service instanceof IntentService) return shadowOf(service).isStoppedBySelf();
        if (service instanceof JobService) return !((JobService) service).getFinishedJobs().isEmpty();
        return true;
    }
}
