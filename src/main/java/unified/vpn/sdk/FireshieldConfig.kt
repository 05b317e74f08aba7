/*
 * Gson-mapped Fireshield settings; missing fields default to disabled with no traffic rules.
 */
package unified.vpn.sdk

import com.google.gson.annotations.SerializedName

data class FireshieldConfig(
    @SerializedName("enabled") val enabled: Boolean = false,
    @SerializedName("rules") val rules: List<TrafficRule> = emptyList()
)
