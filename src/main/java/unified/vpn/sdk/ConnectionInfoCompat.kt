/*
 * Wraps an optional NetworkInfo and defines connection equality by its extra info, detailed state,
 * state and type. networkType and isConnected fall back to defaults when no NetworkInfo is
 * present. hashCode draws on the same four fields as equals, so the two stay consistent.
 */
package unified.vpn.sdk

import android.annotation.TargetApi
import android.net.ConnectivityManager
import android.net.NetworkInfo
import java.util.Objects

@TargetApi(16)
open class ConnectionInfoCompat(
    open override val networkInfo: NetworkInfo?
) : ConnectionInfo {

    /**
     * Accepts any ConnectionInfo, not just this class: two missing NetworkInfo values are equal
     * and one missing value is unequal. Objects that are not a ConnectionInfo fall back to
     * identity.
     */
    override fun equals(other: Any?): Boolean {
        if( other is ConnectionInfo) {
            val networkInfoOther = other.networkInfo
            val networkInfoThis = networkInfo
            if (networkInfoThis == null && networkInfoOther == null) {
                return true
            }

            if (networkInfoThis == null || networkInfoOther == null) {
                return false;
            }

            return compareStrings(networkInfoThis.extraInfo, networkInfoOther.extraInfo) &&
                    networkInfoThis.detailedState == networkInfoOther.detailedState &&
                    networkInfoThis.state == networkInfoOther.state &&
                    networkInfoThis.type == networkInfoOther.type
        }
        return super.equals(other)
    }


    /**
     * With no NetworkInfo this reports ConnectivityManager.TYPE_DUMMY instead of a real network
     * type.
     */
    override val networkType: Int
        get() = networkInfo?.type ?: ConnectivityManager.TYPE_DUMMY

    override fun hashCode(): Int {
        return networkInfo?.let { Objects.hash(it.extraInfo, it.detailedState, it.state, it.type) } ?: 0
    }

    /**
     * A missing NetworkInfo reads as not connected.
     */
    override val isConnected: Boolean
        get() = networkInfo?.isConnected ?: false

    override fun toString(): String {
        return "NetworkInfoExtended{" + "networkInfo=" + networkInfo +
                '}'
    }

    companion object {
        /**
         * Null-aware string equality: two nulls match, a single null does not, and otherwise the
         * contents are compared.
         */
        private fun compareStrings(str1: String?, str2: String?): Boolean {
            if(str1 == null && str2 == null){
                return true
            }

            if(str1 == null || str2 == null) {
                return false
            }

            return str1 == str2
        }
    }

}
