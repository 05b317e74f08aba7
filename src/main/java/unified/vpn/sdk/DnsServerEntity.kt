/*
 * Gson model of a DNS server with an optional name and label.
 */
package unified.vpn.sdk

import com.google.gson.annotations.SerializedName

data class DnsServerEntity(
    @SerializedName("name")
    val name: String?,
    @SerializedName("label")
    val label: String?
)
