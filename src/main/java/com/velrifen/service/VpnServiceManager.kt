/*
 * Keeps the VPN tunnel's shared state in a singleton and drives it. startSsh parses a JSON profile
 * into one of four TunnelConfig types and starts DtVpnService. connect, which does nothing until
 * serviceRef holds a live service, registers an action receiver the first time it runs, marks the
 * state CONNECTING and refreshes the notification. It then builds a TunnelClient on first use and
 * restarts it on a coroutine once any earlier stop has finished. updateNotification shows
 * connectionState in an ongoing foreground notification. All fields are mutable statics shared
 * between these calls and other code.
 */
package com.velrifen.service

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build

import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat

import channels.ChannelSetup

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.onionnetwork.pro.R

import jobs.JobHolder

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import platform.PlatformCalls

import profile.ProfileDefaults
import profile.SshDirectConfig
import profile.SshProxyConfig
import profile.SslDirectConfig
import profile.SslProxyConfig
import profile.TunnelConfig

import java.lang.ref.SoftReference

import scheduling.Scheduler

import tunneling.TunnelClient
import tunneling.TunnelState

import util.PortParser

import vpn.ServiceActionReceiver
import vpn.StateMessages
import vpn.VpnServiceHost

object VpnServiceManager {
    /**
     * Last profile parsed by startSsh; connect copies it into the tunnel on every run.
     */
    @JvmField
    var config: TunnelConfig? = null
    /**
     * Created lazily in connect and reused across reconnects.
     */
    @JvmField
    var tunnel: TunnelClient? = null

    /**
     * Soft reference, so each method reads it through get() and returns early when it is null or
     * cleared.
     */
    @JvmField
    var serviceRef: SoftReference<VpnServiceHost>? = null
    /**
     * Cached by updateNotification so later calls only change state-dependent fields.
     */
    @JvmField
    var notificationBuilder: NotificationCompat.Builder? = null
    /**
     * Coroutine of the latest connect; cancelled when connect runs again.
     */
    @JvmField
    var connectJob: Job? = null
    /**
     * Key looked up in StateMessages; only "CONNECTED" switches the icon and starts the
     * chronometer.
     */
    @JvmField
    var connectionState: String = "DISCONNECTED"
    @JvmField
    var enabled = true
    /**
     * Non-null means already registered, which keeps registration to one per process.
     */
    @JvmField
    var actionReceiver: ServiceActionReceiver? = null
    @JvmField
    val jobHolder = JobHolder()
    /**
     * Passed to every TunnelClient built in connect.
     */
    @JvmField
    val scheduler = Scheduler()

