package tunneling

import profile.TunnelConfig
import scheduling.Scheduler
import vpn.VpnServiceHost

// The SSH/SSL tunnel of one profile.
class TunnelClient(private val host: VpnServiceHost, private val scheduler: Scheduler, var config: TunnelConfig) {
    var stateListener: (TunnelState) -> Unit = {}
    var logListener: (String) -> Unit = {}
    var state: TunnelState = TunnelState.STOPPED

    suspend fun start(host: VpnServiceHost) {
    }

    suspend fun stop() {
    }
}
