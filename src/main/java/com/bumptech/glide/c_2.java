package com.bumptech.glide;

import androidx.tracing.Trace;

import n5.j_2;
import n5.q_2;

public final class c_2 {
    // the user id of this app's panel account
    public static String p;

    public static boolean v() {
        return Trace.isEnabled();
    }

    public static q_2 k(Object result) {
        j_2 source = new j_2();
        source.b(result);
        return source.a;
    }
}
