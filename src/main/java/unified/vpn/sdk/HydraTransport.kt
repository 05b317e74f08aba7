/*
 * Runs a VPN session on the native hydra library. onStartVpn builds a config from the credentials,
 * opens the tun, writes its descriptor into the config and starts hydra with this object as the
 * listener. Hydra's callbacks then pass connect, error, disconnect and traffic events to the
 * VpnTransport base. Start, stop and the callbacks share the running flag, the tun and the error
 * pool, which release() resets.
 */
package unified.vpn.sdk

import android.content.Context
import android.os.Bundle
import android.os.ParcelFileDescriptor
import java.net.InetAddress
import java.util.UUID

class HydraTransport(
    private val context: Context,
    private val hydraApi: HydraApi,
    private val configProvider: HydraConfigProvider,
    private val parametersReader: SwitcherParametersReader,
    vpnTunFactory: VpnTunFactory,
    transportErrorCollector: TransportErrorCollector
) : VpnTransport(vpnTunFactory, transportErrorCollector), HydraHeaderListener {

    private var tun: ParcelFileDescriptor? = null
    /**
     * Replaced on each start so that errors from an earlier session cannot shape the next
     * disconnect code.
     */
    private var errorPool = HydraConnectionErrorPool()
    private var sessionId: String = ""
    private var lastConfig: String = ""
    /**
     * Set before startHydra and cleared by release(); callbacks check it, so a session's end is
     * reported once and not again after a stop or a failed start.
     */
    @Volatile
    private var running = false

    override fun getTransportName(): String = TRANSPORT_ID

    override fun isSupportsPersistTun(): Boolean = false

    override fun version(): String = hydraApi.version

    override fun getConnectionStatus(): ConnectionStatus {
        val success = hydraApi.getConnectionInfo(0).map { IpsInfo(it.domain, it.allIps) }
        return WireguardConnectionStatus(success, emptyList(), transportName, sessionId, version())
    }

    private fun buildConfig(credentials: VpnServiceCredentials): String {
        val params = credentials.customParams
        // Credentials, session config and client info are all parsed from the same custom params,
        // and only the first config entry is used.
        val entries = configProvider.provide(
            parametersReader.credentialsFromResponse(params),
            null,
            parametersReader.startConfigFromResponse(params).sessionConfig,
            listOf(HydraConfigFixingHandler()),
            parametersReader.clientInfo(params)
        )
        return entries.firstOrNull()?.config
            ?: throw HydraVpnTransportException(AFHydra.ERROR_CONFIG, IllegalStateException("no valid hydra config"))
    }

    override fun onStartVpn(credentials: VpnServiceCredentials) {
        try {
            hydraApi.loadHydraLibrary(context)
            errorPool = HydraConnectionErrorPool()
            // Built before the tun is opened, so a bad config fails without creating an interface.
            val patchHelper = JsonPatchHelper(buildConfig(credentials))
            val params = vpnTunFactory.createVpnTunParams(credentials).apply {
                setMtu(TUN_MTU)
                addAddress(InetAddress.getByName(TUN_ADDRESS), TUN_PREFIX)
                addRoute(InetAddress.getByName("0.0.0.0"), 0)
                addDnsServer(TUN_DNS)
            }
            val fd = vpnTunFactory.establish(params)
                ?: throw HydraVpnTransportException(ERROR_TUN, IllegalStateException("tun is not established"))
            tun = fd
            // The fd number exists only after establish, so this patch has to come after it and
            // before lastConfig is captured.
            patchHelper.patch("modules\\viper\\tun\\fd", fd.fd)
            lastConfig = patchHelper.patched
            sessionId = UUID.randomUUID().toString()
            running = true
            // A false return carries hydra's last error code into the exception.
            if (!hydraApi.startHydra(lastConfig, true, false, false, context.cacheDir.absolutePath, null, this)) {
                throw HydraVpnTransportException(hydraApi.error, null)
            }
        } catch (e: Throwable) {
            LOGGER.error(e, "hydra start failed")
            release()
            // Transport exceptions keep their own code, so a missing tun stays ERROR_TUN (-201);
            // anything else is wrapped as ERROR_START (-200).
            notifyDisconnected(e as? VpnTransportException ?: HydraVpnTransportException(ERROR_START, e))
        }
    }

    override fun onStopVpn() {
        // stopHydra is skipped when the session never started or hydra has already disconnected.
        if (running) {
            hydraApi.stopHydra()
        }
        release()
    }

    override fun onUpdateConfig(credentials: VpnServiceCredentials) {
        hydraApi.updateRules(buildConfig(credentials))
    }

    private fun release() {
        running = false
        tun?.close()
        tun = null
    }

    override fun onHydraConnected() {
        notifyConnected()
    }

    override fun onHydraError(code: Int, extra: String?) {
        errorPool.onHydraConnectionError(code, extra)
    }

    override fun onHydraDisconnected(code: Int) {
        if (running) {
            release()
            // Prefers the pooled generic error over hydra's raw disconnect code whenever errors
            // were reported.
            val error = if (errorPool.isEmpty()) code else errorPool.getGenericError()
            notifyDisconnected(HydraVpnTransportException(error, null))
        }
    }

    override fun onHydraTraffic(bytesTx: Long, bytesRx: Long) {
        notifyTrafficUpdated(bytesTx, bytesRx)
    }

    override fun performBundleOperation(operationId: Int, options: Bundle): Bundle {
        // Operation 1 returns the last started config under "extra:last:config"; any other
        // operation goes to the base class.
        if (operationId == 1) {
            return Bundle().apply { putString("extra:last:config", lastConfig) }
        }
        return super.performBundleOperation(operationId, options)
    }

    override fun getScannedConnectionsCount(file: String): Int = hydraApi.getScannedConnectionsCount(file)

    override fun getSessionScannedConnectionsCount(): Int = hydraApi.getSessionScannedConnectionsCount()

    override fun resetScannedConnectionsCount() = hydraApi.resetScannedConnectionsCount()

    override fun startPerformanceTest(ip: String, config: String) = hydraApi.startPerformanceTest(ip, config)

    override fun abortPerformanceTest() = hydraApi.abortPerformanceTest()

    companion object {
        const val TRANSPORT_ID = "hydra"
        const val ERROR_START = -200
        const val ERROR_TUN = -201
        private const val TUN_ADDRESS = "10.254.0.1"
        private const val TUN_PREFIX = 30
        private const val TUN_MTU = 1500
        private const val TUN_DNS = "8.8.8.8"
        private val LOGGER = Logger.create("HydraTransport")
    }
}
