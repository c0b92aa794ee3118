/*
 * Stand-in for firebase-jobdispatcher's com.firebase.jobdispatcher.Job: a plain description of a
 * job to schedule.
 */
package com.firebase.jobdispatcher;

/**
 * A job: the JobService to run, its tag and when to run it.
 */
public final class Job {

    private final Class<? extends JobService> mService;
    private final String mTag;
    private final int[] mConstraints;
    private final int mLifetime;
    private final boolean mRecurring;
    private final Trigger mTrigger;
    private final boolean mReplaceCurrent;

    private Job(Builder builder) {
        mService = builder.mService;
        mTag = builder.mTag;
        mConstraints = builder.mConstraints;
        mLifetime = builder.mLifetime;
        mRecurring = builder.mRecurring;
        mTrigger = builder.mTrigger;
        mReplaceCurrent = builder.mReplaceCurrent;
    }

    /** Returns the JobService class that runs the job. */
    public Class<? extends JobService> getService() {
        return mService;
    }

    /** Returns the tag. */
    public String getTag() {
        return mTag;
    }

    /** Returns the Constraint values. */
    public int[] getConstraints() {
        return mConstraints;
    }

    /** Returns the Lifetime value. */
    public int getLifetime() {
        return mLifetime;
    }

    /** Returns true when the job recurs. */
    public boolean isRecurring() {
        return mRecurring;
    }

    /** Returns the trigger, or null. */
    public Trigger getTrigger() {
        return mTrigger;
    }

    /** Returns true when the job replaces one scheduled under the same tag. */
    public boolean shouldReplaceCurrent() {
        return mReplaceCurrent;
    }

    /**
     * Builds a {@link Job}; made by FirebaseJobDispatcher.newJobBuilder().
     */
    public static final class Builder {
        private Class<? extends JobService> mService;
        private String mTag;
        private int[] mConstraints = new int[0];
        private int mLifetime = Lifetime.UNTIL_NEXT_BOOT;
        private boolean mRecurring;
        private Trigger mTrigger;
        private boolean mReplaceCurrent;

        Builder() {
        }

        /** Sets the JobService class. */
        public Builder setService(Class<? extends JobService> service) {
            mService = service;
            return this;
        }

        /** Sets the tag. */
        public Builder setTag(String tag) {
            mTag = tag;
            return this;
        }

        /** Sets the Constraint values. */
        public Builder setConstraints(int... constraints) {
            mConstraints = constraints;
            return this;
        }

        /** Sets the Lifetime value. */
        public Builder setLifetime(int lifetime) {
            mLifetime = lifetime;
            return this;
        }

        /** Sets whether the job recurs. */
        public Builder setRecurring(boolean recurring) {
            mRecurring = recurring;
            return this;
        }

        /** Sets the trigger. */
        public Builder setTrigger(Trigger trigger) {
            mTrigger = trigger;
            return this;
        }

        /** Sets whether the job replaces one scheduled under the same tag. */
        public Builder setReplaceCurrent(boolean replaceCurrent) {
            mReplaceCurrent = replaceCurrent;
            return this;
        }

        /** Builds the job. */
        public Job build() {
            return new Job(this);
        }
    }
}
