/*
 * Parcelable snapshot of a connection: successful and failed per-domain IP lists, protocol,
 * session id, protocol version, attempt id, and server ip and name. Subclasses supply the fields,
 * and the private Plain class fills them with plain values. empty() and the Parcel CREATOR here
 * both build a Plain, so a status read back through this CREATOR is a Plain whatever subclass
 * wrote it. writeToParcel and createFromParcel depend on the same field order.
 */
package unified.vpn.sdk

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONArray
import org.json.JSONObject

abstract class ConnectionStatus : Parcelable {
    abstract val successInfo: List<IpsInfo>
    abstract val failInfo: List<IpsInfo>
    abstract val protocol: String
    abstract val sessionId: String
    abstract val protocolVersion: String
    abstract val connectionAttemptId: ConnectionAttemptId
    /**
     * Open with empty defaults so a subclass need not supply server details.
     */
    open val serverIp: String = ""
    open val serverName: String = ""

    /**
     * The first success entry whose ip is non-empty, paired with its domain; null when no entry
     * qualifies.
     */
    val successIpName: IpName?
        get() = successInfo.firstOrNull { it.ip.isNotEmpty() }?.let { IpName(it.ip, it.domain) }

    abstract fun cloneWith(status: ConnectionStatus): ConnectionStatus

    abstract fun with(connectionAttemptId: ConnectionAttemptId): ConnectionStatus

    /**
     * Successes come first, then failures, one object per entry. Example: one success and two
     * failures give three objects, the first flagged success=true.
     */
    open fun asJsonArray(): JSONArray {
        val json = JSONArray()
        successInfo.forEach { json.put(infoJson(it, true)) }
        failInfo.forEach { json.put(infoJson(it, false)) }
        return json
    }

    private fun infoJson(info: IpsInfo, success: Boolean): JSONObject = JSONObject().apply {
        put("domain", info.domain)
        put("ips", JSONArray(info.ips))
        put("success", success)
    }

    override fun describeContents(): Int = 0

    /**
     * The write order here must match the read order in createFromParcel; if either changes alone,
     * every later field is misread.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeTypedList(successInfo)
        dest.writeTypedList(failInfo)
        dest.writeString(protocol)
        dest.writeString(sessionId)
        dest.writeString(protocolVersion)
        dest.writeParcelable(connectionAttemptId, flags)
        dest.writeString(serverIp)
        dest.writeString(serverName)
    }

    override fun toString(): String =
        "ConnectionStatus{protocol='$protocol', sessionId='$sessionId', protocolVersion='$protocolVersion', " +
            "successInfo=$successInfo, failInfo=$failInfo, serverIp='$serverIp', serverName='$serverName'}"

    class IpName(val ip: String, val domain: String)

    // Plain status: the common fields, as received over the binder or when no transport is active.
    private class Plain(
        override val successInfo: List<IpsInfo> = emptyList(),
        override val failInfo: List<IpsInfo> = emptyList(),
        override val protocol: String = "",
        override val sessionId: String = "",
        override val protocolVersion: String = "",
        override val connectionAttemptId: ConnectionAttemptId = ConnectionAttemptId.NULL,
        override val serverIp: String = "",
        override val serverName: String = ""
    ) : ConnectionStatus() {
        override fun cloneWith(status: ConnectionStatus): ConnectionStatus =
            if (protocol == status.protocol && sessionId == status.sessionId) {
                Plain(successInfo, failInfo, protocol, sessionId, protocolVersion, connectionAttemptId, serverIp, serverName)
            } else this

        /**
         * Copy that keeps every field except the attempt id.
         */
        override fun with(connectionAttemptId: ConnectionAttemptId): ConnectionStatus =
            Plain(successInfo, failInfo, protocol, sessionId, protocolVersion, connectionAttemptId, serverIp, serverName)
    }

    companion object {
        /**
         * All-default Plain: empty lists and strings and the NULL attempt id.
         */
        @JvmStatic
        fun empty(): ConnectionStatus = Plain()

        @JvmField
        val CREATOR = object : Parcelable.Creator<ConnectionStatus> {
            // Null lists or strings fall back to empty values, and a missing attempt id falls back
            // to ConnectionAttemptId.NULL.
            override fun createFromParcel(source: Parcel): ConnectionStatus = Plain(
                source.createTypedArrayList(IpsInfo.CREATOR) ?: emptyList(),
                source.createTypedArrayList(IpsInfo.CREATOR) ?: emptyList(),
                source.readString() ?: "",
                source.readString() ?: "",
                source.readString() ?: "",
                source.readParcelable(ConnectionAttemptId::class.java.classLoader) ?: ConnectionAttemptId.NULL,
                source.readString() ?: "",
                source.readString() ?: ""
            )

            override fun newArray(size: Int): Array<ConnectionStatus?> = arrayOfNulls(size)
        }
    }
}
