package proxy

// The hotspot's HTTP proxy on the given port.
class ProxyServerThread(private val port: Int) : Thread() {

    override fun run() {
    }
}
