/*
 * Base for network status providers that hold a WifiManager and a ConnectivityManager, either null
 * when the system service is unavailable. Subclasses decide a Wi-Fi network's security level.
 * create builds a CompatNetworkStatusProvider, taking WifiManager from the application context.
 */
package unified.vpn.sdk

import android.content.Context
import android.net.ConnectivityManager
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager

abstract class BaseNetworkStatusProvider(
    protected val wifiManager: WifiManager?,
    protected val connectivityManager: ConnectivityManager?
) {

    abstract fun getSecurity(info: WifiInfo): SdkNetworkStatus.SECURITY

    companion object {
        @JvmStatic
        fun create(
            context: Context,
            eventBus: EventBus,
            connectionObserver: ConnectionObserver
        ): BaseNetworkStatusProvider = CompatNetworkStatusProvider(
            context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager?,
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        )
    }
}
