/*
 * Reports the current network's type, security, status, Wi-Fi signal level and IPv6-only flag. It
 * classifies networks from an optional Intent and returns a NetworkTypeObserver from observe.
 */
package unified.vpn.sdk

import android.content.Intent

interface NetworkTypeSource {
    val detailedNetworkType: NetworkStatus.NetworkType
    val networkSecurity: NetworkStatus.Security
    val networkStatus: NetworkStatus
    val wifiSignalLevel: Int
    val isNetworkIpV6Only: Boolean

    fun getGenericNetworkType(intent: Intent?): NetworkStatus.GenericNetworkType

    fun getNetworkTypeRaw(intent: Intent?): Int

    fun isVpn(intent: Intent?): Boolean

    fun observe(): NetworkTypeObserver
}
