/*
 * Looks up the connectivity, telephony and Wi-Fi system services from a Context the first time
 * each is read, then keeps it. Each getter is synchronized on the instance, so concurrent first
 * reads fetch a service only once.
 */
package unified.vpn.sdk

import android.content.Context
import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import android.telephony.TelephonyManager

class ManagerProvider(private val context: Context) {
    @get:Synchronized
    var connectivityManager: ConnectivityManager? = null
        get() {
            if (field == null) {
                field = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            }
            return field
        }
        private set

    @get:Synchronized
    var telephonyManager: TelephonyManager? = null
        get() {
            if (field == null) {
                // Telephony and Wi-Fi are looked up through the application context, while
                // connectivity uses the given context directly.
                field = context.applicationContext.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            }
            return field
        }
        private set

    @get:Synchronized
    var wifiManager: WifiManager? = null
        get() {
            if (field == null) {
                field = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
            }
            return field
        }
        private set
}
