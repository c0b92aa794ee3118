/*
 * Checks under Robolectric the two ways the app posts a place notification: a push message that
 * picks a discounted place near the device, and geofence transitions sent through the registered
 * geofences. Each test starts from a reset host, a fixed location and the sample places. The
 * helpers send an event, then read and clear the notification held by the shadow
 * NotificationManager and return the place id its tap opens. The geofence test walks through
 * initialize, immediate scheduling, a job run, transitions and cancel, in that order, because each
 * step depends on the state the step before it left.
 */
package com.fm.android.studentscard;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.firebase.jobdispatcher.FirebaseJobDispatcher;
import com.firebase.jobdispatcher.JobService;
import com.fm.android.studentscard.fcm.MyFirebaseMessagingService;
import com.fm.android.studentscard.model.MyGeofence;
import com.fm.android.studentscard.notification.NotificationSchedulerFirebaseJobService;
import com.fm.android.studentscard.notification.NotificationSchedulerUtils;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingClient;
import com.google.android.gms.location.GeofencingEvent;

import io.realm.Realm;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.*;

/** The push message and the geofence notifications. */
@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {

    /**
     * The dispatcher must hold the scheduling job under this tag, and the job-service intent sends
     * the same tag as EXTRA_TAG.
     */
    private static final String JOB = "notification-schedule";
    private final Context app = Host.app();
    private final NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    @Before
    public void setUp() throws Exception {
        // Reset comes first, then the location, then the places, so both tests start from the same
        // point with the same stored places.
        Host.reset();
        Host.setLocation(Host.LATITUDE, Host.LONGITUDE);
        Host.storeSamplePlaces();
    }

    /** The place id the notification shown opens (0 when none), clearing it. */
    private int shown() {
        // Only the first notification is checked; the rest are dropped by cancelAll.
        List<Notification> all = shadowOf(nm).getAllNotifications();
        // Clearing here means the next call sees only what a later event posts; without it, an
        // earlier notification would be read again as the new one.
        nm.cancelAll();
        if (all.isEmpty()) return 0;
        // getSavedIntent unwraps the Intent behind the notification's content PendingIntent, which
        // must target PlaceDetailActivity.
        Intent open = shadowOf(all.get(0).contentIntent).getSavedIntent();
        assertTrue(open.getComponent().getClassName().endsWith("PlaceDetailActivity"));
        // The place id travels as the "placeSelected" extra; 0 means the extra is absent.
        return open.getIntExtra("placeSelected", 0);
    }

    private int push(String range) throws Exception {
        // The intent carries a topic message's extras, where "random_place" is "true" and the
        // range is a string of metres, e.g. "100".
        Host.runService(new Intent(app, MyFirebaseMessagingService.class).putExtra("random_place", "true")
                .putExtra("range", range).putExtra("from", "/topics/news"));
        return shown();
    }

    /** Delivers a transition as Play services would, through the geofence's PendingIntent. */
    private int cross(int transition, String id) throws Exception {
        // The request id list must be an ArrayList for putStringArrayListExtra, hence the copy of
        // the one-element list.
        GeofencingClient.getPendingIntent(id).send(app, 0, new Intent().putExtra(GeofencingEvent.EXTRA_TRANSITION, transition)
                .putStringArrayListExtra(GeofencingEvent.EXTRA_REQUEST_IDS, new ArrayList<>(Collections.singletonList(id))));
        // Idling lets the work started by the PendingIntent run before the notifications are read.
        Host.idle();
        return shown();
    }

    private static Set<String> registered() {
        // A set, so its size counts distinct request ids.
        Set<String> ids = new HashSet<>();
        for (Geofence g : GeofencingClient.getRegisteredGeofences()) ids.add(g.getRequestId());
        return ids;
    }

    private String nextTask() {
        // getNextStartedService removes the entry it returns, so each call reads the next recorded
        // service start, in order.
        return shadowOf(Host.app()).getNextStartedService().getStringExtra("task");
    }

    @Test
    public void pushMessageNotifiesOfAPlaceWithADiscountInRange() throws Exception {
        Host.setLocation(39.665621, 20.853142); // at Lungolago, alone within 100 m
        // A place with a discount in range gives its id, 101.
        assertEquals(101, push("100"));
        Host.setLocation(39.660145, 20.846903); // at Stage Bar, which has no discount
        assertEquals(0, push("100"));
        // With fine location denied, even a 5000 m range gives no notification.
        shadowOf(Host.app()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        assertEquals(0, push("5000"));
    }

    @Test
    public void geofencesAreScheduledNotifyOnEnterAndAreCancelled() throws Exception {
        NotificationSchedulerUtils.initialize(app);
        assertNotNull(FirebaseJobDispatcher.getScheduledJob(JOB));
        NotificationSchedulerUtils.startImmediateScheduling(app);
        Host.settle();
        assertEquals(9, registered().size()); // 6 places and STATIC_2..4
        // The job service, run with the job's tag, must start a service whose "task" extra is
        // "refresh".
        Host.runService(new Intent(app, NotificationSchedulerFirebaseJobService.class).putExtra(JobService.EXTRA_TAG, JOB));
        assertEquals("refresh", nextTask());

        // An exit transition posts nothing; only an enter transition notifies.
        assertEquals(0, cross(Geofence.GEOFENCE_TRANSITION_EXIT, "Lungolago"));
        assertEquals(101, cross(Geofence.GEOFENCE_TRANSITION_ENTER, "Lungolago"));
        // Once shown, the geofence is unregistered, and its MyGeofence row stores today's date,
        // formatted yyyy-MM-dd, at the start of lastDateShown.
        assertFalse(registered().contains("Lungolago"));
        Realm realm = Realm.getDefaultInstance();
        assertTrue(realm.where(MyGeofence.class).equalTo("placeName", "Lungolago").findFirst().getLastDateShown()
                .startsWith(new SimpleDateFormat("yyyy-MM-dd").format(new Date())));
        realm.close();
        // Showing a notification also starts another refresh.
        assertEquals("refresh", nextTask());
        Host.settle();
        // Shown within 2 days: not registered again.
        assertEquals(8, registered().size());
        assertFalse(registered().contains("Lungolago"));

        Set<Integer> ids = new HashSet<>();
        // Twenty enter transitions on STATIC_2 must produce exactly the ids 101 and 102: each
        // notification opens one of these two places, and each appears at least once.
        for (int i = 0; i < 20; i++) ids.add(cross(Geofence.GEOFENCE_TRANSITION_ENTER, "STATIC_2"));
        assertEquals(new HashSet<>(Arrays.asList(101, 102)), ids);

        // Cancelling must remove both the scheduled job and every registered geofence once pending
        // work settles.
        NotificationSchedulerUtils.cancel(app);
        Host.settle();
        assertNull(FirebaseJobDispatcher.getScheduledJob(JOB));
        assertTrue(registered().isEmpty());
    }
}
