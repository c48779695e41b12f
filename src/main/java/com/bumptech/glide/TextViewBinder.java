package com.bumptech.glide;

import android.widget.TextView;

public final class TextViewBinder {

    public static void setText(TextView view, CharSequence text) {
        d_2.C(view, text);
    }
}
