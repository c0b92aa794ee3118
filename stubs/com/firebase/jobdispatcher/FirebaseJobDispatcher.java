/*
 * Stand-in for firebase-jobdispatcher's com.firebase.jobdispatcher.FirebaseJobDispatcher: the
 * scheduled jobs are kept in memory, by tag, process-wide; nothing runs them by itself, the host
 * starts the job service (see JobService).
 */
package com.firebase.jobdispatcher;

import java.util.HashMap;
import java.util.Map;

/**
 * Schedules and cancels jobs.
 */
public class FirebaseJobDispatcher {

    /** Result of a successful {@link #schedule(Job)}. */
    public static final int SCHEDULE_RESULT_SUCCESS = 0;
    /** Result of a successful {@link #cancel(String)}. */
    public static final int CANCEL_RESULT_SUCCESS = 0;

    private static final Map<String, Job> sJobs = new HashMap<>();

    /**
     * Creates a dispatcher; all dispatchers share the process-wide schedule.
     */
    public FirebaseJobDispatcher(GooglePlayDriver driver) {
    }

    /** Returns a builder for a new job. */
    public Job.Builder newJobBuilder() {
        return new Job.Builder();
    }

    /**
     * Schedules the job. A job with the same tag is replaced when the new job says
     * setReplaceCurrent(true), and kept otherwise.
     */
    public int schedule(Job job) {
        synchronized (sJobs) {
            if (job.shouldReplaceCurrent() || !sJobs.containsKey(job.getTag())) {
                sJobs.put(job.getTag(), job);
            }
        }
        return SCHEDULE_RESULT_SUCCESS;
    }

    /** Cancels the job with this tag, if any. */
    public int cancel(String tag) {
        synchronized (sJobs) {
            sJobs.remove(tag);
        }
        return CANCEL_RESULT_SUCCESS;
    }

    /**
     * Returns the job scheduled under this tag, or null.
     */
    public static Job getScheduledJob(String tag) {
        synchronized (sJobs) {
            return sJobs.get(tag);
        }
    }
}
