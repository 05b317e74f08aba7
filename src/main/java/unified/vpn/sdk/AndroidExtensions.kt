/*
 * Static helpers callable from Java. One returns the app's version name and code. The other
 * returns the first non-loopback IPv4 address found across network interfaces, or an empty string
 * if there is none.
 */
package unified.vpn.sdk

import android.content.Context
import android.util.Pair
import java.net.Inet4Address
import java.net.NetworkInterface

interface AndroidExtensions {
    companion object {
        @JvmStatic
        @Suppress("DEPRECATION")
        fun getAppVersion(context: Context): Pair<String, Int> {
            val info = context.packageManager.getPackageInfo(context.packageName, 0)
            // versionName can be null and falls back to an empty string, and versionCode is the
            // int form.
            return Pair(info.versionName ?: "", info.versionCode)
        }

        // first non-loopback IPv4 address of this device
        @JvmStatic
        fun getPublicIP(): String = NetworkInterface.getNetworkInterfaces().toList()
            .flatMap { it.inetAddresses.toList() }
            .firstOrNull { !it.isLoopbackAddress && it is Inet4Address }
            ?.hostAddress ?: ""
    }
}
