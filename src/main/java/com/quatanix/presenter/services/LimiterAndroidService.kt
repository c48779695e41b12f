package com.quatanix.presenter.services

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder
import app.startup.AppContainer
import appconfig.LocalAppConfigRepository
import network.CheckUserClient

// The connection limiter: checks the user's connections while the VPN is up.
class LimiterAndroidService : Service() {
    val configRepository = lazy { AppContainer.instance.singletons[LocalAppConfigRepository::class.java] as LocalAppConfigRepository }
    val appConfigRepository = configRepository
    var checkUserClient: CheckUserClient? = null

    override fun onBind(intent: Intent?): IBinder? = null

    fun onCheckFinished() {
    }

    companion object {
        @JvmStatic
        fun stopLimiter(service: LimiterAndroidService, context: Context) {
            service.stopSelf()
        }
    }
}
