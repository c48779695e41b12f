/*
 * Test servers bound to loopback, each on port 0 so the system picks a free port that callers read
 * from the returned server. Each raw-socket server runs an accept loop on its own thread and gives
 * every connection a new thread. relay pipes two sockets both ways with one copy per direction. A
 * copy closes its streams when its source ends or fails, which closes both sockets and ends the
 * other direction too. Closing a returned server stops its accept loop.
 */
package com.quatanix.presenter;

import org.apache.sshd.server.SshServer;
import org.apache.sshd.server.forward.AcceptAllForwardingFilter;
import org.apache.sshd.server.keyprovider.SimpleGeneratorHostKeyProvider;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

// The servers of the VPN modes on 127.0.0.1: an SSH server with one user, an HTTP CONNECT proxy, a TLS front and an echo server.
final class TunnelServers {

    // accepts each "user:password" login given
    static SshServer ssh(String... logins) throws IOException {
        SshServer server = SshServer.setUpDefaultServer();
        server.setHost("127.0.0.1");
        server.setPort(0);
        server.setKeyPairProvider(new SimpleGeneratorHostKeyProvider());
        // A login passes only when "user:password" exactly matches one of the given strings. With
        // no logins given, every attempt fails.
        server.setPasswordAuthenticator((u, p, session) -> java.util.List.of(logins).contains(u + ":" + p));
        // Lets clients open port forwards through the server, which tunnel modes need to reach the
        // echo or proxy servers.
        server.setForwardingFilter(AcceptAllForwardingFilter.INSTANCE);
        server.start();
        return server;
    }

    static ServerSocket proxy() throws IOException {
        ServerSocket server = new ServerSocket(0, 10, InetAddress.getLoopbackAddress());
        accept(server, client -> {
            InputStream in = client.getInputStream();
            StringBuilder head = new StringBuilder();
            // Reads one byte at a time, so nothing after the blank line ending the request head is
            // consumed before the relay starts.
            while (!head.toString().endsWith("\r\n\r\n")) {
                head.append((char) in.read());
            }
            String[] target = head.toString().split(" ")[1].split(":");
            Socket upstream = new Socket(target[0], Integer.parseInt(target[1]));
            // Sent only after the upstream socket has connected. The client's request head is not
            // forwarded upstream.
            client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            relay(client, upstream);
        });
        return server;
    }

    static ServerSocket echo() throws IOException {
        ServerSocket server = new ServerSocket(0, 10, InetAddress.getLoopbackAddress());
        // Copies a socket onto itself, so every byte comes straight back until the client closes.
        accept(server, client -> copy(client, client));
        return server;
    }

    static ServerSocket tlsFront(int targetPort) throws Exception {
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = TunnelServers.class.getResourceAsStream("/tls.p12")) {
            store.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(store, "changeit".toCharArray());
        SSLContext context = SSLContext.getInstance("TLS");
        // The key managers come from the bundled keystore. Null trust managers and a null random
        // source use the JDK defaults, and clients are not asked for certificates.
        context.init(keys.getKeyManagers(), null, null);
        ServerSocket server = context.getServerSocketFactory().createServerSocket(0, 10, InetAddress.getLoopbackAddress());
        // Each TLS connection is decrypted and relayed as plain bytes to targetPort on loopback.
        accept(server, client -> relay(client, new Socket("127.0.0.1", targetPort)));
        return server;
    }

    interface Handler {
        void handle(Socket client) throws IOException;
    }

    private static void accept(ServerSocket server, Handler handler) {
        new Thread(() -> {
            // Once the server is closed, accept throws and the isClosed check ends the loop. Other
            // accept errors are ignored and the loop goes on.
            while (!server.isClosed()) {
                try {
                    Socket client = server.accept();
                    new Thread(() -> {
                        try {
                            handler.handle(client);
                        } catch (IOException ignored) {
                        }
                    }).start();
                } catch (IOException ignored) {
                }
            }
        }).start();
    }

    /**
     * a-to-b runs on a new thread and b-to-a on the caller's thread, so relay returns only when
     * b's side ends.
     */
    private static void relay(Socket a, Socket b) {
        new Thread(() -> copy(a, b)).start();
        copy(b, a);
    }

    private static void copy(Socket from, Socket to) {
        byte[] buffer = new byte[8192];
        // Closing a socket's stream closes the socket itself. When either direction finishes, both
        // sockets close and the other copy ends with an IOException that is ignored.
        try (InputStream in = from.getInputStream(); OutputStream out = to.getOutputStream()) {
            for (int n; (n = in.read(buffer)) >= 0; ) {
                out.write(buffer, 0, n);
                // Flushes each chunk so small protocol messages arrive at once instead of waiting
                // for the buffer to fill.
                out.flush();
            }
        } catch (IOException ignored) {
        }
    }
}
