/*
 * Acts as the VpnTransport for WireGuard. onStartVpn reads optional settings from the custom
 * params and asks the data source to connect with a fresh key pair. In the continuation it starts
 * a ping job, builds the WireGuard config and tunnel params, establishes the tun and then creates
 * and starts a session. A listener built for each connection records the last success or failure
 * address and forwards connected or disconnected events to the base class. onStopVpn stops and
 * drops the session, while getConnectionStatus and bundle operation 1 expose the recorded
 * addresses, the session id and the last config text.
 */
package unified.vpn.sdk

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import androidx.annotation.VisibleForTesting
import com.anchorfree.toolkit.utils.ObjectHelper
import com.wireguard.crypto.KeyPair
import java.util.UUID

public class WireguardTransport internal constructor(
    private val context: Context,
    private val api: WireguardDataSource,
    private val sessionFactory: WireguardSessionFactory,
    private val configFactory: WireguardConfigFactory,
    private val pingJobFactoryProvider: WireguardPingJobFactoryProvider,
    vpnTunFactory: VpnTunFactory,
    transportErrorCollector: TransportErrorCollector
) : VpnTransport(vpnTunFactory, transportErrorCollector) {

    override fun getTransportName(): String = TRANSPORT_ID

    override fun isSupportsPersistTun(): Boolean = false

    @VisibleForTesting
    public fun testTransport(): String = transportName

    /**
     * Set by a successful connect continuation and cleared by onStopVpn; version() reads it.
     */
    private var session: WireguardSession? = null
    /**
     * Each list holds at most one entry, because the add methods clear it first.
     */
    private val successInfo: MutableList<IpsInfo> = mutableListOf<IpsInfo>()
    private val failInfo: MutableList<IpsInfo> = mutableListOf<IpsInfo>()
    /**
     * Starts at a 10-second traffic interval; a null here sends the connect into its error branch.
     */
    private var wireguardSettings: WireguardSettings? = WireguardSettings(DEFAULT_PING_GAP)
    /**
     * A random id until the connect response supplies the server's session id.
     */
    private var sessionId: String = UUID.randomUUID().toString()
    /**
     * Empty until a config has been built; bundle operation 1 returns it.
     */
    private var lastConfig: String = ""

    private fun addConnectedInfo(extraDomain: String, connectAddress: String) {
        successInfo.clear()
        successInfo += IpsInfo(extraDomain, listOf(connectAddress))
    }

    private fun addFailInfo(extraDomain: String, connectAddress: String) {
        failInfo.clear()
        failInfo += IpsInfo(extraDomain, listOf(connectAddress))
    }

    /**
     * The same listener goes to both the ping job and the session, and it closes over this
     * connection's domain and address.
     */
    private fun buildVpnStateListener(connectConfig: WireguardConnectConfig): VpnStateListener = object : VpnStateListener {
        override fun vpnStateChanged(state: VpnState) {
            if (state == VpnState.CONNECTED) {
                addConnectedInfo(connectConfig.extraDomain, connectConfig.connectAddress)
                notifyConnected()
            } else if (state == VpnState.IDLE) {
                addFailInfo(connectConfig.extraDomain, connectConfig.connectAddress)
                notifyDisconnected(
                    WireguardTransportException(
                        WireguardTransportException.WIREGUARD_CONNECTION_BROKEN,
                        null
                    )
                )
            }
        }

        override fun vpnError(e: VpnException) {
            addFailInfo(connectConfig.extraDomain, connectConfig.connectAddress)
            // Exceptions of other types are wrapped with the broken-connection code, so the base
            // class only ever receives WireguardTransportException.
            if (e is WireguardTransportException) {
                notifyDisconnected(e)
            } else {
                notifyDisconnected(
                    WireguardTransportException(
                        WireguardTransportException.WIREGUARD_CONNECTION_BROKEN,
                        e
                    )
                )
            }
        }
    }

    @SuppressLint("NewApi")
    private fun initCustomParams(credentials: VpnServiceCredentials) {
        val customParams = credentials.customParams
        // The class loader lets the bundle unmarshal WireguardSettings; without it, reading the
        // custom class can fail.
        customParams.classLoader = WireguardSettings::class.java.classLoader
        // A missing key keeps the current value, so settings from an earlier start stay in effect.
        if (customParams.containsKey(KEY_WIREGUARD_SETTINGS)) {
            wireguardSettings = customParams.getParcelable(KEY_WIREGUARD_SETTINGS)
        }
    }

    override fun getConnectionStatus(): ConnectionStatus {
        return WireguardConnectionStatus(successInfo, failInfo, transportName, sessionId, version())
    }

    override fun onStartVpn(credentials: VpnServiceCredentials) {
        initCustomParams(credentials)
        LOGGER.info("start vpn, settings = $wireguardSettings")
        // A new key pair is made for each start; the same pair goes to connect and to building the
        // config.
        val keyPair = KeyPair()
        api
            .connect(credentials.config, credentials.customParams, keyPair)
            .continueWith(
                {
                    try {
                        // A faulted connect task is rethrown into the catch block, so it is
                        // reported like any other failure.
                        if (it.isFaulted) {
                            throw it.error
                        }
                        val result = it.result
                        ObjectHelper.requireNonNull(null, result)
                        val connectConfig = result as WireguardConnectConfig
                        sessionId = connectConfig.sessionId
                        val stateListener = buildVpnStateListener(connectConfig)
                        // The ping job starts before the tun exists; the else branch cancels it
                        // when no session can be created.
                        val ping = pingJobFactoryProvider
                            .getFactory(connectConfig)
                            .startPingJob(context, api, credentials, connectConfig, stateListener)
                        val wgConfig = configFactory.buildWireguardConfig(connectConfig, keyPair)
                        LOGGER.verbose("wireguard library config is built")
                        // Keeps the wg-quick text form of the built config for bundle operation 1.
                        lastConfig = wgConfig.toWgQuickString()
                        val params = configFactory.buildVpnParams(
                            credentials,
                            wgConfig,
                            vpnTunFactory
                        )
                        val tun = vpnTunFactory.establish(params)
                        session = if (wireguardSettings != null && tun != null) {
                            sessionFactory.create(
                                connectConfig,
                                wgConfig,
                                credentials,
                                wireguardSettings!!,
                                ping,
                                tun,
                                stateListener,
                                object : TrafficListener {
                                    override fun onTrafficUpdate(bytesTx: Long, bytesRx: Long) {
                                        notifyTrafficUpdated(bytesTx, bytesRx)
                                    }
                                }
                            )
                        } else {
                            ping.cancel()
                            throw WireguardTransportException(
                                WireguardTransportException.WIREGUARD_CONNECT_ERROR,
                                IllegalStateException("tun is not established")
                            )
                        }
                        session?.start()
                        // The continuation's result is null on success.
                        null
                    } catch (err: Throwable) {
                        LOGGER.error(
                            err,
                            "wireguard connect error is thrown"
                        )
                        // WireGuard exceptions pass through unchanged, and others are wrapped with
                        // the connect-error code; the result is both reported and rethrown, so the
                        // returned task faults.
                        var wgCause = if (err is WireguardTransportException) {
                            err
                        } else {
                            WireguardTransportException(
                                WireguardTransportException.WIREGUARD_CONNECT_ERROR,
                                err
                            )
                        }
                        notifyDisconnected(wgCause)
                        throw wgCause
                    }
                }
            )
    }

    override fun onStopVpn() {
        LOGGER.info("stop vpn, session = $session")
        // stop() runs with fromUser true, so no IDLE event is raised, and the session is then
        // cleared so version() falls back.
        session?.let {
            it.stop()
            session = null
        }
    }

    override fun onUpdateConfig(credentials: VpnServiceCredentials) {
        // Leaves the running session unchanged; new credentials take effect only after a
        // reconnect.
        LOGGER.warning("it is not possible to update a wireguard config, vpn should be reconnected")
    }

    override fun performBundleOperation(operation: Int, options: Bundle): Bundle {
        // Operation 1 returns the last config under "extra:last:config"; every other code goes to
        // the base class.
        if (operation == 1) {
            val bundle = Bundle();
            bundle.putString("extra:last:config", lastConfig)
            return bundle
        }
        return super.performBundleOperation(operation, options)
    }

    /**
     * Returns "1.0.0" before any session exists or after stop.
     */
    override fun version(): String = if (session != null) {
        session!!.version
    } else {
        "1.0.0"
    }

    companion object {
        const val TRANSPORT_ID = "wireguard"
        const val KEY_WIREGUARD_SETTINGS = "wireguard:settings"
        val LOGGER = Logger.create("WireguardTransport")
        /**
         * Used as the default traffic interval in seconds.
         */
        const val DEFAULT_PING_GAP = 10
        const val DEFAULT_LONG_PING_MINUTES = 15

        @SuppressLint("VisibleForTests")
        fun initialize(wireguardApi: WireguardApi) {
            WireguardDataMainProcessContentProvider.wireguardApi = wireguardApi
        }

        @VisibleForTesting
        fun buildWireguardParams(settings: WireguardSettings): Bundle {
            val bundle = Bundle()
            bundle.putParcelable(KEY_WIREGUARD_SETTINGS, settings)
            return bundle
        }
    }
}
