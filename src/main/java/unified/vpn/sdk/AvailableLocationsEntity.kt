/*
 * Gson maps the JSON into this class, and any of the three lists may be null when its key is
 * absent.
 */
package unified.vpn.sdk

import com.google.gson.annotations.SerializedName

data class AvailableLocationsEntity(
    @SerializedName("locations")
    val locations: List<LocationEntity>?,
    @SerializedName("dns_servers")
    val dnsServers: List<DnsServerEntity>?,
    @SerializedName("profiles")
    val profiles: List<LocationProfileEntity>?
)
