/*
 * One network check, which suspends until it yields a NetworkProbeResult.
 */
package unified.vpn.sdk

interface NetworkProbe {
    suspend fun probe(): NetworkProbeResult
}
