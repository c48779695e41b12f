/*
 * Robolectric tests of the hotspot's local HTTP proxy. The first test presses the menu's hotspot
 * card, which starts HotSpotService. It then checks the foreground notification, plain GET
 * forwarding and CONNECT tunnelling on port 8578, and that a second press stops the service and
 * frees the port. The second test runs ProxyServerThread directly on port 8579 and checks the 400
 * and 502 answers and that a client reset breaks no thread. exchange is the shared single-request
 * client.
 */
package com.quatanix.presenter;

import static com.quatanix.presenter.ConfigTest.control;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.cardview.widget.CardView;

import com.mirarex.service.HotSpotService;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import proxy.ProxyServerThread;

@RunWith(RobolectricTestRunner.class)
public class HotspotTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Sends one request and reads until the server closes, so only replies followed by a close fit
     * here. A refused connection is retried every 20 ms, for 102 attempts (about 2 s), while the
     * listener starts; the last refusal is rethrown. ISO-8859-1 maps each character to one byte in
     * both directions.
     */
    static String exchange(int port, String request) throws Exception {
        for (int i = 0; ; i++) {
            try (Socket socket = new Socket("127.0.0.1", port)) {
                socket.getOutputStream().write(request.getBytes(StandardCharsets.ISO_8859_1));
                return new String(socket.getInputStream().readAllBytes(), StandardCharsets.ISO_8859_1);
            } catch (java.net.ConnectException e) {
                if (i > 100) throw e;
                Thread.sleep(20);
            }
        }
    }

    // the menu's hotspot card; the host runs the service it asks for
    private ServiceController<HotSpotService> clickHotspotCard(MainActivity activity, ServiceController<HotSpotService> service) {
        control(activity).menuButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog menu = ShadowDialog.getLatestDialog();
        View card = ConfigTest.texts(menu.getWindow().getDecorView(), new ArrayList<>()).stream()
                .filter(t -> t.getText().toString().equals("LIGAR/DESLIGAR HOTSPOT")).findFirst().get();
        // The label is not what takes the click, so this climbs to its enclosing CardView.
        while (!(card instanceof CardView)) {
            card = (View) card.getParent();
        }
        card.performClick();
        Intent intent = shadowOf(app).getNextStartedService();
        // The first call builds a new service. Later calls deliver the intent to the same
        // controller, so the running instance handles the second press.
        return (service != null ? service.withIntent(intent) : Robolectric.buildService(HotSpotService.class, intent).create()).startCommand(0, 1);
    }

    @Test
    public void hotspotCardRunsTheProxyUntilPressedAgain() throws Exception {
        // Local web server that replies "hello " plus the request URI, showing which path and
        // query reached it.
        HttpServer web = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        web.createContext("/", http -> {
            byte[] body = ("hello " + http.getRequestURI()).getBytes(StandardCharsets.UTF_8);
            http.sendResponseHeaders(200, body.length);
            http.getResponseBody().write(body);
            http.close();
        });
        web.start();
        ServerSocket echo = new ServerSocket(0);
        // Echo server for a single CONNECT client.
        new Thread(() -> {
            try (Socket client = echo.accept()) {
                client.getInputStream().transferTo(client.getOutputStream());
            } catch (Exception ignored) {
            }
        }).start();

        ConfigTest.noAutoUpdate();
        MainActivity activity = MainActivityTest.launch();
        ServiceController<HotSpotService> service = clickHotspotCard(activity, null);
        assertTrue(HotSpotService.running);
        Notification notification = shadowOf(service.get()).getLastForegroundNotification();
        assertEquals("QUATANIX HOTSPOT CHANNEL", notification.getChannelId());
        assertEquals("PARAR", notification.actions[0].title.toString());

        // Absolute-URI GET, as a proxy receives it; the web server saw only /page?q=1.
        String answer = exchange(8578, "GET http://127.0.0.1:" + web.getAddress().getPort() + "/page?q=1 HTTP/1.1\r\nHost: x\r\n\r\n");
        assertTrue(answer, answer.startsWith("HTTP/1.1 200") && answer.endsWith("hello /page?q=1"));

        try (Socket tunnel = new Socket("127.0.0.1", 8578)) {
            OutputStream out = tunnel.getOutputStream();
            InputStream in = tunnel.getInputStream();
            out.write(("CONNECT 127.0.0.1:" + echo.getLocalPort() + " HTTP/1.1\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
            // 39 bytes is exactly the status line plus the blank line, so the read stops before
            // the echoed data.
            assertEquals("HTTP/1.1 200 Connection established\r\n\r\n", new String(in.readNBytes(39), StandardCharsets.ISO_8859_1));
            out.write("ping".getBytes(StandardCharsets.ISO_8859_1));
            assertEquals("ping", new String(in.readNBytes(4), StandardCharsets.ISO_8859_1));
        }

        clickHotspotCard(activity, service);
        // The second press makes the service stop itself, and destroy then clears running.
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        service.destroy();
        assertFalse(HotSpotService.running);
        // After a short pause, binding 8578 throws if the proxy still holds the port.
        Thread.sleep(200);
        new ServerSocket(8578).close();
        web.stop(0);
    }

    @Test
    public void proxyAnswersBadRequestsAndUnreachableTargets() throws Exception {
        ProxyServerThread proxy = new ProxyServerThread(8579);
        proxy.start();
        assertTrue(exchange(8579, "NONSENSE\r\n\r\n").startsWith("HTTP/1.1 400 Bad Request"));
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        // A closed port, so the CONNECT target is unreachable.
        assertTrue(exchange(8579, "CONNECT 127.0.0.1:" + closed.getLocalPort() + " HTTP/1.1\r\n\r\n").startsWith("HTTP/1.1 502 Bad Gateway"));

        // a client that resets its connection mid-request ends only its own thread
        List<Throwable> uncaught = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        // Swaps the default handler to catch any uncaught exception thrown by the proxy's client
        // threads; the old handler is restored afterwards.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> uncaught.add(e));
        try (Socket reset = new Socket("127.0.0.1", 8579)) {
            reset.getOutputStream().write("GET http://127.0.0.1/ HTTP/1.1\r\n".getBytes(StandardCharsets.ISO_8859_1));
            // A linger time of zero makes close send a reset instead of a normal shutdown.
            reset.setSoLinger(true, 0);
        }
        Thread.sleep(300);
        Thread.setDefaultUncaughtExceptionHandler(before);
        assertEquals(List.of(), uncaught);
        // The interrupt must end the proxy thread within 2 s.
        proxy.interrupt();
        proxy.join(2000);
        assertFalse(proxy.isAlive());
    }
}
