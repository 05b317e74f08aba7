/*
 * Takes any transport error while the fallback list has an entry after the current transport,
 * rewrites the stored start config to name that entry and schedules an immediate restart.
 */
package unified.vpn.sdk

import com.google.gson.Gson

// Restarts with the next transport of the session's fallback list when the current one fails.
class TransportFallbackHandler(private val switcherParametersReader: SwitcherParametersReader) : ReconnectExceptionHandler(0) {

    constructor() : this(DepsLocator.instance().provide(SwitcherParametersReader::class.java))

    /**
     * Exception, state and attempt are ignored: the answer depends only on whether a next
     * transport exists.
     */
    override fun canHandleException(
        vpnStartArguments: VpnStartArguments,
        serviceCredentials: VpnServiceCredentials?,
        vpnException: VpnException,
        vpnState: VpnState,
        attempt: Int
    ): Boolean = nextTransport(switcherParametersReader.read(vpnStartArguments.extra).sessionConfig) != null

    override fun handleException(
        vpnStartArguments: VpnStartArguments,
        serviceCredentials: VpnServiceCredentials?,
        e: VpnException,
        attempt: Int
    ) {
        val startConfig = switcherParametersReader.read(vpnStartArguments.extra)
        // The JSON round trip copies the session config with only the transport replaced; the
        // transport key must match SessionConfig's Gson name to take effect.
        val session = Gson().toJsonTree(startConfig.sessionConfig).asJsonObject
        session.addProperty("transport", nextTransport(startConfig.sessionConfig))
        switcherParametersReader.write(vpnStartArguments.extra, SwitcherStartConfig(Gson().fromJson(session, SessionConfig::class.java), startConfig.clientInfo))
        // Delay 0 and reason a_error, one of the GprReason values.
        reconnectManager.scheduleVpnStart(vpnStartArguments, 0, "a_error")
    }

    /**
     * indexOf gives the first match or -1: with fallback [a, b, c], b gives c, c gives null, and a
     * transport missing from the list gives a.
     */
    private fun nextTransport(config: SessionConfig): String? =
        config.transportFallback.getOrNull(config.transportFallback.indexOf(config.transport) + 1)
}
