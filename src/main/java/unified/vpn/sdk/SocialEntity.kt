/*
 * Gson-mapped form of the same pair, read from the JSON keys email and vpnhub, where either may be
 * null.
 */
package unified.vpn.sdk

import com.google.gson.annotations.SerializedName

internal data class SocialEntity constructor(

    @field:SerializedName("email")
    val email: String?,

    @field:SerializedName("vpnhub")
    val vpnHub: String?
)
