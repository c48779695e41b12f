// Stand-in for the Google Tasks listener queue: holds listener records until the task completes.
package com.google.android.gms.tasks;

import java.util.ArrayList;
import java.util.List;

public class TaskCompletionListenerQueue {
    private final List<OnSuccessCompletionListener> records = new ArrayList<>();

    public synchronized void add(OnSuccessCompletionListener record) {
        records.add(record);
    }

    void flush(Object result) {
        List<OnSuccessCompletionListener> pending;
        synchronized (this) {
            pending = new ArrayList<>(records);
            records.clear();
        }
        for (OnSuccessCompletionListener record : pending) {
            record.onComplete(result);
        }
    }
}
