/*
 * Stand-in for firebase-jobdispatcher's com.firebase.jobdispatcher.JobParameters: the tag of the
 * job being run.
 */
package com.firebase.jobdispatcher;

/**
 * The job a JobService is asked to run.
 */
public final class JobParameters {

    private final String mTag;

    /**
     * Creates the parameters for the job with this tag.
     */
    public JobParameters(String tag) {
        mTag = tag;
    }

    /** Returns the job's tag. */
    public String getTag() {
        return mTag;
    }
}
