/*
 * Stand-in for Google Play services' com.google.android.gms.tasks.OnCompleteListener.
 */
package com.google.android.gms.tasks;

import android.support.annotation.NonNull;

/**
 * Called when a {@link Task} completes.
 */
public interface OnCompleteListener<T> {

    /**
     * Called with the completed task.
     */
    void onComplete(@NonNull Task<T> task);
}
