package app.view;

import android.view.View;
import android.widget.TextView;

public final class BindingAdapters extends app.adapter.BindingAdapters {

    public static void setButtonColor(View view, int color) {
        setBackgroundTint(view, color);
    }

    public static void setupTextView(TextView view) {
        setSingleLine(view);
    }
}
