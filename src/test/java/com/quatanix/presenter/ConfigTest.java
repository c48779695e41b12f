/*
 * Robolectric tests of the config screen, run against MainActivity as launched by
 * MainActivityTest. They cover picking an item from the selector dialog, the empty-list message,
 * manual and automatic updates against a local UpdateServer on port 8739, typed credentials with
 * the password eye, and which inputs each mode needs. Most tests first write app_configs.json into
 * the app's files directory and call noAutoUpdate, so the activity starts from known data without
 * fetching. ConnectTest and HotspotTest import the static helpers below.
 */
package com.quatanix.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.internal.measurement.MeasurementClient;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.onionnetwork.pro.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.model.ConfigItem;
import app.ui.binding.VpnControlBinding;
import server.UpdateServer;
import ui.config.ConfigFragment;

@RunWith(RobolectricTestRunner.class)
public class ConfigTest {

    /**
     * Reaches the control binding through the fragment held in R.id.container. The cast throws
     * ClassCastException if another fragment type is there. If no fragment is there, reading
     * binding throws NullPointerException.
     */
    static VpnControlBinding control(MainActivity activity) {
        return (VpnControlBinding) ((ConfigFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container)).binding;
    }

    /**
     * Polls up to 500 rounds. Each round advances the main looper by 20 ms of simulated time and
     * sleeps 20 ms of real time, so server and tunnel threads can progress; this caps the wait
     * near 10 s. The final assert fails the test if the condition never held, so callers need no
     * assert of their own.
     */
    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Stores the current time as "lastTime" in "prefs". failedUpdateShowsAnErrorAndKeepsTheData
     * sets it to 1 instead and then sees the launch fetch updates by itself, so a fresh value
     * keeps launch from fetching.
     */
    static void noAutoUpdate() {
        RuntimeEnvironment.getApplication().getSharedPreferences("prefs", 0).edit().putLong("lastTime", System.currentTimeMillis()).apply();
    }

    /**
     * Reads each shown toast's text from its R.id.toast_text view, so every toast shown during a
     * test must carry a custom view with that id.
     */
    static List<String> toastTexts() {
        List<String> texts = new ArrayList<>();
        for (Toast toast : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            texts.add(((TextView) toast.getView().findViewById(R.id.toast_text)).getText().toString());
        }
        return texts;
    }

