// Stand-in for Google Play services' Task: a small working replacement written for this project from its callers.
package com.google.android.gms.tasks;

import android.os.Handler;
import android.os.Looper;

/**
 * A task that is complete from the start with its result.
 */
public class Task<T> {
    private final T result;

    public Task(T result) {
        this.result = result;
    }

    /**
     * Never throws, unlike a failed Play services Task.
     */
    public T getResult() {
        return result;
    }

    /**
     * The listener is called later on the main thread.
     */
    public Task<T> addOnCompleteListener(final OnCompleteListener<T> listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(Task.this);
            }
        });
        return this;
    }
}
