package com.bumptech.glide;

import android.content.Context;

public final class d_2 {

    // Firebase's proxy-notification retention flag, kept in its preferences
    public static void A(Context context, Object rpc, boolean retain) {
        context.getSharedPreferences("com.google.firebase.messaging", 0).edit().putBoolean("proxy_retention", retain).apply();
    }
}
