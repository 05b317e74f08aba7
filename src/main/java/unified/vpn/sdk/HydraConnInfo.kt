/*
 * Collects IPs for a domain; ip returns the first one added, or an empty string when none were
 * added.
 */
package unified.vpn.sdk

import java.util.ArrayList

data class HydraConnInfo(val domain: String = "") {
    val allIps = ArrayList<String>()

    fun isEmpty(): Boolean {
        return allIps.isEmpty()
    }

    val ip: String
        get() = if (allIps.isEmpty()) "" else allIps[0]

    fun addIp(ip: String): Boolean {
        return allIps.add(ip)
    }
}
