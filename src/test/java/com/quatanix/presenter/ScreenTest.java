/*
 * Robolectric tests of what the main screen's buttons and events open: the logger dialog, the menu
 * cards, themed dialogs and toasts, and the page button. Every test calls ConfigTest.noAutoUpdate
 * before MainActivityTest.launch. Tests that change settings first call theme, which writes a
 * modified copy of the bundled app config into the files dir before launching. The helpers find
 * dialog texts through ConfigTest.texts, and after each click they drain the main looper so posted
 * work has run before the asserts.
 */
package com.quatanix.presenter;

import static com.quatanix.presenter.ConfigTest.control;
import static com.quatanix.presenter.ConfigTest.texts;
import static com.quatanix.presenter.ConfigTest.toastTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mirarex.service.HotSpotService;
import com.onionnetwork.pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import app.event.EmptyEvent;
import app.viewmodel.DialogMessage;
import logs.AppLog;

@RunWith(RobolectricTestRunner.class)
public class ScreenTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<String> shown(Dialog dialog) {
        List<String> shown = new ArrayList<>();
        // Collects the text of each TextView that ConfigTest.texts gathers under the dialog's
        // decor view, in the order it returns them. The logger test reads rows by index, so it
        // depends on that order.
        texts(dialog.getWindow().getDecorView(), new ArrayList<>()).forEach(text -> shown.add(text.getText().toString()));
        return shown;
    }

    private static TextView text(Dialog dialog, String text) {
        // findFirst().get() throws NoSuchElementException when no TextView shows exactly this
        // text. A missing button therefore fails the test here.
        return texts(dialog.getWindow().getDecorView(), new ArrayList<>()).stream().filter(t -> t.getText().toString().equals(text)).findFirst().get();
    }

    // the bundled app config with some keys changed, as the stored one
    static void theme(Object... keyValues) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        JsonObject theme = JsonParser.parseReader(new InputStreamReader(app.getResources().openRawResource(R.raw.app_config))).getAsJsonObject();
        // The arguments alternate key, value, key, value. An odd count throws
        // ArrayIndexOutOfBoundsException at keyValues[i + 1], and a non-String key throws
        // ClassCastException. For example, theme("APP_BTN_PAGE_ENABLED", true, "APP_WEB_VIEW",
        // url) adds a JSON boolean and a JSON string. add replaces any bundled value under the
        // same key.
        for (int i = 0; i < keyValues.length; i += 2) {
            theme.add((String) keyValues[i], new com.google.gson.Gson().toJsonTree(keyValues[i + 1]));
        }
        // Overwrites the whole stored file, so keys set by an earlier theme call in the same test
        // are lost.
        Files.writeString(new File(app.getFilesDir(), "app_config.json").toPath(), theme.toString());
    }

    @Test
    public void loggerShowsTheLogNewestInViewAndRefreshStartsItAgain() throws Exception {
        ConfigTest.noAutoUpdate();
        MainActivity activity = MainActivityTest.launch();
        control(activity).loggerButton.performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        List<String> rows = shown(dialog);
        // Index 2 is the first log row of this launch. The pattern pins its "[HH:MM:SS] " prefix
        // and the fixed device fields Robolectric reports.
        assertTrue(rows.toString(), rows.get(2).matches("\\[\\d\\d:\\d\\d:\\d\\d] ROBOLECTRIC ROBOLECTRIC \\| 15 \\| 35 \\| .*"));
        // substring(1, 9) cuts the time out of the bracket. "[12:34:56] ..." gives "12:34:56", and
        // a second launch row must carry the same time.
        assertTrue(rows.contains("[" + rows.get(2).substring(1, 9) + "] Onion Network Pro 4.3.7 13"));

        for (int i = 0; i < 30; i++) {
            new AppLog().add("line " + i);
        }
        idle();
        // The log list is found by layout position: it is the second child of the header's
        // grandparent.
        RecyclerView list = (RecyclerView) ((ViewGroup) ((ViewGroup) dialog.findViewById(R.id.header).getParent().getParent()).getChildAt(1));
        // The 3 launch rows plus the 30 added lines make 33 items, indexed 0 to 32. A last visible
        // position of 32 means the list scrolled to the newest line.
        assertEquals(32, ((LinearLayoutManager) list.getLayoutManager()).findLastVisibleItemPosition());
        assertTrue(shown(dialog).get(shown(dialog).size() - 1).endsWith("] line 29"));

        ((ViewGroup) dialog.findViewById(R.id.header)).getChildAt(0).performClick();
        idle();
        // After the header's first button is pressed, only 3 rows remain and the 30 added lines
        // are gone.
        assertEquals(3, list.getAdapter().getItemCount());
    }

    /**
     * Clicks each time on a fresh menu and returns the newest dialog. A card click may close the
     * menu, so every card needs its own openMenu.
     */
    static Dialog openMenu(MainActivity activity) {
        control(activity).menuButton.performClick();
        idle();
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Climbs from the title text to the enclosing CardView, which holds the click listener. If the
     * title sits in no CardView, the climb reaches the decor view's parent, which is not a View,
     * and the cast throws.
     */
    static void clickCard(Dialog menu, String title) {
        View view = text(menu, title);
        while (!(view instanceof CardView)) {
            view = (View) view.getParent();
        }
        view.performClick();
        idle();
    }

    @Test
    public void menuCardsDoTheirJobs() throws Exception {
        ConfigTest.noAutoUpdate();
        MainActivity activity = MainActivityTest.launch();
        clickCard(openMenu(activity), "DESATIVAR OTIMIZAÇÃO DE BATERIA");
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, shadowOf(activity).getNextStartedActivity().getAction());
        clickCard(openMenu(activity), "ABRIR CONFIGURAÇÃO DE APN");
        assertEquals(Settings.ACTION_DATA_ROAMING_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        clickCard(openMenu(activity), "ABRIR CONFIGURAÇÃO DE REDE");
        // This intent is started through the application context, so it is read from the
        // application's shadow rather than the activity's.
        assertEquals("com.android.phone.settings.RadioInfo", shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        clickCard(openMenu(activity), "ATIVAR/DESTIVAR MODO AVIAO");
        // The airplane card opens a confirm dialog first. The settings screen opens only after
        // ABRIR is pressed.
        text(ShadowDialog.getLatestDialog(), "ABRIR").performClick();
        assertEquals(Settings.ACTION_AIRPLANE_MODE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

        clickCard(openMenu(activity), "LIMPAR DADOS");
        text(ShadowDialog.getLatestDialog(), "SIM").performClick();
        idle();
        assertTrue(shadowOf(app.getSystemService(ActivityManager.class)).isApplicationUserDataCleared());

        clickCard(openMenu(activity), "LIGAR/DESLIGAR HOTSPOT");
        Intent hotspot = shadowOf(app).getNextStartedService();
        assertEquals(HotSpotService.class.getName(), hotspot.getComponent().getClassName());
        assertEquals("HOTSPOT_START_SERVICE", hotspot.getAction());
        assertEquals(8578, hotspot.getIntExtra("PROXY_SERVER_PORT_KEY", 0));

        // From here Robolectric throws ActivityNotFoundException for intents that resolve to
        // nothing. The network card must catch it and show the exception as a toast.
        shadowOf(app).checkActivities(true);
        clickCard(openMenu(activity), "ABRIR CONFIGURAÇÃO DE REDE");
        assertTrue(toastTexts().get(toastTexts().size() - 1).startsWith("android.content.ActivityNotFoundException"));
    }

    @Test
    public void dialogsAndToastsFollowTheTheme() throws Exception {
        ConfigTest.noAutoUpdate();
        MainActivity activity = MainActivityTest.launch();
        activity.getVpnModel().dialogMessage.setValue(new EmptyEvent(new DialogMessage("AVISO", "Manutenção às 22h")));
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(shown(dialog).containsAll(List.of("AVISO", "Manutenção às 22h")));
        text(dialog, "OK").performClick();
        // OK must dismiss the dialog.
        assertTrue(!dialog.isShowing());

        activity.setIntent(new Intent("MESSAGE_LIMITER_ERROR"));
        // The new intent is only read when the activity resumes, so the test pauses and resumes it
        // through the controller from the last launch.
        MainActivityTest.controller.pause().resume();
        idle();
        assertTrue(shown(ShadowDialog.getLatestDialog()).contains("LIMITER"));

        activity.getTunnelModel().categories.setValue(new EmptyEvent("LBL_UPDATE_FAILED"));
        activity.getTunnelModel().configsUpdated.setValue(new EmptyEvent("LBL_CONFIGS_UPDATED"));
        // The list holds exactly these two texts. The earlier dialogs in this test produced no
        // toast.
        assertEquals(List.of("Falha ao buscar atualizações", "Configurações atualizadas"), toastTexts());

        theme("APP_ERROR_TOAST_ENABLED", false);
        MainActivity quiet = MainActivityTest.launch();
        quiet.getTunnelModel().categories.setValue(new EmptyEvent("LBL_UPDATE_FAILED"));
        // With error toasts turned off, the relaunched activity shows no new toast, so the count
        // stays at the 2 from before.
        assertEquals(2, toastTexts().size());
        // The error goes to the showErrorToast event instead. Its content is still unhandled,
        // which shows nothing on screen consumed it.
        assertEquals("Falha ao buscar atualizações", ((EmptyEvent) quiet.getVpnModel().showErrorToast.getValue()).getContentIfNotHandled());
    }

    @Test
    public void pageButtonOpensTheAppWebPage() throws Exception {
        ConfigTest.noAutoUpdate();
        theme("APP_BTN_PAGE_ENABLED", true, "APP_WEB_VIEW", "https://onionnetwork.example/page");
        MainActivity activity = MainActivityTest.launch();
        assertEquals(View.VISIBLE, control(activity).pageButton.getVisibility());
        control(activity).pageButton.performClick();
        idle();
        Intent page = shadowOf(activity).getNextStartedActivity();
        // The started intent is only recorded, not run, so the web activity is built from it by
        // hand to see which URL it loads.
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, page).setup().get();
        assertEquals("https://onionnetwork.example/page", shadowOf(findWebView(web.getWindow().getDecorView())).getLastLoadedUrl());
    }

    /**
     * Depth-first: returns the first WebView in child order, or null when the subtree has none.
     */
    private static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = findWebView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
