/*
 * Parcelable transport config that crosses a Parcel as one Gson JSON string instead of
 * field-by-field writes.
 */
package unified.vpn.sdk

import android.os.Parcel
import android.os.Parcelable
import com.anchorfree.toolkit.clz.ClassSpec
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

// name: the transport id a SessionConfig asks for; vpnTransportClassSpec: its TransportFactory
open class TransportConfig(
    @SerializedName("name") val name: String,
    @SerializedName("vpn_transport") val vpnTransportClassSpec: ClassSpec<out TransportFactory>
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The whole object, class spec included, has to survive Gson serialization for the round
        // trip to work.
        dest.writeString(Gson().toJson(this))
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TransportConfig> = object : Parcelable.Creator<TransportConfig> {
            // Always rebuilds a plain TransportConfig, so fields of a subclass are lost on the way
            // back.
            override fun createFromParcel(source: Parcel): TransportConfig =
                Gson().fromJson(source.readString(), TransportConfig::class.java)

            override fun newArray(size: Int): Array<TransportConfig?> = arrayOfNulls(size)
        }
    }
}
