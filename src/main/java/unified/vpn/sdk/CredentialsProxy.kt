/*
 * Gson model of a proxy entry: IPv4 address, port, SNI, and a headers map with values of any type.
 */
package unified.vpn.sdk

import com.google.gson.annotations.SerializedName

data class CredentialsProxy(
    @SerializedName("address4")
    val address4: String?,
    @SerializedName("port")
    val port: Int,
    @SerializedName("sni")
    val sni: String?,
    @SerializedName("headers")
    val headers: Map<String, Any?>
)
