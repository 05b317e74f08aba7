/*
 * Defines the error codes and messages for WireGuard transport failures. Each failure is raised as
 * a VpnTransportException subclass that carries a negative code. The codes are @JvmField fields,
 * so Java sees them as static fields.
 */
package unified.vpn.sdk

class WireguardTransportException(code: Int, cause: Throwable?) :
    VpnTransportException(code, cause) {

    companion object {
        @JvmField
        val WIREGUARD_CONNECT_ERROR = -100
        @JvmField
        val WIREGUARD_CONNECTION_BROKEN = -101
        @JvmField
        val WIREGUARD_TRAFFIC_EXCEED = -102
        @JvmField
        val WIREGUARD_NEXT_HOP_UNAVAILABLE = -103
        @JvmField
        val WIREGUARD_BAD_REQUEST = -104
        @JvmField
        val WIREGUARD_FORBIDDEN_EXIT_NODE_MISSING = -105
        @JvmField
        val WIREGUARD_FORBIDDEN_TO_MANY_HOPS = -106
        @JvmField
        val WIREGUARD_FORBIDDEN_HOP_NOT_ALLOWED = -107

        /**
         * These are the message texts for the three forbidden cases. They are compile-time string
         * constants, unlike the integer codes above.
         */
        const val CODE_WIREGUARD_FORBIDDEN_TO_MANY_HOPS = "Too many hops"
        const val CODE_WIREGUARD_FORBIDDEN_HOP_NOT_ALLOWED = "Hop is not allowed"
        const val CODE_WIREGUARD_FORBIDDEN_EXIT_NODE_MISSING = "It is not an exit node"
    }
}
