/*
 * Holds one snapshot of the connection: its generic type, SSID, BSSID and security level. Equality
 * and hashing use all four fields, so two snapshots match only when every field matches; the
 * nested enums give each generic type an integer code and list finer network types and security
 * states.
 */
package unified.vpn.sdk

import androidx.annotation.VisibleForTesting

class NetworkStatus @VisibleForTesting constructor(
    val genericNetworkType: GenericNetworkType,
    val ssid: String,
    val bssid: String,
    val security: Security,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false
        other as NetworkStatus
        return genericNetworkType == other.genericNetworkType &&
            ssid == other.ssid &&
            bssid == other.bssid &&
            security == other.security
    }

    override fun hashCode(): Int {
        // Fields are folded in the same order equals checks them, with multiplier 31, so equal
        // snapshots always hash alike.
        var result = genericNetworkType.hashCode()
        result = 31 * result + ssid.hashCode()
        result = 31 * result + bssid.hashCode()
        result = 31 * result + security.hashCode()
        return result
    }

    override fun toString(): String {
        return "NetworkStatus{type=$genericNetworkType, ssid='$ssid', bssid='$bssid', security=$security}"
    }

    /**
     * The code is what NetworkTypeObserver passes to its callback, e.g. WIFI gives 1 and NONE
     * gives -1.
     */
    enum class GenericNetworkType(private val code: Int) {
        NONE(-1), // No data connection
        MOBILE(0),
        WIFI(1),
        LAN(2);

        /**
         * @return numeric code of this network type
         */
        fun code(): Int {
            return code
        }
    }

    enum class NetworkType {
        WiFi, XRTT, CDMA, EDGE, EVDO_0, EVDO_A, GPRS,
        GSM, HSDPA, HSPA, HSUPA, UMTS, EHRPD, EVDO_B, HSPAP,
        IDEN, IWLAN, LTE, TD_SCDMA, UNKNOWN, NO_CONNECTION
    }

    enum class Security {
        UNKNOWN, OPEN, SECURE
    }
}
