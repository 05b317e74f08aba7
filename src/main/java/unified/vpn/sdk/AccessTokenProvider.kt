/*
 * Single-method interface supplying an access token string, so it can be written as a lambda.
 */
package unified.vpn.sdk

fun interface AccessTokenProvider {

    fun provide(): String
}
