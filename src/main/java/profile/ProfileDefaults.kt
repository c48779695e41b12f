package profile

import tunneling.TunnelState

// The listeners every tunnel of the VPN service reports to.
object ProfileDefaults {
    @JvmStatic
    var stateListener: (TunnelState) -> Unit = {}

    @JvmStatic
    var logListener: (String) -> Unit = {}
}
