/*
 * Starts the app under Robolectric the way a new process would, then checks the native main screen
 * and dumps it. launch clears leftover static state and the log store, installs each content
 * provider the manifest declares, builds the launcher activity, and drains the main looper. It
 * keeps the controller in a static field so other tests can drive the activity's lifecycle later.
 * printScreen writes every visible text to stdout and renders the decor view to a PNG. NATIVE
 * graphics mode gives the views real sizes and pixels.
 */
package com.quatanix.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import app.startup.AppInitializer;
import store.LogStore;
import app.ui.binding.VpnControlBinding;
import app.ui.binding.VpnStatusBinding;
import ui.config.ConfigFragment;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {
    /**
     * Set by each launch. ScreenTest uses it to pause and resume the activity it launched, so it
     * always holds the latest launch.
     */
    public static ActivityController<? extends MainActivity> controller;

    // as Android at the start of a new process: the manifest's content providers (Robolectric does not install them), then the launcher activity
    public static MainActivity launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // launch can run more than once in a test, as dialogsAndToastsFollowTheTheme does. The
        // static is cleared so a second launch starts as a new process would and doesn't carry
        // over the earlier instance.
        AppInitializer.sInstance = null;
        android.provider.Settings.Secure.putString(app.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID, "5f1c0ffee0d1ce42");
        for (ProviderInfo provider : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
            // Providers are installed before the activity is built, matching process start order.
            // asSubclass throws ClassCastException if a declared name is not a ContentProvider.
            Robolectric.setupContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class));
        }
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The launcher may name MainActivity or a subclass of it. Any other class makes asSubclass
        // throw.
        Class<? extends MainActivity> type = Class.forName(launcher.getComponent().getClassName()).asSubclass(MainActivity.class);
        // Cleared so the log rows seen by later assertions come only from this launch. ScreenTest
        // counts on exactly these rows.
        LogStore.entries().clear();
        // setup() takes the activity through create, start, postCreate, resume and making it
        // visible.
        controller = Robolectric.buildActivity(type, launcher).setup();
        // Runs the work the activity posted during setup, so the returned screen has settled.
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    @Test
    public void startShowsTheNativeMainScreen() throws Exception {
        MainActivity activity = launch();
        VpnStatusBinding status = (VpnStatusBinding) activity.primaryWebPage;
        assertEquals("DESCONECTADO", status.statusText.getText().toString());
        VpnControlBinding control = (VpnControlBinding) ((ConfigFragment) activity.getSupportFragmentManager()
                .findFragmentById(com.onionnetwork.pro.R.id.container)).binding;
        assertEquals("Escolha uma configuração", control.configNameText.getText().toString());
        assertEquals("INICIAR", control.startVpnBtn.getText().toString());
        for (View tappable : new View[]{control.updateButton, control.loggerButton, control.menuButton, control.passwordEndIcon}) {
            // A width and height above zero mean the view was laid out and not GONE.
            assertTrue(tappable.getWidth() > 0 && tappable.getHeight() > 0);
        }
        printScreen(activity, "main-screen");
    }

    // prints the texts the screen shows and writes target/<name>.png
    public static void printScreen(MainActivity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        printTexts(root);
        // createBitmap throws on a zero dimension, so an unmeasured decor view still yields a 1x1
        // image.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and the target folder must already exist,
        // or FileNotFoundException is thrown.
        try (FileOutputStream out = new FileOutputStream("target/" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen written to target/" + name + ".png");
    }

    /**
     * Walks depth-first in child order and skips whole subtrees that are INVISIBLE or GONE.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty TextView falls back to its hint. A null hint becomes "", and empty results
            // are not printed.
            String shown = text.getText().length() > 0 ? text.getText().toString() : String.valueOf(text.getHint() == null ? "" : text.getHint());
            if (!shown.isEmpty()) {
                System.out.println("screen: " + shown);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
