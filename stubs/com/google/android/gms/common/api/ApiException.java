/*
 * Stand-in for Google Play services' com.google.android.gms.common.api.ApiException: an exception
 * carrying a status code, read by GeofenceErrorMessages.
 */
package com.google.android.gms.common.api;

/**
 * A failed Play services call, with its status code.
 */
public class ApiException extends Exception {

    private static final long serialVersionUID = 1L;

    private final int mStatusCode;

    /**
     * Creates the exception for the given status code.
     */
    public ApiException(int statusCode) {
        super(statusCode + ": ");
        mStatusCode = statusCode;
    }

    /**
     * Returns the status code of the failed call.
     */
    public int getStatusCode() {
        return mStatusCode;
    }
}
