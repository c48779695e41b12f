package vpn

import java.net.Socket

// What the tunnel needs of the VPN service: sockets kept outside the VPN.
interface VpnServiceHost {
    fun protect(socket: Socket): Boolean
}
