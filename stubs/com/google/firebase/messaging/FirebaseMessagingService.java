/*
 * Stand-in for Firebase's com.google.firebase.messaging.FirebaseMessagingService: the host
 * delivers a push message by starting the service with the message as the intent's extras.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

/**
 * Service receiving push messages.
 */
public class FirebaseMessagingService extends Service {

    /**
     * Turns the intent's extras into a {@link RemoteMessage}, passes it to
     * {@link #onMessageReceived(RemoteMessage)} and returns START_NOT_STICKY.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Bundle extras = intent == null ? null : intent.getExtras();
        onMessageReceived(new RemoteMessage(extras == null ? new Bundle() : extras));
        return START_NOT_STICKY;
    }

    /** Not bindable: returns null. */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Called for each received message. Does nothing by default.
     */
    public void onMessageReceived(RemoteMessage remoteMessage) {
    }
}
