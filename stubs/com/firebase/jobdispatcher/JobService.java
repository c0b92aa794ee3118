/*
 * Stand-in for firebase-jobdispatcher's com.firebase.jobdispatcher.JobService: the host runs a job
 * by starting the service with an intent carrying the job's tag in EXTRA_TAG; the jobFinished
 * calls are recorded on the service instance.
 */
package com.firebase.jobdispatcher;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.ArrayList;
import java.util.List;

/**
 * Service that runs scheduled jobs.
 */
public abstract class JobService extends Service {

    /** String extra of the starting intent: the tag of the job to run. */
    public static final String EXTRA_TAG = "tag";

    private final List<JobParameters> mFinishedJobs = new ArrayList<>();
    private boolean mRescheduleRequested;

    /**
     * Called to run a job. Returns true while work goes on after returning (then jobFinished ends
     * it), false when the job is done.
     */
    public abstract boolean onStartJob(JobParameters job);

    /**
     * Called when a running job must stop. Returns true to have it retried.
     */
    public abstract boolean onStopJob(JobParameters job);

    /**
     * Builds the JobParameters from the intent's EXTRA_TAG, calls {@link #onStartJob} and returns
     * START_NOT_STICKY.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        onStartJob(new JobParameters(intent == null ? null : intent.getStringExtra(EXTRA_TAG)));
        return START_NOT_STICKY;
    }

    /** Not bindable: returns null. */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Records that the job is finished; may be called from any thread.
     */
    public final void jobFinished(JobParameters job, boolean needsReschedule) {
        synchronized (mFinishedJobs) {
            mFinishedJobs.add(job);
            mRescheduleRequested |= needsReschedule;
        }
    }

    /** Returns a copy of the parameters passed to jobFinished, one entry per call. */
    public List<JobParameters> getFinishedJobs() {
        synchronized (mFinishedJobs) {
            return new ArrayList<>(mFinishedJobs);
        }
    }

    /** Returns true when any jobFinished call asked for a reschedule. */
    public boolean isRescheduleRequested() {
        synchronized (mFinishedJobs) {
            return mRescheduleRequested;
        }
    }
}
