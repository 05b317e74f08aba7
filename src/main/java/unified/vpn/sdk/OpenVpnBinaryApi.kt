/*
 * Starts an openvpn session in three steps: it writes the config, with management directives
 * appended, to the cache directory, opens the management interface, and then launches a management
 * thread and a process thread that share one ServiceDelegate. The delegate answers the process's
 * tunnel requests by collecting addresses, routes, DNS servers and MTU into the shared
 * VpnTunParams, then establishes the tunnel from them. stop reaches the session only through the
 * stored management thread.
 */
package unified.vpn.sdk

import android.content.Context
import android.os.ParcelFileDescriptor
import java.io.File
import java.net.InetAddress

// Runs the openvpn executable (OpenVPNThread) and drives it over its management socket (OpenVpnManagementThread).
class OpenVpnBinaryApi(private val context: Context, private val vpnRouter: VpnRouter) : OpenVpnApi {

    /**
     * Set only after the management interface opens, so stop does nothing after a failed start.
     */
    private var management: OpenVpnManagementThread? = null

    override fun parseConnectedIp(state: String, message: String): String? =
        if (state == "CONNECTED") message.split(",").getOrNull(2) else null

    override fun start(
        configWrapper: OpenVpnConfigWrapper,
        vpnTunFactory: VpnTunFactory,
        vpnTunParams: VpnTunParams,
        callbackDelegate: OpenVPNThread.ICallbackDelegate
    ): Boolean {
        val configFile = File(context.cacheDir, "android.conf")
        // Appending keeps the supplied config intact while adding the management socket path.
        // writeText replaces any file left by an earlier start.
        configFile.writeText(configWrapper.config + MANAGEMENT_CONFIG.format(File(context.cacheDir, "mgmtsocket").absolutePath))
        val delegate = ServiceDelegate(vpnTunFactory, vpnTunParams)
        val thread = OpenVpnManagementThread(context, configWrapper.username, configWrapper.password, delegate, callbackDelegate)
        // On failure no thread is started and management keeps its previous value.
        if (!thread.openManagementInterface(context)) {
            return false
        }
        management = thread
        // the transport starts on a live network: openvpn's hold is released once it asks
        thread.resume()
        Thread(thread, "OpenVPNManagementThread").start()
        Thread(OpenVPNThread(delegate, OpenVpnBinary.info(context, configFile), callbackDelegate), "OpenVPNProcessThread").start()
        return true
    }

    override fun stop() {
        management?.stopVPN()
        management = null
    }

    private inner class ServiceDelegate(
        private val vpnTunFactory: VpnTunFactory,
        private val params: VpnTunParams
    ) : IOpenVpnServiceDelegate.Stub() {
        private var tun: ParcelFileDescriptor? = null

        /**
         * Keeps the descriptor so that processDied can close it.
         */
        override fun openTun(): ParcelFileDescriptor? = vpnTunFactory.establish(params).also { tun = it }

        override fun protect(fd: ParcelFileDescriptor): Boolean = vpnRouter.bypassSocket(fd)

        override fun addDNS(dns: String) = params.addDnsServer(dns)

        /**
         * The gateway and device are ignored; only the destination and prefix length are added.
         */
        override fun addRoute(dest: String, mask: String, gateway: String?, device: String?) =
            params.addRoute(InetAddress.getByName(dest), prefixLength(mask))

        override fun addRoutev6(network: String, device: String?) {
            val parts = network.split("/")
            // Without a /prefix the route covers a single host (/128).
            params.addRoute(InetAddress.getByName(parts[0]), parts.getOrNull(1)?.toInt() ?: 128)
        }

        override fun setDomain(domain: String) {}

        override fun setLocalIP(local: String, netmask: String, mtu: Int, mode: String) {
            params.setMtu(mtu)
            params.addAddress(InetAddress.getByName(local), prefixLength(netmask))
        }

        override fun setLocalIPv6(ipv6addr: String) {
            val parts = ipv6addr.split("/")
            params.addAddress(InetAddress.getByName(parts[0]), parts.getOrNull(1)?.toInt() ?: 128)
        }

        override fun getTunReopenStatus(): String = "OPEN_BEFORE_CLOSE"

        override fun processDied() {
            tun?.close()
            tun = null
        }

        private fun prefixLength(mask: String): Int =
            InetAddress.getByName(mask).address.sumOf { Integer.bitCount(it.toInt() and 0xff) }
    }

    companion object {
        private const val MANAGEMENT_CONFIG =
            "\nmanagement %s unix\nmanagement-client\nmanagement-query-passwords\nmanagement-hold\nmachine-readable-output\n"
    }
}
