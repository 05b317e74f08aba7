/*
 * Transport types, serialized by Gson as hydra, openvpn and wireguard.
 */
package unified.vpn.sdk

import com.google.gson.annotations.SerializedName

enum class ConnectionType {
    @SerializedName("hydra")
    HYDRA_TCP,
    @SerializedName("openvpn")
    OPENVPN,
    @SerializedName("wireguard")
    WIREGUARD
}
