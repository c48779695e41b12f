package app.ui.binding;

import android.view.View;
import android.webkit.WebView;

import app.viewmodel.ConfigStateHolder;

// The handler's name for VpnStatusBinding: mLocalizationModel is its stateHolder, mDirtyFlags its dirtyFlags.
public abstract class VpnStatusBindingImpl extends WebViewBinding {
    public ConfigStateHolder stateHolder;

    protected VpnStatusBindingImpl(View root, WebView webView) {
        super(root, webView);
    }

    public final ConfigStateHolder getMLocalizationModel() {
        return stateHolder;
    }

    public final void setMLocalizationModel(ConfigStateHolder stateHolder) {
        this.stateHolder = stateHolder;
    }

    public final long getMDirtyFlags() {
        return ((VpnStatusBinding) this).dirtyFlags;
    }

    public final void setMDirtyFlags(long dirtyFlags) {
        ((VpnStatusBinding) this).dirtyFlags = dirtyFlags;
    }
}
