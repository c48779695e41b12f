/*
 * Opens a socket outside the VPN to the server or proxy, writes the expanded payload and, for the
 * SSL modes, wraps the socket in TLS. A JSch SSH session then runs over that socket, and a local
 * SOCKS5 port turns each client connection into a direct-tcpip channel. start runs on the
 * scheduler's dispatcher, reports each state change, and stays suspended until the session drops
 * or the coroutine is cancelled. stop and start coordinate through the session field, and progress
 * lines go to logListener.
 */
package tunneling

import com.jcraft.jsch.ChannelDirectTCPIP
import com.jcraft.jsch.JSch
import com.jcraft.jsch.JSchException
import com.jcraft.jsch.Session
import com.jcraft.jsch.SocketFactory
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext
import profile.SshProxyConfig
import profile.SslDirectConfig
import profile.SslProxyConfig
import profile.SshDirectConfig
import profile.TunnelConfig
import scheduling.Scheduler
import vpn.VpnServiceHost
import java.io.DataInputStream
import java.io.IOException
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.net.Socket
import java.security.SecureRandom
import java.security.cert.X509Certificate
import javax.net.ssl.SNIHostName
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocket
import javax.net.ssl.X509TrustManager
import kotlin.concurrent.thread

// The SSH tunnel of one profile: direct or through an HTTP proxy, with a payload first, and over TLS for the SSL modes.
class TunnelClient(private val host: VpnServiceHost, private val scheduler: Scheduler, var config: TunnelConfig) {
    /**
     * Both listeners are no-ops until the owner assigns them.
     */
    var stateListener: (TunnelState) -> Unit = {}
    var logListener: (String) -> Unit = {}
    var state = TunnelState.STOPPED
    /**
     * Set only after connect succeeds; stop clears it, and start compares it by identity to tell a
     * drop apart from a stop.
     */
    private var session: Session? = null

    /**
     * state is written before the listener runs, so a listener that reads state sees the new
     * value.
     */
    private fun report(newState: TunnelState) {
        state = newState
        stateListener(newState)
    }

    /**
     * This host parameter shadows the constructor's host, and open uses this one.
     */
    suspend fun start(host: VpnServiceHost) = withContext(scheduler.dispatcher) {
        // The config is read once, so assigning a new config during a run only affects the next
        // start.
        val profile = config
        report(TunnelState.CONNECTING)
        try {
            val socket = open(profile, host)
            val ssh = JSch().getSession(profile.username, profile.serverIp, profile.serverPort)
            ssh.setPassword(profile.password)
            ssh.setConfig("StrictHostKeyChecking", "no")
            // JSch is handed the already connected, possibly TLS-wrapped socket, so it opens no
            // connection of its own and ignores the host and port given here.
            ssh.setSocketFactory(object : SocketFactory {
                override fun createSocket(host: String, port: Int) = socket
                override fun getInputStream(socket: Socket) = socket.getInputStream()
                override fun getOutputStream(socket: Socket) = socket.getOutputStream()
            })
            ssh.serverAliveInterval = 15_000
            logListener("SSH: ${profile.serverIp}:${profile.serverPort}")
            ssh.connect(15_000)
            session = ssh
            logListener("SSH: ${ssh.serverVersion}")
            report(TunnelState.CONNECTED)
            // The SOCKS port opens only after CONNECTED has been reported.
            val socks = serveSocks(ssh)
            try {
                // Polls every 500 ms. On cancellation, delay throws, the finally block closes the
                // SOCKS server, and the exception escapes both catches, so no state is reported.
                while (isActive && ssh.isConnected) delay(500)
            } finally {
                socks.close()
            }
            // After stop has cleared session this is false, so only a drop detected here reports
            // DISCONNECTED.
            if (session === ssh) {
                logListener("SSH: connection closed")
                session = null
                report(TunnelState.DISCONNECTED)
            }
        } catch (e: JSchException) {
            logListener("SSH: ${e.message}")
            // A message containing "Auth fail" becomes AUTH_FAILED; any other JSch error becomes
            // DISCONNECTED.
            report(if (e.message?.contains("Auth fail") == true) TunnelState.AUTH_FAILED else TunnelState.DISCONNECTED)
        } catch (e: IOException) {
            logListener("SSH: ${e.message}")
            report(TunnelState.DISCONNECTED)
        }
    }

