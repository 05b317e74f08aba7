/*
 * Collects the DNS server addresses that DHCP handed out on the current Wi-Fi connection. `read`
 * checks the supplicant state first. It then turns each non-zero DHCP DNS value into an
 * `InetAddress` using the companion's little-endian byte conversion. Any address that fails to
 * convert is logged and skipped.
 */
package unified.vpn.sdk

import android.content.Context
import android.net.NetworkInfo
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import java.net.InetAddress

internal class SystemDnsConfig(private val context: Context) {

    /**
     * Returns zero, one or two addresses. The list is empty when there is no connection info, when
     * the state is neither CONNECTED nor OBTAINING_IPADDR, or when both DNS values are zero.
     */
    fun read(): List<InetAddress> {
        val resultMutableList = mutableListOf<InetAddress>()
        val wifiManager = context.applicationContext.getSystemService(
            Context.WIFI_SERVICE
        ) as WifiManager
        wifiManager.connectionInfo?.apply {
            val state = WifiInfo.getDetailedStateOf(supplicantState)
            if (state === NetworkInfo.DetailedState.CONNECTED ||
                state === NetworkInfo.DetailedState.OBTAINING_IPADDR
            ) {
                // connected
                val dns1 = wifiManager.dhcpInfo.dns1
                // A value of zero means no server is reported, so it is skipped.
                if (dns1 != 0) {
                    // The lowest byte comes first, so 0x0101A8C0 becomes bytes C0 A8 01 01, which
                    // is 192.168.1.1.
                    val ipBytes = dns1.toIPByteArray()
                    // A failure here only drops this entry, and dns2 is still tried.
                    runCatching { InetAddress.getByAddress(ipBytes) }.onSuccess {
                        resultMutableList.add(it)
                    }.onFailure {
                        LOGGER.error(it)
                    }
                }
                val dns2 = wifiManager.dhcpInfo.dns2
                if (dns2 != 0) {
                    val ipBytes2 = dns2.toIPByteArray()
                    runCatching { InetAddress.getByAddress(ipBytes2) }.onSuccess {
                        resultMutableList.add(it)
                    }.onFailure {
                        LOGGER.error(it)
                    }
                }
            }
        }
        return resultMutableList
    }

    companion object {
        private val LOGGER = Logger.create("SystemDnsConfig")

        // DHCP stores the address in little-endian order
        fun Int.toIPByteArray() = byteArrayOf(
            toByte(),
            (this ushr 8).toByte(),
            (this ushr 16).toByte(),
            (this ushr 24).toByte()
        )
    }
}
