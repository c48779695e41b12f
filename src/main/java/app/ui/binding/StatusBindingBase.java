/*
 * Extends the activity_main binding with the status screen's views: the background and logo
 * images, four cards, and the local IP, ping and status texts. The views are final and fixed at
 * construction. The five view model fields are public and stay null until assigned.
 */
package app.ui.binding;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import app.viewmodel.ConfigListViewModel;
import app.viewmodel.ConfigLiveDataHolder;
import app.viewmodel.ConfigStateHolder;
import app.viewmodel.LogSettings;
import app.viewmodel.MainViewModel;

public abstract class StatusBindingBase extends WebViewBinding {
    public final ImageView backgroundImage;
    public final CardView mainCard;
    public final CardView localIpCard;
    public final CardView pingCard;
    public final CardView statusCard;
    public final TextView localIpText;
    public final ImageView logoImage;
    public final TextView pingText;
    public final TextView statusText;
    public ConfigListViewModel listViewModel;
    public MainViewModel mainViewModel;
    public LogSettings logSettings;
    public ConfigLiveDataHolder liveDataHolder;
    public ConfigStateHolder stateHolder;

    /**
     * Several parameters share a type, so swapped cards or texts still compile; callers must keep
     * this order.
     */
    protected StatusBindingBase(View root, WebView webView, ImageView backgroundImage, CardView mainCard, CardView localIpCard, CardView pingCard,
                                CardView statusCard, TextView localIpText, ImageView logoImage, TextView pingText, TextView statusText) {
        super(root, webView);
        this.backgroundImage = backgroundImage;
        this.mainCard = mainCard;
        this.localIpCard = localIpCard;
        this.pingCard = pingCard;
        this.statusCard = statusCard;
        this.localIpText = localIpText;
        this.logoImage = logoImage;
        this.pingText = pingText;
        this.statusText = statusText;
    }
}
