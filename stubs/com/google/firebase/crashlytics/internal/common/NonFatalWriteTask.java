// Stand-in for the Crashlytics non-fatal write task: records the error in memory and logs it; nothing is sent.
package com.google.firebase.crashlytics.internal.common;

import android.util.Log;

public class NonFatalWriteTask implements Runnable {
    private final long timestampMillis;
    private final Throwable error;
    private final Thread thread;

    public NonFatalWriteTask(CrashlyticsController controller, long timestampMillis, Throwable error, Thread thread) {
        this.timestampMillis = timestampMillis;
        this.error = error;
        this.thread = thread;
    }

    @Override
    public void run() {
        CrashlyticsController.recorded.add(error);
        Log.w("Crashlytics", "Non-fatal at " + timestampMillis + " on thread " + thread.getName(), error);
    }
}
