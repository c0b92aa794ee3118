package com.fm.android.studentscard.notification;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.util.Log;

import com.firebase.jobdispatcher.Constraint;
import com.firebase.jobdispatcher.FirebaseJobDispatcher;
import com.firebase.jobdispatcher.GooglePlayDriver;
import com.firebase.jobdispatcher.Job;
import com.firebase.jobdispatcher.Lifetime;
import com.firebase.jobdispatcher.Trigger;

/**
 * Utility class for scheduling our notification using FirebaseJobDispatcher
 */
public class NotificationSchedulerUtils {

    private static final String TAG = "NotificationSchedule";

    // Interval at which to notify the user
    // 3600 is durationInSeconds of 1 hour
    private static final int NOTIFICATION_INTERVAL_SECONDS = (3600 * 3); // 3 hours
    /**
     * The job's identity. cancel and setReplaceCurrent both rely on every schedule using this same
     * tag.
     */
    private static final String NOTIFICATION_SCHEDULE_TAG = "notification-schedule";
    /**
     * Width of the execution window: the job may run between 10800 and 10860 seconds after
     * scheduling.
     */
    private static final int SYNC_FLEXTIME_SECONDS = 60;

    /**
     * Process-wide, so it starts false again after each process restart and initialize schedules
     * again. setReplaceCurrent keeps that to one job.
     */
    private static boolean sInitialized;

    /**
     * Schedules the repeating notification job.
     *
     * @param context Context used to create the GooglePlayDriver that powers the
     *                FirebaseJobDispatcher
     */
    static private void scheduleFirebaseJobDispatcherSchedule(@NonNull final Context context) {
        // A new driver and dispatcher are built per call; the job is matched by its tag, not by
        // these instances.
        GooglePlayDriver driver = new GooglePlayDriver(context);
        FirebaseJobDispatcher dispatcher = new FirebaseJobDispatcher(driver);

        Job notiSchedulerSyncJob = dispatcher.newJobBuilder()
                .setService(NotificationSchedulerFirebaseJobService.class)
                .setTag(NOTIFICATION_SCHEDULE_TAG)
                /* Do all the reminders and notification on network */
                .setConstraints(Constraint.ON_ANY_NETWORK)
                /*
                 * setLifetime sets how long this job should persist. The options are to keep the
                 * Job "forever" or to have it die the next time the device boots up.
                 */
                .setLifetime(Lifetime.FOREVER)
                /*
                 * We want these reminders to continuously happen, so we tell this Job to recur.
                 */
                .setRecurring(true)
                /*
                 * We want the reminders to happen every 3 hours. The first argument for
                 * Trigger class's static executionWindow method is the start of the time frame
                 * when the job should be performed. The second argument is the latest point in
                 * time at which the job should be performed.
                 */
                .setTrigger(Trigger.executionWindow(
                        getIntervalInSeconds(),
                        getIntervalPlusFlexibleInSeconds()))
                /*
                 * If a Job with the tag with provided already exists, this new job will replace
                 * the old one.
                 */
                .setReplaceCurrent(true)
                .build();

        /* Schedule the Job with the dispatcher */
        int res = dispatcher.schedule(notiSchedulerSyncJob);

        // Compare res with FirebaseJobDispatcher.SCHEDULE_RESULT_SUCCESS; other values mean the
        // job was not scheduled.
        Log.v(TAG,"Job Scheduled " + res);
    }

    /**
     * Schedules the periodic notification job once per app lifetime.
     *
     * @param context Context used to schedule the job
     */
    synchronized public static void initialize(@NonNull final Context context) {

        /*
         * Only perform initialization once per app lifetime. If initialization has already been
         * performed, we have nothing to do in this method.
         */
        if (sInitialized) return;

        // Set before scheduling, so later calls return early whatever the schedule result was.
        sInitialized = true;

        Log.v(TAG,"Initialize Scheduling");
        scheduleFirebaseJobDispatcherSchedule(context);
    }

    /**
     * Adds geofences and reschedules the job on every call, unlike initialize, which is gated by
     * sInitialized.
     */
    public static void startImmediateScheduling(@NonNull final Context context) {
        Intent geofenceIntent = new Intent(context, NotificationSchedulerIntentService.class);
        geofenceIntent.putExtra("task", "add");
        context.startService(geofenceIntent);
        scheduleFirebaseJobDispatcherSchedule(context);
    }

    /**
     * Cancels the repeating notification job and removes the geofences.
     *
     * @param context Context used to create FirebaseJobDispatcher
     */
    synchronized public static void cancel(@NonNull Context context) {

        /* Cancel from FirebaseJobDispatcher */
        GooglePlayDriver googlePlayDriver = new GooglePlayDriver(context);
        FirebaseJobDispatcher firebaseJobDispatcher = new FirebaseJobDispatcher(googlePlayDriver);
        // Cancels the job scheduled under the same tag.
        firebaseJobDispatcher.cancel(NOTIFICATION_SCHEDULE_TAG);
        // Remove Geofences
        Intent geofenceIntent = new Intent(context, NotificationSchedulerIntentService.class);
        geofenceIntent.putExtra("task", "remove");
        // Geofence removal goes through the IntentService, so the geofencing calls run on its
        // worker thread.
        context.startService(geofenceIntent);
        Log.v(TAG,"Cancel Scheduling");
    }

    /**
     * Refreshes the geofences and reschedules the job; setReplaceCurrent swaps the existing job for
     * a new one, restarting its window.
     */
    synchronized public static void refresh(@NonNull Context context) {

        Intent geofenceIntent = new Intent(context, NotificationSchedulerIntentService.class);
        geofenceIntent.putExtra("task", "refresh");
        context.startService(geofenceIntent);
        scheduleFirebaseJobDispatcherSchedule(context);
    }
    /**
     * Helper method to return the frequency to schedule the timely notification
     * (in seconds).
     *
     */
    private static int getIntervalInSeconds() {
        // 3 * 3600 = 10800 seconds, the earliest run time.
        return NOTIFICATION_INTERVAL_SECONDS;
    }

    /**
     * Helper method to return the Flex Interval for timely Notifications.
     *
     */
    private static int getIntervalPlusFlexibleInSeconds() {
        // 10800 + 60 = 10860 seconds, the latest run time.
        return (NOTIFICATION_INTERVAL_SECONDS + SYNC_FLEXTIME_SECONDS);
    }
}
