package com.fm.android.studentscard.sync;

import android.os.AsyncTask;

import com.firebase.jobdispatcher.JobParameters;
import com.firebase.jobdispatcher.JobService;

/**
 * Class for the StudentsCard Firebase JobService. This JobService class executes the
 * AsyncTask to run the sync in a background thread.
 */
public class StudentsCardFirebaseJobService extends JobService {

    /**
     * Kept so onStopJob can cancel the running sync.
     */
    private AsyncTask<Void, Void, Void> mFetchDataTask;

    @Override
    public boolean onStartJob(final JobParameters jobParameters) {

        mFetchDataTask = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                // Runs on the AsyncTask background thread, keeping the network request off the
                // main thread.
                StudentsCardSyncTask.syncData(getApplication());
                // Tell the framework that the job has completed and does not
                // need to be rescheduled
                jobFinished(jobParameters, false);
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                // Tell the framework that the job has completed and does not
                // need to be rescheduled
                jobFinished(jobParameters, false);
            }
        };

        // onStartJob returns true because the work continues in the AsyncTask. The job ends only
        // when jobFinished is called.
        mFetchDataTask.execute();
        // Return true as there is more work to be done with this job.
        return true;
    }

    @Override
    public boolean onStopJob(final JobParameters jobParameters) {

        if (mFetchDataTask != null) mFetchDataTask.cancel(true);
        // Returning true asks the dispatcher to reschedule the interrupted sync.
        return true;
    }
}
