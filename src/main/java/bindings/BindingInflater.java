package bindings;

import android.view.LayoutInflater;
import android.view.ViewGroup;

public final class BindingInflater {

    public static Object inflate(LayoutInflater inflater, int layoutId, ViewGroup parent) {
        return databinding.BindingInflater.inflate(inflater, layoutId, parent);
    }
}
