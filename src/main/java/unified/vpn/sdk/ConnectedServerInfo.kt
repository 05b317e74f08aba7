/*
 * Holds the IP and country of a connected server, with a readable toString.
 */
package unified.vpn.sdk

class ConnectedServerInfo(val ip: String, val country: String) {
    override fun toString(): String = "ConnectedServerInfo{ip='$ip', country='$country'}"
}
