/*
 * Stand-in for firebase-jobdispatcher's com.firebase.jobdispatcher.Constraint.
 */
package com.firebase.jobdispatcher;

/**
 * Conditions a job waits for.
 */
public final class Constraint {

    /** Run only on a network connection of any kind. */
    public static final int ON_ANY_NETWORK = 2;

    private Constraint() {
    }
}
