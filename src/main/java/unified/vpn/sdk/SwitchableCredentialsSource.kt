/*
 * Resolves credentials from the switcher parameters carried in the Bundle. Every entry point
 * re-reads the parameters and asks the picker for a transport config and an optional credentials
 * source, packing both into CredsLoadParams. get, preloadCredentials and getReportingParams
 * delegate to the picked source, or return null or an empty Bundle. load either delegates and
 * records the transport config in the response, or builds a backend request. Start arguments are
 * only held in memory.
 */
package unified.vpn.sdk

import android.content.Context
import android.os.Bundle
import bolts.Task
import com.anchorfree.toolkit.clz.ClassInflator
import com.anchorfree.toolkit.clz.ClassSpec
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import java.util.concurrent.TimeUnit

// Main-process credentials source behind CredentialsContentProvider: picks the session's transport and
// loads credentials from that transport's own source or, by default, from the carrier backend.
class SwitchableCredentialsSource(
    private val gson: Gson,
    private val storage: KeyValueStorage,
    private val configSource: UnifiedSdkConfigSource,
    private val reader: SwitcherParametersReader,
    private val sourceFactory: SwitchableSourceFactory,
    private val picker: CredsSourcePicker,
    private val remoteFileListener: RemoteFileListener
) : CredentialsSource {

    /**
     * In memory only: a new process starts with null.
     */
    @Volatile
    private var startArguments: VpnStartArguments? = null

    /**
     * reader.read and picker.pick run on every call. A Bundle without session JSON yields
     * SessionConfig.empty(), and a missing "parent_caid" becomes an empty string.
     */
    private fun params(extra: Bundle, virtualLocation: String, caid: ConnectionAttemptId): CredsLoadParams {
        val config = reader.read(extra)
        val picked = picker.pick(config, remoteFileListener)
        return CredsLoadParams(
            picked.credentialsSource ?: this,
            virtualLocation,
            caid,
            extra.getString("parent_caid") ?: "",
            picked.config.name,
            config,
            extra,
            picked
        )
    }

    /**
     * Returns null when the picked config has no source. Unlike load, get has no fallback to the
     * backend.
     */
    override fun get(virtualLocation: String, connectionAttemptId: ConnectionAttemptId, params: Bundle): CredentialsResponse? =
        params(params, virtualLocation, connectionAttemptId).transportConfigWithCredentialsSource
            .credentialsSource?.get(virtualLocation, connectionAttemptId, params)

    override fun load(
        virtualLocation: String,
        connectionAttemptId: ConnectionAttemptId,
        extra: Bundle,
        callback: Callback<CredentialsResponse>
    ) {
        // Errors while reading or picking parameters go to the callback instead of being thrown.
        val params = try {
            params(extra, virtualLocation, connectionAttemptId)
        } catch (e: Throwable) {
            callback.failure(VpnException.cast(e))
            return
        }
        val transport = params.transportConfigWithCredentialsSource.config
        val source = params.transportConfigWithCredentialsSource.credentialsSource
        if (source != null) {
            source.load(virtualLocation, connectionAttemptId, extra, object : Callback<CredentialsResponse> {
                override fun success(response: CredentialsResponse) {
                    // The picked transport config is written into the response's customParams
                    // under the transport key before success is passed on.
                    reader.putTransportConfig(response.customParams, transport)
                    callback.success(response)
                }

                override fun failure(e: VpnException) = callback.failure(e)
            })
        } else {
            loadFromBackend(params, transport, callback)
        }
    }

    private fun loadFromBackend(params: CredsLoadParams, transport: TransportConfig, callback: Callback<CredentialsResponse>) {
        val config = params.config
        val session = config.sessionConfig
        val carrierId = config.clientInfo.carrierId
        // Uses the backend registered for this carrier id, or else builds a new CarrierBackend
        // from the client info.
        val backend = DepsLocator.instance().provide(CarrierDepsHolder::class.java).backends[carrierId]
            ?: DepsLocator.instance().provide(CarrierBackend::class.java, hashMapOf<String, Any>("client" to config.clientInfo))
        // A transport name starting with "openvpn" requests OPENVPN, and any other name, "hydra"
        // for example, requests HYDRA_TCP.
        val request = CredentialsRequest.Builder()
            .withConnectionType(if (transport.name.startsWith("openvpn")) ConnectionType.OPENVPN else ConnectionType.HYDRA_TCP)
            .withLocation(params.virtualLoc, session.locationProxy)
            .withLocationProfile(session.locationProfile)
            .withExtras(config.credentialsExtras)
            .withCustomDns(session.nodeCustomDns)
            .withUserDns(session.nodeUserDns)
            .build()
        backend.credentials(session.apiAnalyticsExtrasBundle, request).continueWith { task: Task<PartnerApiCredentials> ->
            if (task.isFaulted) {
                callback.failure(VpnException.cast(task.error))
            } else {
                // On success the result is assumed non-null.
                callback.success(response(params, transport, task.result!!))
            }
            null
        }
    }

    /**
     * customParams receives the session, client, credentials and transport JSON through the
     * reader. clientData is a separate Bundle copied from it. A null config becomes an empty
     * string, and the timeout is 60 s, expressed as 60000 ms.
     */
    private fun response(params: CredsLoadParams, transport: TransportConfig, creds: PartnerApiCredentials): CredentialsResponse {
        val session = params.config.sessionConfig
        val customParams = Bundle()
        reader.getResponse(customParams, creds, session, params.config.clientInfo, transport)
        val trackingData = Bundle().apply {
            putString("server_protocol", params.transport)
            putString("parent_caid", params.parentCAID)
        }
        return CredentialsResponse.newBuilder()
            .setConfig(creds.config ?: "")
            .setCustomParams(customParams)
            .setClientData(Bundle(customParams))
            .setTrackingData(trackingData)
            .setConnectionTimeout(TimeUnit.SECONDS.toMillis(60).toInt())
            .setVpnParams(session.vpnParams)
            .setUserName(creds.username)
            .setPassword(creds.password)
            .setFirstServerIp(creds.getFirstServerIp())
            .build()
    }

    /**
     * Uses ConnectionAttemptId.NULL and does nothing when the picked config has no source of its
     * own.
     */
    override fun preloadCredentials(virtualLocation: String, params: Bundle) {
        params(params, virtualLocation, ConnectionAttemptId.NULL).transportConfigWithCredentialsSource
            .credentialsSource?.preloadCredentials(virtualLocation, params)
    }

    /**
     * Passes an empty location, and returns an empty Bundle when there is no source.
     */
    override fun getReportingParams(extras: Bundle): Bundle =
        params(extras, "", ConnectionAttemptId.NULL).transportConfigWithCredentialsSource
            .credentialsSource?.getReportingParams(extras) ?: Bundle()

    override fun loadStartParams(): VpnStartArguments? = startArguments

    override fun storeStartParams(arguments: VpnStartArguments?) {
        startArguments = arguments
    }

    companion object {
        /**
         * Separate from the injected gson: this instance registers an adapter for
         * SerializableStringData.
         */
        private val GSON: Gson = GsonBuilder()
            .registerTypeAdapter(SerializableStringData::class.java, SerializableStringDataAdapter())
            .create()

        @JvmStatic
        fun getGson(): Gson = GSON

        /**
         * context is not used, and a null spec gives null.
         */
        @JvmStatic
        fun createPatcher(context: Context, spec: ClassSpec<out ConfigPatcher>?): ConfigPatcher? =
            spec?.let { ClassInflator.INSTANCE.inflate(it) }
    }
}
