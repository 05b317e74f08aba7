package unified.vpn.sdk

import com.google.gson.annotations.SerializedName

/**
 * The geo IP debug info data model.
 */
data class CredentialsGeoDebug(
    @SerializedName("debug_geoip_country") val country: String,
    @SerializedName("debug_geoip_region") val region: String,
    @SerializedName("debug_geoip_state") val state: String
)
