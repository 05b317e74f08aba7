/*
 * Pairs a session config with client info for a switchable transport start.
 */
package unified.vpn.sdk

class SwitcherStartConfig(
    val sessionConfig: SessionConfig,
    val clientInfo: ClientInfo
) {
    val credentialsExtras: Map<String, String>
        get() = sessionConfig.extras
}
