package com.bumptech.glide;

import n5.j_2;
import n5.q_2;

public final class c_2 {

    public static q_2 k(Object result) {
        j_2 source = new j_2();
        source.b(result);
        return source.a;
    }
}
