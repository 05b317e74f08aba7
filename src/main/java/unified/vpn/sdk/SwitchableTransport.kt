/*
 * A VPN transport that hands every operation to one inner transport chosen at start time.
 * prepareStartVpn reads switcher parameters from a bundle and loads the transport list from the
 * config source, blocking the caller while it does. It then picks the entry whose name matches the
 * session's transport, or else the first entry. onStartVpn picks again from the credentials.
 * ensureTransport caches created transports by config name and makes the chosen one current. Until
 * a transport is current, queries return defaults or superclass values.
 */
package unified.vpn.sdk

import android.os.Bundle
import kotlinx.coroutines.runBlocking

class SwitchableTransport(
    private val sourceFactory: SwitchableSourceFactory,
    private val switcherParametersReader: SwitcherParametersReader,
    private val configSource: UnifiedSdkConfigSource,
    socketProtector: SocketProtector,
    transportRoute: VpnRouter,
    probeRoute: VpnRouter,
    tunFactory: VpnTunFactory,
    transportErrorCollector: TransportErrorCollector
) : VpnTransport(tunFactory, transportErrorCollector) {

    companion object {
        private val LOGGER = Logger.create("SwitchableTransport")
    }

    /**
     * Keyed by TransportConfig.name. A name already present reuses its transport without checking
     * the class spec type, so two configs sharing a name get the same instance.
     */
    private val transportMap = HashMap<String, VpnTransport>()
    private val socketProtector: SocketProtector
    private val transportRoute: VpnRouter
    private val probeRoute: VpnRouter

    /**
     * Null until ensureTransport obtains a transport. Every override reads it to delegate.
     */
    @JvmField
    var currentTransport: VpnTransport? = null

    /**
     * On a cache miss, builds a transport through the factory from the config's class spec type
     * and the routes, protector, tun factory and error collector held here. The new transport gets
     * every callback already registered on this wrapper, so earlier listeners still hear it. If
     * the factory returns null, nothing is cached and currentTransport stays null.
     */
    private fun ensureTransport(config: TransportConfig) {
        currentTransport = transportMap[config.name]
        if (currentTransport == null) {
            val type: String = config.vpnTransportClassSpec.getType()
            currentTransport = sourceFactory.createTransport(
                type,
                transportRoute,
                probeRoute,
                socketProtector,
                vpnTunFactory,
                transportErrorCollector
            )
            currentTransport?.let { transport ->
                transportMap[config.name] = transport
                transportCallbacks.forEach { transport.addTransportCallback(it) }
            }
        }
    }

    private fun getTransportConfig(bundle: Bundle): TransportConfig? {
        val sessionConfig =
            switcherParametersReader.read(bundle)
        // runBlocking holds the calling thread until loadTransports returns.
        val allTransportsConfigs: List<TransportConfig>? = runBlocking {
            configSource.loadTransports()
        }
        return selectTransport(sessionConfig, allTransportsConfigs)
    }

    /**
     * Example: for configs named a and b, session transport b selects b and session transport c
     * falls back to a. A null or empty list gives null.
     */
    private fun selectTransport(
        config: SwitcherStartConfig,
        configs: List<TransportConfig>?
    ): TransportConfig? {
        return configs?.firstOrNull {
            it.name == config.sessionConfig.transport
        } ?: configs?.firstOrNull()
    }

    override fun abortPerformanceTest() {
        currentTransport?.abortPerformanceTest()
    }

    /**
     * The superclass list is what ensureTransport copies onto transports created later, while the
     * current transport receives the callback now.
     */
    override fun addTransportCallback(transportCallback: VpnTransportCallback) {
        super.addTransportCallback(transportCallback)
        currentTransport?.addTransportCallback(transportCallback)
    }

    override fun getCancelThreshold(): Long {
        return currentTransport?.cancelThreshold ?: super.getCancelThreshold()
    }

    override fun getConnectionStatus(): ConnectionStatus {
        return currentTransport?.connectionStatus ?: ConnectionStatus.empty()
    }

    override fun getScannedConnectionsCount(file: String): Int {
        return currentTransport?.getScannedConnectionsCount(file) ?: 0
    }

    override fun getSessionScannedConnectionsCount(): Int {
        return currentTransport?.sessionScannedConnectionsCount ?: 0
    }

    override fun getTransportName(): String {
        // Falls back to this class's qualified name.
        return currentTransport?.transportName ?: SwitchableTransport::class.java.name
    }

    override fun getTransportSpecificProbes(): List<NetworkProbe> {
        return currentTransport?.transportSpecificProbes ?: emptyList()
    }

    override fun isSupportsPersistTun(): Boolean {
        return currentTransport?.isSupportsPersistTun ?: false
    }

    /**
     * No try/catch here, so exceptions from the reader or factory propagate. If no transport
     * results, listeners get a disconnect carrying InvalidTransportException instead of a start.
     */
    override fun onStartVpn(credentials: VpnServiceCredentials) {
        val sessionConfig =
            switcherParametersReader.transportConfig(credentials)
        ensureTransport(sessionConfig)
        currentTransport?.startVpn(credentials) ?: run {
            notifyDisconnected(
                InvalidTransportException()
            )
        }
    }

    override fun onStopVpn() {
        currentTransport?.stopVpn()
    }

    override fun onUpdateConfig(params: VpnServiceCredentials) {
        currentTransport?.updateConfig(params)
    }

    /**
     * The superclass result is used when no transport is current.
     */
    override fun performBundleOperation(operationId: Int, options: Bundle): Bundle {
        return currentTransport?.performBundleOperation(operationId, options)
            ?: super.performBundleOperation(operationId, options)
    }

    override fun performVoidOperation(operationId: Int, bundle: Bundle) {
        currentTransport?.performVoidOperation(operationId, bundle)
    }

    /**
     * Any Throwable from reading parameters, loading configs or the inner prepare is logged and
     * swallowed. If no config is found, whichever transport was already current, if any, is still
     * prepared.
     */
    override fun prepareStartVpn(bundle: Bundle) {
        try {
            getTransportConfig(bundle)?.let { transportConfig ->
                ensureTransport(transportConfig)
            }
            currentTransport?.prepareStartVpn(bundle)
        } catch (e: Throwable) {
            LOGGER.error(e)
        }
    }

    override fun removeTransportCallback(transportCallback: VpnTransportCallback) {
        super.removeTransportCallback(transportCallback)
        currentTransport?.removeTransportCallback(transportCallback)
    }

    override fun resetScannedConnectionsCount() {
        currentTransport?.resetScannedConnectionsCount()
    }

    override fun startPerformanceTest(ip: String, config: String) {
        currentTransport?.startPerformanceTest(ip, config)
    }

    override fun version(): String {
        // Empty string when no transport is current.
        return currentTransport?.version() ?: ""
    }

    /**
     * Runs after the property initializers and fills the private vals from the constructor
     * parameters.
     */
    init {
        this.socketProtector = socketProtector
        this.transportRoute = transportRoute
        this.probeRoute = probeRoute
    }
}
