/*
 * Gson-mapped config holding one ttl number read from the JSON key ttl.
 */
package unified.vpn.sdk

import com.google.gson.annotations.SerializedName

data class CdmsConfig(
    @SerializedName("ttl")
    val ttl: Long
)
