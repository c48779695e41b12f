package vpn

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

// Commands from the app to the running VPN service (broadcast DT_ACTION_SERVICE).
class ServiceActionReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
    }
}
