// Stand-in for the FirebaseMessaging setNotificationDelegationEnabled body: stores the flag and completes the task.
package e7;

import android.content.Context;

public class t_2 implements Runnable {
    private final Context context;
    private final boolean enabled;
    private final n5.j_2 tcs;

    public t_2(Context context, boolean enabled, n5.j_2 tcs) {
        this.context = context;
        this.enabled = enabled;
        this.tcs = tcs;
    }

    @Override
    public void run() {
        context.getSharedPreferences("com.google.firebase.messaging", Context.MODE_PRIVATE)
                .edit().putBoolean("notification_delegation", enabled).apply();
        tcs.b(null);
    }
}
