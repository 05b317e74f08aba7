/*
 * Callbacks for hydra connect events, error and disconnect codes, and traffic byte counts.
 */
package unified.vpn.sdk

interface HydraHeaderListener {
    fun onHydraConnected()
    fun onHydraError(code: Int, extra: String?)
    fun onHydraDisconnected(code: Int)
    fun onHydraTraffic(bytesTx: Long, bytesRx: Long)
}
