package ui.config

import android.app.Activity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import com.quatanix.presenter.MainActivity

// 0: the VPN permission's answer; 1: the notification permission's answer.
class ResultCallback(private val activity: MainActivity, private val kind: Int) : ActivityResultCallback<Any?> {

    override fun onActivityResult(result: Any?) {
        if (kind == 0 && (result as ActivityResult).resultCode == Activity.RESULT_OK) {
            activity.restartServices()
        }
    }
}
