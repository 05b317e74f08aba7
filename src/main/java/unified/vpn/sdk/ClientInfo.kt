/*
 * Parcelable client description: carrier id, url list and a clear-device-id flag. Instances come
 * from the Builder, whose build copies the urls and always sets the flag false, or from CREATOR on
 * unparcelling.
 */
package unified.vpn.sdk

import android.os.Parcel
import android.os.Parcelable

class ClientInfo private constructor(
    @JvmField val carrierId: String,
    val urls: List<String>,
    val isClearDeviceId: Boolean
) : Parcelable {

    override fun toString(): String = "ClientInfo{carrierId='$carrierId', urls=$urls}"

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(carrierId)
        dest.writeStringList(urls)
        // The flag travels as 1 or 0 after carrierId and urls, and CREATOR reads it back in that
        // order as true only for 1.
        dest.writeInt(if (isClearDeviceId) 1 else 0)
    }

    class Builder internal constructor() {
        private var carrierId: String = ""
        private val urls = ArrayList<String>()

        fun addUrl(url: String): Builder = apply { urls.add(url) }

        fun carrierId(carrierId: String): Builder = apply { this.carrierId = carrierId }

        /**
         * Because urls is copied here, later addUrl calls on the same builder leave an already
         * built ClientInfo unchanged.
         */
        fun build(): ClientInfo = ClientInfo(carrierId, ArrayList(urls), false)
    }

    companion object {
        @JvmStatic
        fun newBuilder(): Builder = Builder()

        @JvmField
        val CREATOR: Parcelable.Creator<ClientInfo> = object : Parcelable.Creator<ClientInfo> {
            override fun createFromParcel(source: Parcel): ClientInfo = ClientInfo(
                source.readString() ?: "",
                source.createStringArrayList() ?: emptyList(),
                source.readInt() == 1
            )

            override fun newArray(size: Int): Array<ClientInfo?> = arrayOfNulls(size)
        }
    }
}
