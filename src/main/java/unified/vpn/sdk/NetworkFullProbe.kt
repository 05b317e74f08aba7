package unified.vpn.sdk

import kotlinx.coroutines.runBlocking

/**
 * Runs every network probe in turn (blocking the calling thread).
 */
class NetworkFullProbe(private val probes: List<NetworkProbe>) {
    fun probe(): List<NetworkProbeResult> = runBlocking {
        probes.map { it.probe() }
    }
}
