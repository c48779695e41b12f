// Stand-in for the Crashlytics background worker (CrashlyticsWorker): runs each task at once.
package e7;

public class x_2 {
    public void t(j5.f5_2 task) {
        task.run();
    }
}
