/*
 * Robolectric tests of the app's WebView pages: the full web layout, with its DtApp bridge, the
 * scripts that push state and events into the page, link routing and back navigation; and the
 * support page on the native screen. theme writes two changed config keys, turns off auto-update
 * and makes the package manager report WebView support, and it must run before
 * MainActivityTest.launch. ScriptsWebView records every script evaluated, because ShadowWebView
 * keeps only the last one.
 */
package com.quatanix.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.onionnetwork.pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import app.event.EmptyEvent;
import webview.WebViewUpdater;

@RunWith(RobolectricTestRunner.class)
public class WebTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Same effect as ScreenTest.theme for exactly two pairs. It also reports FEATURE_WEBVIEW as
     * present, so the app's pages can be created under Robolectric.
     */
    private void theme(String key, Object value, String key2, Object value2) throws Exception {
        JsonObject theme = JsonParser.parseReader(new InputStreamReader(app.getResources().openRawResource(R.raw.app_config))).getAsJsonObject();
        theme.add(key, new Gson().toJsonTree(value));
        theme.add(key2, new Gson().toJsonTree(value2));
        Files.writeString(new File(app.getFilesDir(), "app_config.json").toPath(), theme.toString());
        ConfigTest.noAutoUpdate();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_WEBVIEW, true);
    }

    // every script the app runs in its pages, in order (Robolectric keeps only the last)
    @Implements(WebView.class)
    public static class ScriptsWebView extends ShadowWebView {
        /**
         * The list is static, so it outlives one test. The test that installs the shadow clears it
         * first.
         */
        static final List<String> scripts = new ArrayList<>();

        @Implementation
        protected void evaluateJavascript(String script, ValueCallback<String> callback) {
            scripts.add(script);
            // Calling super keeps ShadowWebView's own last-script record, which the assertions
            // also read.
            super.evaluateJavascript(script, callback);
        }
    }

    /**
     * ScriptsWebView replaces the WebView shadow for this test only.
     */
    @Test
    @Config(shadows = ScriptsWebView.class)
    public void webLayoutLoadsThePageWithItsBridgeAndEvents() throws Exception {
        ScriptsWebView.scripts.clear();
        theme("APP_LAYOUT_WEBVIEW_ENABLED", true, "APP_LAYOUT_WEBVIEW", "https://onionnetwork.example/app");
        MainActivity activity = MainActivityTest.launch();
        WebView page = activity.secondaryWebPage.webView;
        // The web layout's WebView is tagged with the URL it shows, so it can be found from the
        // root view by that tag.
        assertEquals(page, activity.findViewById(android.R.id.content).getRootView().findViewWithTag("https://onionnetwork.example/app"));
        ShadowWebView shadow = shadowOf(page);
        assertEquals("https://onionnetwork.example/app", shadow.getLastLoadedUrl());
        assertTrue(shadow.getLastEvaluatedJavascript().contains("dtVpnStateListener('DISCONNECTED')"));
        // No config has been chosen yet, so the page must not have been told of a config click.
        assertTrue(ScriptsWebView.scripts.stream().noneMatch(script -> script.contains("dtConfigClickListener")));
        WebViewUpdater.Bridge bridge = (WebViewUpdater.Bridge) shadow.getJavascriptInterface("DtApp");
        // A bridge call from the page. The resulting script is posted, so the looper must be
        // drained before it shows up.
        bridge.selectConfig(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadow.getLastEvaluatedJavascript().contains("dtConfigClickListener()"));

        // the bridge stays with the page's site: a link to another site opens in the web activity
        WebViewClient client = shadow.getWebViewClient();
        assertFalse(client.shouldOverrideUrlLoading(page, "https://onionnetwork.example/next"));
        // A link on the same host stays in the page, which returns false. A link to another host
        // is taken over, which returns true, and is opened in the web activity with the URL extra.
        assertTrue(client.shouldOverrideUrlLoading(page, "https://other.example/"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("https://other.example/", shadowOf(activity).getNextStartedActivity().getStringExtra("URL"));

        activity.getVpnModel().newLog.setValue(new EmptyEvent(null));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadow.getLastEvaluatedJavascript().contains("dtOnNewLogListener()"));

        bridge.toggleVpn();
        shadowOf(Looper.getMainLooper()).idle();
        // A toggle from the page starts an activity for a result rather than a plain activity.
        assertTrue(shadowOf(activity).getNextStartedActivityForResult() != null);

        shadow.setCanGoBack(true);
        // Because the page can go back, the back press goes back in the WebView once instead of
        // leaving the activity.
        activity.onBackPressed();
        assertEquals(1, shadow.getGoBackInvocations());

        theme("APP_LAYOUT_WEBVIEW_ENABLED", true, "APP_LAYOUT_WEBVIEW", "http://onionnetwork.example/app");
        // With an http address the relaunched page gets no DtApp bridge, so the interface lookup
        // gives null.
        assertEquals(null, shadowOf(MainActivityTest.launch().secondaryWebPage.webView).getJavascriptInterface("DtApp"));
    }

    @Test
    public void nativeScreenShowsTheSupportPageAndLinksOpenInTheWebActivity() throws Exception {
        theme("APP_SUPPORT_BUTTON", "<a href='https://wa.example/'>SUPORTE</a>", "APP_WEB_VIEW", "https://onionnetwork.example/");
        MainActivity activity = MainActivityTest.launch();
        ShadowWebView support = shadowOf(activity.primaryWebPage.webView);
        // The support button setting is raw HTML, loaded as data with a base URL rather than
        // fetched.
        assertEquals("<a href='https://wa.example/'>SUPORTE</a>", support.getLastLoadDataWithBaseURL().data);

        ((WebViewUpdater.Bridge) support.getJavascriptInterface("DtApp")).openUrl("https://wa.example/");
        shadowOf(Looper.getMainLooper()).idle();
        Intent open = shadowOf(activity).getNextStartedActivity();
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, open).setup().get();
        // The web activity's content view has the WebView as its first child, and that WebView
        // loads the URL passed on by the bridge.
        assertEquals("https://wa.example/", shadowOf((WebView) ((android.view.ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0)).getLastLoadedUrl());
    }
}
