/*
 * Reads the active network's transports and the first IPv4 address, and writes each to the view
 * model only when it differs from the current value.
 */
package ui.config

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import com.quatanix.presenter.MainActivity
import util.LocalAddress

// Shows the current network and local IP on the status card.
class UiRunnable(private val activity: MainActivity, private val kind: Int) : Runnable {

    override fun run() {
        val manager = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val capabilities = manager.getNetworkCapabilities(manager.activeNetwork)
        val network = when {
            // No active network or no capabilities reads as OFFLINE; Wi-Fi is checked before
            // cellular, so a network with both shows WIFI.
            capabilities == null -> "OFFLINE"
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> "WIFI"
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> "MOBILE"
            else -> "NETWORK"
        }
        with(activity.vpnModel) {
            if (networkName.value != network) networkName.value = network
            val ip = LocalAddress.ipv4()
            if (localIp.value != ip) localIp.value = ip
        }
    }
}
