package com.fm.android.studentscard.app;

import android.app.Application;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.fm.android.studentscard.utils.ConnectivityReceiver;

import io.realm.Realm;

/**
 * The application: sets up Realm, listens for connectivity changes and passes them to the
 * listener the current screen registers.
 */
public class StudentsCard extends Application {

    private static StudentsCard mInstance;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        Realm.init(this);
        // From Android 7 on a receiver declared only in the manifest gets no connectivity
        // broadcasts, so the application registers one for as long as the process lives.
        registerReceiver(new ConnectivityReceiver(),
                new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /**
     * Returns the running application, set in onCreate.
     */
    public static synchronized StudentsCard getInstance() {
        return mInstance;
    }

    /**
     * Makes the listener the one ConnectivityReceiver tells of network changes.
     */
    public void setConnectivityListener(ConnectivityReceiver.ConnectivityReceiverListener listener) {
        ConnectivityReceiver.connectivityReceiverListener = listener;
    }
}
