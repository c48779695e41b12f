// Stand-in for FirebaseMessaging (com.google.firebase.messaging.FirebaseMessaging): reads its state from local preferences; nothing is sent.
package com.google.firebase.messaging;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.firebase.FirebaseApp;

import java.util.concurrent.Executor;

public class FirebaseMessaging {
    private static FirebaseMessaging instance;

    public final Context context;
    public final Object rpc = new Object();
    public final Executor initExecutor = Runnable::run;

    private FirebaseMessaging(Context context) {
        this.context = context;
    }

    /**
     * The real getInstance asks the default FirebaseApp's component registry for the instance;
     * this one keeps its own static singleton.
     */
    public static synchronized FirebaseMessaging getInstance() {
        Context context = FirebaseApp.getInstance().applicationContext;
        // Rebuilt when FirebaseApp was initialized again with another context.
        if (instance == null || instance.context != context) {
            instance = new FirebaseMessaging(context);
        }
        return instance;
    }

    public boolean isProxyRetentionEnabled() {
        return prefs().getBoolean("proxy_retention", false);
    }

    public Object getStoredToken() {
        return prefs().getString("token", null);
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences("com.google.firebase.messaging", Context.MODE_PRIVATE);
    }
}
