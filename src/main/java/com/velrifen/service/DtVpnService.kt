/*
 * Each start command records this instance in VpnServiceManager and asks the manager to connect.
 * prepareTunnel later builds the interface from the manager's config and replaces the DNS daemon
 * and forwarder processes. stopTunnel resets the manager's shared state, ends both processes,
 * closes the interface and stops the service.
 */
package com.velrifen.service

import android.content.Intent
import android.net.VpnService
import android.os.ParcelFileDescriptor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import net.zalrorix.PdnsdConfigurator
import profile.ProfileDefaults
import profile.TunnelConfig
import runner.ProcessOutputDrainer
import tunneling.TunnelClient
import vpn.VpnServiceHost
import java.io.File
import java.io.IOException
import java.lang.ref.SoftReference
import java.net.InetAddress

// The VPN service: holds the interface and local DNS, and runs the tunnel of the current profile.
class DtVpnService : VpnService(), VpnServiceHost {
    private var vpnInterface: ParcelFileDescriptor? = null
    private var forwarder: Process? = null
    private var dns: Process? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        VpnServiceManager.serviceRef = SoftReference(this)
        VpnServiceManager.connect()
        return START_STICKY
    }

    // the interface routes everything to the tunnel; DNS goes to the local pdnsd, which asks the config's servers
    fun prepareTunnel() {
        // Without a config nothing changes: the current interface and processes stay as they are.
        val config = VpnServiceManager.config ?: return
        vpnInterface?.close()
        vpnInterface = Builder()
            .setSession(config.name ?: "VPN")
            .setMtu(1500)
            .addAddress(InetAddress.getByName("172.16.0.2"), 30)
            .addRoute(InetAddress.getByName("0.0.0.0"), 0)
            .addDnsServer(InetAddress.getByName("172.16.0.1"))
            .establish()
        val pdnsd = PdnsdConfigurator(this, arrayOf(config.dns1, config.dns2))
        dns?.destroy()
        // A daemon that fails to start is only logged; setup continues with whatever process the
        // configurator holds.
        try { pdnsd.startDaemon() } catch (e: IOException) { ProfileDefaults.logListener("pdnsd: ${e.message}") }
        dns = pdnsd.daemon
        forwarder?.destroy()
        // If establish returned no interface, no forwarder is started and the field becomes null.
        forwarder = vpnInterface?.let { startForwarder(it, config, "${pdnsd.localAddress}:${pdnsd.localPort}") }
    }

    // the packet forwarder: the interface's TCP to the tunnel's SOCKS port, its UDP to the server's udpgw, DNS to pdnsd
    private fun startForwarder(tun: ParcelFileDescriptor, config: TunnelConfig, dns: String): Process {
        val command = mutableListOf(File(applicationInfo.nativeLibraryDir, "libtun2socks.so").absolutePath,
            "--tunfd", tun.fd.toString(), "--tunmtu", "1500", "--netif-ipaddr", "172.16.0.2", "--netif-netmask", "255.255.255.252",
            "--socks-server-addr", "127.0.0.1:${TunnelClient.SOCKS_PORT}", "--dnsgw", dns)
        // Only the first of the config's UDP ports is passed.
        if (config.enableUdp) command += listOf("--udpgw-remote-server-addr", "127.0.0.1:${config.udpPorts.first()}")
        val process = ProcessBuilder(command).redirectErrorStream(true).start()
        // Errors are merged into the output, which is read on its own thread.
        Thread(ProcessOutputDrainer(process, 0, this)).start()
        return process
    }

    override fun onDestroy() {
        // Only the instance the manager still refers to tears the tunnel down, so destroying an
        // older instance leaves a newer one's tunnel running.
        if (VpnServiceManager.serviceRef?.get() === this) stopTunnel()
        super.onDestroy()
    }

    fun stopTunnel() {
        val tunnel = VpnServiceManager.tunnel
        VpnServiceManager.tunnel = null
        VpnServiceManager.connectJob?.cancel()
        // The tunnel is taken out of the manager at once but stopped on a background dispatcher,
        // off the caller's thread.
        CoroutineScope(Dispatchers.Default).launch { tunnel?.stop() }
        VpnServiceManager.actionReceiver?.let { unregisterReceiver(it) }
        VpnServiceManager.actionReceiver = null
        VpnServiceManager.notificationBuilder = null
        VpnServiceManager.connectionState = "DISCONNECTED"
        ProfileDefaults.sendState(this, "DISCONNECTED")
        forwarder?.destroy()
        forwarder = null
        dns?.destroy()
        dns = null
        vpnInterface?.close()
        vpnInterface = null
        stopForeground(STOP_FOREGROUND_REMOVE)
        stopSelf()
        VpnServiceManager.serviceRef = null
    }
}