    /**
     * Clears session before disconnecting so that start ends without reporting DISCONNECTED. A
     * second call finds null and does nothing.
     */
    suspend fun stop() {
        val old = session
        session = null
        withContext(scheduler.dispatcher) { old?.disconnect() }
    }

    // the local SOCKS5 port (CONNECT, no authentication): each connection goes through the session as a direct-tcpip channel
    private fun serveSocks(ssh: Session): ServerSocket {
        val server = ServerSocket()
        server.reuseAddress = true
        server.bind(InetSocketAddress("127.0.0.1", SOCKS_PORT))
        thread(isDaemon = true) {
            // Closing the server makes accept throw, which ends the loop. Each client gets its own
            // daemon thread, and that thread's errors are swallowed.
            while (!server.isClosed) {
                val client = try { server.accept() } catch (e: IOException) { break }
                thread(isDaemon = true) { runCatching { forward(ssh, client) } }
            }
        }
        return server
    }

    /**
     * use closes the client socket on every return, including the refusal replies.
     */
    private fun forward(ssh: Session, client: Socket): Unit = client.use {
        val input = DataInputStream(client.getInputStream())
        val output = client.getOutputStream()
        // The greeting is a version byte followed by a method count and that many methods, which
        // are skipped; the reply 5,0 picks no authentication. For example, 05 01 00 gets 05 00.
        input.readByte()
        input.skipBytes(input.readUnsignedByte())
        output.write(byteArrayOf(5, 0))
        // The request header is version, command, reserved and address type. Type 1 is IPv4 and
        // type 4 is IPv6; any other type is read as a length-prefixed domain name.
        val request = ByteArray(4).also { input.readFully(it) }
        val address = when (request[3].toInt()) {
            1 -> ByteArray(4).also { input.readFully(it) }.let { InetAddress.getByAddress(it).hostAddress }
            4 -> ByteArray(16).also { input.readFully(it) }.let { InetAddress.getByAddress(it).hostAddress }
            else -> String(ByteArray(input.readUnsignedByte()).also { input.readFully(it) })
        }
        // The port is two bytes, big-endian; for example, 01 BB gives 443.
        val port = input.readUnsignedShort()
        // Only command 1 (CONNECT) is served. Any other command gets reply code 7, sent after the
        // whole request has been read.
        if (request[1].toInt() != 1) return output.write(byteArrayOf(5, 7, 0, 1, 0, 0, 0, 0, 0, 0))
        val channel = ssh.openChannel("direct-tcpip") as ChannelDirectTCPIP
        channel.setHost(address)
        channel.setPort(port)
        val fromServer = channel.inputStream
        val toServer = channel.outputStream
        try {
            // If the channel fails to open, the client gets reply code 5 and the connection ends.
            channel.connect(15_000)
        } catch (e: JSchException) {
            return output.write(byteArrayOf(5, 5, 0, 1, 0, 0, 0, 0, 0, 0))
        }
        // The success reply uses a zero IPv4 bound address. Its ten bytes are version, status,
        // reserved, type 1, four address bytes and two port bytes.
        output.write(byteArrayOf(5, 0, 0, 1, 0, 0, 0, 0, 0, 0))
        // Client-to-server bytes are copied on their own thread; when the client side ends,
        // closing toServer passes end of stream on to the channel.
        thread(isDaemon = true) {
            val buffer = ByteArray(8192)
            runCatching {
                var n = 0
                while (input.read(buffer).also { n = it } >= 0) {
                    toServer.write(buffer, 0, n)
                    toServer.flush()
                }
            }
            runCatching { toServer.close() }
        }
        // Server-to-client copying blocks this thread until the channel's input ends, after which
        // the channel is disconnected.
        runCatching { fromServer.copyTo(output) }
        channel.disconnect()
    }

