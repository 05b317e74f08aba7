/*
 * Holds the credentials the partner backend returns, read by Gson through the SerializedName keys.
 * Crosses process boundaries as one JSON string that writeToParcel writes and CREATOR parses back,
 * and its helpers pick servers in list order.
 */
package unified.vpn.sdk

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

class PartnerApiCredentials(
    @SerializedName("protocol") val protocol: String?,
    @SerializedName("username") val username: String,
    @SerializedName("password") val password: String,
    @SerializedName("cert") val cert: String?,
    @SerializedName("ipaddr") val ipaddr: String?,
    @SerializedName("openvpn_cert") val openVpnCert: String?,
    @SerializedName("client_ip") val clientIp: String?,
    @SerializedName("create_time") val createTime: Long,
    @SerializedName("expire_time") val expireTime: Long,
    @SerializedName("hydra_cert") val hydraCert: String?,
    @SerializedName("user_country") val userCountry: String?,
    @SerializedName("user_country_region") val userCountryRegion: String?,
    @SerializedName("servers") val servers: List<CredentialsServer>,
    @SerializedName("proxy") val proxy: List<CredentialsProxy>,
    @SerializedName("config") val config: String?,
    @SerializedName("hydra_routes") val hydraRoutes: HydraRoutes?
) : Parcelable {

    class HydraRoutes(@SerializedName("raw_config") val rawConfig: String?)

    /**
     * Gives an empty string, not null, when the server list is empty.
     */
    fun getFirstServerIp(): String = servers.firstOrNull()?.address ?: ""

    /**
     * Picks the first server whose address equals ip or, only when domain is non-null, whose name
     * equals domain; null when none matches.
     */
    fun findServerForIpName(ip: String?, domain: String?): CredentialsServer? =
        servers.firstOrNull { it.address == ip || (domain != null && it.name == domain) }

    /**
     * Prints only protocol, servers, clientIp and expireTime, so username, password and the
     * certificates stay out of the text.
     */
    override fun toString(): String =
        "PartnerApiCredentials{protocol=$protocol, servers=$servers, clientIp=$clientIp, expireTime=$expireTime}"

    override fun describeContents(): Int = 0

    /**
     * The whole object goes through Gson on both sides, so a new serialized field needs no parcel
     * code; flags are ignored.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(Gson().toJson(this))
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PartnerApiCredentials> = object : Parcelable.Creator<PartnerApiCredentials> {
            override fun createFromParcel(source: Parcel): PartnerApiCredentials =
                Gson().fromJson(source.readString(), PartnerApiCredentials::class.java)

            override fun newArray(size: Int): Array<PartnerApiCredentials?> = arrayOfNulls(size)
        }
    }
}
