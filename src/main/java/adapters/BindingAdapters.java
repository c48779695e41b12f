package adapters;

import android.widget.ImageView;

public final class BindingAdapters extends app.adapter.BindingAdapters {

    public static void setIconTint(ImageView view, int color) {
        setImageTint(view, color);
    }

    public static void setTint(ImageView view, int color) {
        setImageTint(view, color);
    }

    public static void setButtonColor(android.view.View view, int color) {
        setBackgroundTint(view, color);
    }
}
