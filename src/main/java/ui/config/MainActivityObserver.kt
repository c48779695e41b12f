package ui.config

import androidx.lifecycle.Observer
import com.quatanix.presenter.MainActivity

// After a config is chosen while the VPN runs: restarts the connection with it, once.
class MainActivityObserver(private val activity: MainActivity) : Observer<Any?> {

    override fun onChanged(value: Any?) {
        // Only Boolean true counts. The observer removes itself first, so later true values do not
        // restart again.
        if (value == true) {
            activity.vpnModel.vpnRunning.removeObserver(this)
            activity.restartServices()
        }
    }
}
