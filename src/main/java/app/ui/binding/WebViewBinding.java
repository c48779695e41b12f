/*
 * Base of the main screen binding. It keeps the WebView and declares the four setters that hand
 * the binding the config, list, main and login view models.
 */
package app.ui.binding;

import android.view.View;
import android.webkit.WebView;

import app.viewmodel.ConfigListViewModel;
import app.viewmodel.ConfigLiveDataHolder;
import app.viewmodel.LogSettings;
import app.viewmodel.MainViewModel;
import databinding.BaseBinding;

// The binding of activity_main, as MainActivity and its handler know it.
public abstract class WebViewBinding extends BaseBinding {
    public final WebView webView;

    protected WebViewBinding(View root, WebView webView) {
        super(null, root, 6);
        this.webView = webView;
    }

    /**
     * Only the contract is here; the concrete binding decides how each model is stored and
     * observed.
     */
    public abstract void setNetworkInfo(ConfigLiveDataHolder liveDataHolder);

    public abstract void setStatus(ConfigListViewModel listViewModel);

    public abstract void setNetworkState(MainViewModel mainViewModel);

    public abstract void setSettings(LogSettings logSettings);
}
