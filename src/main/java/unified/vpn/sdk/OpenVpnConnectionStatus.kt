/*
 * Carries the result of an OpenVPN connection: success and failure IpsInfo lists, protocol,
 * session and server details, an attempt id and the connection log lines. Every property has a
 * default, so a no-argument instance is empty, and @Parcelize lets it travel in Android parcels.
 * Its JSON form is the parent array plus one log object, and with and cloneWith never alter this
 * instance's fields.
 */
package unified.vpn.sdk

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

@Parcelize
data class OpenVpnConnectionStatus(
    override val successInfo: List<IpsInfo> = emptyList(),
    override val failInfo: List<IpsInfo> = emptyList(),
    override val protocol: String = "",
    override val sessionId: String = "",
    override val protocolVersion: String = "",
    override val connectionAttemptId: ConnectionAttemptId = ConnectionAttemptId.NULL,
    private var connectionLog: List<String> = emptyList(),
    override val serverIp: String = "",
    override val serverName: String = ""
) :
    ConnectionStatus(), Parcelable {

    /**
     * Appends after whatever the parent added; a log of ["a","b"] adds
     * {"connection_log":["a","b"]} as the last element, keeping line order.
     */
    override fun asJsonArray(): JSONArray {
        val json = super.asJsonArray()
        // A JSONException is swallowed, so the array is then returned without the log object
        // instead of failing.
        try {
            json.put(
                JSONObject().apply {
                    put("connection_log", JSONArray().also { log -> connectionLog.forEach { log.put(it) } })
                }
            )
        } catch (ignored: JSONException) {
        }

        return json
    }

    // Same protocol and session: copy this status.
    override fun cloneWith(status: ConnectionStatus): ConnectionStatus {
        // Only protocol and sessionId of status are read; either branch yields this instance's own
        // field values.
        return if (protocol == status.protocol && sessionId == status.sessionId) {
            OpenVpnConnectionStatus(
                successInfo = successInfo,
                failInfo = failInfo,
                protocol = protocol,
                sessionId = sessionId,
                protocolVersion = protocolVersion,
                connectionAttemptId = connectionAttemptId,
                connectionLog = connectionLog,
                serverIp = serverIp,
                serverName = serverName
            )
        } else {
            return this
        }
    }

    /**
     * Returns a new status identical except for the attempt id; this instance keeps its old id.
     */
    override fun with(connectionAttemptId: ConnectionAttemptId): ConnectionStatus {
        return OpenVpnConnectionStatus(
            successInfo = successInfo,
            failInfo = failInfo,
            protocol = protocol,
            sessionId = sessionId,
            protocolVersion = protocolVersion,
            connectionAttemptId = connectionAttemptId,
            connectionLog = connectionLog,
            serverIp = serverIp,
            serverName = serverName
        )
    }
}
