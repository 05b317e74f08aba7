/*
 * Reports the device's current network using the older ConnectivityManager NetworkInfo API,
 * WifiManager connection info and the local interface addresses. The connectivity and Wi-Fi
 * managers come from managerProvider and may be absent. When they are, each getter falls back to
 * UNKNOWN, NONE, NO_CONNECTION or 0 instead of failing. networkStatus is the central snapshot:
 * getGenericNetworkType and networkSecurity both rebuild it on each read, and getSecurity fills
 * its Wi-Fi security field. observe hands this instance to a NetworkTypeObserver so later changes
 * can be watched.
 */
package unified.vpn.sdk

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.net.wifi.WifiConfiguration
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import android.os.Build
import android.telephony.TelephonyManager
import androidx.annotation.RequiresApi
import java.net.Inet4Address
import java.net.Inet6Address
import java.net.NetworkInterface

/**
 * Open so subclasses can override managerProvider and getSecurity; nothing is cached, so every
 * property is recomputed from the system managers on each access.
 */
open class NetworkTypeSourceCompat(
    val context: Context,
    open val managerProvider: ManagerProvider,
    private val connectionObserverFactory: ConnectionObserverFactory
) : NetworkTypeSource {

    /**
     * Finer-grained than networkStatus: mobile links are split by radio technology through
     * getCellularType, while Ethernet and other connected types fall to UNKNOWN.
     */
    override val detailedNetworkType: NetworkStatus.NetworkType
        get() {
            val connectivityManager = managerProvider.connectivityManager
                ?: return NetworkStatus.NetworkType.UNKNOWN

            val networkInfo = connectivityManager.activeNetworkInfo
            // Only a fully CONNECTED active network counts here, so a network that is still
            // connecting yields NO_CONNECTION; networkStatus, by contrast, accepts connecting
            // networks.
            return if (networkInfo == null || networkInfo.state != android.net.NetworkInfo.State.CONNECTED) {
                NetworkStatus.NetworkType.NO_CONNECTION
            } else when (networkInfo.type) {
                ConnectivityManager.TYPE_WIFI -> NetworkStatus.NetworkType.WiFi
                // All five mobile connection types share one path, and the radio subtype, such as
                // TelephonyManager.NETWORK_TYPE_LTE, picks the NetworkType.
                ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_MOBILE_MMS,
                ConnectivityManager.TYPE_MOBILE_SUPL, ConnectivityManager.TYPE_MOBILE_DUN,
                ConnectivityManager.TYPE_MOBILE_HIPRI
                -> getCellularType(networkInfo.subtype)
                else -> NetworkStatus.NetworkType.UNKNOWN
            }
        }

    /**
     * Builds a full networkStatus snapshot, including the Wi-Fi lookups, and keeps only its
     * generic type; the intent argument is not read.
     */
    override fun getGenericNetworkType(intent: Intent?): NetworkStatus.GenericNetworkType {
        return networkStatus.genericNetworkType
    }

    /**
     * The value shares its range with NetworkCapabilities transport constants rather than with
     * GenericNetworkType codes, apart from the no-network default; -1 marks an active network
     * whose capabilities could not be read.
     */
    override fun getNetworkTypeRaw(intent: Intent?): Int {
        // Stays as the NONE code when there is no active network, or when that network carries
        // none of the listed transports.
        var result: Int = NetworkStatus.GenericNetworkType.NONE.code()
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val network = connectivityManager.activeNetwork
        if (network != null) {
            val capabilities = connectivityManager.getNetworkCapabilities(network)
            if (capabilities == null) {
                result = -1
            } else {
                // Order sets priority: a network reporting both Wi-Fi and VPN transports returns
                // TRANSPORT_WIFI, because Wi-Fi is checked first and the loop breaks on the first
                // match.
                val transports = intArrayOf(
                        NetworkCapabilities.TRANSPORT_WIFI, NetworkCapabilities.TRANSPORT_CELLULAR,
                        NetworkCapabilities.TRANSPORT_ETHERNET, NetworkCapabilities.TRANSPORT_BLUETOOTH,
                        NetworkCapabilities.TRANSPORT_VPN
                )
                for (transport in transports) {
                    if (capabilities.hasTransport(transport)) {
                        result = transport
                        break
                    }
                }
            }
        }
        return result
    }

    /**
     * Derived from a fresh networkStatus, so it is UNKNOWN whenever Wi-Fi is not connected or its
     * security could not be determined.
     */
    override val networkSecurity: NetworkStatus.Security
        get() = networkStatus.security

    /**
     * Synchronized so that concurrent callers build snapshots one at a time; each call reads the
     * managers anew and returns a new NetworkStatus.
     */
    override val networkStatus: NetworkStatus
        @Synchronized
        get() {
            var type: NetworkStatus.GenericNetworkType = NetworkStatus.GenericNetworkType.NONE
            var networkSsid = ""
            var networkBssid = ""
            var networkSecurity: NetworkStatus.Security = NetworkStatus.Security.UNKNOWN
            val wifiManager = managerProvider.wifiManager
            val connectivityManager = managerProvider.connectivityManager

            // Wi-Fi details come from WifiManager independently of the active network. SSID and
            // BSSID can therefore be filled while the generic type ends up MOBILE or NONE.
            wifiManager?.connectionInfo?.let { wifiInfo ->
                val detailState: NetworkInfo.DetailedState = WifiInfo.getDetailedStateOf(wifiInfo.supplicantState)
                // OBTAINING_IPADDR is accepted so the SSID is already reported while the address
                // is still being assigned; any other supplicant state leaves the empty defaults.
                if (detailState == NetworkInfo.DetailedState.CONNECTED ||
                    detailState == NetworkInfo.DetailedState.OBTAINING_IPADDR
                ) {
                    networkSsid = clearValue(wifiInfo.ssid)
                    networkBssid = clearValue(wifiInfo.bssid)
                    networkSecurity = getSecurity(wifiInfo)
                }
            }
            val networkInfo = connectivityManager?.activeNetworkInfo
            // Connecting networks count here, and connected types outside the three branches
            // below, such as Bluetooth, leave the type as NONE.
            if (networkInfo != null && networkInfo.isConnectedOrConnecting) {
                when (networkInfo.type) {
                    ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_MOBILE_MMS,
                    ConnectivityManager.TYPE_MOBILE_SUPL, ConnectivityManager.TYPE_MOBILE_DUN,
                    ConnectivityManager.TYPE_MOBILE_HIPRI -> {
                        type = NetworkStatus.GenericNetworkType.MOBILE
                    }
                    ConnectivityManager.TYPE_WIFI -> {
                        type = NetworkStatus.GenericNetworkType.WIFI
                    }
                    ConnectivityManager.TYPE_ETHERNET -> {
                        type = NetworkStatus.GenericNetworkType.LAN
                    }
                }
            }
            return NetworkStatus(type, networkSsid, networkBssid, networkSecurity)
        }

    /**
     * Buckets the RSSI into five levels, 0 to 4. 0 is also returned when the network is not Wi-Fi
     * or no WifiManager exists, so a 0 alone does not show that Wi-Fi is present.
     */
    override val wifiSignalLevel: Int
        get() = if (detailedNetworkType == NetworkStatus.NetworkType.WiFi) {
            val wifiManager = managerProvider.wifiManager ?: return 0

            val signalStrength = wifiManager.connectionInfo.rssi
            WifiManager.calculateSignalLevel(signalStrength, 5)
        } else {
            0
        }

    /**
     * True only when some interface holds an IPv6 address that is neither loopback nor link-local,
     * and no interface holds such an IPv4 address. Every interface returned by
     * getNetworkInterfaces is scanned.
     */
    override val isNetworkIpV6Only: Boolean
        get() {
            var hasIp4 = false
            var hasIp6 = false
            // If listing the interfaces throws, neither address family is known, so the answer is
            // false.
            val networkInterfaceEnumeration = try {
                NetworkInterface.getNetworkInterfaces()
            } catch (e: Throwable) {
                return false
            }
            try {
                while (networkInterfaceEnumeration.hasMoreElements()) {
                    val networkInterface = networkInterfaceEnumeration.nextElement()
                    val addressEnumeration = networkInterface.inetAddresses
                    while (addressEnumeration.hasMoreElements()) {
                        val address = addressEnumeration.nextElement()
                        if (address.isLoopbackAddress || address.isLinkLocalAddress) {
                            continue
                        }
                        if (!hasIp4 && address is Inet4Address) {
                            hasIp4 = true;
                            continue;
                        }

                        if (!hasIp6 && address is Inet6Address) {
                            hasIp6 = true;
                            continue;
                        }
                    }
                }
            } catch (e: Throwable) {
                // keep whatever was found before the failure
            }
            // For example, one global IPv6 address plus one private IPv4 address returns false,
            // while the IPv6 address alone returns true.
            return hasIp6 && !hasIp4
        }

    /**
     * When the intent has extras, only its networkType extra decides. A missing key reads as 0,
     * which is TYPE_MOBILE, so the result is false. Without extras, the NetworkInfo from
     * getNetworkInfo is matched by its type name.
     */
    @SuppressLint("MissingPermission")
    override fun isVpn(intent: Intent?): Boolean {
        val extras = intent?.extras
        if (extras != null) {
            val type = extras.getInt("networkType", 0)
            return type == ConnectivityManager.TYPE_VPN
        }
        val networkInfo = getNetworkInfo(intent)
        // A null NetworkInfo gives false; otherwise any type name containing the text VPN counts.
        return networkInfo != null && networkInfo.typeName.contains("VPN")
    }

    /**
     * Maps a TelephonyManager subtype to a NetworkType one to one; any code not listed here, such
     * as TelephonyManager.NETWORK_TYPE_NR, returns UNKNOWN.
     */
    private fun getCellularType(networkType: Int): NetworkStatus.NetworkType {
        return when (networkType) {
            TelephonyManager.NETWORK_TYPE_EVDO_0 -> NetworkStatus.NetworkType.EVDO_0
            TelephonyManager.NETWORK_TYPE_EVDO_A -> NetworkStatus.NetworkType.EVDO_A
            TelephonyManager.NETWORK_TYPE_HSDPA -> NetworkStatus.NetworkType.HSDPA
            TelephonyManager.NETWORK_TYPE_HSPA -> NetworkStatus.NetworkType.HSPA
            TelephonyManager.NETWORK_TYPE_HSUPA -> NetworkStatus.NetworkType.HSUPA
            TelephonyManager.NETWORK_TYPE_UMTS -> NetworkStatus.NetworkType.UMTS
            TelephonyManager.NETWORK_TYPE_EHRPD -> NetworkStatus.NetworkType.EHRPD

            TelephonyManager.NETWORK_TYPE_EVDO_B -> NetworkStatus.NetworkType.EVDO_B
            TelephonyManager.NETWORK_TYPE_HSPAP -> NetworkStatus.NetworkType.HSPAP
            TelephonyManager.NETWORK_TYPE_IDEN -> NetworkStatus.NetworkType.IDEN
            TelephonyManager.NETWORK_TYPE_LTE -> NetworkStatus.NetworkType.LTE
            TelephonyManager.NETWORK_TYPE_1xRTT -> NetworkStatus.NetworkType.XRTT
            TelephonyManager.NETWORK_TYPE_CDMA -> NetworkStatus.NetworkType.CDMA
            TelephonyManager.NETWORK_TYPE_EDGE -> NetworkStatus.NetworkType.EDGE
            TelephonyManager.NETWORK_TYPE_GPRS -> NetworkStatus.NetworkType.GPRS
            TelephonyManager.NETWORK_TYPE_UNKNOWN -> NetworkStatus.NetworkType.UNKNOWN
            TelephonyManager.NETWORK_TYPE_GSM -> NetworkStatus.NetworkType.GSM
            TelephonyManager.NETWORK_TYPE_TD_SCDMA -> NetworkStatus.NetworkType.TD_SCDMA
            TelephonyManager.NETWORK_TYPE_IWLAN -> NetworkStatus.NetworkType.IWLAN
            else -> NetworkStatus.NetworkType.UNKNOWN
        }
    }

    /**
     * Prefers the live active network. The intent's EXTRA_NETWORK_INFO parcel is used only when
     * the manager is missing or reports no active network, and the result is null when neither
     * source is available.
     */
    @SuppressLint("MissingPermission")
    @Suppress("DEPRECATION")
    private fun getNetworkInfo(intent: Intent?): android.net.NetworkInfo? {
        val connectivityManager = managerProvider.connectivityManager
        if (connectivityManager != null) {
            val networkInfo = connectivityManager.activeNetworkInfo
            if (networkInfo != null) {
                return networkInfo
            }
        }
        return if (intent != null) {
            intent.getParcelableExtra<android.net.NetworkInfo>(ConnectivityManager.EXTRA_NETWORK_INFO)
        } else {
            null
        }
    }

    /**
     * Open so subclasses can replace the lookup; a missing WifiManager and a null from
     * getSecurityForM both become UNKNOWN.
     */
    @Suppress("DEPRECATION")
    open fun getSecurity(connectionInfo: WifiInfo): NetworkStatus.Security {
        val wifiManager = managerProvider.wifiManager
        return wifiManager?.let {
            getSecurityForM(connectionInfo, it)
        } ?: NetworkStatus.Security.UNKNOWN
    }

    /**
     * Returns null rather than UNKNOWN when fine location permission is missing, the configured
     * list is unavailable or no configured entry matches the connected networkId.
     */
    @RequiresApi(Build.VERSION_CODES.M)
    @Suppress("DEPRECATION")
    private fun getSecurityForM(wifiInfo: WifiInfo, wifiManager: WifiManager): NetworkStatus.Security? {
        if (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return null
        }
        val configuredNetworks = wifiManager.configuredNetworks ?: return null
        for (config in configuredNetworks) {
            if (wifiInfo.networkId == config.networkId) {
                // A configuration that allows key management NONE is treated as OPEN; any other
                // scheme, such as WPA-PSK, is SECURE.
                return if (config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.NONE)) {
                    NetworkStatus.Security.OPEN
                } else {
                    NetworkStatus.Security.SECURE
                }
            }
        }
        return null
    }

    // Removes the quotes around SSID/BSSID values; null becomes an empty string.
    fun clearValue(s: String?): String = s?.replace("\"", "").orEmpty()

    /**
     * Each call builds a new observer around this source; the observer is not cached here.
     */
    override fun observe(): NetworkTypeObserver =
        NetworkTypeObserver(context, this, connectionObserverFactory)
}
