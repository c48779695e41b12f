/*
 * Static entry points that forward to BaseBinding's slot mapping and null-safe unboxing, where a
 * null Integer gives 0 and a null Boolean gives false.
 */
package databinding;

import android.os.Build;
import android.util.SparseIntArray;
import android.view.View;

public final class BindingUtils {
    public static final int SDK_INT = Build.VERSION.SDK_INT;

    public static Object[] mapBindings(View root, int count, SparseIntArray viewsWithIds) {
        return BaseBinding.mapBindings(root, count, viewsWithIds);
    }

    public static int safeUnbox(Integer value) {
        return BaseBinding.safeUnboxInt(value);
    }

    public static boolean safeUnbox(Boolean value) {
        return BaseBinding.safeUnboxBoolean(value);
    }
}
