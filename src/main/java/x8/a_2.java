package x8;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.widget.Toast;

import toast.ToastHelper;

public final class a_2 extends ToastHelper {
    public static final Typeface a = condensedTypeface;

    public static Toast b(Context context, CharSequence message) {
        return makeErrorToast(context, message);
    }

    public static Toast a(Context context, CharSequence message, Drawable icon, int frameColor, int contentColor) {
        return makeToast(context, message, icon, frameColor, contentColor);
    }
}
