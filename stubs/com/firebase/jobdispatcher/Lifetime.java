/*
 * Stand-in for firebase-jobdispatcher's com.firebase.jobdispatcher.Lifetime.
 */
package com.firebase.jobdispatcher;

/**
 * How long a scheduled job persists.
 */
public final class Lifetime {

    /** The job is dropped when the device reboots. */
    public static final int UNTIL_NEXT_BOOT = 1;
    /** The job survives reboots. */
    public static final int FOREVER = 2;

    private Lifetime() {
    }
}
