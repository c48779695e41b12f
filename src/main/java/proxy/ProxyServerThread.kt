/*
 * run binds with address reuse and accepts clients until interrupted; interrupt also closes the
 * server socket, so a blocked accept fails and the loop ends. handle reads the request head byte
 * by byte and connects upstream. It then either confirms a CONNECT or sends a rewritten request,
 * and finally copies bytes both ways until each side finishes.
 */
package proxy

import java.io.BufferedInputStream
import java.io.IOException
import java.io.InputStream
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.net.Socket
import java.net.URI
import kotlin.concurrent.thread

// The hotspot's HTTP proxy on the given port: plain requests are forwarded, CONNECT opens a tunnel; one thread per client.
class ProxyServerThread(private val port: Int) : Thread() {
    @Volatile
    private var server: ServerSocket? = null

    override fun run() {
        ServerSocket().use { socket ->
            server = socket
            socket.reuseAddress = true
            socket.bind(InetSocketAddress(port))
            while (!isInterrupted) {
                val client = try {
                    socket.accept()
                } catch (e: IOException) {
                    break
                }
                thread { runCatching { client.use { handle(it) } } }
            }
        }
    }

    override fun interrupt() {
        super.interrupt()
        server?.close()
    }

    private fun handle(client: Socket) {
        val input = BufferedInputStream(client.getInputStream())
        val head = readHead(input) ?: return
        val request = head.substringBefore("\r\n").split(" ")
        // A request line that does not split into exactly three parts gets 400 with an empty body.
        if (request.size != 3) return reply(client, "400 Bad Request")
        val (method, target, version) = request
        val upstream = try {
            // The port follows the last colon; a missing or non-numeric port, or an unknown host,
            // gives 502.
            if (method == "CONNECT") Socket(target.substringBeforeLast(':'), target.substringAfterLast(':').toInt())
            else URI(target).let { Socket(it.host, if (it.port > 0) it.port else 80) }
        } catch (e: Exception) {
            return reply(client, "502 Bad Gateway")
        }
        upstream.use {
            if (method == "CONNECT") {
                client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".toByteArray())
            } else {
                val uri = URI(target)
                // Proxy-specific and Connection headers are dropped and Connection: close is
                // added, so the server ends its response by closing.
                val headers = head.substringAfter("\r\n", "").lines()
                    .filter { it.isNotEmpty() && !it.startsWith("Proxy-", true) && !it.startsWith("Connection:", true) }
                // The absolute target becomes the path the server expects, with / for an empty
                // path and the query kept.
                val path = (uri.rawPath.ifEmpty { "/" }) + (uri.rawQuery?.let { "?$it" } ?: "")
                upstream.getOutputStream().write(
                    (listOf("$method $path $version") + headers + "Connection: close").joinToString("\r\n", postfix = "\r\n\r\n").toByteArray()
                )
            }
            val toServer = thread { copy(input, upstream) }
            copy(upstream.getInputStream(), client)
            // The response copy ends when the server closes; join then waits for the request side
            // before use closes the upstream socket.
            toServer.join()
        }
    }

    // the request line and headers, up to the blank line
    private fun readHead(input: InputStream): String? {
        val head = StringBuilder()
        while (!head.endsWith("\r\n\r\n")) {
            val c = input.read()
            if (c < 0) return null
            head.append(c.toChar())
        }
        return head.substring(0, head.length - 4)
    }

    private fun reply(client: Socket, status: String) =
        client.getOutputStream().write("HTTP/1.1 $status\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".toByteArray())

    private fun copy(from: InputStream, to: Socket) {
        try {
            from.copyTo(to.getOutputStream())
            // Half-closing passes one direction's end to the other side while the reverse
            // direction keeps flowing.
            to.shutdownOutput()
        } catch (e: IOException) {
        }
    }
}
