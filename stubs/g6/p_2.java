// Stand-in for the Crashlytics non-fatal write task: records the error in memory and logs it; nothing is sent.
package g6;

import android.util.Log;

public class p_2 implements Runnable {
    private final long timestampMillis;
    private final Throwable error;
    private final Thread thread;

    public p_2(r_2 controller, long timestampMillis, Throwable error, Thread thread) {
        this.timestampMillis = timestampMillis;
        this.error = error;
        this.thread = thread;
    }

    @Override
    public void run() {
        r_2.recorded.add(error);
        Log.w("Crashlytics", "Non-fatal at " + timestampMillis + " on thread " + thread.getName(), error);
    }
}
