/*
 * Stand-in for firebase-jobdispatcher's com.firebase.jobdispatcher.GooglePlayDriver: the
 * scheduling back end is the in-memory FirebaseJobDispatcher itself, so the driver holds nothing.
 */
package com.firebase.jobdispatcher;

import android.content.Context;

/**
 * The driver a {@link FirebaseJobDispatcher} is built on.
 */
public class GooglePlayDriver {

    /**
     * Creates the driver.
     */
    public GooglePlayDriver(Context context) {
    }
}
