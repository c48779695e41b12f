// Stand-in for Task (com.google.android.gms.tasks.Task): holds a result and its success listeners.
package n5;

import java.util.concurrent.Executor;

public class q_2 {
    public final p_2 b = new p_2();
    private boolean complete;
    private Object result;

    public q_2 a(Executor executor, g_2 listener) {
        b.W(new n_2(executor, listener));
        n();
        return this;
    }

    public void n() {
        boolean done;
        Object value;
        synchronized (this) {
            done = complete;
            value = result;
        }
        if (done) {
            b.flush(value);
        }
    }

    void setResult(Object value) {
        synchronized (this) {
            complete = true;
            result = value;
        }
        n();
    }
}
