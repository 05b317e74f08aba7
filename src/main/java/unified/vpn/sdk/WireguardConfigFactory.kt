/*
 * Builds a WireGuard Config from connection settings and then turns that Config into tunnel
 * parameters. buildWireguardConfig takes a WireguardConnectConfig and a key pair and produces one
 * interface plus a single peer that sends all IPv4 traffic to the server endpoint. buildVpnParams
 * then copies that Config's DNS servers, peer allowed IPs and interface addresses into params
 * created by the given VpnTunFactory. The Config is built first and then passed to buildVpnParams.
 */
package unified.vpn.sdk

import com.wireguard.config.Config
import com.wireguard.config.InetEndpoint
import com.wireguard.config.InetNetwork
import com.wireguard.config.Interface
import com.wireguard.config.Peer
import com.wireguard.crypto.Key
import com.wireguard.crypto.KeyPair

import java.net.InetAddress
import java.util.LinkedList
import java.util.Locale

class WireguardConfigFactory {
    fun buildVpnParams(
        credentials: VpnServiceCredentials,
        config: Config,
        factory: VpnTunFactory,
    ): VpnTunParams {
        return factory.createVpnTunParams(credentials).apply {
            // The MTU is always 1500, because the Config built here carries no MTU of its own.
            val mtu = 1500
            setMtu(mtu)
            WireguardTransport.LOGGER.debug("mut set: %s", mtu)

            for (dnsAddresses in config.`interface`.dnsServers) {
                // An entry whose hostAddress is null is skipped, but it is still logged.
                dnsAddresses.hostAddress?.let { addDnsServer(it) }
                WireguardTransport.LOGGER.debug(
                    "dns server added: %s", dnsAddresses.hostAddress
                )
            }
            for (peer in config.peers) {
                for (allowedIp in peer.allowedIps) {
                    addRoute(
                        allowedIp.address,
                        allowedIp.mask
                    )
                    WireguardTransport.LOGGER.debug(
                        "route added: %s:%s", allowedIp.address, allowedIp.mask
                    )
                }
            }
            for (address in config.`interface`.addresses) {
                addAddress(address.address, address.mask)
                WireguardTransport.LOGGER.debug(
                    "address added: %s:%s", address.address, address.mask
                )
            }
            configureIntent = null
        }
    }

    fun buildWireguardConfig(config: WireguardConnectConfig, pair: KeyPair): Config {
        val clientEndpoint: InetEndpoint = InetEndpoint.parse(
            String.format(
                Locale.ENGLISH, "%s:%d",
                config.connectAddress, config.connectPort
            )
        )

        val dns: MutableList<InetAddress> = LinkedList()
        for (next in config.dnsServers) {
            // getByName turns a hostname entry into a lookup and throws UnknownHostException if it
            // cannot be resolved.
            dns.add(InetAddress.getByName(next))
        }

        return Config.Builder()
            .setInterface(
                Interface.Builder()
                    .addAddress(InetNetwork.parse(config.internalIp))
                    .setKeyPair(pair)
                    .addDnsServers(dns)
                    .build()
            )
            .addPeer(
                Peer.Builder()
                    .addAllowedIp(InetNetwork.parse("0.0.0.0/0"))
                    .setPersistentKeepalive(config.keepAliveSeconds)
                    .setPublicKey(Key.fromBase64(config.serverPublicKey))
                    .setEndpoint(clientEndpoint)
                    .build()
            )
            .build()
    }
}
