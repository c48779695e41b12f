// Stand-in for the Crashlytics worker's task wrapper: runs the wrapped task.
package com.google.firebase.crashlytics.internal.common;

public class WorkerTask implements Runnable {
    private final Runnable task;

    public WorkerTask(CrashlyticsWorker worker, int kind, Runnable task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.run();
    }
}
