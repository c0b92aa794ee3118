/*
 * Starts a refresh of the scheduled notifications from a JobService. On a background thread it
 * launches NotificationSchedulerIntentService with the extra "task" set to "refresh", then reports
 * the job to the dispatcher as finished.
 */
package com.fm.android.studentscard.tasks;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import com.firebase.jobdispatcher.JobParameters;
import com.firebase.jobdispatcher.JobService;
import com.fm.android.studentscard.notification.NotificationSchedulerIntentService;

import java.lang.ref.WeakReference;

public class NotificationSchedulerAsyncTask extends AsyncTask<JobParameters, JobParameters, Void> {

    /**
     * The context and the service are held through weak references, so this task does not keep
     * them alive by itself while it runs.
     */
    private WeakReference<Context> context;
    private WeakReference<JobService> jobService;

    public NotificationSchedulerAsyncTask (Context context, JobService jobService) {
        this.context = new WeakReference<>(context);
        this.jobService = new WeakReference<>(jobService);
    }

    @Override
    protected Void doInBackground(JobParameters... jobParameters) {

        Log.v("NotificationSchedule", "Async Task started");
        Intent notifyIntent = new Intent(context.get(), NotificationSchedulerIntentService.class);
        notifyIntent.putExtra("task", "refresh");
        context.get().startService(notifyIntent);
        // Only the first JobParameters argument is used. Passing false tells the dispatcher that
        // the job completed and does not need to be rescheduled.
        jobService.get().jobFinished(jobParameters[0], false);
        return null;
    }
}
