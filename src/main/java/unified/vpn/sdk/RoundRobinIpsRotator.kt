/*
 * Returns a rotated copy, leaving the credentials' list untouched; one counter is shared by all
 * calls on an instance.
 */
package unified.vpn.sdk

import java.util.Collections
import java.util.concurrent.atomic.AtomicInteger

// each call starts the server list one position further
class RoundRobinIpsRotator : ServerIpsRotator {

    private val counter = AtomicInteger()

    override fun rotate(credentials: PartnerApiCredentials): List<CredentialsServer> {
        val servers = ArrayList(credentials.servers)
        if (servers.size > 1) {
            // With three servers and counter 4, the shift is 4 % 3 = 1, so A, B, C becomes B, C,
            // A.
            Collections.rotate(servers, -(counter.getAndIncrement() % servers.size))
        }
        return servers
    }
}
