/*
 * Holds an email together with a vpnHub value, both required non-null strings.
 */
package unified.vpn.sdk

internal data class Social(
        val email: String,
        val vpnHub: String
)
