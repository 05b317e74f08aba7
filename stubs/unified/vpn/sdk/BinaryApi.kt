// Stands in for the WireGuard Go backend (libwg-go.so behind com.wireguard.android.backend.GoBackend): it keeps the tunnel the
// SDK hands it (tun fd + config), reports it up and down, and counts the bytes it drains from the tun fd as sent traffic.
package unified.vpn.sdk

import android.content.Context
import android.os.ParcelFileDescriptor
import com.wireguard.android.backend.Tunnel
import com.wireguard.config.Config
import java.io.FileInputStream

class BinaryApi(context: Context, socketProtector: SocketProtector) {

    interface TunnelStateListener {
        fun onStateChange(state: Tunnel.State)
    }

    private var input: FileInputStream? = null
    private var listener: TunnelStateListener? = null
    private var bytesTx = 0L
    private val buffer = ByteArray(4096)

    val version: String
        get() = "stand-in"

    @Synchronized
    fun start(fd: ParcelFileDescriptor, config: Config, sessionId: String, listener: TunnelStateListener) {
        LOGGER.info("start session %s, peers: %d", sessionId, config.peers.size)
        input = FileInputStream(fd.fileDescriptor)
        bytesTx = 0
        this.listener = listener
        listener.onStateChange(Tunnel.State.UP)
    }

    @Synchronized
    fun stop(): Boolean {
        val current = listener ?: return false
        input = null
        listener = null
        current.onStateChange(Tunnel.State.DOWN)
        return true
    }

    /**
     * Received bytes are always 0 in this stub, while a running WireGuard tunnel also counts the
     * bytes it receives from its peers.
     */
    val traffic: TrafficStats
        @Synchronized get() {
            input?.let {
                while (it.available() > 0) {
                    val read = it.read(buffer)
                    if (read <= 0) break
                    bytesTx += read
                }
            }
            return TrafficStats(bytesTx, 0)
        }

    companion object {
        private val LOGGER = Logger.create("BinaryApi")
    }
}
