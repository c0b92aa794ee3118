/*
 * Stand-in for Google Play services' com.google.android.gms.tasks.Task: here every task is
 * created already complete, so listeners are called at once on the adding thread.
 */
package com.google.android.gms.tasks;

import android.support.annotation.NonNull;

/**
 * The outcome of an asynchronous call, already complete.
 */
public class Task<T> {

    private final Exception mException;

    /**
     * Creates a completed task: successful when exception is null, failed otherwise.
     */
    public Task(Exception exception) {
        mException = exception;
    }

    /**
     * Returns true when the call succeeded.
     */
    public boolean isSuccessful() {
        return mException == null;
    }

    /**
     * Returns the failure, or null for a successful call.
     */
    public Exception getException() {
        return mException;
    }

    /**
     * Calls the listener with this task, which is already complete.
     */
    public Task<T> addOnCompleteListener(@NonNull OnCompleteListener<T> listener) {
        listener.onComplete(this);
        return this;
    }
}
