// Stand-in for FirebaseMessaging (com.google.firebase.messaging.FirebaseMessaging): reads its state from local preferences; nothing is sent.
package com.google.firebase.messaging;

import android.content.Context;
import android.content.SharedPreferences;
import java.util.concurrent.Executor;

public class FirebaseMessaging {
    private static FirebaseMessaging instance;

    public final Context b;
    public final Object c = new Object();
    public final Executor f = Runnable::run;

    private FirebaseMessaging(Context context) {
        this.b = context;
    }

    public static synchronized FirebaseMessaging getInstance() {
        Context context = u5.g_2.c().a;
        // Rebuilt when FirebaseApp was initialized again with another context.
        if (instance == null || instance.b != context) {
            instance = new FirebaseMessaging(context);
        }
        return instance;
    }

    public boolean h() {
        return prefs().getBoolean("proxy_retention", false);
    }

    public Object e() {
        return prefs().getString("token", null);
    }

    private SharedPreferences prefs() {
        return b.getSharedPreferences("com.google.firebase.messaging", Context.MODE_PRIVATE);
    }
}
