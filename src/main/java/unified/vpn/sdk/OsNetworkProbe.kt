/*
 * Reports whether the device has an active network connection and, if so, its transport type, as a
 * NetworkProbeResult labelled "network interface". probe runs on the IO dispatcher and reads the
 * status from the injected NetworkTypeSource. It asks for the raw type only when the generic type
 * is not NONE, then maps that raw value to a short name.
 */
package unified.vpn.sdk

import android.net.NetworkCapabilities
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class OsNetworkProbe(val networkTypeSource: NetworkTypeSource) : NetworkProbe {

    override suspend fun probe(): NetworkProbeResult = withContext(Dispatchers.IO) {
        val networkStatus: NetworkStatus = networkTypeSource.networkStatus

        // Without a network the result carries "no" and a false final flag.
        if (networkStatus.genericNetworkType == NetworkStatus.GenericNetworkType.NONE) {
            NetworkProbeResult(
                "network interface",
                "no",
                "",
                false
            )
        } else {
            val networkType = networkTypeSource.getNetworkTypeRaw(null)
            NetworkProbeResult(
                "network interface",
                getNetworkTypeName(networkType),
                "",
                true
            )
        }
    }

    private fun getNetworkTypeName(networkType: Int): String {
        return when (networkType) {
            NetworkCapabilities.TRANSPORT_CELLULAR -> "mobile"
            NetworkCapabilities.TRANSPORT_WIFI -> "wifi"
            NetworkCapabilities.TRANSPORT_BLUETOOTH -> "bluetooth"
            NetworkCapabilities.TRANSPORT_ETHERNET -> "ethernet"
            NetworkCapabilities.TRANSPORT_VPN -> "vpn"
            else -> "other"
        }
    }
}
