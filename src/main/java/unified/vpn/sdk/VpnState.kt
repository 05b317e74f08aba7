/*
 * Connection states that cross a Parcel as their ordinal.
 */
package unified.vpn.sdk

import android.os.Parcel
import android.os.Parcelable

enum class VpnState : Parcelable {
    IDLE,
    CONNECTING_PERMISSIONS,
    CONNECTING_CREDENTIALS,
    CONNECTING_VPN,
    CONNECTED,
    DISCONNECTING,
    PAUSED;

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // CONNECTED is written as 4 and read back as entries[4]; reordering or inserting entries
        // changes which state an int maps to, and an int outside 0..6 throws on read.
        dest.writeInt(ordinal)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<VpnState> = object : Parcelable.Creator<VpnState> {
            override fun createFromParcel(source: Parcel): VpnState = entries[source.readInt()]

            override fun newArray(size: Int): Array<VpnState?> = arrayOfNulls(size)
        }
    }
}
