/*
 * Holds an OpenVPN config text with username, password, optional auth file and API version; each
 * SerializedName fixes the JSON key Gson uses for it.
 */
package unified.vpn.sdk

import com.google.gson.annotations.SerializedName

class OpenVpnConfigWrapper(
    @SerializedName("config")
    var config: String,
    @SerializedName("username")
    var username: String,
    @SerializedName("password")
    var password: String,
    @SerializedName("authFile")
    var authFile: String?,
    apiVersion: String
) {
    // Required at construction, but may be cleared later.
    @SerializedName("apiVersion")
    var apiVersion: String? = apiVersion
}
