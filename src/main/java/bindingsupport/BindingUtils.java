package bindingsupport;

import android.util.SparseIntArray;
import android.view.View;

public final class BindingUtils {

    public static Object[] mapBindings(View root, int count, SparseIntArray viewsWithIds) {
        return databinding.BaseBinding.mapBindings(root, count, viewsWithIds);
    }
}
