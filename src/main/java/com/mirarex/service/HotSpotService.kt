/*
 * Runs a foreground service that serves a ProxyServerThread on a port taken from the starting
 * intent and stops it on request. A start intent builds an ongoing notification listing each
 * interface's first non-loopback IPv4 address with the port, puts the service in the foreground,
 * then creates and starts the worker and sets the shared running flag. A stop intent or onDestroy
 * interrupts the worker, and onDestroy also clears the flag.
 */
package com.mirarex.service

import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.os.Build
import android.os.IBinder

import androidx.core.app.NotificationCompat

import channels.ChannelSetup

import com.onionnetwork.pro.R

import foreground.ForegroundStarter

import java.net.Inet4Address
import java.net.NetworkInterface
import java.util.Collections

import proxy.ProxyServerThread

class HotSpotService : Service() {
    /**
     * The proxy thread created by each start intent; onDestroy and the stop action interrupt it.
     */
    @JvmField
    var worker: ProxyServerThread? = null

    override fun onBind(intent: Intent): IBinder = TODO()

    override fun onDestroy() {
        super.onDestroy()
        // The flag is cleared before the interrupt, so code reading it sees the service as stopped
        // from this point on.
        running = false
        worker?.interrupt()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Defaults to 8578 when the extra is absent; a null intent, as on a sticky restart, gives
        // a null port and a null action, so neither branch below runs.
        val port = intent?.getIntExtra("PROXY_SERVER_PORT_KEY", 8578)

        when (intent?.action) {
            "HOTSPOT_START_SERVICE" -> {
                // Notification channels exist only from API 26, so older devices skip channel
                // creation.
                if (Build.VERSION.SDK_INT >= 26) {
                    ChannelSetup.prepare()
                    val channel = ChannelSetup.createHotspotChannel()
                    ChannelSetup.configure(channel)
                    ChannelSetup.applyOptions(channel)

                    (getSystemService(NOTIFICATION_SERVICE) as NotificationManager)
                        .createNotificationChannel(channel)
                }
                // Used by the stop action; FLAG_IMMUTABLE exists only from API 23.
                val pendingFlags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE else PendingIntent.FLAG_UPDATE_CURRENT
                val activityFlags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) PendingIntent.FLAG_IMMUTABLE else PendingIntent.FLAG_UPDATE_CURRENT

                // Lists the first non-loopback IPv4 address of each interface together with the proxy port
                val notification = NotificationCompat.Builder(this, "QUATANIX HOTSPOT CHANNEL")
                    .setContentTitle("HOTSPOT")
                    .setStyle(NotificationCompat.BigTextStyle().bigText(NetworkInterface.getNetworkInterfaces()?.let {
                        Collections.list(it)
                            .map { networkInterface ->
                                Collections.list(networkInterface.inetAddresses)
                                    .firstOrNull { inetAddress ->
                                        !inetAddress.isLoopbackAddress && inetAddress is Inet4Address
                                    }?.hostAddress ?: ""
                            }
                            .filter { addr -> addr.isNotEmpty() }
                    }.orEmpty().joinToString (separator = "\n", transform = { ip ->
                        "$ip:${port}"
                    })))

                    .setOnlyAlertOnce(true)
                    .setOngoing(true)
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setUsesChronometer(true)
                    .addAction(R.drawable.ic_stop, "PARAR", PendingIntent.getService(this, 1 , Intent(this, HotSpotService::class.java).apply {
                        // Tapping the action sends this intent back to onStartCommand with request
                        // code 1.
                        action = "HOTSPOT_STOP_SERVICE"
                    }, pendingFlags))
                    .setSmallIcon(R.drawable.ic_hotspot)
                    .setContentIntent(PendingIntent.getActivity(this, 0,
                        Intent().apply {
                            setClassName(this@HotSpotService, "com.quatanix.presenter.MainActivity")
                            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                        }, activityFlags)).build()

                // The notification id is this instance's hashCode, so it stays the same for the
                // life of the service object.
                if (Build.VERSION.SDK_INT >= 34) {
                    ForegroundStarter.start(this, this.hashCode(), notification)
                } else startForeground(this.hashCode(), notification)

                // The worker starts only after the service is in the foreground.
                worker = ProxyServerThread(port!!)
                worker!!.start()
                running = true
            }
            "HOTSPOT_STOP_SERVICE" -> {
                stopSelf()
                stopForeground(true)
                if (worker?.isInterrupted != true) worker?.interrupt()
            }
        }
        // START_STICKY lets the system restart the service with a null intent, which matches no
        // branch.
        return START_STICKY
    }

    companion object {
        /**
         * Companion field, exposed to Java as a static, so any code can check whether the proxy is
         * running.
         */
        @JvmField
        var running = false
    }
}
