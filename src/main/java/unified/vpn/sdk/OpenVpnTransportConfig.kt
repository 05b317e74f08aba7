/*
 * Transport configs for OpenVPN over TCP and over UDP. Both name the same factory, and
 * OpenVpnTransport compares the id string to pick the protocol.
 */
package unified.vpn.sdk

import com.anchorfree.toolkit.clz.ClassSpec

class OpenVpnTransportConfig {
    companion object {
        const val TRANSPORT_OPENVPN_TCP = "openvpn_tcp"
        const val TRANSPORT_OPENVPN_UDP = "openvpn_udp"

        @JvmStatic
        fun tcp(): TransportConfig =
            TransportConfig(TRANSPORT_OPENVPN_TCP, ClassSpec.of(OpenVpnTransportFactory::class.java))

        @JvmStatic
        fun udp(): TransportConfig =
            TransportConfig(TRANSPORT_OPENVPN_UDP, ClassSpec.of(OpenVpnTransportFactory::class.java))
    }
}
