package web;

import android.webkit.WebView;

import app.viewmodel.ConfigListViewModel;
import app.viewmodel.ConfigLiveDataHolder;
import app.viewmodel.ConfigStateHolder;
import app.viewmodel.LogSettings;
import app.viewmodel.MainViewModel;

public final class WebViewUpdater {

    public static void update(WebView webView, String page, MainViewModel mainViewModel, ConfigListViewModel listViewModel,
                              ConfigLiveDataHolder configHolder, ConfigStateHolder stringsHolder, LogSettings settings) {
        webview.WebViewUpdater.update(webView, page, mainViewModel, listViewModel, configHolder, stringsHolder, settings);
    }
}
