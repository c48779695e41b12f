// Stand-in for Firebase Messaging's proxy-notification preferences: the retention flag, kept in its preferences.
package com.google.firebase.messaging;

import android.content.Context;

public final class ProxyNotificationPreferences {

    public static void setProxyRetention(Context context, Object rpc, boolean retain) {
        context.getSharedPreferences("com.google.firebase.messaging", 0).edit().putBoolean("proxy_retention", retain).apply();
    }
}
