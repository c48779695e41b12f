/*
 * End-to-end connect tests. Each one writes a one-item config, types credentials, presses start
 * and grants the VPN permission through the shadow activity result. It then creates the services
 * the app asked for, because Robolectric only records service starts. A local SSH server from
 * TunnelServers, sometimes behind a proxy or TLS front, is the far end, and CheckUserServer on
 * port 8740 answers account checks. Status text is polled with ConfigTest.idleUntil. After each
 * test, the collected service controllers are destroyed, the SSH server is stopped and
 * ShadowVpnService is reset, so no tunnel or port carries over.
 */
package com.quatanix.presenter;

import static com.quatanix.presenter.ConfigTest.control;
import static com.quatanix.presenter.ConfigTest.idleUntil;
import static com.quatanix.presenter.ConfigTest.texts;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.VpnService;
import android.os.ParcelFileDescriptor;
import android.os.Looper;

import com.velrifen.service.DtVpnService;

import com.sun.net.httpserver.HttpServer;

import org.apache.sshd.server.SshServer;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowVpnService;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import app.event.EmptyEvent;
import app.limiter.LimiterSettings;
import app.startup.AppContainer;
import com.quatanix.presenter.services.LimiterAndroidService;
import log.LogRecord;
import server.CheckUserServer;
import tunneling.TunnelClient;
import webview.WebViewUpdater;

