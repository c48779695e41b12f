/*
 * Turns the service's state broadcast into view-model updates. The state string is always stored
 * first, then AUTH_FAILED, CONNECTED or a qualifying DISCONNECTED fires one-shot events.
 */
package receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.event.EmptyEvent
import app.viewmodel.MainViewModel

// Messages from the VPN service to the screen (broadcast DT_ACTION_ACTIVITY): the connection's state.
class ActivityReceiver(private val viewModel: MainViewModel) : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        // A broadcast without a STATE extra is ignored.
        val state = intent.getStringExtra("STATE") ?: return
        // Captured before setConnectionState runs; DISCONNECTED raises vpnStopped only when this
        // was true, otherwise nothing fires.
        val running = viewModel.vpnRunning.value == true
        viewModel.setConnectionState(state)
        when {
            state == "AUTH_FAILED" -> viewModel.authenticationFailed.value = EmptyEvent(null)
            state == "CONNECTED" -> {
                viewModel.vpnStarted.value = EmptyEvent(null)
                viewModel.checkUserStarted.value = EmptyEvent(null)
            }
            state == "DISCONNECTED" && running -> viewModel.vpnStopped.value = EmptyEvent(null)
        }
    }
}
