/*
 * Gson model of the connect reply, mapping snake_case JSON keys onto properties; the numeric
 * fields default to 0 only when the class is built through its Kotlin constructor.
 */
package unified.vpn.sdk

import com.google.gson.annotations.SerializedName

data class WireguardConnectResponse(
    @SerializedName("session_id") val session: String,
    @SerializedName("server_public_key") val serverPublicKey: String,
    @SerializedName("internal_ip") val internalIp: String,
    @SerializedName("connect_ip") val connectIp: String,
    @SerializedName("connect_port") val connectPort: Int = 0,
    @SerializedName("persistent_keepalive") val keepAlive: Int = 0,
    @SerializedName("ttl") val ttl: Int = 0
) {
    /**
     * The private setter leaves deserialization as the only way dns gets a value; it stays null
     * when the key is missing.
     */
    @SerializedName("dns")
    var dns: String? = null
        private set

    /**
     * The result leaves out dns.
     */
    override fun toString(): String =
        "WireguardConnectResponse{session='" + session + "', serverPublicKey='" + serverPublicKey +
            "', internalIp='" + internalIp + "', connectIp='" + connectIp + "', connectPort=" + connectPort +
            ", keepAlive=" + keepAlive + ", ttl=" + ttl + "}"
}
