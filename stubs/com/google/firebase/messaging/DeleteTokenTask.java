// Stand-in for the FirebaseMessaging deleteToken body: removes the stored token and completes the task.
package com.google.firebase.messaging;

import android.content.Context;
import com.google.android.gms.tasks.TaskCompletionSource;

public class DeleteTokenTask implements Runnable {
    private final FirebaseMessaging messaging;
    private final TaskCompletionSource tcs;

    public DeleteTokenTask(FirebaseMessaging messaging, TaskCompletionSource tcs) {
        this.messaging = messaging;
        this.tcs = tcs;
    }

    @Override
    public void run() {
        messaging.context.getSharedPreferences("com.google.firebase.messaging", Context.MODE_PRIVATE)
                .edit().remove("token").apply();
        tcs.setResult(null);
    }
}
