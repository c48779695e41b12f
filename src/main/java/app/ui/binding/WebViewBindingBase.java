/*
 * Base of the layout_webview binding: a WebView, public fields for five view models, and an
 * abstract setter for each. Unlike WebViewBinding, it also takes a ConfigStateHolder and passes 11
 * rather than 6 to BaseBinding.
 */
package app.ui.binding;

import android.view.View;
import android.webkit.WebView;

import app.viewmodel.ConfigListViewModel;
import app.viewmodel.ConfigLiveDataHolder;
import app.viewmodel.ConfigStateHolder;
import app.viewmodel.LogSettings;
import app.viewmodel.MainViewModel;
import databinding.BaseBinding;

// The binding of layout_webview.
public abstract class WebViewBindingBase extends BaseBinding {
    public final WebView webView;
    /**
     * By type, config holds the app config, vpnState the config list, logModel the texts and
     * sessionModel the credentials.
     */
    public ConfigLiveDataHolder config;
    public ConfigListViewModel vpnState;
    public ConfigStateHolder logModel;
    public LogSettings sessionModel;
    public MainViewModel connectionModel;

    protected WebViewBindingBase(View root, WebView webView) {
        super(null, root, 11);
        this.webView = webView;
    }

    public abstract void setConfig(ConfigLiveDataHolder config);

    public abstract void setVpnState(ConfigListViewModel vpnState);

    public abstract void setConnectionModel(MainViewModel connectionModel);

    public abstract void setLogModel(ConfigStateHolder logModel);

    public abstract void setSessionModel(LogSettings sessionModel);
}