    // the connected socket SSH runs over, kept outside the VPN
    private fun open(profile: TunnelConfig, host: VpnServiceHost): Socket {
        // Proxy modes connect to the proxy; the other modes connect straight to the server.
        val (proxyIp, proxyPort) = when (profile) {
            is SshProxyConfig -> profile.proxyIp to profile.proxyPort
            is SslProxyConfig -> profile.proxyIp to profile.proxyPort
            else -> profile.serverIp to profile.serverPort
        }
        val socket = Socket()
        // The socket is protected before connect, so its traffic does not route into the tunnel it
        // carries.
        host.protect(socket)
        socket.connect(InetSocketAddress(proxyIp, proxyPort), 15_000)
        val payload = when (profile) {
            is SshDirectConfig -> profile.payload
            is SshProxyConfig -> profile.payload
            is SslProxyConfig -> profile.payload
            is SslDirectConfig -> ""
        }
        val proxied = profile is SshProxyConfig || profile is SslProxyConfig
        // A proxy mode with an empty payload sends a default HTTP CONNECT. A direct mode with an
        // empty payload sends nothing, which SslDirectConfig always does.
        val request = if (payload.isEmpty() && proxied) "CONNECT [host_port] HTTP/1.1[crlf]Host: [host_port][crlf][crlf]" else payload
        if (request.isNotEmpty()) {
            socket.getOutputStream().write(expand(request, profile).toByteArray())
            logListener("Payload sent to $proxyIp:$proxyPort")
            // Only proxy modes read the reply, which consumes its header before TLS or SSH use the
            // stream.
            if (proxied) logListener("Proxy: ${readResponse(socket)}")
        }
        return when (profile) {
            is SslDirectConfig -> tls(socket, profile.sni, profile.tlsVersion)
            is SslProxyConfig -> tls(socket, profile.sni, profile.tlsVersion)
            else -> socket
        }
    }

    /**
     * For example, with host h and port 443, "CONNECT [host_port] HTTP/1.1[crlf]" becomes "CONNECT
     * h:443 HTTP/1.1\r\n".
     */
    private fun expand(payload: String, profile: TunnelConfig) = payload
        .replace("[host_port]", "${profile.serverIp}:${profile.serverPort}")
        .replace("[host]", profile.serverIp)
        .replace("[port]", profile.serverPort.toString())
        .replace("[crlf]", "\r\n").replace("[cr]", "\r").replace("[lf]", "\n")

    // the proxy's status line; its headers are read up to the blank line
    private fun readResponse(socket: Socket): String {
        val input = socket.getInputStream()
        val head = StringBuilder()
        // Reads one byte at a time so nothing past the blank line is taken from the stream. End of
        // stream throws, and start then reports DISCONNECTED.
        while (!head.endsWith("\r\n\r\n")) {
            val c = input.read()
            if (c < 0) throw IOException("Proxy closed the connection")
            head.append(c.toChar())
        }
        return head.lineSequence().first()
    }

    // TLS with the config's SNI and version; the front's certificate is not checked, as SNI fronts rarely match
    private fun tls(socket: Socket, sni: String, version: String): SSLSocket {
        val context = SSLContext.getInstance("TLS")
        context.init(null, arrayOf(object : X509TrustManager {
            override fun checkClientTrusted(chain: Array<X509Certificate>, authType: String) {}
            override fun checkServerTrusted(chain: Array<X509Certificate>, authType: String) {}
            override fun getAcceptedIssuers() = arrayOf<X509Certificate>()
        }), SecureRandom())
        // Layers TLS over the connected socket, naming sni as the host and using the socket's
        // remote port. Passing autoClose true means closing the TLS socket also closes the
        // underlying one.
        val tls = context.socketFactory.createSocket(socket, sni, socket.port, true) as SSLSocket
        // Enables only the config's protocol name, for example "TLSv1.2".
        tls.enabledProtocols = arrayOf(version)
        tls.sslParameters = tls.sslParameters.apply { serverNames = listOf(SNIHostName(sni)) }
        // The handshake runs here, so TLS failures surface as IOException from open.
        tls.startHandshake()
        logListener("TLS: ${tls.session.protocol} $sni")
        return tls
    }

    companion object {
        /**
         * The fixed local port that serveSocks binds on 127.0.0.1.
         */
        const val SOCKS_PORT = 1080
    }
}
