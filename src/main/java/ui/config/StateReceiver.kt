package ui.config

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.quatanix.presenter.MainActivity

// 0: airplane mode switched; 1: connectivity changed.
class StateReceiver(private val activity: MainActivity, private val kind: Int) : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        if (kind == 0) {
            activity.vpnModel.airplaneMode.i(intent.getBooleanExtra("state", false))
        } else {
            UiRunnable(activity, 0).run()
        }
    }
}
