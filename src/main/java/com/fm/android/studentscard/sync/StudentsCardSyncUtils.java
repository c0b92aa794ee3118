package com.fm.android.studentscard.sync;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.IntDef;
import android.support.annotation.NonNull;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Utility class for starting our sync using an IntentService.
 */
public class StudentsCardSyncUtils {

    /**
     * Keeps track of whether {@link #initialize(Context)} has already been called
     * once in our app's process.
     */
    private static boolean sInitialized;

    /**
     * Starts an immediate StudentsCard sync once per app lifetime.
     *
     * @param context Context that will be passed to the IntentService responsible
     * for syncing StudentsCard.
     */
    synchronized public static void initialize(@NonNull final Context context) {

        /*
         * Only perform initialization once per app lifetime. If initialization has
         * already been performed, we have nothing to do in this method.
         */
        if (sInitialized) return;

        // Set before the thread starts, so repeated calls in one process start only one sync.
        sInitialized = true;

        /*
         * Start the sync service from a background thread.
         */
        // This thread only calls startService; the sync itself runs on the IntentService worker
        // thread.
        new Thread(() -> startImmediateSync(context)).start();
    }

    /**
     * Starts an immediate StudentsCard sync task.
     *
     * @param context Context that will be passed to the IntentService responsible
     * for syncing StudentsCard.
     */
    private static void startImmediateSync(@NonNull final Context context) {

        // Explicit intent with no extras; the service ignores its content.
        Intent intentToSyncImmediately = new Intent(context, StudentsCardSyncIntentService.class);
        context.startService(intentToSyncImmediately);
    }

    /**
     * Starts an immediate StudentsCard sync task
     *
     * @param context Context that will be passed to the IntentService responsible
     * for syncing StudentsCard.
     */
    public static void syncImmediately(@NonNull final Context context) {

        /*
         * Start the sync service from a background thread.
         */
        // Not gated by sInitialized: every call starts a sync, queued behind any sync already
        // running.
        new Thread(() -> startImmediateSync(context)).start();
    }

    // Integer annotation constants
    public static final int STATUS_OK = 0;
    public static final int STATUS_NOT_AVAILABLE = 1;
    public static final int STATUS_NOT_CONNECTED = 2;
    /**
     * SOURCE retention means the three-value restriction is checked by lint only and is absent
     * from compiled code.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({STATUS_OK, STATUS_NOT_AVAILABLE, STATUS_NOT_CONNECTED})
    public @interface NetworkStatus {}
}
