/*
 * Acts on service commands only while a DtVpnService instance is referenced. A stop message stops
 * the tunnel, and a register message rebroadcasts the current connection state. An airplane-mode
 * extra either stops the tunnel or reconnects it; the message extra is checked first.
 */
package vpn

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.velrifen.service.DtVpnService
import com.velrifen.service.VpnServiceManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import profile.ProfileDefaults
import tunneling.TunnelState

// Commands from the app to the running VPN service (broadcast DT_ACTION_SERVICE).
class ServiceActionReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        val service = VpnServiceManager.serviceRef?.get() as DtVpnService? ?: return
        when {
            intent.getStringExtra("MESSAGE") == "MSG_STATE_STOP" -> service.stopTunnel()
            intent.getStringExtra("MESSAGE") == "MSG_REGISTER_CLIENT" -> ProfileDefaults.sendState(service, VpnServiceManager.connectionState)
            // airplane mode on: the tunnel rests; off: it connects again
            intent.hasExtra("AIRPLANE_MODE") -> if (intent.getBooleanExtra("AIRPLANE_MODE", false)) {
                // The stop runs in a coroutine while STOPPED is set and reported immediately, so
                // listeners see STOPPED before the session has closed. A null tunnel does nothing.
                VpnServiceManager.tunnel?.let { tunnel ->
                    CoroutineScope(Dispatchers.Default).launch { tunnel.stop() }
                    tunnel.state = TunnelState.STOPPED
                    tunnel.stateListener(TunnelState.STOPPED)
                }
            } else VpnServiceManager.connect()
        }
    }
}
