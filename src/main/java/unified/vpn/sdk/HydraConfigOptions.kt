/*
 * Immutable set of settings built from server addresses, session and credentials; the provider
 * passes it to every config patch together with the JSON template.
 */
package unified.vpn.sdk

import androidx.annotation.VisibleForTesting

data class HydraConfigOptions internal constructor(
    @VisibleForTesting val type: String,
    @VisibleForTesting val snis: Map<String, List<String>>,
    @VisibleForTesting val routes: Map<String, List<String>>,
    val proxy: List<CredentialsProxy>,
    val fireshieldConfig: FireshieldConfig?,
    val patchData: String?,
    val dnsRules: List<TrafficRule>,
    val proxyRules: List<TrafficRule>,
    val sessionConfig: SessionConfig,
    val hydraRoutes: String?
)
