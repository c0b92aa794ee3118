package com.fm.android.studentscard.notification;

import android.util.Log;

import com.firebase.jobdispatcher.JobParameters;
import com.firebase.jobdispatcher.JobService;
import com.fm.android.studentscard.tasks.NotificationSchedulerAsyncTask;

/**
 * Class for the Notification Schedule Firebase JobService. This JobService class executes the
 * task AsyncTask to run the sync in a background thread.
 */
public class NotificationSchedulerFirebaseJobService extends JobService {

    /**
     * Held so onStopJob can cancel the task started by the latest onStartJob. It is null if no job
     * has started yet.
     */
    private NotificationSchedulerAsyncTask task;

    @Override
    public boolean onStartJob(final JobParameters jobParameters) {

        Log.v("NotificationSchedule", "Job Triggered");
        task = new NotificationSchedulerAsyncTask(getApplication(), this);
        task.execute(jobParameters);

        // The task goes on after this returns and calls jobFinished itself.
        return true;
    }

    @Override
    public boolean onStopJob(final JobParameters jobParameters) {
        // Returning false tells the dispatcher not to retry this run. The recurring schedule still
        // triggers the next one.
        if (task != null) task.cancel(true);
        return false;
    }
}
