/*
 * On each timer tick, posts a UiRunnable for this kind to the activity's UI thread.
 */
package ui.config

import com.quatanix.presenter.MainActivity
import java.util.TimerTask

class StatusTimerTask(private val kind: Int, private val activity: MainActivity) : TimerTask() {

    override fun run() = activity.runOnUiThread(UiRunnable(activity, kind))
}
