// Stand-in for the Google Tasks success-listener record: runs the listener on its executor when the task completes.
package com.google.android.gms.tasks;

import java.util.concurrent.Executor;

public class OnSuccessCompletionListener {
    private final Executor executor;
    private final OnSuccessListener listener;

    public OnSuccessCompletionListener(Executor executor, OnSuccessListener listener) {
        this.executor = executor;
        this.listener = listener;
    }

    void onComplete(Object result) {
        executor.execute(() -> listener.onSuccess(result));
    }
}
