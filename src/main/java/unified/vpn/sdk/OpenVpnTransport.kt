/*
 * VPN transport that runs OpenVPN through an OpenVpnApi and reacts to its callbacks. onStartVpn
 * resets the per-session state (log, a fresh random session id, server ip, last error), builds an
 * OpenVPN config from the partner credentials, and starts the api. State callbacks then either
 * report connected, capturing the server ip, or end the session with an error code. The running
 * flag lets disconnected report once per start, whether the cause is a failed start, an auth
 * failure or the process ending. Log lines are guarded by the list's own lock, so
 * getConnectionStatus copies a consistent snapshot.
 */
package unified.vpn.sdk

import java.util.UUID

class OpenVpnTransport(
    private val parametersReader: SwitcherParametersReader,
    private val api: OpenVpnApi,
    vpnTunFactory: VpnTunFactory,
    transportErrorCollector: TransportErrorCollector
) : VpnTransport(vpnTunFactory, transportErrorCollector), OpenVPNThread.ICallbackDelegate {

    private val connectionLog = mutableListOf<String>()
    private var sessionId: String = ""
    private var serverIp: String = ""
    private var lastError: String = ""
    @Volatile
    private var running = false

    override fun getTransportName(): String = TRANSPORT_ID

    override fun isSupportsPersistTun(): Boolean = false

    override fun version(): String = API_VERSION

    /**
     * The success info holds the server ip only after a CONNECTED state sets it; before that it is
     * empty.
     */
    override fun getConnectionStatus(): ConnectionStatus = OpenVpnConnectionStatus(
        successInfo = if (serverIp.isEmpty()) emptyList() else listOf(IpsInfo(serverIp, listOf(serverIp))),
        protocol = transportName,
        sessionId = sessionId,
        protocolVersion = version(),
        connectionLog = synchronized(connectionLog) { connectionLog.toList() },
        serverIp = serverIp
    )

    // the partner api's openvpn config plus a remote line per server, on the protocol the session asked for
    private fun buildConfig(credentials: PartnerApiCredentials, udp: Boolean): String {
        // Example: servers a and b over UDP give the lines "remote a 1194" and "remote b 1194";
        // over TCP the port is 443 instead.
        val remotes = credentials.servers.joinToString("\n") { "remote ${it.address} ${if (udp) UDP_PORT else TCP_PORT}" }
        // The certificate config takes priority over the plain config. auth-user-pass asks for a
        // username and password, which the wrapper below supplies.
        return "${credentials.openVpnCert ?: credentials.config.orEmpty()}\nproto ${if (udp) "udp" else "tcp-client"}\n$remotes\nauth-user-pass\n"
    }

    override fun onStartVpn(credentials: VpnServiceCredentials) {
        val params = credentials.customParams
        val partnerCredentials = parametersReader.credentialsFromResponse(params)
        // Every transport other than openvpn_udp, including openvpn_tcp, uses TCP.
        val udp = parametersReader.startConfigFromResponse(params).sessionConfig.transport == OpenVpnTransportConfig.TRANSPORT_OPENVPN_UDP
        synchronized(connectionLog) { connectionLog.clear() }
        sessionId = UUID.randomUUID().toString()
        serverIp = ""
        lastError = ""
        // Set before start so that a failed start below is reported through disconnected.
        running = true
        val wrapper = OpenVpnConfigWrapper(
            buildConfig(partnerCredentials, udp),
            partnerCredentials.username,
            partnerCredentials.password,
            null,
            API_VERSION
        )
        if (!api.start(wrapper, vpnTunFactory, vpnTunFactory.createVpnTunParams(credentials), this)) {
            disconnected(ERROR_START, "openvpn management interface could not be opened")
        }
    }

    override fun onStopVpn() {
        // Cleared first so the shutdown states the api reports afterwards do not raise an error
        // disconnect.
        running = false
        api.stop()
    }

    override fun onUpdateConfig(credentials: VpnServiceCredentials) {
        LOGGER.warning("openvpn config can't be updated, vpn should be reconnected")
    }

    private fun disconnected(code: Int, message: String) {
        if (running) {
            running = false
            api.stop()
            // The last error passed to updateError is appended to the message.
            notifyDisconnected(VpnTransportException(code, "$message $lastError"))
        }
    }

    override fun logString(log: String) {
        synchronized(connectionLog) { connectionLog.add(log) }
    }

    override fun updateByteCount(inBytes: Long, outBytes: Long) {
        notifyTrafficUpdated(outBytes, inBytes)
    }

    override fun processCommand(command: String) {
        logString(command)
    }

    override fun updateError(error: String) {
        lastError = error
    }

    override fun updateStateString(state: String, msg: String) {
        LOGGER.info("openvpn state %s: %s", state, msg)
        when (state) {
            "CONNECTED" -> {
                // Empty when the api finds no ip, which leaves the success info empty.
                serverIp = api.parseConnectedIp(state, msg).orEmpty()
                notifyConnected()
            }
            "AUTH_FAILED" -> disconnected(ERROR_AUTH_FAILED, msg)
            "NOPROCESS", "EXITING", "STARTERROR" -> disconnected(ERROR_PROCESS_DIED, msg)
        }
    }

    companion object {
        const val TRANSPORT_ID = "openvpn"
        const val ERROR_START = 1
        const val ERROR_AUTH_FAILED = 2
        const val ERROR_PROCESS_DIED = 3
        private const val API_VERSION = "2"
        private const val TCP_PORT = 443
        private const val UDP_PORT = 1194
        private val LOGGER = Logger.create("OpenVpnTransport")
    }
}
