/*
 * Gson-mapped server entry, read from the JSON keys "name" and "country".
 */
package unified.vpn.sdk

import com.google.gson.annotations.SerializedName

class WireguardConfigServer(
    @field:SerializedName("name") val name: String,
    @field:SerializedName("country") val country: String
)