@RunWith(RobolectricTestRunner.class)
public class ConnectTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private SshServer ssh;
    /**
     * Holds every DtVpnService and LimiterAndroidService controller that startRequestedService
     * creates, so stopServer can destroy them all.
     */
    private final List<ServiceController<?>> services = new ArrayList<>();

    @After
    public void stopServer() throws Exception {
        // Services are destroyed before the SSH server stops. The null check covers a test that
        // fails before assigning ssh.
        services.forEach(ServiceController::destroy);
        if (ssh != null) {
            ssh.stop(true);
        }
        ShadowVpnService.reset();
    }

    // from the start: the config, the typed credentials, the start button and the VPN permission; the host starts the VPN service asked for
    private MainActivity start(String mode, String profile, String password) throws Exception {
        // Short form with user "alice" and no extra item fields.
        return start(mode, profile, "alice", password, "");
    }

    /**
     * item is spliced into the item JSON right after the profile, so it must be empty or start
     * with a comma, and profile must be a JSON object. The item always has id 1 and the name "TEST
     * " + mode, which select(1) and the notification title rely on.
     */
    private MainActivity start(String mode, String profile, String user, String password, String item) throws Exception {
        ConfigTest.noAutoUpdate();
        Files.writeString(new File(app.getFilesDir(), "app_configs.json").toPath(), "[{\"name\":\"T\",\"color\":\"#000000\",\"items\":[{\"id\":1,"
                + "\"name\":\"TEST " + mode + "\",\"title\":\"T\",\"mode\":\"" + mode + "\",\"profile\":" + profile + item + "}]}]");
        // Points the native library directory at stubs/native, where the service finds the
        // programs whose pdnsd and tun2socks log lines are checked later.
        app.getApplicationInfo().nativeLibraryDir = new File("stubs/native").getAbsolutePath();
        MainActivity activity = MainActivityTest.launch();
        // Registered after launch and before the start click, replacing any LimiterSettings
        // singleton the launch put there.
        AppContainer.instance.singletons.put(LimiterSettings.class, new LimiterSettings(100));
        activity.getTunnelModel().select(1);
        control(activity).usernameInput.setText(user);
        control(activity).passwordInput.setText(password);
        control(activity).startVpnBtn.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The start click asked for the VPN permission activity; answering RESULT_OK lets the app
        // go on to request its services.
        Intent permission = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(permission, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        // The app queues its service starts only after permission is granted, so this must come
        // last.
        startRequestedService();
        return activity;
    }

    /**
     * Drains every queued service intent. DtVpnService and LimiterAndroidService are created and
     * given one start command (flags 0, start id 1); intents for any other class are dropped. It
     * is called again after actions such as reconnect that queue new starts.
     */
    private void startRequestedService() {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (intent.getComponent().getClassName().equals(DtVpnService.class.getName())) {
                services.add(Robolectric.buildService(DtVpnService.class, intent).create().startCommand(0, 1));
            } else if (intent.getComponent().getClassName().equals(LimiterAndroidService.class.getName())) {
                services.add(Robolectric.buildService(LimiterAndroidService.class, intent).create().startCommand(0, 1));
            }
        }
    }

    /**
     * extra is appended inside the profile object, so it must start with a comma. The DNS servers
     * and UDP port 7300 are fixed, and they reappear in pdnsd.conf and the tun2socks line.
     */
    private String profile(String server, int port, String extra) {
        return "{\"server\":{\"host\":\"" + server + "\",\"port\":" + port + "},\"dns_server\":{\"dns1\":\"9.9.9.9\",\"dns2\":\"1.1.1.1\"},"
                + "\"udp_ports\":[7300]" + extra + "}";
    }

    /**
     * The VPN model's log as plain format strings, taken from the LogRecord entries of its
     * LiveData list.
     */
    static List<String> log(MainActivity activity) {
        List<String> lines = new ArrayList<>();
        for (Object line : (List<?>) activity.getVpnModel().logs.getValue()) {
            lines.add(((LogRecord) line).format);
        }
        return lines;
    }

    /**
     * The status text of the primary web page's binding, for example "CONEXÃO ESTABELECIDA" or
     * "DESCONECTADO".
     */
    private static String status(MainActivity activity) {
        return ((app.ui.binding.VpnStatusBinding) activity.primaryWebPage).statusText.getText().toString();
    }

    // the device's interface, which Robolectric's VpnService does not give: a pipe
    @Implements(VpnService.Builder.class)
    public static class ShadowTunBuilder {
        @Implementation
        protected ParcelFileDescriptor establish() throws IOException {
            // createPipe returns the read end first and the write end second. Closing the write
            // end leaves the returned read end as a valid descriptor that reads end of stream, so
            // the app gets a working fd that carries no traffic.
            ParcelFileDescriptor[] pipe = ParcelFileDescriptor.createPipe();
            pipe[1].close();
            return pipe[0];
        }
    }

    @Test
    @Config(shadows = ShadowTunBuilder.class)
    public void connectShowsTheTunnelUpAndDisconnects() throws Exception {
        // SSH server that accepts alice with password secret.
        ssh = TunnelServers.ssh("alice:secret");
        MainActivity activity = start("SSH_DIRECT", profile("127.0.0.1", ssh.getPort(), ",\"payload\":\"\""), "secret");
        idleUntil(() -> status(activity).equals("CONEXÃO ESTABELECIDA"));
        // 0xFF00FF00 is opaque green in ARGB.
        assertEquals(0xFF00FF00, ((app.ui.binding.VpnStatusBinding) activity.primaryWebPage).statusText.getCurrentTextColor());
        assertEquals("PARAR", control(activity).startVpnBtn.getText().toString());
        // A log line carries the server's SSH identification string.
        assertTrue(log(activity).stream().anyMatch(line -> line.startsWith("SSH: SSH-2.0")));

        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        // The service posts under id 1663. The title is the item name, the text is the connected
        // state, and the first action is reconnect.
        Notification notification = shadowOf(notifications).getNotification(1663);
        assertEquals("QUATANIX_ID", notification.getChannelId());
        assertEquals("TEST SSH_DIRECT", shadowOf(notification).getContentTitle().toString());
        assertEquals("CONECTADO", shadowOf(notification).getContentText().toString());
        assertEquals("Reconectar", notification.actions[0].title.toString());

        String conf = Files.readString(new File(app.getFilesDir(), "pdnsd.conf").toPath());
        // The pdnsd config carries both profile DNS servers and the port 5502, the same port
        // tun2socks gets as its DNS below.
        assertTrue(conf.contains("ip=9.9.9.9;") && conf.contains("ip=1.1.1.1;") && conf.contains("server_port=5502"));
        idleUntil(() -> ShadowLog.getLogs().stream().anyMatch(log -> log.msg.startsWith("pdnsd stand-in -v9 -c ")));
        idleUntil(() -> ShadowLog.getLogs().stream().anyMatch(log -> log.msg.matches("tun2socks stand-in fd=\\d+ mtu=1500 ip=172.16.0.2/255.255.255.252 "
                + "socks=127.0.0.1:1080 dns=172.16.0.1:5502 udpgw=(none|127.0.0.1:7300)")));
        // Speaks SOCKS5 to the client's local port to reach an echo server through the SSH tunnel.
        try (ServerSocket echo = TunnelServers.echo(); Socket socks = new Socket("127.0.0.1", TunnelClient.SOCKS_PORT)) {
            socks.setSoTimeout(20_000);
            socks.getOutputStream().write(new byte[]{5, 1, 0, 5, 1, 0, 1, 127, 0, 0, 1, (byte) (echo.getLocalPort() >> 8), (byte) echo.getLocalPort()});
            // The reply 5,0 picks no authentication. Then 5,0,0,1 followed by six zero bytes means
            // success with a zero IPv4 bound address and port, 12 bytes in all.
            assertArrayEquals(new byte[]{5, 0, 5, 0, 0, 1, 0, 0, 0, 0, 0, 0}, socks.getInputStream().readNBytes(12));
            socks.getOutputStream().write("ping".getBytes());
            // The four bytes come back from the echo server through the tunnel.
            assertEquals("ping", new String(socks.getInputStream().readNBytes(4)));
        }

        // Log length before reconnecting, so the wait below can tell that new lines arrived.
        int lines = log(activity).size();
        // The reconnect action queues a new service start, which startRequestedService then runs.
        notification.actions[0].actionIntent.send();
        startRequestedService();
        idleUntil(() -> log(activity).size() > lines && status(activity).equals("CONEXÃO ESTABELECIDA"));

        control(activity).startVpnBtn.performClick();
        idleUntil(() -> status(activity).equals("DESCONECTADO"));
        assertEquals("INICIAR", control(activity).startVpnBtn.getText().toString());
        // The notification is removed once disconnected.
        assertEquals(null, shadowOf(notifications).getNotification(1663));
        // Done once a connect to the SOCKS port fails, meaning the local listener has closed.
        idleUntil(() -> {
            try (Socket closed = new Socket("127.0.0.1", TunnelClient.SOCKS_PORT)) {
                return false;
            } catch (IOException e) {
                return true;
            }
        });
    }

    @Test
    public void everyModeConnects() throws Exception {
        ssh = TunnelServers.ssh("alice:secret");
        ServerSocket proxy = TunnelServers.proxy();
        ServerSocket tls = TunnelServers.tlsFront(ssh.getPort());
        // [host_port], [crlf] and [host] are placeholders that the app fills in before sending the
        // payload.
        String connect = ",\"payload\":\"CONNECT [host_port] HTTP/1.1[crlf]Host: [host][crlf][crlf]\"";
        String proxied = ",\"proxy\":{\"host\":\"127.0.0.1\",\"port\":" + proxy.getLocalPort() + "}";
        // SSH_DIRECT reaches SSH through the proxy using a literal CONNECT payload. SSH_PROXY
        // names the SSH server and sets proxy. Both SSL modes point at the TLS front, which
        // forwards to SSH with SNI and TLS 1.2; SSL_PROXY also goes through the proxy.
        String[][] modes = {
                {"SSH_DIRECT", profile("127.0.0.1", proxy.getLocalPort(), ",\"payload\":\"CONNECT 127.0.0.1:" + ssh.getPort() + " HTTP/1.1[crlf][crlf]\"")},
                {"SSH_PROXY", profile("127.0.0.1", ssh.getPort(), connect + proxied)},
                {"SSL_DIRECT", profile("127.0.0.1", tls.getLocalPort(), ",\"sni\":\"front.example\",\"tls_version\":\"TLSv1.2\"")},
                {"SSL_PROXY", profile("127.0.0.1", tls.getLocalPort(), connect + proxied + ",\"sni\":\"front.example\",\"tls_version\":\"TLSv1.2\"")},
        };
        // Each mode relaunches through start, which rewrites the config, and each must fully stop
        // before the next begins.
        for (String[] mode : modes) {
            MainActivity activity = start(mode[0], mode[1], "secret");
            idleUntil(() -> status(activity).equals("CONEXÃO ESTABELECIDA"));
            control(activity).startVpnBtn.performClick();
            idleUntil(() -> status(activity).equals("DESCONECTADO"));
        }
        proxy.close();
        tls.close();
    }

    @Test
    public void wrongPasswordRefusalAndDeniedPermissionEndDisconnected() throws Exception {
        ssh = TunnelServers.ssh("alice:secret");
        // Same profile as a working connection, but with the wrong password.
        MainActivity activity = start("SSH_DIRECT", profile("127.0.0.1", ssh.getPort(), ",\"payload\":\"\""), "wrong");
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing() && status(activity).equals("DESCONECTADO"));
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView(), new ArrayList<>()).stream()
                .anyMatch(text -> text.getText().toString().equals("FALHA NA AUTENTICAÇÃO")));

        // Binding port 0 and then closing it gives a port nothing listens on, so the connect is
        // refused.
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        MainActivity refused = start("SSH_DIRECT", profile("127.0.0.1", closed.getLocalPort(), ",\"payload\":\"\""), "secret");
        idleUntil(() -> status(refused).equals("DESCONECTADO") && control(refused).startVpnBtn.getText().toString().equals("INICIAR")
                && log(refused).stream().anyMatch(line -> line.contains("refused")));

        // This launch reuses the config written by the last start, and no permission is granted.
        MainActivity denied = MainActivityTest.launch();
        control(denied).startVpnBtn.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent request = shadowOf(denied).getNextStartedActivityForResult().intent;
        // RESULT_CANCELED is the user declining the VPN permission.
        shadowOf(denied).receiveResult(request, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView(), new ArrayList<>()).stream()
                .anyMatch(text -> text.getText().toString().equals("PERMISSÃO NEGADA")));
    }

    @Test
    public void airplaneModeRestsTheTunnelAndResumesIt() throws Exception {
        ssh = TunnelServers.ssh("alice:secret");
        MainActivity activity = start("SSH_DIRECT", profile("127.0.0.1", ssh.getPort(), ",\"payload\":\"\""), "secret");
        idleUntil(() -> status(activity).equals("CONEXÃO ESTABELECIDA"));
        // The menu card toggles: the first press rests the tunnel (PARADO) and the second resumes
        // it.
        for (String state : new String[]{"PARADO", "CONEXÃO ESTABELECIDA"}) {
            ScreenTest.clickCard(ScreenTest.openMenu(activity), "ATIVAR/DESTIVAR MODO AVIAO");
            idleUntil(() -> status(activity).equals(state));
        }
        for (boolean on : new boolean[]{true, false}) {
            // The airplane-mode broadcast carries its state as an extra; true rests the tunnel and
            // false resumes it.
            app.sendBroadcast(new Intent("android.intent.action.AIRPLANE_MODE").putExtra("state", on));
            idleUntil(() -> status(activity).equals(on ? "PARADO" : "CONEXÃO ESTABELECIDA"));
        }
    }

    /**
     * Joins the shown texts of the latest dialog with newlines, so a single contains() can check
     * consecutive lines in layout order.
     */
    private static String dialogText() {
        return String.join("\n", ConfigTest.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView(), new ArrayList<>()).stream()
                .map(text -> text.getText().toString()).toList());
    }

    private LimiterAndroidService limiter() {
        // First LimiterAndroidService among the started services; get() throws if none was
        // started.
        return (LimiterAndroidService) services.stream().map(ServiceController::get).filter(s -> s instanceof LimiterAndroidService).findFirst().get();
    }

    @Test
    public void connectedUserSeesTheirAccountAndStaysWithinTheLimit() throws Exception {
        // Both accounts can log in over SSH; the check server's data decides what each one sees.
        ssh = TunnelServers.ssh("alice:secret", "carol:secret");
        HttpServer check = CheckUserServer.start(8740, new File("stubs/server/data/check_users.json"));
        try {
            // Extra item field that points the app's user check at the local server.
            String item = ",\"urlCheckUser\":\"http://127.0.0.1:8740/check\"";
            MainActivity activity = start("SSH_DIRECT", profile("127.0.0.1", ssh.getPort(), ",\"payload\":\"\""), "alice", "secret", item);
            // Day count as the dialog shows it, from today to the expiry date in the data file.
            long days = java.time.temporal.ChronoUnit.DAYS.between(java.time.LocalDate.now(), java.time.LocalDate.of(2099, 12, 31));
            idleUntil(() -> ShadowDialog.getLatestDialog() != null && dialogText().contains("Conexões: 1/2"));
            assertTrue(dialogText(), dialogText().contains("Usuário: alice\nConexões: 1/2\nExpira em: 2099-12-31 (" + days + " dias)"));
            // The check result arrives as an event wrapping ConnectionStats, and
            // getContentIfNotHandled marks it handled.
            assertEquals("alice", ((account.ConnectionStats) ((EmptyEvent) activity.getVpnModel().checkUserModel.getValue()).getContentIfNotHandled()).username);
            // After half a second of simulated time the tunnel is still up and the limiter has not
            // stopped itself.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
            assertEquals("CONEXÃO ESTABELECIDA", status(activity));
            assertTrue(!shadowOf(limiter()).isStoppedBySelf());

            control(activity).startVpnBtn.performClick();
            idleUntil(() -> status(activity).equals("DESCONECTADO"));
            start("SSH_DIRECT", profile("127.0.0.1", ssh.getPort(), ",\"payload\":\"\""), "carol", "secret", item);
            // For carol the check server answers 404, which the app shows in its dialog.
            idleUntil(() -> dialogText().contains("Error - HTTP 404"));
        } finally {
            check.stop(0);
        }
    }

    @Test
    public void limiterEndsTheVpnOverTheLimit() throws Exception {
        ssh = TunnelServers.ssh("bob:secret");
        // The APP_SUPPORT_BUTTON theme value loads a page into the primary web view, which exposes
        // the DtApp JavaScript bridge used below.
        ScreenTest.theme("APP_SUPPORT_BUTTON", "<p>DtApp</p>");
        HttpServer check = CheckUserServer.start(8740, new File("stubs/server/data/check_users.json"));
        try {
            MainActivity activity = start("SSH_DIRECT", profile("127.0.0.1", ssh.getPort(), ",\"payload\":\"\""), "bob", "secret",
                    ",\"urlCheckUser\":\"http://127.0.0.1:8740/check\"");
            // Waits until the model reports the VPN running before calling the bridge.
            idleUntil(() -> activity.getVpnModel().vpnRunning.getValue() == Boolean.TRUE);
            ((WebViewUpdater.Bridge) shadowOf(activity.primaryWebPage.webView).getJavascriptInterface("DtApp")).setCredentials("alice", "secret", "");
            shadowOf(Looper.getMainLooper()).idle();
            // Credentials set through the bridge while connected do not replace the typed
            // username.
            assertEquals("bob", control(activity).usernameInput.getText().toString());
            // With bob's account, the VPN ends and the limiter service stops itself.
            idleUntil(() -> status(activity).equals("DESCONECTADO") && shadowOf(limiter()).isStoppedBySelf());
            // The limiter asks for an activity with action MESSAGE_LIMITER_ERROR; launching
            // MainActivity with that intent shows the limiter dialog.
            Intent forward = shadowOf(app).getNextStartedActivity();
            assertEquals("MESSAGE_LIMITER_ERROR", forward.getAction());
            Robolectric.buildActivity(MainActivity.class, forward).setup();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(dialogText(), dialogText().contains("LIMITER"));
        } finally {
            check.stop(0);
        }
    }
}
