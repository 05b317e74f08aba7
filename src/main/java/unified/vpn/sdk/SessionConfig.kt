/*
 * Describes one VPN session, from location and transport with fallbacks to rules, DNS and VPN
 * parameters and extras, serialized by Gson under the SerializedName keys. Only reason changes
 * after construction. Instances come from Builder or empty and cross processes as one JSON string
 * that CREATOR parses back.
 */
package unified.vpn.sdk

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

class SessionConfig private constructor(
    reason: String,
    @JvmField @SerializedName("location") val location: String,
    @JvmField @SerializedName("location_proxy") val locationProxy: String?,
    @JvmField @SerializedName("location_profile") val locationProfile: String?,
    @SerializedName("transport") val transport: String,
    @SerializedName("transport_fallback") val transportFallback: List<String>,
    @SerializedName("dns_rules") val dnsRules: List<TrafficRule>,
    @SerializedName("proxy_rules") val proxyRules: List<TrafficRule>,
    @SerializedName("node_custom_dns") val nodeCustomDns: NodeCustomDns?,
    @SerializedName("node_user_dns") val nodeUserDns: NodeUserDns?,
    @SerializedName("vpn_params") val vpnParams: VpnParams?,
    @SerializedName("fireshield") val config: FireshieldConfig?,
    @SerializedName("personal_bridge_nodes") val personalBridgeNodes: List<String>,
    @SerializedName("extras") val extras: Map<String, String>
) : Parcelable {

    /**
     * Set from the constructor argument and later changed only by updateReason; serialized like
     * the other fields.
     */
    @SerializedName("reason")
    var reason: String = reason
        private set

    /**
     * Builds a fresh Bundle on every read, putting each extras entry as a string.
     */
    val apiAnalyticsExtrasBundle: Bundle
        get() = Bundle().apply { extras.forEach { (key, value) -> putString(key, value) } }

    fun updateReason(reason: String) {
        this.reason = reason
    }

    override fun toString(): String =
        "SessionConfig{reason=$reason, location=$location, transport=$transport, fallback=$transportFallback}"

    override fun describeContents(): Int = 0

    /**
     * Every serialized field, reason included, goes into the JSON, so a new serialized field needs
     * no parcel code.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(Gson().toJson(this))
    }

    class Builder {
        /**
         * Defaults are reason a_other, empty location and transport, and no fallbacks or DNS
         * rules; location has no setter, so built configs always carry an empty one.
         */
        private var reason: String = "a_other"
        private var location: String = ""
        private var transport: String = ""
        private var transportFallback: List<String> = emptyList()
        private val dnsRules = ArrayList<TrafficRule>()

        fun withReason(reason: String): Builder = apply { this.reason = reason }

        fun withTransport(transport: String): Builder = apply { this.transport = transport }

        /**
         * Copies the list, so later changes to the caller's list do not reach the config.
         */
        fun withTransportFallback(transports: List<String>): Builder =
            apply { transportFallback = ArrayList(transports) }

        fun addDnsRule(rule: TrafficRule): Builder = apply { dnsRules.add(rule) }

        /**
         * DNS rules are copied, so addDnsRule after build leaves a built config unchanged; proxy
         * rules, DNS and VPN parameters, fireshield config, bridge nodes and extras are always
         * empty or null.
         */
        fun build(): SessionConfig = SessionConfig(
            reason, location, null, null, transport, transportFallback, ArrayList(dnsRules),
            emptyList(), null, null, null, null, emptyList(), emptyMap()
        )
    }

    companion object {
        @JvmStatic
        fun empty(): SessionConfig = Builder().build()

        @JvmField
        val CREATOR: Parcelable.Creator<SessionConfig> = object : Parcelable.Creator<SessionConfig> {
            override fun createFromParcel(source: Parcel): SessionConfig =
                Gson().fromJson(source.readString(), SessionConfig::class.java)

            override fun newArray(size: Int): Array<SessionConfig?> = arrayOfNulls(size)
        }
    }
}
