/*
 * Each round waits the interval on the main dispatcher, then reads the VPN manager's state.
 * Disconnected ends the service, connected runs a LimiterJob with this service as its callback,
 * and any other state just schedules the next round. The job continues the chain through
 * onCheckFinished, which only reschedules while stopped is false, or ends it through stopLimiter.
 */
package com.quatanix.presenter.services

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder
import app.limiter.LimiterJob
import app.startup.AppContainer
import appconfig.LocalAppConfigRepository
import com.quatanix.presenter.MainActivity
import com.velrifen.service.VpnServiceManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import manager.ConfigManager
import network.CheckUserClient

// The connection limiter: while the VPN is up it checks the user's connections every interval; over the limit it ends the VPN.
class LimiterAndroidService : Service() {
    val configRepository = lazy { AppContainer.instance.singletons[LocalAppConfigRepository::class.java] as LocalAppConfigRepository }
    val appConfigRepository = configRepository
    var checkUserClient: CheckUserClient? = null
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    /**
     * Milliseconds between checks; 60,000 is one minute until an INTERVAL extra replaces it.
     */
    private var interval = 60_000L
    private var next: Job? = null
    private var stopped = false

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A null intent or a missing extra keeps the previous interval, so a restart without
        // INTERVAL reuses the last one.
        interval = intent?.getLongExtra("INTERVAL", interval) ?: interval
        stopped = false
        schedule()
        return START_NOT_STICKY
    }

    private fun schedule() {
        // Cancelling the previous job first means a new start command restarts the wait instead of
        // adding a second round.
        next?.cancel()
        next = scope.launch {
            delay(interval)
            when (VpnServiceManager.connectionState) {
                "DISCONNECTED" -> end()
                "CONNECTED" -> LimiterJob(this@LimiterAndroidService, AppContainer.instance.singletons[ConfigManager::class.java] as ConfigManager,
                    this@LimiterAndroidService).run()
                else -> onCheckFinished()
            }
        }
    }

    fun onCheckFinished() {
        if (!stopped) schedule()
    }

    private fun end() {
        // Set before stopSelf so a check that finishes afterwards does not schedule another round.
        stopped = true
        stopSelf()
    }

    override fun onDestroy() {
        scope.cancel()
        super.onDestroy()
    }

    companion object {
        // over the limit: the limiter ends and MainActivity comes forward to say why
        @JvmStatic
        fun stopLimiter(service: LimiterAndroidService, context: Context) {
            service.end()
            context.startActivity(Intent(context, MainActivity::class.java).setAction("MESSAGE_LIMITER_ERROR")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
        }
    }
}
