/*
 * Stand-in for firebase-jobdispatcher's com.firebase.jobdispatcher.Trigger: holds an execution
 * window.
 */
package com.firebase.jobdispatcher;

/**
 * When a job may run: between windowStart and windowEnd seconds after scheduling.
 */
public final class Trigger {

    private final int mWindowStart;
    private final int mWindowEnd;

    private Trigger(int windowStart, int windowEnd) {
        mWindowStart = windowStart;
        mWindowEnd = windowEnd;
    }

    /**
     * Returns a trigger for the window, in seconds from scheduling.
     */
    public static Trigger executionWindow(int windowStart, int windowEnd) {
        return new Trigger(windowStart, windowEnd);
    }

    /** Returns the earliest run time, in seconds. */
    public int getWindowStart() {
        return mWindowStart;
    }

    /** Returns the latest run time, in seconds. */
    public int getWindowEnd() {
        return mWindowEnd;
    }
}
