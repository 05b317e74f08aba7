/*
 * Pairs a domain with a list of IP strings and lets them cross process boundaries as a Parcelable,
 * reading fields back in the order writeToParcel wrote them.
 */
package unified.vpn.sdk

import android.os.Parcel
import android.os.Parcelable

data class IpsInfo(val domain: String, val ips: List<String>) : Parcelable {

    /**
     * Gives the first address, or an empty string when the list is empty.
     */
    val ip: String
        get() = ips.firstOrNull() ?: ""

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(domain)
        dest.writeStringList(ips)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<IpsInfo> {
            // A null string or list in the parcel becomes an empty value.
            override fun createFromParcel(source: Parcel): IpsInfo =
                IpsInfo(source.readString() ?: "", source.createStringArrayList() ?: emptyList())

            override fun newArray(size: Int): Array<IpsInfo?> = arrayOfNulls(size)
        }
    }
}
