package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import databinding.BaseBinding;

public final class ViewBinding {

    public static Object[] mapBindings(View root, int count, SparseIntArray viewsWithIds) {
        return BaseBinding.mapBindings(root, count, viewsWithIds);
    }

    public static int toInt(Integer value) {
        return BaseBinding.safeUnboxInt(value);
    }

    public static boolean unboxBoolean(Boolean value) {
        return BaseBinding.safeUnboxBoolean(value);
    }
}
