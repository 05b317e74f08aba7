/*
 * Carries received and transmitted byte counts as a Parcelable so they can be passed across
 * Binder.
 */
package unified.vpn.sdk

import android.os.Parcel
import android.os.Parcelable

data class VpnTrafficEvent(
    val rx: Long,
    val tx: Long
) : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(rx)
        dest.writeLong(tx)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<VpnTrafficEvent> {
            // Kotlin evaluates arguments left to right, so the first readLong becomes rx and the
            // second tx. This matches the write order in writeToParcel.
            override fun createFromParcel(source: Parcel): VpnTrafficEvent = VpnTrafficEvent(source.readLong(), source.readLong())

            override fun newArray(size: Int): Array<VpnTrafficEvent?> = arrayOfNulls(size)
        }
    }
}