    /**
     * Depth-first walk that collects TextViews in layout order. It keeps only those that isShown()
     * reports visible, which excludes views that are hidden themselves or sit under a hidden
     * ancestor. Hidden groups are still walked, but none of their TextViews pass. Layout order is
     * what lets callers compare positions or join the texts.
     */
    static List<TextView> texts(View view, List<TextView> found) {
        if (view instanceof TextView && view.isShown()) {
            found.add((TextView) view);
        } else if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                texts(((android.view.ViewGroup) view).getChildAt(i), found);
            }
        }
        return found;
    }

    @Test
    public void choosingAConfigShowsItAndIsKept() throws Exception {
        noAutoUpdate();
        // The JSON lists SSL B (id 7) before SSL A (id 8), so the order check below passes only if
        // the dialog reorders the items.
        Files.writeString(new File(RuntimeEnvironment.getApplication().getFilesDir(), "app_configs.json").toPath(),
                "[{\"name\":\"SSL\",\"color\":\"#6A1B9A\",\"items\":[{\"id\":7,\"name\":\"SSL B\",\"title\":\"SSL B\",\"subtitle\":\"b\",\"mode\":\"SSL_DIRECT\"},"
                        + "{\"id\":8,\"name\":\"SSL A\",\"title\":\"SSL A\",\"subtitle\":\"a\",\"mode\":\"SSL_PROXY\"}]}]");
        MainActivity activity = MainActivityTest.launch();
        control(activity).configSelector.performClick();
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        List<String> shown = new ArrayList<>();
        for (TextView text : texts(dialog.getWindow().getDecorView(), new ArrayList<>())) {
            shown.add(text.getText().toString());
        }
        // indexOf gives -1 when a text is absent, so the check needs SSL A shown and ahead of SSL
        // B; the list itself is the failure message.
        assertTrue(shown.toString(), shown.indexOf("SSL A") >= 0 && shown.indexOf("SSL A") < shown.indexOf("SSL B"));

        View row = texts(dialog.getWindow().getDecorView(), new ArrayList<>()).stream()
                .filter(t -> t.getText().toString().equals("SSL A")).findFirst().get();
        ((View) row.getParent()).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(dialog.isShowing());
        VpnControlBinding control = control(activity);
        assertEquals("SSL A", control.configNameText.getText().toString());
        // Mode "SSL_PROXY" is displayed with a space in place of the underscore.
        assertEquals("SSL PROXY", control.connectionModeText.getText().toString());
        // This mode shows the password input and hides the UUID input.
        assertEquals(View.VISIBLE, control.passwordLayout.getVisibility());
        assertEquals(View.GONE, control.uuidLayout.getVisibility());
        // The last analytics event must be the click, carrying the chosen item's id 8 as a long.
        MeasurementClient analytics = FirebaseAnalytics.getInstance(activity).client;
        assertEquals("CONFIG_CLICK", analytics.events.get(analytics.events.size() - 1).getString("name"));
        assertEquals(8L, analytics.events.get(analytics.events.size() - 1).getLong("CONFIG_ID"));

        // A second launch still shows SSL A, so the choice outlives the activity.
        assertEquals("SSL A", control(MainActivityTest.launch()).configNameText.getText().toString());
    }

    @Test
    public void anEmptyListSaysSo() throws Exception {
        noAutoUpdate();
        // An empty top-level array gives no groups at all, and the dialog then shows only the
        // empty-list message.
        Files.writeString(new File(RuntimeEnvironment.getApplication().getFilesDir(), "app_configs.json").toPath(), "[]");
        control(MainActivityTest.launch()).configSelector.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView(), new ArrayList<>()).stream()
                .anyMatch(text -> text.getText().toString().equals("Nenhuma configuração encontrada")));
    }

    @Test
    public void updateButtonAsksThenFetchesAndShowsTheNewData() throws Exception {
        noAutoUpdate();
        // Serves stubs/server/data on the port the update requests reach; the finally block stops
        // it so later tests can bind 8739 again.
        HttpServer server = UpdateServer.start(8739, new File("stubs/server/data"));
        try {
            MainActivity activity = MainActivityTest.launch();
            control(activity).updateButton.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // The update button opens a prompt, which is confirmed by clicking its "SIM" text.
            Dialog prompt = ShadowDialog.getLatestDialog();
            ((TextView) texts(prompt.getWindow().getDecorView(), new ArrayList<>()).stream()
                    .filter(t -> t.getText().toString().equals("SIM")).findFirst().get()).performClick();
            // Waits until the button reads "CONECTAR" and the first group of the reloaded configs
            // holds two items.
            idleUntil(() -> control(activity).startVpnBtn.getText().toString().equals("CONECTAR")
                    && activity.getTunnelModel().configs.getValue().get(0).items.size() == 2);
            assertTrue(toastTexts().contains("Buscando atualizações..."));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void failedUpdateShowsAnErrorAndKeepsTheData() throws Exception {
        // The server gets an empty temporary directory, so it has no data to answer with.
        HttpServer server = UpdateServer.start(8739, Files.createTempDirectory("no-users").toFile());
        try {
            // A lastTime of 1 ms past the epoch makes the launch start an update on its own, with
            // no click.
            RuntimeEnvironment.getApplication().getSharedPreferences("prefs", 0).edit().putLong("lastTime", 1L).apply();
            MainActivity activity = MainActivityTest.launch();
            // Waits for exactly three failure toasts.
            idleUntil(() -> toastTexts().stream().filter("Falha ao buscar atualizações"::equals).count() == 3);
            assertEquals("INICIAR", control(activity).startVpnBtn.getText().toString());
            // After the failures, the first group still has its single item.
            assertEquals(1, activity.getTunnelModel().configs.getValue().get(0).items.size());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void typedCredentialsAreKeptAndTheEyeShowsThePassword() throws Exception {
        noAutoUpdate();
        MainActivity activity = MainActivityTest.launch();
        VpnControlBinding control = control(activity);
        control.usernameInput.setText("alice");
        control.passwordInput.setText("secret");
        // Each setText reaches the fallback model directly, with no other event needed.
        assertEquals("alice", activity.getFallbackModel().getValue().username.getValue());
        assertEquals("secret", activity.getFallbackModel().getValue().password.getValue());
        control.passwordEndIcon.performClick();
        // 145 is TYPE_CLASS_TEXT (1) plus TYPE_TEXT_VARIATION_VISIBLE_PASSWORD (144), so the
        // password shows as plain text and the icon becomes the slashed eye.
        assertEquals(145, control.passwordInput.getInputType());
        assertEquals(R.drawable.ic_eye_slash, shadowOf(control.passwordEndIcon.getDrawable()).getCreatedFromResId());
        control.passwordEndIcon.performClick();
        // 129 is TYPE_CLASS_TEXT (1) plus TYPE_TEXT_VARIATION_PASSWORD (128), so the second click
        // masks the password again.
        assertEquals(129, control.passwordInput.getInputType());
        // The typed username survives a new launch.
        assertEquals("alice", control(MainActivityTest.launch()).usernameInput.getText().toString());
    }

    @Test
    public void eachModeAsksForItsOwnInputs() {
        // Model-only check with no activity: the require methods are driven here by mode alone.
        ConfigItem config = new ConfigItem();
        config.mode = "SSH_PROXY";
        assertTrue(config.requiresUsername() && config.requiresPassword() && !config.requiresUuid());
        config.mode = "V2RAY_DIRECT";
        assertTrue(!config.requiresUsername() && !config.requiresPassword() && config.requiresUuid());
    }
}
