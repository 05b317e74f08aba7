/*
 * Packs start parameters and credentials into Bundle strings under fixed keys, and reads them
 * back. write and read are symmetric for session config and client info. getResponse writes
 * session, client and credentials, and the transport config when one is given.
 * credentialsFromResponse and transportConfig read those back. A config patcher is resolved from a
 * class name in the session extras.
 */
package unified.vpn.sdk

import android.os.Bundle
import com.anchorfree.toolkit.clz.ClassSpec
import com.google.gson.Gson

// Start parameters and credentials travel between processes in Bundles as Gson JSON.
class SwitcherParametersReader(private val gson: Gson) {

    fun write(bundle: Bundle, config: SwitcherStartConfig) {
        bundle.putString(KEY_SESSION_CONFIG, gson.toJson(config.sessionConfig))
        bundle.putString(KEY_CLIENT_INFO, gson.toJson(config.clientInfo))
    }

    /**
     * Missing session JSON gives SessionConfig.empty(). Client info has no such fallback.
     */
    fun read(bundle: Bundle): SwitcherStartConfig = SwitcherStartConfig(
        gson.fromJson(bundle.getString(KEY_SESSION_CONFIG), SessionConfig::class.java) ?: SessionConfig.empty(),
        clientInfo(bundle)
    )

    /**
     * Same as read: a response Bundle uses the same keys as the start parameters.
     */
    fun startConfigFromResponse(bundle: Bundle): SwitcherStartConfig = read(bundle)

    fun credentialsFromResponse(bundle: Bundle): PartnerApiCredentials =
        gson.fromJson(bundle.getString(KEY_CREDENTIALS), PartnerApiCredentials::class.java)

    fun clientInfo(bundle: Bundle): ClientInfo =
        gson.fromJson(bundle.getString(KEY_CLIENT_INFO), ClientInfo::class.java)

    fun transportConfig(credentials: VpnServiceCredentials): TransportConfig =
        gson.fromJson(credentials.customParams.getString(KEY_TRANSPORT_CONFIG), TransportConfig::class.java)

    fun getResponse(
        bundle: Bundle,
        credentials: PartnerApiCredentials,
        sessionConfig: SessionConfig,
        clientInfo: ClientInfo,
        transportConfig: TransportConfig?
    ) {
        // Writes session and client first, then credentials, and then the transport config only
        // when one is given.
        write(bundle, SwitcherStartConfig(sessionConfig, clientInfo))
        bundle.putString(KEY_CREDENTIALS, gson.toJson(credentials))
        if (transportConfig != null) {
            putTransportConfig(bundle, transportConfig)
        }
    }

    /**
     * Also used by SwitchableCredentialsSource.load to tag responses that came from a picked
     * source.
     */
    fun putTransportConfig(bundle: Bundle, transportConfig: TransportConfig) {
        bundle.putString(KEY_TRANSPORT_CONFIG, gson.toJson(transportConfig))
    }

    /**
     * The extras value under config_patcher is a class name loaded with Class.forName. When there
     * is no entry, the result is null.
     */
    @Suppress("UNCHECKED_CAST")
    fun getConfigPatcher(sessionConfig: SessionConfig): ClassSpec<out ConfigPatcher>? =
        sessionConfig.extras[KEY_CONFIG_PATCHER]?.let { ClassSpec.of(Class.forName(it) as Class<ConfigPatcher>) }

    companion object {
        const val KEY_SESSION_CONFIG = "params:session"
        const val KEY_CLIENT_INFO = "params:client"
        const val KEY_CREDENTIALS = "params:credentials"
        const val KEY_TRANSPORT_CONFIG = "params:transport"
        const val KEY_CONFIG_PATCHER = "config_patcher"
    }
}
