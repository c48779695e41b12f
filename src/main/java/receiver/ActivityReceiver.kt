package receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.viewmodel.MainViewModel

// Messages from the VPN service to the screen (broadcast DT_ACTION_ACTIVITY).
class ActivityReceiver(private val viewModel: MainViewModel) : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        intent.getStringExtra("STATE")?.let { viewModel.setConnectionState(it) }
    }
}
