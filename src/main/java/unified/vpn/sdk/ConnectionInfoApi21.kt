/*
 * Describes a connection by its Network handle and capabilities, on top of the NetworkInfo fields
 * that ConnectionInfoCompat compares. Two instances are equal only when those base fields match,
 * the Network objects match and the three capabilities in CAP_CHECK agree. A change in validation,
 * captive-portal or internet capability therefore counts as a different connection. activeNetwork
 * takes no part in equality or hashing and only appears in toString.
 */
package unified.vpn.sdk

import android.annotation.TargetApi
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkInfo

@TargetApi(21)
data class ConnectionInfoApi21(
    override val networkInfo: NetworkInfo?,
    private val network: Network?,
    private val activeNetwork: NetworkInfo?,
    val networkCapabilities: NetworkCapabilities?
) : ConnectionInfoCompat(networkInfo) {

    /**
     * Both null counts as equal and one null as unequal. Otherwise only the CAP_CHECK capabilities
     * are compared: if one side has VALIDATED and the other lacks it, the result is false, while
     * capabilities outside the list are ignored.
     */
    private fun sameCapabilities(info: ConnectionInfoApi21): Boolean {
        val capabilitiesOther = info.networkCapabilities
        val capabilitiesThis = networkCapabilities
        if (capabilitiesThis == null && capabilitiesOther == null) {
            return true
        }

        if (capabilitiesThis == null || capabilitiesOther == null) {
            return false
        }

        for (capability in CAP_CHECK) {
            if (capabilitiesThis.hasCapability(capability) != capabilitiesOther.hasCapability(
                    capability
                )
            ) {
                return false
            }
        }
        return true
    }

    /**
     * Null on both sides is equal and null on one side is not; otherwise the Network objects are
     * compared with equals.
     */
    private fun sameNetwork(info: ConnectionInfoApi21): Boolean {
        val networkInfoOther = info.network
        val networkInfoThis = network
        if (networkInfoThis == null && networkInfoOther != null) {
            return false
        }

        if (networkInfoThis != null && networkInfoOther == null) {
            return false
        }

        return networkInfoThis == networkInfoOther
    }

    /**
     * Against another ConnectionInfoApi21 all three checks must pass; any other ConnectionInfo is
     * compared on its NetworkInfo fields alone.
     */
    override fun equals(other: Any?): Boolean {
        if (other is ConnectionInfoApi21) {
            return super.equals(other) &&
                    sameNetwork(other) &&
                    sameCapabilities(other)
        }
        return super.equals(other)
    }

    /**
     * Uses only the base hash and the Network, both of which equals requires to match, so equal
     * objects hash alike.
     */
    override fun hashCode(): Int {
        return super.hashCode() +
                (network?.hashCode() ?: 0)
    }

    override fun toString(): String {
        return "NetworkInfoExtendedApi23{" +
                "networkInfo=" + networkInfo +
                ", network=" + network +
                ", activeNetworkInfo=" + activeNetwork +
                ", capabilities=" + networkCapabilities +
                '}'
    }

    companion object {
        private val CAP_CHECK = arrayListOf(
            NetworkCapabilities.NET_CAPABILITY_CAPTIVE_PORTAL,
            NetworkCapabilities.NET_CAPABILITY_VALIDATED,
            NetworkCapabilities.NET_CAPABILITY_INTERNET
        )

    }
}
