/*
 * Parcelable holder for the settings of one WireGuard session: the server key, tunnel and endpoint
 * addresses, keepalive and ping timing, the DNS list, and a Bundle of extras. writeToParcel and
 * CREATOR.createFromParcel handle the fields positionally, so both must list them in the same
 * order. A new field must go at the same position in each.
 */
package unified.vpn.sdk

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable

data class WireguardConnectConfig(
    val extras: Bundle = Bundle.EMPTY,
    val sessionId: String,
    val serverPublicKey: String,
    val internalIp: String,
    val connectAddress: String,
    val connectPort: Int,
    val keepAliveSeconds: Int,
    val pingIntervalSeconds: Int = 900,
    val pingInitialDelaySeconds: Int = 5,
    val dnsServers: List<String>
) : Parcelable {

    /**
     * Yields an empty string when the extras have no EXTRA_DOMAIN entry.
     */
    val extraDomain: String
        get() = extras.getString(EXTRA_DOMAIN, "")

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeBundle(extras)
        dest.writeString(sessionId)
        dest.writeString(serverPublicKey)
        dest.writeString(internalIp)
        dest.writeString(connectAddress)
        dest.writeInt(connectPort)
        dest.writeInt(keepAliveSeconds)
        dest.writeInt(pingIntervalSeconds)
        dest.writeInt(pingInitialDelaySeconds)
        dest.writeStringList(dnsServers)
    }

    override fun describeContents(): Int = 0

    companion object {
        const val EXTRA_DOMAIN = "extra:domain"

        @JvmField
        val CREATOR = object : Parcelable.Creator<WireguardConnectConfig> {
            // A null Bundle, string or list read back is replaced by an empty one, so the non-null
            // properties always get a value.
            override fun createFromParcel(source: Parcel): WireguardConnectConfig = WireguardConnectConfig(
                source.readBundle(WireguardConnectConfig::class.java.classLoader) ?: Bundle(),
                source.readString() ?: "",
                source.readString() ?: "",
                source.readString() ?: "",
                source.readString() ?: "",
                source.readInt(),
                source.readInt(),
                source.readInt(),
                source.readInt(),
                source.createStringArrayList() ?: emptyList()
            )

            override fun newArray(size: Int): Array<WireguardConnectConfig?> = arrayOfNulls(size)
        }
    }
}
