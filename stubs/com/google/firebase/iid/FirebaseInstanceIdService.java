/*
 * Stand-in for Firebase's com.google.firebase.iid.FirebaseInstanceIdService: once the service is
 * started the host "has a token" (FirebaseInstanceId.getToken()) and reports it through
 * onTokenRefresh.
 */
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Service told when the push token is created or changes.
 */
public class FirebaseInstanceIdService extends Service {

    /**
     * Calls {@link #onTokenRefresh()}, then returns START_NOT_STICKY.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        onTokenRefresh();
        return START_NOT_STICKY;
    }

    /** Not bindable: returns null. */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Called when the token is created or changes. Does nothing by default.
     */
    public void onTokenRefresh() {
    }
}
