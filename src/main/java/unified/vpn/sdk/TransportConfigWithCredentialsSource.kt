/*
 * Pairs a transport config with an optional, nullable credentials source.
 */
package unified.vpn.sdk

data class TransportConfigWithCredentialsSource(
    val config: TransportConfig,
    val credentialsSource: CredentialsSource?
)
