/*
 * Supplies WireGuard credentials to the VPN switcher through the asynchronous load path. load
 * reads a SwitcherStartConfig from the extras and builds a credentials request from its session
 * config. The request goes to the carrier backend, and the reply is turned into a
 * CredentialsResponse on a private single-thread executor. That response holds a JSON config of
 * username, password, access token and servers, patched when a patcher is configured. The
 * synchronous lookup and the start-parameter storage methods do nothing here and return null or an
 * empty Bundle.
 */
package unified.vpn.sdk

import android.content.Context
import android.os.Bundle
import bolts.Task
import com.google.gson.Gson
import java.util.concurrent.Executor
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

class WireguardCredentialsSource(
    private val context: Context,
    info: ClientInfo,
    listener: RemoteFileListener,
    source: UnifiedSdkConfigSource
) : CredentialsSource {

    /**
     * A single thread means responses built by prepareCreds run one at a time, away from the
     * caller's thread.
     */
    private val executor: Executor = Executors.newSingleThreadScheduledExecutor()
    private val gson: Gson = DepsLocator.instance().provide(Gson::class.java)
    /**
     * The backend and the token repository are both built with this source's client info under the
     * "client" key.
     */
    private val backend = DepsLocator.instance().provide(CarrierBackend::class.java, hashMapOf<String, Any>("client" to info))
    private val accessTokenRepository = DepsLocator.instance().provide(AccessTokenRepository::class.java, hashMapOf<String, Any>("client" to info))
    private val switcherParametersReader: SwitcherParametersReader =
        DepsLocator.instance().provide(SwitcherParametersReader::class.java)

    /**
     * Always null, so callers get credentials only through load.
     */
    override fun get(
        virtualLocation: String,
        connectionAttemptId: ConnectionAttemptId,
        params: Bundle
    ): CredentialsResponse? {
        return null
    }

    override fun getReportingParams(extras: Bundle): Bundle {
        return Bundle.EMPTY
    }

    override fun loadStartParams(): VpnStartArguments? {
        return null
    }

    /**
     * Preloading and storing start parameters are no-ops, so loadStartParams always returns null.
     */
    override fun preloadCredentials(virtualLocation: String, params: Bundle) {
    }

    override fun storeStartParams(arguments: VpnStartArguments?) {
    }

    override fun load(
        virtualLocation: String,
        connectionAttemptId: ConnectionAttemptId,
        extra: Bundle,
        callback: Callback<CredentialsResponse>
    ) {
        // Reads the whole switcher configuration from extra before any network work starts.
        val config = switcherParametersReader.read(extra)
        loadCreds(config = config)
            .continueWith { task: Task<CredentialsResponse> ->
                if (task.isFaulted) {
                    // A faulted backend call or a failure while building the response reaches the
                    // callback here, cast to VpnException.
                    callback.failure(VpnException.cast(task.error))
                } else {
                    callback.success(task.result!!)
                }
                // The continuation's own Task is never used, so it only needs to return null.
                null
            }
    }

    /**
     * Location, location proxy, profile, extras and both DNS settings all come from the session
     * config, with the connection type fixed to WIREGUARD.
     */
    private fun loadCreds(config: SwitcherStartConfig): Task<CredentialsResponse> {
        val credentialsRequest = CredentialsRequest.Builder()
            .withConnectionType(ConnectionType.WIREGUARD)
            .withLocation(
                config.sessionConfig.location,
                config.sessionConfig.locationProxy
            )
            .withLocationProfile(config.sessionConfig.locationProfile)
            .withExtras(config.credentialsExtras)
            .withCustomDns(config.sessionConfig.nodeCustomDns)
            .withUserDns(config.sessionConfig.nodeUserDns)
            .build()
        // The analytics extras bundle is sent with the request, and prepareCreds then chains on
        // the backend's task.
        return backend
            .credentials(config.sessionConfig.apiAnalyticsExtrasBundle, credentialsRequest)
            .continueWithTask { task ->
                prepareCreds(config, task)
            }
    }

    private fun prepareCreds(
        config: SwitcherStartConfig,
        task: Task<PartnerApiCredentials>
    ): Task<CredentialsResponse> {
        // A backend error is passed on unchanged and no response is built.
        return if (task.isFaulted) {
            Task.forError(task.error)
        } else {
            // Runs the building step on executor with no cancellation token.
            Task.call(
                {
                    val creds = task.result!!
                    // Only address and country are kept from each server the backend returns.
                    val servers = creds.servers.map { server ->
                        WireguardConfigServer(server.address, server.country)
                    }
                    // customParams and clientData are filled by the same getResponse call with a
                    // null last argument, but they are separate Bundle instances, so changing one
                    // does not affect the other.
                    val customParams = Bundle().apply {
                        switcherParametersReader.getResponse(
                            this,
                            creds,
                            config.sessionConfig,
                            config.clientInfo,
                            null
                        )
                    }
                    val clientData = Bundle().apply {
                        switcherParametersReader.getResponse(
                            this,
                            creds,
                            config.sessionConfig,
                            config.clientInfo,
                            null
                        )
                    }
                    // Records the session transport under "server_protocol" for tracking.
                    val trackingData = Bundle().apply {
                        putString(
                            "server_protocol",
                            config.sessionConfig.transport
                        )
                    }
                    // Declared var because a configured patcher replaces it with the patched JSON.
                    var configJson = gson.toJson(
                        WireguardConfigData(
                            creds.username,
                            creds.password,
                            accessTokenRepository.getAccessToken(),
                            servers
                        )
                    )
                    // The helper wraps the raw JSON, and builder.patched is read only after the
                    // patcher has run on it.
                    val builder = JsonPatchHelper(configJson)
                    // The raw config is only replaced when a patcher is configured
                    SwitchableCredentialsSource.createPatcher(context, switcherParametersReader.getConfigPatcher(config.sessionConfig))?.let { patcher ->
                        patcher.patch(
                            builder,
                            creds,
                            config.sessionConfig
                        )
                        configJson = builder.patched
                    }
                    // The connection timeout is 60 seconds, stored as 60000 milliseconds.
                    CredentialsResponse.newBuilder()
                        .setClientData(clientData)
                        .setConfig(configJson)
                        .setCustomParams(customParams)
                        .setTrackingData(trackingData)
                        .setConnectionTimeout(TimeUnit.SECONDS.toMillis(60).toInt())
                        .setVpnParams(config.sessionConfig.vpnParams)
                        .build()
                },
                executor,
                null
            )
        }
    }
}
