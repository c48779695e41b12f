package app.util;

import android.os.Build;
import android.util.SparseIntArray;
import android.view.View;

import databinding.BaseBinding;

public final class BindingUtils {
    public static final int sdkInt = Build.VERSION.SDK_INT;

    public static Object[] mapBindings(View root, int count, SparseIntArray viewsWithIds) {
        return BaseBinding.mapBindings(root, count, viewsWithIds);
    }

    public static boolean isTrue(Boolean value) {
        return BaseBinding.safeUnboxBoolean(value);
    }
}
