/*
 * Classifies the Wi-Fi network behind a WifiInfo as open, secure or unknown by matching its
 * network id against the networks saved in WifiManager.
 */
package unified.vpn.sdk

import android.annotation.SuppressLint
import android.net.ConnectivityManager
import android.net.wifi.WifiConfiguration
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager

class CompatNetworkStatusProvider(
    wifiManager: WifiManager?,
    connectivityManager: ConnectivityManager?
) : BaseNetworkStatusProvider(wifiManager, connectivityManager) {

    @SuppressLint("MissingPermission")
    override fun getSecurity(info: WifiInfo): SdkNetworkStatus.SECURITY {
        // Without a WifiManager there is nothing to match against, so the result is UNKNOWN.
        val wifiManager = this.wifiManager ?: return SdkNetworkStatus.SECURITY.UNKNOWN

        for (configuration in wifiManager.configuredNetworks.orEmpty()) {
            if (info.networkId == configuration.networkId) {
                // A matched network whose key management allows NONE counts as OPEN; any other
                // match counts as SECURE.
                return if (configuration.allowedKeyManagement[WifiConfiguration.KeyMgmt.NONE]) {
                    SdkNetworkStatus.SECURITY.OPEN
                } else {
                    SdkNetworkStatus.SECURITY.SECURE
                }
            }
        }

        return SdkNetworkStatus.SECURITY.UNKNOWN
    }
}
