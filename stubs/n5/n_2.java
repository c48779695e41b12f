// Stand-in for the Google Tasks success-listener record: runs the listener on its executor when the task completes.
package n5;

import java.util.concurrent.Executor;

public class n_2 {
    private final Executor executor;
    private final g_2 listener;

    public n_2(Executor executor, g_2 listener) {
        this.executor = executor;
        this.listener = listener;
    }

    void onComplete(Object result) {
        executor.execute(() -> listener.a(result));
    }
}
