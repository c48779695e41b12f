/*
 * Reacts to system broadcasts for MainActivity, with the kind fixed at construction choosing the
 * handling.
 */
package ui.config

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.event.EmptyEvent
import com.quatanix.presenter.MainActivity

// 0: airplane mode switched (a running tunnel rests or resumes); 1: connectivity changed.
class StateReceiver(private val activity: MainActivity, private val kind: Int) : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        if (kind == 0) {
            val state = intent.getBooleanExtra("state", false)
            activity.vpnModel.airplaneMode.value = state
            // The airplane flag is stored every time, but the network event carrying it is only
            // raised while the VPN runs.
            if (activity.vpnModel.vpnRunning.value == true) activity.vpnModel.networkState.value = EmptyEvent(state)
        } else {
            UiRunnable(activity, 0).run()
        }
    }
}
