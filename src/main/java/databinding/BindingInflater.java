/*
 * Inflates the layout without attaching it, then wraps the view in the binding class for that
 * layout id. An unknown id throws IllegalArgumentException, but only after the layout has already
 * been inflated.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.onionnetwork.pro.R;

import app.ui.binding.ConfigDialogBinding;
import app.ui.binding.VpnControlBinding;
import app.ui.binding.VpnStatusBinding;
import app.ui.binding.WebViewDataBinding;

public final class BindingInflater {

    public static Object inflate(LayoutInflater inflater, int layoutId, ViewGroup parent) {
        // Passing false means the parent only supplies layout params, so the returned view is not
        // yet in the hierarchy.
        View view = inflater.inflate(layoutId, parent, false);
        if (layoutId == R.layout.dialog) {
            return new ConfigDialogBinding(view);
        } else if (layoutId == R.layout.fragment_config) {
            return new VpnControlBinding(view);
        } else if (layoutId == R.layout.activity_main) {
            return new VpnStatusBinding(view);
        } else if (layoutId == R.layout.layout_webview) {
            return new WebViewDataBinding(view);
        }
        throw new IllegalArgumentException("No binding for layout " + layoutId);
    }
}
