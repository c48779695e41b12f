package ui.config

import android.app.Activity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import app.checkuser.VpnPermissionDeniedDialogFragment
import com.quatanix.presenter.MainActivity

// 0: the VPN permission's answer (granted: the selected config runs; else the denied dialog); 1: the notification permission's.
class ResultCallback<O>(private val activity: MainActivity, private val kind: Int) : ActivityResultCallback<O> {

    override fun onActivityResult(result: O) {
        // Results of kind 1 are ignored.
        if (kind != 0) return
        // A result other than RESULT_OK needs the denied dialog already added under this tag, else
        // the cast throws.
        if ((result as ActivityResult).resultCode == Activity.RESULT_OK) activity.restartServices()
        else (activity.supportFragmentManager.findFragmentByTag("DtDialogVpnPermissionDenied") as VpnPermissionDeniedDialogFragment).showDenied()
    }
}
