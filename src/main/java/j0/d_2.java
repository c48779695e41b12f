package j0;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import databinding.BindingInflater;

public final class d_2 {

    public static Object a(LayoutInflater inflater, int layoutId, ViewGroup parent) {
        return BindingInflater.inflate(inflater, layoutId, parent);
    }
}
