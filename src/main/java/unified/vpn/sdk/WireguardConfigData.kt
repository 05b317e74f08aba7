/*
 * Maps the JSON keys username, password, token and servers onto a WireGuard config through Gson.
 */
package unified.vpn.sdk

import com.google.gson.annotations.SerializedName

class WireguardConfigData(
    @SerializedName("username")
    val username: String,
    @SerializedName("password")
    val password: String,
    @SerializedName("token")
    val token: String,
    @SerializedName("servers")
    val servers: List<WireguardConfigServer>,
)
