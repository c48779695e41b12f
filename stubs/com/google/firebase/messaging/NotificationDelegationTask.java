// Stand-in for the FirebaseMessaging setNotificationDelegationEnabled body: stores the flag and completes the task.
package com.google.firebase.messaging;

import android.content.Context;

import com.google.android.gms.tasks.TaskCompletionSource;

public class NotificationDelegationTask implements Runnable {
    private final Context context;
    private final boolean enabled;
    private final TaskCompletionSource tcs;

    public NotificationDelegationTask(Context context, boolean enabled, TaskCompletionSource tcs) {
        this.context = context;
        this.enabled = enabled;
        this.tcs = tcs;
    }

    @Override
    public void run() {
        // Only stores the flag; the real call also sets the NotificationManager notification
        // delegate.
        context.getSharedPreferences("com.google.firebase.messaging", Context.MODE_PRIVATE)
                .edit().putBoolean("notification_delegation", enabled).apply();
        tcs.setResult(null);
    }
}
