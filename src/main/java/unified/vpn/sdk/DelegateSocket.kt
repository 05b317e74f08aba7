/*
 * A Socket subclass that can also hold a ParcelFileDescriptor and closes it along with the socket.
 * Each of the four constructors passes the host or address, the port and an optional local binding
 * straight to Socket, which connects while it is being built.
 */
package unified.vpn.sdk

import android.os.ParcelFileDescriptor

import java.io.IOException
import java.net.InetAddress
import java.net.Socket

class DelegateSocket : Socket {

    /**
     * This is set after construction, and close() releases it before the socket itself; a null
     * value is skipped.
     */
    var parcelFileDescriptor: ParcelFileDescriptor? = null

    @Throws(IOException::class)
    constructor(host: String, port: Int) : super(host, port)

    @Throws(IOException::class)
    constructor(host: String, port: Int, localAddr: InetAddress, localPort: Int) : super(
        host,
        port,
        localAddr,
        localPort
    )

    @Throws(IOException::class)
    constructor(address: InetAddress, port: Int) : super(address, port)

    @Throws(IOException::class)
    constructor(address: InetAddress, port: Int, localAddr: InetAddress, localPort: Int) : super(
        address,
        port,
        localAddr,
        localPort
    )

    @Synchronized
    @Throws(IOException::class)
    override fun close() {
        parcelFileDescriptor?.close()
        super.close()
    }
}
