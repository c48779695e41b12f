/*
 * Four data classes share the sealed base's connection fields, and each mode adds only its own
 * extras. The SSH modes add a payload, the SSL modes add SNI and TLS version, and the proxy modes
 * add a proxy address; SslProxyConfig carries all three groups. Because the class is sealed, a
 * when over TunnelConfig can list the four cases without an else, as TunnelClient does when
 * choosing the payload.
 */
package profile

// The profile of one connection, by mode.
sealed class TunnelConfig {
    /**
     * name is nullable on the base but non-null in every subclass, so only code holding the base
     * type has to handle null.
     */
    abstract val name: String?
    abstract val serverIp: String
    abstract val serverPort: Int
    abstract val username: String
    abstract val password: String
    abstract val dns1: String
    abstract val dns2: String
    abstract val enableUdp: Boolean
    abstract val udpPorts: List<Int>
}

data class SshDirectConfig(
    override val name: String, override val serverIp: String, override val serverPort: Int,
    override val username: String, override val password: String, override val dns1: String, override val dns2: String,
    override val enableUdp: Boolean, override val udpPorts: List<Int>, val payload: String
) : TunnelConfig()

data class SshProxyConfig(
    override val name: String, override val serverIp: String, override val serverPort: Int,
    override val username: String, override val password: String, override val dns1: String, override val dns2: String,
    override val enableUdp: Boolean, override val udpPorts: List<Int>, val payload: String,
    val proxyIp: String, val proxyPort: Int
) : TunnelConfig()

data class SslDirectConfig(
    override val name: String, override val serverIp: String, override val serverPort: Int,
    override val username: String, override val password: String, override val dns1: String, override val dns2: String,
    override val enableUdp: Boolean, override val udpPorts: List<Int>, val sni: String, val tlsVersion: String
) : TunnelConfig()

data class SslProxyConfig(
    override val name: String, override val serverIp: String, override val serverPort: Int,
    override val username: String, override val password: String, override val dns1: String, override val dns2: String,
    override val enableUdp: Boolean, override val udpPorts: List<Int>, val sni: String, val tlsVersion: String,
    val proxyIp: String, val proxyPort: Int, val payload: String
) : TunnelConfig()
