// Stand-in for the Crashlytics background worker (CrashlyticsWorker): runs each task at once.
package com.google.firebase.crashlytics.internal.common;

public class CrashlyticsWorker {
    public void submit(Runnable task) {
        task.run();
    }
}
