// Stand-in for Tasks (com.google.android.gms.tasks.Tasks): a task already completed with its result.
package com.google.android.gms.tasks;

public final class Tasks {

    public static Task forResult(Object result) {
        TaskCompletionSource source = new TaskCompletionSource();
        source.setResult(result);
        return source.getTask();
    }
}
