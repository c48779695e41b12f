// Stand-in for the FirebaseMessaging setProxyRetention callback: stores the proxy-retention flag locally.
package com.google.firebase.messaging;

import android.content.Context;
import com.google.android.gms.tasks.OnSuccessListener;

public class ProxyRetentionListener implements OnSuccessListener {
    private final FirebaseMessaging messaging;

    public ProxyRetentionListener(FirebaseMessaging messaging, int kind) {
        this.messaging = messaging;
    }

    @Override
    public void onSuccess(Object result) {
        messaging.context.getSharedPreferences("com.google.firebase.messaging", Context.MODE_PRIVATE)
                .edit().putBoolean("proxy_retention", messaging.isProxyRetentionEnabled()).apply();
    }
}
