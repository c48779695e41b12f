/*
 * Checks whether the user is over their connection limit and stops the limiter service if so. It
 * reads the current config, its check-user URL and the user token, and returns early if any of
 * them is missing. Otherwise it creates a client, stores it on the service and calls check() on
 * the IO dispatcher. When the connection count exceeds the limit, it plays an alert if enabled,
 * sends a stop message and stops the limiter. Exceptions are caught, and the finally block calls
 * onCheckFinished in every case, including the early returns.
 */
package app.limiter

import android.content.Context
import android.media.MediaPlayer
import android.provider.Settings
import com.quatanix.presenter.services.LimiterAndroidService
import com.onionnetwork.pro.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import manager.ConfigManager
import service.ServiceMessage
import network.ClientFactory

class LimiterJob(
    private val service: LimiterAndroidService,
    private val manager: ConfigManager,
    private val context: Context
) {
    suspend fun run() {
        var player: MediaPlayer? = null
        try {
            // A return inside the try still runs the finally block, so the service is notified
            // even when nothing was checked.
            val config = service.configRepository.value.currentConfig() ?: return
            val urlCheckUser = config.urlCheckUser ?: return

            val token = ConfigManager.userToken(manager, config) ?: return
            val client = ClientFactory.create(
                urlCheckUser,
                token,
                Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
            )
            service.checkUserClient = client

            val result = withContext(Dispatchers.IO) { client.check() }
            // The comparison is strict: with a limit of 3, 3 connections keep running and 4
            // trigger the stop.
            if (result.connections > result.limit) {
                val alertSound = service.appConfigRepository.value.appConfig().get("APP_ALERT_SOUND_ENABLED")
                // The sound plays only when the setting exists and its value is the Boolean true.
                if (alertSound != null && alertSound.value as Boolean) {
                    player = MediaPlayer.create(context, R.raw.limit_error)
                    player?.start()
                    // The completion listener releases the player once playback ends, so the stop
                    // steps below do not wait for the sound.
                    player?.setOnCompletionListener { it.release() }
                }
                // The stop message is sent before stopLimiter is called on the service.
                ServiceMessage.MSG_STATE_STOP.send(context)
                LimiterAndroidService.stopLimiter(service, context)
            }
        } catch (_: Exception) {
        } finally {
            service.onCheckFinished()
        }
    }
}
