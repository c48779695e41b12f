/*
 * The source is chosen once, in onCreate; when neither the extra nor the config value exists,
 * nothing loads and the view stays blank.
 */
package com.quatanix.presenter

import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import app.startup.AppContainer
import appconfig.LocalAppConfigRepository

// Opens a web page: the "URL" extra, else the app config's APP_WEB_VIEW.
class WebViewActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val webView = WebView(this)
        webView.settings.javaScriptEnabled = true
        // Setting a client keeps followed links inside this view instead of handing them to
        // another app.
        webView.webViewClient = WebViewClient()
        setContentView(webView)
        val url = intent.getStringExtra("URL")
            ?: (AppContainer.instance.singletons[LocalAppConfigRepository::class.java] as LocalAppConfigRepository)
                .appConfig().get("APP_WEB_VIEW")?.value as String?
        url?.let { webView.loadUrl(it) }
    }
}
