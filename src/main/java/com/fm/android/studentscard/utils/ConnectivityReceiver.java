/*
 * Handles connectivity broadcasts by working out whether an active network is connected or
 * connecting. It passes that result to one static listener and stores a matching sync status,
 * STATUS_OK or STATUS_NOT_CONNECTED, through Utility.setStatus. Both steps happen only while a
 * listener is registered.
 */
package com.fm.android.studentscard.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.fm.android.studentscard.sync.StudentsCardSyncUtils;

/**
 * Διασύνδεση που χρησιμοποιείται για την επικοινωνία δραστηριότητας με BroadCastReceiver, το οποίο ελέγχει για διαθεσιμότητα δικτύου 
 */
public class ConnectivityReceiver extends BroadcastReceiver {

    public interface ConnectivityReceiverListener {
        void onNetworkConnectionChanged(boolean isConnected);
    }

    /**
     * Static, so every receiver instance shares this one listener. A null value means nothing is
     * listening, and then no status is stored either.
     */
    public static ConnectivityReceiverListener connectivityReceiverListener;

    @Override
    public void onReceive(Context context, Intent intent) {

        ConnectivityManager cm = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // A null active network counts as disconnected.
        boolean isConnected = activeNetwork != null &&
                activeNetwork.isConnectedOrConnecting();

        /* Ενημέρωση του listener */
        if (connectivityReceiverListener != null) {
            connectivityReceiverListener.onNetworkConnectionChanged(isConnected);
            // The stored status mirrors the boolean just sent to the listener.
            if (isConnected)
                Utility.setStatus(context, StudentsCardSyncUtils.STATUS_OK);
            else
                Utility.setStatus(context, StudentsCardSyncUtils.STATUS_NOT_CONNECTED);
        }

    }

}
