/*
 * Holds the outcome of a WireGuard connection as a parcelable status, with lists of successful and
 * failed IP info, protocol, session id, protocol version and attempt id. Both overrides return new
 * copies rather than changing this instance.
 */
package unified.vpn.sdk

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
class WireguardConnectionStatus(
    override val successInfo: List<IpsInfo> = emptyList(),
    override val failInfo: List<IpsInfo> = emptyList(),
    override val protocol: String = "",
    override val sessionId: String = "",
    override val protocolVersion: String = "",
    override val connectionAttemptId: ConnectionAttemptId = ConnectionAttemptId.NULL
) : ConnectionStatus(), Parcelable {
    /**
     * When protocol and sessionId both match other, returns a fresh copy whose fields all come
     * from this object, not from other; on any mismatch it returns this unchanged.
     */
    override fun cloneWith(other: ConnectionStatus): ConnectionStatus {
        return if (protocol == other.protocol && sessionId == other.sessionId) {
            WireguardConnectionStatus(
                successInfo = successInfo,
                failInfo = failInfo,
                protocol = protocol,
                sessionId = sessionId,
                protocolVersion = protocolVersion,
                connectionAttemptId = connectionAttemptId
            )
        } else this
    }

    /**
     * Copies every field except the attempt id, which is replaced by the argument.
     */
    override fun with(connectionAttemptId: ConnectionAttemptId): ConnectionStatus {
        return WireguardConnectionStatus(
            successInfo = successInfo,
            failInfo = failInfo,
            protocol = protocol,
            sessionId = sessionId,
            protocolVersion = protocolVersion,
            connectionAttemptId = connectionAttemptId
        )
    }
}
