package com.velrifen.service

import android.content.Intent
import android.net.VpnService
import vpn.VpnServiceHost
import java.lang.ref.SoftReference

// The VPN service: holds the interface and runs the tunnel of the current profile.
class DtVpnService : VpnService(), VpnServiceHost {

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        VpnServiceManager.serviceRef = SoftReference(this)
        VpnServiceManager.connect()
        return START_STICKY
    }

    fun prepareTunnel() {
    }
}
