/*
 * Stand-in for Google Play services' com.google.android.gms.common.ConnectionResult: only the
 * result code the app compares against.
 */
package com.google.android.gms.common;

/**
 * Result codes of a Play services availability check.
 */
public final class ConnectionResult {

    /** Play services are present and usable. */
    public static final int SUCCESS = 0;

    private ConnectionResult() {
    }
}
