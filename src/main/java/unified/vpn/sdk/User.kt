/*
 * Pairs an access token with the Subscriber it belongs to.
 */
package unified.vpn.sdk

data class User(
    val accessToken: String,
    val subscriber: Subscriber
)
