/*
 * Receives counts of transmitted and received bytes.
 */
package unified.vpn.sdk

interface TrafficListener {

    fun onTrafficUpdate(bytesTx: Long, bytesRx: Long)
}
