/*
 * Wireguard backend calls: connect with a config, bundle and key, plus disconnect and status ping
 * by public key.
 */
package unified.vpn.sdk

import android.os.Bundle

interface WireguardApi {
    fun connect(config: String, bundle: Bundle, key: String): WireguardConnectConfig
    fun disconnect(config: String, bundle: Bundle, returnBundle: Bundle, publicKey: String, needReason: String)
    fun pingConnectionStatus(config: String, bundle: Bundle, returnBundle: Bundle, publicKey: String, currentServerAddress: String)
}
