// Stand-in for the FirebaseMessaging deleteToken body: removes the stored token and completes the task.
package e7;

import android.content.Context;
import com.google.firebase.messaging.FirebaseMessaging;

public class p_2 implements Runnable {
    private final FirebaseMessaging messaging;
    private final n5.j_2 tcs;

    public p_2(FirebaseMessaging messaging, n5.j_2 tcs) {
        this.messaging = messaging;
        this.tcs = tcs;
    }

    @Override
    public void run() {
        messaging.b.getSharedPreferences("com.google.firebase.messaging", Context.MODE_PRIVATE)
                .edit().remove("token").apply();
        tcs.b(null);
    }
}
