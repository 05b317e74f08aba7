/*
 * Each lookup opens its own UDP socket, hands it to the router's bypass, sends one A query and
 * waits for one reply. Every socket's descriptor is kept in a locked list until clear closes them
 * all.
 */
package unified.vpn.sdk

import android.os.ParcelFileDescriptor
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import org.xbill.DNS.ARecord
import org.xbill.DNS.DClass
import org.xbill.DNS.Message
import org.xbill.DNS.Name
import org.xbill.DNS.Record
import org.xbill.DNS.Section
import org.xbill.DNS.Type

/**
 * Resolves A records with one dns server over a socket routed around the VPN.
 */
class RoutedProtectedDns(
    private val address: InetAddress,
    private val router: VpnRouter
) {
    private val descriptors = mutableListOf<ParcelFileDescriptor>()

    fun lookup(hostname: String): List<InetAddress> {
        DatagramSocket().use { socket ->
            val descriptor = ParcelFileDescriptor.fromDatagramSocket(socket)
            synchronized(descriptors) { descriptors.add(descriptor) }
            router.bypassSocket(descriptor)
            // Without a reply, receive throws SocketTimeoutException after five seconds, and it
            // leaves lookup uncaught.
            socket.soTimeout = TIMEOUT_MS
            val query = Message.newQuery(Record.newRecord(Name.fromString(hostname, Name.root), Type.A, DClass.IN)).toWire()
            socket.send(DatagramPacket(query, query.size, address, DNS_PORT))
            val buffer = ByteArray(BUFFER_SIZE)
            val packet = DatagramPacket(buffer, buffer.size)
            socket.receive(packet)
            // Only the received bytes are parsed; CNAME and other non-A answers are dropped, so a
            // reply without A records gives an empty list.
            return Message(buffer.copyOf(packet.length)).getSection(Section.ANSWER)
                .filterIsInstance<ARecord>()
                .map { it.address }
        }
    }

    fun clear() {
        synchronized(descriptors) {
            // A close that throws is ignored so the remaining descriptors still close.
            descriptors.forEach { runCatching { it.close() } }
            descriptors.clear()
        }
    }

    companion object {
        private const val DNS_PORT = 53
        private const val TIMEOUT_MS = 5000
        private const val BUFFER_SIZE = 512
    }
}
