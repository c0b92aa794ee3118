/*
 * Runs a places sync on the IntentService worker thread for every start intent, ignoring the
 * intent's contents.
 */
package com.fm.android.studentscard.sync;

import android.app.IntentService;
import android.content.Intent;

/**
 * IntentService that runs a StudentsCard sync.
 */
public class StudentsCardSyncIntentService extends IntentService {
    public StudentsCardSyncIntentService() {
        super("StudentsCardSyncIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Passes the Application as the Context for the network, storage and status calls.
        StudentsCardSyncTask.syncData(getApplication());
    }
}
