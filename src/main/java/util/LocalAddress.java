/*
 * Walks the network interfaces in enumeration order and returns the first IPv4 address that is not
 * loopback, as text.
 */
package util;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

// The device's first non-loopback IPv4 address.
public final class LocalAddress {

    public static String ipv4() {
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException | NullPointerException ignored) {
        }
        // A device with no such address, or whose interface list cannot be read, reports the
        // loopback address instead.
        return "127.0.0.1";
    }
}
