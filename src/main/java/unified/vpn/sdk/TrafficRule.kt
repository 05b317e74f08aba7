/*
 * Immutable traffic rule serialized by Gson, built only through the builder returned by dns().
 */
package unified.vpn.sdk

import com.google.gson.annotations.SerializedName

class TrafficRule private constructor(
    @SerializedName("type") val type: String,
    @SerializedName("action") val action: String,
    @SerializedName("domains") val domains: List<String>
) {

    class Builder internal constructor(private val type: String) {
        /**
         * Traffic goes through the VPN unless bypass() is called.
         */
        private var action: String = ACTION_VPN

        fun bypass(): Builder = apply { action = ACTION_BYPASS }

        /**
         * Copies the list, so later changes to the caller's list leave the rule unchanged.
         */
        fun fromDomains(domains: List<String>): TrafficRule = TrafficRule(type, action, ArrayList(domains))
    }

    companion object {
        const val TYPE_DNS = "dns"
        const val ACTION_BYPASS = "bypass"
        const val ACTION_VPN = "vpn"

        @JvmStatic
        fun dns(): Builder = Builder(TYPE_DNS)
    }
}
