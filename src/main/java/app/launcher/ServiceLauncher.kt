/*
 * Starts the limiter service and passes the settings' intervalMillis as the INTERVAL extra. The
 * intent is delivered to the service with each call, so calling again passes the current interval.
 */
package app.launcher

import android.content.Context
import android.content.Intent
import app.limiter.LimiterSettings
import com.quatanix.presenter.services.LimiterAndroidService

object ServiceLauncher {
    @JvmStatic
    fun startLimiter(context: Context, settings: LimiterSettings) {
        context.startService(Intent(context, LimiterAndroidService::class.java).putExtra("INTERVAL", settings.intervalMillis))
    }
}