    // Parses the JSON profile, stores it as the current config and starts DtVpnService
    @JvmStatic
    fun startSsh(ctx: Context, jsonString: String, enable: Boolean) {
        // Any key read below that is missing returns null from the lookup, and the following
        // conversion call then throws.
        val json = Gson().fromJson(jsonString, JsonObject::class.java) as JsonObject

        val auth = json["auth"].asJsonObject
        val dns = json["dns_server"].asJsonObject
        val serverObj = json["server"].asJsonObject
        val mode = json["mode"].asString

        // The when is evaluated before assignment, so an unknown mode throws and leaves the
        // previous config in place.
        config = when (mode) {
            "SSH_DIRECT" -> SshDirectConfig(
                name = json["name"].asString,
                serverIp = serverObj["host"].asString,
                serverPort = serverObj["port"].asInt,
                username = auth["username"].asString,
                password = auth["password"].asString,
                dns1 = dns["dns1"].asString,
                dns2 = dns["dns2"].asString,
                enableUdp = enable,
                udpPorts = PortParser.parse(json["udp_ports"].asJsonArray),
                payload = json["payload"].asString
            )

            "SSH_PROXY" -> {
                // Only the proxy modes read the "proxy" object.
                val proxy = json["proxy"].asJsonObject
                SshProxyConfig(
                    name = json["name"].asString,
                    serverIp = serverObj["host"].asString,
                    serverPort = serverObj["port"].asInt,
                    username = auth["username"].asString,
                    password = auth["password"].asString,
                    dns1 = dns["dns1"].asString,
                    dns2 = dns["dns2"].asString,
                    enableUdp = enable,
                    udpPorts = PortParser.parse(json["udp_ports"].asJsonArray),
                    payload = json["payload"].asString,
                    proxyIp = proxy["host"].asString,
                    proxyPort = proxy["port"].asInt
                )
            }

            "SSL_DIRECT" -> SslDirectConfig(
                name = json["name"].asString,
                serverIp = serverObj["host"].asString,
                serverPort = serverObj["port"].asInt,
                username = auth["username"].asString,
                password = auth["password"].asString,
                dns1 = dns["dns1"].asString,
                dns2 = dns["dns2"].asString,
                enableUdp = enable,
                udpPorts = PortParser.parse(json["udp_ports"].asJsonArray),
                sni = json["sni"].asString,
                tlsVersion = json["tls_version"].asString,
            )

            "SSL_PROXY" -> {
                val proxy = json["proxy"].asJsonObject
                SslProxyConfig(
                    name = json["name"].asString,
                    serverIp = serverObj["host"].asString,
                    serverPort = serverObj["port"].asInt,
                    username = auth["username"].asString,
                    password = auth["password"].asString,
                    dns1 = dns["dns1"].asString,
                    dns2 = dns["dns2"].asString,
                    enableUdp = enable,
                    udpPorts = PortParser.parse(json["udp_ports"].asJsonArray),
                    sni = json["sni"].asString,
                    tlsVersion = json["tls_version"].asString,
                    proxyIp = proxy["host"].asString,
                    proxyPort = proxy["port"].asInt,
                    payload = json["payload"].asString
                )
            }

            else -> throw IllegalArgumentException("Invalid mode: $mode")
        }

        // From API 26 a background start must use startForegroundService; updateNotification later
        // calls startForeground with id 1663.
        ctx.run { Intent(this, DtVpnService::class.java).run { if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) startForegroundService(this) else startService(this) } }
    }

    @JvmStatic
    fun updateNotification() {
        // Returns without doing anything when no live service is held.
        val service = serviceRef?.get() as DtVpnService? ?: return
        // Stays empty below API 26, where NotificationCompat ignores the channel id.
        var chan = ""

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ChannelSetup.prepare()
            val channel = PlatformCalls.createVpnChannel()
            ChannelSetup.configure(channel)
            ChannelSetup.applyOptions(channel)
            chan = "QUATANIX_ID"
            ((serviceRef?.get() as DtVpnService?)?.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
                .createNotificationChannel(channel)
        }

        // The builder is created once and reused for later state updates
        val builder = notificationBuilder ?: NotificationCompat.Builder(service, chan).apply {

            // Set only when the builder is first created, so a later profile keeps the old title
            // while notificationBuilder is cached.
            setContentTitle(config?.name)
            setOnlyAlertOnce(true)
            // Cached here, so the action and priority below are added once, not on every update.
            notificationBuilder = this

            val context = serviceRef?.get() as DtVpnService?
            val flags = if (Build.VERSION.SDK_INT >= 23) PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE else PendingIntent.FLAG_UPDATE_CURRENT

            // The reconnect action sends a plain intent with no action to DtVpnService.
            addAction(
                NotificationCompat.Action.Builder(
                    R.drawable.ic_autorenew,
                    context?.getString(R.string.reconnect),
                    PendingIntent.getService(
                        context, 0,
                        Intent(context, DtVpnService::class.java), flags
                    )
                ).build()
            )

            notificationBuilder?.setPriority(NotificationCompat.PRIORITY_HIGH)
        }

        builder.apply {
            // Everything in this block is reapplied on each call, whether the builder is new or
            // cached.
            setContentIntent(
                PendingIntent.getActivity(
                    service,
                    0,
                    Intent().apply {
                        setClassName(service, "com.quatanix.presenter.MainActivity")
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    },
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) PendingIntent.FLAG_IMMUTABLE else PendingIntent.FLAG_UPDATE_CURRENT
                )
            )

            // Example: "CONNECTED" gives ic_rocket_on with a running chronometer; "CONNECTING"
            // gives ic_rocket_off and no chronometer.
            val isConnected = connectionState == "CONNECTED"

            setContentText(StateMessages()[connectionState])
            setSmallIcon(if (isConnected) R.drawable.ic_rocket_on else R.drawable.ic_rocket_off)
            setUsesChronometer(isConnected)
            setOngoing(true)
            // Resets the time shown, and the chronometer base, to the moment of this update.
            setWhen(System.currentTimeMillis())
        }

        builder.build().run {
            val nm = service.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // Both calls use id 1663, so the notification is replaced rather than duplicated.
            service.startForeground(1663, this)
            nm.notify(1663, builder.build())
        }
    }

    @JvmStatic
    fun connect() {
        // Does nothing until a service has been attached.
        val service = serviceRef?.get() ?: return

        if (actionReceiver == null) {
            actionReceiver = ServiceActionReceiver()
            val filter = IntentFilter("DT_ACTION_SERVICE")

            // From API 34 a context-registered receiver must declare whether it is exported; this
            // one accepts only the app's own broadcasts.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                ContextCompat.registerReceiver(service as DtVpnService, actionReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED)
            } else (service as DtVpnService).registerReceiver(actionReceiver, filter)
        }

        // Set before the refresh so the notification shows the connecting message.
        connectionState = "CONNECTING"
        updateNotification()

        if (tunnel == null) {
            // Without a profile, connect stops here after showing CONNECTING, and no tunnel is
            // built.
            val current = config ?: return
            tunnel = TunnelClient(
                service,
                scheduler,
                current
            ).apply {
                this.stateListener = ProfileDefaults.stateListener
                this.logListener = ProfileDefaults.logListener
            }
        }

        (serviceRef?.get() as DtVpnService?)?.prepareTunnel()
        // The state is marked stopped first, then stop() runs on a background coroutine whose Job
        // is kept in stopping.
        tunnel?.run { state = TunnelState.STOPPED }
        val stopping = tunnel?.run { CoroutineScope(Dispatchers.Default).launch { stop() } }
        // Inside run, config is the tunnel's own; a null manager config makes connect return
        // before any start is scheduled.
        tunnel?.run { config = VpnServiceManager.config ?: return }

        // Cancels any earlier start so that only one start is pending at a time.
        connectJob?.cancel()
        jobHolder.job?.cancel()
        jobHolder.job = null
        connectJob =
            CoroutineScope(Dispatchers.Default).launch {
                // Waits for the earlier stop to finish so start does not overlap it.
                stopping?.join()
                tunnel?.start(service)
            }
    }
}
