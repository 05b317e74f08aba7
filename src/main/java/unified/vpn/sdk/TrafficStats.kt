/*
 * Parcelable pair of transmitted and received byte counts.
 */
package unified.vpn.sdk

import android.os.Parcel
import android.os.Parcelable

class TrafficStats(val bytesTx: Long, val bytesRx: Long) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Written tx then rx; createFromParcel reads in the same order, so swapping either side
        // exchanges the two values.
        dest.writeLong(bytesTx)
        dest.writeLong(bytesRx)
    }

    override fun toString(): String = "TrafficStats{bytesTx=$bytesTx, bytesRx=$bytesRx}"

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<TrafficStats> {
            override fun createFromParcel(source: Parcel): TrafficStats = TrafficStats(source.readLong(), source.readLong())

            override fun newArray(size: Int): Array<TrafficStats?> = arrayOfNulls(size)
        }
    }
}
