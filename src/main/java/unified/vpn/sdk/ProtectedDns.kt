/*
 * Resolves hostnames through a list of per-server resolvers that route their traffic around the
 * VPN, trying each system DNS server in order and a fixed fallback server last. create builds that
 * list once, and lookup walks it, logging and skipping any resolver that throws, and stops at the
 * first one that returns addresses. clear must be called when the instance is no longer needed, to
 * release the descriptors the delegates allocated.
 */
package unified.vpn.sdk

import android.content.Context
import java.net.InetAddress
import okhttp3.Dns
import org.xbill.DNS.Lookup

/**
 * Порядок такой:
 * * Берем все dns-сервера из системы
 * * Последним пробуем 8.8.8.8
 */
class ProtectedDns private constructor(
    private val delegates: List<RoutedProtectedDns>
) : Dns {

    /**
     * Нужно дополнительно освобождать выделенные ранее для DNS дескрипторы
     */
    fun clear() {
        LOGGER.verbose("Clearing allocated file descriptors")
        delegates.forEach(RoutedProtectedDns::clear)
    }

    override fun lookup(hostname: String): List<InetAddress> {
        val result = mutableListOf<InetAddress>()
        for (dns in delegates) {
            try {
                val addresses = dns.lookup(hostname)
                result.addAll(addresses)
                // Stops at the first resolver that yields addresses; if every resolver fails or
                // returns nothing, an empty list is returned instead of an exception.
                if (result.isNotEmpty()) {
                    break
                }
            } catch (error: Throwable) {
                LOGGER.error(error)
            }
        }
        return result
    }

    companion object {

        private val LOGGER = Logger.create("ProtectedDns")

        @JvmStatic
        fun create(
            context: Context,
            router: VpnRouter
        ): ProtectedDns? {
            return try {
                val result = mutableListOf<RoutedProtectedDns>()
                // Hands the context to dnsjava's Android resolver config provider before the
                // system servers are read.
                org.xbill.DNS.config.AndroidResolverConfigProvider.setContext(context)
                for (dns in SystemDnsConfig(context).read()) {
                    result.add(
                        RoutedProtectedDns(
                            address = dns,
                            router = router
                        )
                    )
                }
                result.add(
                    RoutedProtectedDns(
                        address = InetAddress.getByName("8.8.8.8"),
                        router = router
                    )
                )
                ProtectedDns(
                    delegates = result
                )
            } catch (e: Throwable) {
                LOGGER.error(e, "create")
                null
            }
        }
    }
}
