/*
 * Login reply that Gson maps from the subscriber and access_token JSON keys.
 */
package unified.vpn.sdk

import com.google.gson.annotations.SerializedName

data class LoginResponse(
    @SerializedName("subscriber")
    val subscriber: SubscriberEntity,
    @SerializedName("access_token")
    val accessToken: String
)
