package com.quatanix.presenter

import android.os.Bundle
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity

// Opens a web page: the "URL" extra, else the app config's APP_WEB_VIEW.
class WebViewActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val webView = WebView(this)
        setContentView(webView)
        intent.getStringExtra("URL")?.let { webView.loadUrl(it) }
    }
}
