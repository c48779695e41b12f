package webview

import android.webkit.WebView
import app.viewmodel.ConfigListViewModel
import app.viewmodel.ConfigLiveDataHolder
import app.viewmodel.ConfigStateHolder
import app.viewmodel.LogSettings
import app.viewmodel.MainViewModel

// Loads a page of the app config into a WebView.
open class WebViewUpdater {
    companion object {
        @JvmStatic
        fun update(
            webView: WebView, page: String?, mainViewModel: MainViewModel?, listViewModel: ConfigListViewModel?,
            configHolder: ConfigLiveDataHolder?, stringsHolder: ConfigStateHolder?, settings: LogSettings?
        ) {
            if (page != null && page != webView.url) webView.loadUrl(page)
        }
    }
}
