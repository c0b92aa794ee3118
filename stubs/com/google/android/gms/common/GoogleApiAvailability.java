/*
 * Stand-in for Google Play services' com.google.android.gms.common.GoogleApiAvailability: the
 * stand-in device always has Play services, so every check reports SUCCESS.
 */
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

/**
 * Tells whether Play services can be used on this device.
 */
public class GoogleApiAvailability {

    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    /**
     * Returns the single instance.
     */
    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    /**
     * Returns {@link ConnectionResult#SUCCESS}: the stand-in device has Play services.
     */
    public int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }

    /**
     * Returns false: no error here can be fixed by the user.
     */
    public boolean isUserResolvableError(int errorCode) {
        return false;
    }

    /**
     * Returns a plain dialog naming the error code.
     */
    public Dialog getErrorDialog(Activity activity, int errorCode, int requestCode) {
        return new AlertDialog.Builder(activity)
                .setMessage("Google Play services error " + errorCode)
                .create();
    }
}
