package unified.vpn.sdk

import android.os.Parcel
import android.os.Parcelable

// Tunnel parameters a session may carry to the VPN service; no caller sets any yet.
class VpnParams : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {}

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<VpnParams> = object : Parcelable.Creator<VpnParams> {
            override fun createFromParcel(source: Parcel): VpnParams = VpnParams()

            override fun newArray(size: Int): Array<VpnParams?> = arrayOfNulls(size)
        }
    }
}
