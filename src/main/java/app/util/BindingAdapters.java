package app.util;

import android.view.View;

public final class BindingAdapters extends app.adapter.BindingAdapters {

    public static void setClickListener(View view, View.OnClickListener listener) {
        setOnClick(view, listener);
    }
}
