/*
 * Gson model of a server entry with an address, a country and an optional name.
 */
package unified.vpn.sdk

import com.google.gson.annotations.SerializedName

data class CredentialsServer(
    @SerializedName("address")
    val address: String,
    @SerializedName("country")
    val country: String,
    @SerializedName("name")
    val name: String?
)
