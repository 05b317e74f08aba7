/*
 * Immutable value holding the device id, carrier id and access token strings.
 */
package unified.vpn.sdk

data class SdkInfo(
    val deviceId: String,
    val carrierId: String,
    val accessToken: String
)
