package profile

import android.content.Context
import android.content.Intent
import com.velrifen.service.DtVpnService
import com.velrifen.service.VpnServiceManager
import logs.AppLog
import tunneling.TunnelState

// What every tunnel of the VPN service reports to: its states go to the notification and the screen, its lines to the log.
object ProfileDefaults {
    @JvmStatic
    val stateListener: (TunnelState) -> Unit = { state ->
        val name = state.name
        VpnServiceManager.connectionState = name
        (VpnServiceManager.serviceRef?.get() as DtVpnService?)?.let { service ->
            sendState(service, name)
            if (state == TunnelState.AUTH_FAILED || state == TunnelState.DISCONNECTED) service.stopTunnel()
            else VpnServiceManager.updateNotification()
        }
    }

    @JvmStatic
    val logListener: (String) -> Unit = { AppLog().add(it) }

    @JvmStatic
    fun sendState(context: Context, state: String) =
        context.sendBroadcast(Intent("DT_ACTION_ACTIVITY").setPackage(context.packageName).putExtra("STATE", state))
}
