/*
 * The tunnel's states. ProfileDefaults broadcasts their names, and ActivityReceiver matches those
 * names as strings.
 */
package tunneling

enum class TunnelState {
    STOPPED,
    CONNECTING,
    CONNECTED,
    AUTH_FAILED,
    DISCONNECTED
}
