/*
 * Describes the network state: the platform NetworkInfo, a numeric type, and whether the network
 * is connected.
 */
package unified.vpn.sdk

import android.net.NetworkInfo

interface ConnectionInfo {
    val networkInfo: NetworkInfo?
    val networkType: Int
    val isConnected: Boolean
}
