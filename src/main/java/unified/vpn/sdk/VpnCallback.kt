/*
 * Callback that receives one Parcelable value, possibly null.
 */
package unified.vpn.sdk

import android.os.Parcelable

interface VpnCallback<T : Parcelable?> {
    fun vpnCall(parcelable: T)
}
