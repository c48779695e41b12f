// Stand-in for TaskCompletionSource (com.google.android.gms.tasks.TaskCompletionSource).
package com.google.android.gms.tasks;

public class TaskCompletionSource {
    private final Task task = new Task();

    public Task getTask() {
        return task;
    }

    /**
     * A second call here overwrites the result instead of throwing, as the real
     * TaskCompletionSource does once completed.
     */
    public void setResult(Object result) {
        task.setResult(result);
    }
}
