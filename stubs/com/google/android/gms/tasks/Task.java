// Stand-in for Task (com.google.android.gms.tasks.Task): holds a result and its success listeners.
package com.google.android.gms.tasks;

import java.util.concurrent.Executor;

public class Task {
    public final TaskCompletionListenerQueue listenerQueue = new TaskCompletionListenerQueue();
    private boolean complete;
    private Object result;

    public Task addOnSuccessListener(Executor executor, OnSuccessListener listener) {
        listenerQueue.add(new OnSuccessCompletionListener(executor, listener));
        flushIfComplete();
        return this;
    }

    public void flushIfComplete() {
        boolean done;
        Object value;
        synchronized (this) {
            done = complete;
            value = result;
        }
        if (done) {
            listenerQueue.flush(value);
        }
    }

    void setResult(Object value) {
        synchronized (this) {
            complete = true;
            result = value;
        }
        flushIfComplete();
    }
}
