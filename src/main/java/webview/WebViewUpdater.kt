/*
 * Shows a configured page in a WebView and gives it the DtApp JavaScript bridge, whose methods
 * read view-model state or post events back to the app on the main thread. update reloads only
 * when the page text differs from the one stored in the view's tag. A page starting with http is
 * loaded as a URL and anything else as inline HTML. Links to another site are not followed but
 * sent to the app as an open-URL event.
 */
package webview

import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.webkit.WebViewClient
import app.event.EmptyEvent
import app.viewmodel.ConfigListViewModel
import app.viewmodel.ConfigLiveDataHolder
import app.viewmodel.ConfigStateHolder
import app.viewmodel.LogSettings
import app.viewmodel.MainViewModel
import com.google.gson.Gson

// Loads a page of the app config (a URL or HTML) into a WebView, with the "DtApp" bridge (never over plain http) to what its view models let the page do.
object WebViewUpdater {

    class Bridge(
        private val mainViewModel: MainViewModel?, private val listViewModel: ConfigListViewModel?,
        private val configHolder: ConfigLiveDataHolder?, private val stringsHolder: ConfigStateHolder?, private val settings: LogSettings?
    ) {
        /**
         * Bridge calls arrive on a WebView background thread, so changes to LiveData values are
         * posted to the main looper.
         */
        private val main = Handler(Looper.getMainLooper())

        private fun onMain(action: () -> Unit) = main.post(action)

        @JavascriptInterface
        fun toggleVpn() = onMain { mainViewModel?.toggleVpnEvent?.value = EmptyEvent(mainViewModel?.vpnRunning?.value) }

        @JavascriptInterface
        fun getVpnState(): String? = mainViewModel?.connectionState?.value as String?

        @JavascriptInterface
        fun getConfigs(): String = Gson().toJson(listViewModel?.configs?.value.orEmpty())

        @JavascriptInterface
        fun getSelectedConfig(): String = Gson().toJson(listViewModel?.selectedConfig?.value)

        @JavascriptInterface
        fun selectConfig(id: Int) = onMain { listViewModel?.select(id) }

        @JavascriptInterface
        fun setCredentials(username: String, password: String, uuid: String) = onMain {
            if (mainViewModel?.vpnRunning?.value == true) return@onMain
            settings?.username?.value = username
            settings?.password?.value = password
            settings?.uuid?.value = uuid
        }

        @JavascriptInterface
        fun getText(key: String, fallback: String): String = stringsHolder?.strings?.value?.get(key, fallback)?.text ?: fallback

        @JavascriptInterface
        fun getConfig(key: String): String? = configHolder?.getThemeConfig()?.value?.get(key)?.value?.toString()

        @JavascriptInterface
        fun update() = onMain { mainViewModel?.updateClickEvent?.value = EmptyEvent(null) }

        @JavascriptInterface
        fun openLogger() = onMain { mainViewModel?.loggerClickEvent?.value = EmptyEvent(null) }

        @JavascriptInterface
        fun openMenu() = onMain { mainViewModel?.menuClickEvent?.value = EmptyEvent(null) }

        @JavascriptInterface
        fun openUrl(url: String) = onMain { configHolder?.buttonsUpdated?.value = EmptyEvent(url) }
    }

    @JvmStatic
    fun update(
        webView: WebView, page: String?, mainViewModel: MainViewModel?, listViewModel: ConfigListViewModel?,
        configHolder: ConfigLiveDataHolder?, stringsHolder: ConfigStateHolder?, settings: LogSettings?
    ) {
        // A null page, or the page already shown, leaves the view untouched, so repeated updates
        // with the same text do not reload it.
        if (page == null || page == webView.tag) return
        webView.tag = page
        webView.settings.javaScriptEnabled = true
        webView.webViewClient = object : WebViewClient() {
            // the bridge stays with the page's own site: other sites open in the web activity, without it
            @Deprecated("Deprecated in Java")
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                val site = Uri.parse(page)
                if (Uri.parse(url).run { scheme == site.scheme && authority == site.authority }) return false
                configHolder?.buttonsUpdated?.value = EmptyEvent(url)
                return true
            }
        }
        // Pages beginning with https also begin with http, so they load as URLs below and still
        // get the bridge.
        if (!page.startsWith("http:")) webView.addJavascriptInterface(Bridge(mainViewModel, listViewModel, configHolder, stringsHolder, settings), "DtApp")
        if (page.startsWith("http")) webView.loadUrl(page)
        else webView.loadDataWithBaseURL(null, page, "text/html", "UTF-8", null)
    }
}
