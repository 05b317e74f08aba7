/*
 * Creates sockets whose file descriptors are handed to the VpnRouter so that their traffic
 * bypasses the VPN. Each overload builds a socket and passes it through protect. protect wraps the
 * descriptor in a ParcelFileDescriptor, attaches it to a DelegateSocket or else records it in the
 * shared SocketHolder, then asks the router to bypass it. clear closes only what the holder has
 * tracked.
 */
package unified.vpn.sdk

import android.os.ParcelFileDescriptor
import java.net.InetAddress
import java.net.Socket
import java.nio.channels.SocketChannel
import javax.net.SocketFactory

class ProtectedSocketFactory(val vpnRouter: VpnRouter) : SocketFactory() {

    private val socketHolder = SocketHolder()

    override fun createSocket(): Socket? {
        var socket: Socket? = null
        try {
            // The no-argument overload opens a SocketChannel, giving a plain socket that protect
            // records in the holder.
            socket = SocketChannel.open().socket()
            protect(socket)
        } catch (error: Throwable) {
            // the socket is still returned even if it could not be protected
        }
        return socket
    }

    override fun createSocket(host: String, port: Int): Socket {
        return DelegateSocket(host, port).also {
            protect(it)
        }
    }

    override fun createSocket(
        host: String,
        port: Int,
        clientAddress: InetAddress,
        localPort: Int
    ): Socket {
        return DelegateSocket(
            host,
            port,
            clientAddress,
            localPort
        ).also {
            protect(it)
        }
    }

    override fun createSocket(address: InetAddress, port: Int): Socket {
        return DelegateSocket(address, port).also {
            protect(it)
        }
    }

    override fun createSocket(
        address: InetAddress,
        port: Int,
        clientAddress: InetAddress,
        localPort: Int
    ): Socket {
        return DelegateSocket(
            address,
            port,
            clientAddress,
            localPort
        ).also {
            protect(it)
        }
    }

    private fun protect(socket: Socket) {
        val pfDescriptor = ParcelFileDescriptor.fromSocket(socket)

        if (socket is DelegateSocket) {
            socket.parcelFileDescriptor = pfDescriptor
        } else {
            socketHolder.add(socket, pfDescriptor)
        }

        // If fromSocket or bypassSocket throws, the host and address overloads propagate the
        // error, while createSocket() swallows it.
        vpnRouter.bypassSocket(pfDescriptor)
    }

    fun clear() {
        socketHolder.close()
    }
}
