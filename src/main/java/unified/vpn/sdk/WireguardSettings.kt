/*
 * Parcelable holder for the interval, in seconds, between traffic counter reports.
 */
package unified.vpn.sdk

import android.os.Parcel
import android.os.Parcelable

data class WireguardSettings(
    val trafficCalcIntervalSeconds: Int
) : Parcelable {
    /**
     * Writes the single Int that createFromParcel reads back in the same order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(trafficCalcIntervalSeconds)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<WireguardSettings> {
            override fun createFromParcel(source: Parcel): WireguardSettings = WireguardSettings(source.readInt())

            override fun newArray(size: Int): Array<WireguardSettings?> = arrayOfNulls(size)
        }
    }
}
