/*
 * Tracks ParcelFileDescriptors by the Socket they belong to and releases them once their sockets
 * are closed. Both add and close lock the map itself, so registration and cleanup from different
 * threads don't interleave.
 */
package unified.vpn.sdk

import android.os.ParcelFileDescriptor
import java.io.IOException
import java.net.Socket

internal class SocketHolder {
    val fileDescriptorMap: MutableMap<Socket, ParcelFileDescriptor> = HashMap()

    fun add(socket: Socket, descriptor: ParcelFileDescriptor) {
        synchronized(
            fileDescriptorMap
        ) {
            fileDescriptorMap.put(socket, descriptor)
        }
    }

    fun close() {
        synchronized(fileDescriptorMap) {
            val iterator = fileDescriptorMap.iterator()
            val closedSockets = mutableListOf<Socket?>()
            while (iterator.hasNext()) {
                val entry = iterator.next()
                // Only entries whose socket is already closed are released. Descriptors of open
                // sockets stay registered for a later close call. A failing pfd.close is logged,
                // and its entry is still removed.
                if (entry.key.isClosed) {
                    closedSockets.add(entry.key)
                    val pfd = entry.value
                    try {
                        pfd.close()
                    } catch (e: IOException) {
                        LOGGER.error(e)
                    }
                }
            }
            // Removal happens after the loop so the map is not modified while its iterator is
            // walking it.
            closedSockets.forEach { socket: Socket? ->
                fileDescriptorMap.remove(
                    socket
                )
            }
        }
    }

    companion object {
        private val LOGGER = Logger.create("SocketHolder")
    }
}
