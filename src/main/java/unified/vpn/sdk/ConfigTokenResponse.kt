/*
 * Gson model of a config token together with its creation and expiry times.
 */
package unified.vpn.sdk

import com.google.gson.annotations.SerializedName

data class ConfigTokenResponse(
    @SerializedName("token")
    val token: String,
    @SerializedName("creation_time")
    val creationTime: Long,
    @SerializedName("expire_time")
    val expireTime: Long
) {
    /**
     * True only when expireTime lies in 1..now in epoch ms; an expireTime of 0 or below never
     * counts as expired.
     */
    val isExpired: Boolean
        get() = expireTime in 1..System.currentTimeMillis()
}
